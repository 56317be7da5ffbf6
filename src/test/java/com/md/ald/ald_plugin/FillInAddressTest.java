/*
 * Runs the address flow end to end. fillInAddress on the plug-in starts TencentMapActivity, whose
 * location fix, served by GeocoderShadow and a simulated GPS fix, opens CampaignAddressDialog. The
 * tests then click through its campaign and city pickers and Save, and read what reached the event
 * channel. Setup stores a detail line first so the dialog's prefill can be checked, and every step
 * idles the main looper so posted work, including the location answer and the dialog shows, has
 * run.
 */
package com.md.ald.ald_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.md.ald.R;
import com.md.ald.ald_plugin.activity.TencentMapActivity;
import com.md.ald.ald_plugin.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
public class FillInAddressTest {
    private final List<Object> events = new ArrayList<>();
    private TencentMapActivity screen;
    private Dialog address;

    @Before
    public void openAddressScreen() {
        // The place list is static, so it is cleared to keep places from leaking between tests.
        GeocoderShadow.places.clear();
        // This place makes the starting province-city 广东省-深圳市.
        GeocoderShadow.place("广东省", "深圳市", "腾讯大厦", "深南大道10000号", 22.54, 113.93);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SPUtils.getInstance(host).put("address_detail", "科技园1号");
        assertEquals("reply: null", AldExample.send(AldExample.attach(host, events), "fillInAddress", Map.of()).outcome);
        // The activity is built from the intent fillInAddress started, so that intent's extras
        // reach it.
        screen = Robolectric.buildActivity(TencentMapActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the location answer arrive and the dialog show before the dialog is looked up.
        idle();
        address = dialog(CampaignAddressDialog.TAG);
    }

    @Test
    public void saveSendsPickedAddressAsEvent() throws Exception {
        assertEquals("广东省-深圳市", text(address, R.id.text_city));
        assertEquals("科技园1号", text(address, R.id.address_detail));
        // Zero means the window takes focus, so the detail field can receive typing.
        assertEquals(0, address.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        click(address, R.id.campaign_select);
        // The campaign picker is found under its class's simple name, the tag it is shown with.
        Dialog campaign = dialog(CampaignSelectDialog.class.getSimpleName());
        click(campaign, R.id.campaign_online);
        click(campaign, R.id.confirm);
        assertEquals("线上活动", text(address, R.id.text_campaign));

        click(address, R.id.city_select);
        // Province first, then one of its cities, as the picker offers them in turn.
        pick("浙江省");
        pick("杭州市");
        assertEquals("浙江省-杭州市", text(address, R.id.text_city));

        ((EditText) address.findViewById(R.id.address_detail)).setText("文一西路969号");
        click(address, R.id.save);

        // Save sends one JSON string event with the campaign, city and detail text.
        JSONObject json = new JSONObject((String) events.get(0));
        assertEquals("线上活动", json.getString("campaign_text"));
        assertEquals("浙江省-杭州市", json.getString("city_text"));
        assertEquals("文一西路969号", json.getString("detail_address"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void campaignCancelReportsNothing() {
        click(address, R.id.campaign_select);
        Dialog campaign = dialog(CampaignSelectDialog.class.getSimpleName());
        click(campaign, R.id.campaign_online);
        click(campaign, R.id.cancel);
        assertFalse(campaign.isShowing());
        // Cancel leaves the default 线下活动 even though online was clicked.
        assertEquals("线下活动", text(address, R.id.text_campaign));
        assertTrue(events.isEmpty());
    }

    private Dialog dialog(String tag) {
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Picks the item of that name in the city picker's list. */
    private static void pick(String name) {
        // The city picker is the latest AlertDialog shown; its items are matched by toString,
        // which for the stub ProvinceBean and CityBean is the name.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i).toString())) {
                // Every matching item is clicked, with the position passed as both position and
                // id.
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
