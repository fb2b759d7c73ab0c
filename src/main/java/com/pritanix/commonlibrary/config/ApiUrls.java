/*
 * Chooses the backend API and web base addresses. A system property named eq.server overrides
 * everything; otherwise the environment field picks production, test or development constants. The
 * download and preview helpers build file addresses on the chosen API base.
 */
package com.pritanix.commonlibrary.config;

import android.text.TextUtils;

/**
 * Description: URL配置类
 */
public class ApiUrls {

    public static boolean isMockEnabled = true;
    //默认环境值：2为生产，1为测试，其余为开发
    public static int environment = 1;
    //为true时界面显示为灰色
    public static boolean isGrayTheme = false;
    public final static String DEV_API_URL = "http://203.0.113.10:8002/eq-api/";
    public final static String PROD_API_URL = "https://www.service.example:8002/eq-api/";
    public final static String TEST_API_URL = "http://203.0.113.20:8282/eq-api/";

    //网页URL
    public final static String DEV_WEB_URL = "http://203.0.113.10:8002/#/";
    public final static String PROD_WEB_URL = "https://www.service.example:8002/#/";
    public final static String TEST_WEB_URL = "http://203.0.113.20:8002/#/";

    public static String getApiUrl() {
        // The property is read on every call, so setting it at runtime takes effect at once; its
        // value needs a trailing slash because the suffix is appended directly.
        String local = System.getProperty("eq.server");
        if (local != null) return local + "eq-api/";
        // Any value other than 2 or 1, for example 0 or 5, selects development.
        if (environment == 2) {
            return PROD_API_URL;
        } else if (environment == 1) {
            return TEST_API_URL;
        } else {
            return DEV_API_URL;
        }
    }

    public static String getWebUrl() {
        String local = System.getProperty("eq.server");
        if (local != null) return local + "#/";
        if (environment == 2) {
            return PROD_WEB_URL;
        } else if (environment == 1) {
            return TEST_WEB_URL;
        } else {
            return DEV_WEB_URL;
        }
    }

    public static String getDownloadUrl(String path) {
        // Null or empty input returns an empty string, not a base address.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // For "files/abc?fileName=a.pdf" the marker is found, start moves just past it, and path
        // becomes "a.pdf", giving the API base plus "common/download?fileName=a.pdf". A path
        // without the marker is appended unchanged and unencoded.
        int start = path.indexOf("?fileName=");
        if (start > 0) {
            start = start + "?fileName=".length();
            path = path.substring(start);
        }
        return getApiUrl() + "common/download?fileName=" + path;
    }

    public static String getPreviewUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Same stripping as getDownloadUrl; only the endpoint differs.
        int start = path.indexOf("?fileName=");
        if (start > 0) {
            start = start + "?fileName=".length();
            path = path.substring(start);
        }
        return getApiUrl() + "common/preview?fileName=" + path;
    }
}
