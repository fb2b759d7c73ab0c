package com.pritanix.gov.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pritanix.commonlibrary.config.ApiUrls;

public class FuncUtils {
    /**
     * Reads "lon,lat": latLon[0] gets the second field and latLon[1] the first. Empty or
     * single-field input gives {0, 0}.
     */
    public static double[] Str2LatLon(String str) {
        double[] latLon = new double[2];

        if (!TextUtils.isEmpty(str)) {
            String[] strings = str.split(",");
            if (strings != null && strings.length > 1) {
                latLon[0] = Double.valueOf(strings[1]);
                latLon[1] = Double.valueOf(strings[0]);
            }
        }

        return latLon;
    }

    /**
     * Writes lat first, the reverse of the field order Str2LatLon reads.
     */
    public static String LatLon2String(double lat, double lon) {
        return lat + "," + lon;
    }

    /**
     * Opens a link outside the app's own site in another app and returns true. The app's own pages
     * return false, so that the caller loads them where the js bridge is.
     */
    public static boolean openOutsideLink(Context context, String url) {
        Uri uri = Uri.parse(url);
        Uri web = Uri.parse(ApiUrls.getWebUrl());
        if (TextUtils.equals(uri.getScheme(), web.getScheme()) && TextUtils.equals(uri.getAuthority(), web.getAuthority())) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // No app opens this link.
        }
        return true;
    }
}
