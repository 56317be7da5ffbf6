// Stand-in for the Tencent location SDK's listener: a fix (error 0 when found) or a status change.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
