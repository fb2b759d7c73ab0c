package com.pritanix.gov.data;

/**
 * Login data the web login page hands to loginSave and that is kept in SP login_json:
 * {"token":"...","userInfo":{"phone":"...","email":"..."}}.
 */
public class LoginInfo {

    private String token;
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {

        private String phone;
        private String email;

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }
    }
}
