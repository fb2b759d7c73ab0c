package com.pritanix.gov.utils;

import android.text.TextUtils;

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
}
