// Stand-in for the Tencent location SDK's request (the SDK is not served here): what one fix asks for.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    /** Province and city. */
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;
    /** Province and city, and the places around the fix. */
    public static final int REQUEST_LEVEL_POI = 4;

    int requestLevel = REQUEST_LEVEL_ADMIN_AREA;
    boolean allowGPS = true;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    // One fix is answered from the last known location, which has no interval, direction or indoor mode.
    public TencentLocationRequest setInterval(long interval) {
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        return this;
    }
}
