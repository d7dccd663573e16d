// Stand-in for the AMap location SDK: each startLocation() delivers one fix on the main looper.
// The device position is the setting location.lat / location.lng (system properties), by default
// Hefei; a setting that is not a number gives a failed fix (error code 13, "定位失败").
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        AMapLocation location = new AMapLocation("lbs");
        try {
            location.setLatitude(Double.parseDouble(System.getProperty("location.lat", "31.8206")));
            location.setLongitude(Double.parseDouble(System.getProperty("location.lng", "117.2272")));
        } catch (NumberFormatException e) {
            location.setErrorCode(13);
        }
        AMapLocationListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onLocationChanged(location));
    }
}
