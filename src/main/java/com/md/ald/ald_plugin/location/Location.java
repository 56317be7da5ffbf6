package com.md.ald.ald_plugin.location;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentPoi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The location SDK's fix as the plug-in answers it: province, city and the POIs around it.
 */
public class Location {

    private final TencentLocation location;

    public Location(TencentLocation location) {
        this.location = location;
    }

    public String getProvince() {
        return location.getProvince();
    }

    public String getCity() {
        return location.getCity();
    }

    public List<TencentPoi> getPoiList() {
        return location.getPoiList();
    }

    /**
     * A JSON array with one object (name, address, latitude, longitude) for each POI, in order.
     */
    public String getPoiListJson(List<TencentPoi> poiList) {
        JSONArray array = new JSONArray();
        try {
            for (TencentPoi poi : poiList) {
                JSONObject object = new JSONObject();
                object.put("name", poi.getName());
                object.put("address", poi.getAddress());
                object.put("latitude", poi.getLatitude());
                object.put("longitude", poi.getLongitude());
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
