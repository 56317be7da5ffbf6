/*
 * Wraps the location manager's single-fresh-fix request and forwards each SDK callback to the
 * plug-in's own LocationListener. The SDK's TencentLocation is wrapped in the plug-in's Location
 * type.
 */
package com.md.ald.ald_plugin.location;

import android.content.Context;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class LocationUtil {

    /**
     * Asks the location SDK for one fresh fix, answered on the main thread.
     */
    public static void requestSingleFreshLocation(Context context, LocationListener listener, TencentLocationRequest request) {
        // Passing the main looper makes both callbacks run on the main thread, where
        // TencentMapActivity shows a dialog from them.
        TencentLocationManager.getInstance(context).requestSingleFreshLocation(request, new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                // A new wrapper is made for each answer; error and reason pass through unchanged.
                listener.onLocationChanged(new Location(location), error, reason);
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
                listener.onStatusUpdate(name, status, desc);
            }
        }, Looper.getMainLooper());
    }
}
