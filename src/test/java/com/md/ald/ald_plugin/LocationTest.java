/*
 * Checks getLocation and getLocationPoi on the plug-in, with GeocoderShadow supplying the GPS fix
 * and the places for it. Each test starts from a cleared static place list and then adds places in
 * the order the answer should list them.
 */
package com.md.ald.ald_plugin;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
public class LocationTest {
    private BinaryMessenger messenger;

    @Before
    public void setUp() {
        GeocoderShadow.places.clear();
        messenger = AldExample.attach(Robolectric.buildActivity(FragmentActivity.class).setup().get(), new ArrayList<>());
    }

    @Test
    public void getLocationAnswersProvinceAndCity() {
        GeocoderShadow.place("广东省", "深圳市", "腾讯大厦", "深南大道10000号", 22.54, 113.93);
        // Province and city come back joined by a hyphen.
        assertEquals("广东省-深圳市", AldExample.send(messenger, "getLocation", Map.of()).value);
    }

    @Test
    public void getLocationPoiAnswersEachPlaceInOrder() throws Exception {
        GeocoderShadow.place("广东省", "深圳市", "腾讯大厦", "深南大道10000号", 22.54, 113.93);
        GeocoderShadow.place("广东省", "深圳市", "深圳湾公园", "滨海大道", 22.51, 113.95);
        // getLocationPoi answers a JSON string with one object for each place.
        JSONArray pois = new JSONArray((String) AldExample.send(messenger, "getLocationPoi", Map.of()).value);
        assertEquals(2, pois.length());
        JSONObject first = pois.getJSONObject(0);
        assertEquals("腾讯大厦", first.getString("name"));
        assertEquals("深南大道10000号", first.getString("address"));
        // The 1e-9 tolerance only absorbs double rounding; the coordinates come back as they were
        // set.
        assertEquals(22.54, first.getDouble("latitude"), 1e-9);
        assertEquals(113.93, first.getDouble("longitude"), 1e-9);
        assertEquals("深圳湾公园", pois.getJSONObject(1).getString("name"));
    }
}
