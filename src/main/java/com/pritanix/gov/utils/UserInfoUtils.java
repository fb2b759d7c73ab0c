/*
 * Reports login status from stored preferences and holds a shared static LoginInfo field.
 */
package com.pritanix.gov.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.gov.data.LoginInfo;

/**
 * 用户信息工具
 *
 */

public class UserInfoUtils {
    public static LoginInfo mUserInfo ;
    /**
     * Logged in only when both the stored token and the stored phone are non-empty; if either is
     * missing, the result is false.
     */
    public static boolean isLogin (Context context){
        String token= SP.getInstance(context).getString("token");
        String phone= SP.getInstance(context).getString("phone");
        if(TextUtils.isEmpty(token)||TextUtils.isEmpty(phone)){
            return false;
        }
        return true;
    }
}
