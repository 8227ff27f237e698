/*
 * Reverse-geocodes a coordinate to one Address through the platform Geocoder and returns null
 * instead of throwing.
 */
package com.elvevan.qqxq.other;

import android.location.Address;
import android.location.Geocoder;

import com.elvevan.qqxq.common.MyApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 经纬度转地址
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * 反向地理编码，取第一条结果；没有结果或查询失败时返回 null
     */
    public static Address getAddress(double latitude, double longitude) {
        // Some devices have no geocoder backend, and checking first avoids a query that cannot
        // succeed.
        if (!Geocoder.isPresent()) {
            return null;
        }
        // A latitude outside -90..90 or a longitude outside -180..180 raises
        // IllegalArgumentException, which also becomes null.
        try {
            List<Address> list = new Geocoder(MyApplication.getInstance(), Locale.CHINA)
                    .getFromLocation(latitude, longitude, 1);
            // maxResults is 1, so at most one address comes back; Locale.CHINA sets the language
            // of the address text.
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
