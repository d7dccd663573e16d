/*
 * Requests device locations through an AMap location client. init keeps the application context;
 * getLocation builds a new client on it, or on the caller's application context before init has
 * run, and hands every location the client reports to the listener, with null in place of one
 * whose error code is not 0.
 */
package com.rensavio.android.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

/**
 * One-shot AMap (高德) location fixes.
 */
public class GDLocationUtil {

    private static Context appContext;

    public interface MyLocationListener {
        /** One fix on the main thread, or null when locating failed. */
        void result(AMapLocation location);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void getLocation(Context context, final MyLocationListener listener) {
        AMapLocationClient client = new AMapLocationClient(appContext != null ? appContext : context.getApplicationContext());
        client.setLocationListener(location -> listener.result(location.getErrorCode() == 0 ? location : null));
        client.startLocation();
    }
}
