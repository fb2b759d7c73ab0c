/*
 * Turns a File into a content Uri through the app's FileProvider; the file must lie under a path
 * the provider is configured to share.
 */
package com.pritanix.commonlibrary.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Description: 文件Uri工具，使用清单中声明的 <包名>.fileprovider
 */
public class FileProviderUtils {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
