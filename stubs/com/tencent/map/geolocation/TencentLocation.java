// Stand-in for the Tencent location SDK's location: province, city and, at the POI level, the
// places around the fix; empty when there was no fix.
package com.tencent.map.geolocation;

import java.util.ArrayList;
import java.util.List;

public class TencentLocation {
    String province = "";
    String city = "";
    final List<TencentPoi> poiList = new ArrayList<>();

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public List<TencentPoi> getPoiList() {
        return poiList;
    }
}
