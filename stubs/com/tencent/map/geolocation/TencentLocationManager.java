// Stand-in for the Tencent location SDK's manager, which is the client of the device's location
// and of a location server: it hands on to Android's own services instead. A fix is the last known
// location (GPS, else network), named by android.location.Geocoder.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class TencentLocationManager {
    /** Error codes of onLocationChanged. */
    static final int OK = 0, NO_FIX = 1, NO_GEOCODER = 2;
    private static final int MAX_POIS = 10;

    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    public static TencentLocationManager getInstance(Context context) {
        // Each call builds a new manager here, whereas the SDK's getInstance hands back one shared
        // instance.
        return new TencentLocationManager(context.getApplicationContext());
    }

    /** Answers once, on the looper's thread. */
    public void requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        new Handler(looper).post(() -> locate(request, listener));
    }

    private void locate(TencentLocationRequest request, TencentLocationListener listener) {
        TencentLocation result = new TencentLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = request.allowGPS ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            listener.onLocationChanged(result, NO_FIX, "no location fix");
            return;
        }
        boolean poi = request.requestLevel == TencentLocationRequest.REQUEST_LEVEL_POI;
        List<Address> addresses;
        try {
            addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), poi ? MAX_POIS : 1);
        } catch (IOException e) {
            listener.onLocationChanged(result, NO_GEOCODER, e.getMessage());
            return;
        }
        if (addresses == null || addresses.isEmpty()) {
            listener.onLocationChanged(result, NO_GEOCODER, "no address for the fix");
            return;
        }
        result.province = addresses.get(0).getAdminArea();
        result.city = addresses.get(0).getLocality();
        if (poi) {
            for (Address address : addresses) {
                result.poiList.add(new TencentPoi(address.getFeatureName(), address.getAddressLine(0),
                        address.getLatitude(), address.getLongitude()));
            }
        }
        listener.onLocationChanged(result, OK, "");
    }
}
