/*
 * Asks for one location fix as soon as the activity is created, and only when that fix arrives
 * builds the dialog's arguments and shows CampaignAddressDialog in this activity's own fragment
 * manager. The starting province-city comes from the fix, and the detail line comes from the
 * plug-in's stored preferences.
 */
package com.md.ald.ald_plugin.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.md.ald.ald_plugin.CampaignAddressDialog;
import com.md.ald.ald_plugin.location.Location;
import com.md.ald.ald_plugin.location.LocationListener;
import com.md.ald.ald_plugin.location.LocationUtil;
import com.md.ald.ald_plugin.utils.SPUtils;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * Hosts CampaignAddressDialog, which finishes it on Save. The dialog opens once a fresh fix gives
 * the province-city to start from.
 */
public class TencentMapActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TencentLocationRequest request = TencentLocationRequest.create();
        // Asks for the administrative-area level, the level whose fix carries the province and
        // city read below.
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        LocationUtil.requestSingleFreshLocation(this, new LocationListener() {
            @Override
            public void onLocationChanged(Location location, int error, String reason) {
                Bundle arguments = new Bundle();
                // Joined with a hyphen: province 广东省 and city 深圳市 give 广东省-深圳市, the form
                // FillInAddressTest checks.
                arguments.putString("address_city", location.getProvince() + "-" + location.getCity());
                // When the key was never stored, this is SPUtils.getString's default rather than
                // null.
                arguments.putString("address_detail", SPUtils.getInstance(TencentMapActivity.this).getString("address_detail"));
                CampaignAddressDialog dialog = new CampaignAddressDialog();
                dialog.setArguments(arguments);
                // The show happens inside the callback, so the dialog exists only after the fix
                // arrives; the tag is how tests find it again.
                dialog.show(getSupportFragmentManager(), CampaignAddressDialog.TAG);
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        }, request);
    }
}
