/*
 * Holds app-wide constants: page addresses built on the configured web base URL, storage paths
 * under an "earthquake" folder on the SD card, the public DCIM Camera folder, and activity result
 * codes.
 */
package com.pritanix.gov.utils;

import android.os.Environment;

import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.utils.Utils;

public class Constans {
    public static final String SERVER_H5 = ApiUrls.getWebUrl();
    public static final String HOME_PUBLIC = SERVER_H5 + "public";
    public static final String HOME_GOV = SERVER_H5 + "gov";

    public static final String ROOT_PATH = Utils.getSDCardAbsolutePath() + "earthquake/";
    public static final String UPDATE_DOWNLOAD_PATH = ROOT_PATH + "updateApk/";
    public static final String DOWNLOAD_PATH = ROOT_PATH + "downLoad";
    public static final String SAVE_IMAGE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";


    //activity返回结果码
    public static final int ACTIVITY_RESULT_OK = -1;
    public static final int ACTIVITY_RESULT_CANCEL = -2;
    /**
     * 0 is the same value as Android's Activity.RESULT_CANCELED, so a result the system reports as
     * cancelled (such as a back press with no setResult) reads as this code.
     */
    public static final int ACTIVITY_RESULT_BACK = 0;


}
