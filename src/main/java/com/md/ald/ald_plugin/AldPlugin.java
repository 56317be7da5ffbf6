/*
 * Connects a Flutter app to native Android features. A method channel named "ald_plugin" sends
 * named calls to location lookups, a foreground service, APK install, home navigation and an
 * address-entry screen, and an event channel named "ald_event_channel" sends address results back.
 * Attaching to the engine creates both channels. Attaching to an activity stores the host Activity
 * and registers a local broadcast receiver for "campaign_address", which passes each address JSON
 * string to the event sink once Flutter has started listening. Location calls answer later, from
 * the listener callback, not inside onMethodCall.
 */
package com.md.ald.ald_plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.md.ald.ald_plugin.activity.TencentMapActivity;
import com.md.ald.ald_plugin.location.Location;
import com.md.ald.ald_plugin.location.LocationListener;
import com.md.ald.ald_plugin.location.LocationUtil;
import com.md.ald.ald_plugin.utils.InstallUtils;
import com.tencent.map.geolocation.TencentLocationRequest;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * AldPlugin
 */
public class AldPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, EventChannel.StreamHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;
    /**
     * Set by onListen and null until Flutter subscribes to "ald_event_channel"; while it is null
     * the receiver drops incoming addresses.
     */
    private EventChannel.EventSink eventSink;

    private String TAG = "AldPlugin";
    /**
     * Holds the Intent that started ForegroundService so stopForegroundService can reuse it; if
     * nothing was started through this instance, stop builds an equivalent Intent, since
     * stopService matches the service component and not the extras.
     */
    private Intent foregroundIntent;
    /**
     * This is the host Activity, set in onAttachedToActivity and again when a configuration change
     * recreates it. Every method call below dereferences it, so calls must arrive after attachment.
     */
    private Activity mContext;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the one used on the Dart side, or calls never reach
        // onMethodCall.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ald_plugin");
        channel.setMethodCallHandler(this);

        // No reference is kept to the EventChannel; the plugin itself serves as its stream
        // handler.
        new EventChannel(flutterPluginBinding.getBinaryMessenger(), "ald_event_channel").setStreamHandler(this);
    }

    /**
     * Passes the address JSON that CampaignAddressDialog broadcasts (action "campaign_address",
     * extra "address_info") to Flutter as a stream event.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("campaign_address".equals(intent.getAction())) {
                    String addressInfo = intent.getStringExtra("address_info");
                    if (eventSink != null) {
                        eventSink.success(addressInfo);
                    }
                }
            }
        }
    };

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Registered here because the receiver needs the Activity as its Context; it stays
        // registered until onDetachedFromActivity.
        mContext = binding.getActivity();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("campaign_address");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Left empty, so the receiver stays registered through a configuration change and
     * onReattachedToActivityForConfigChanges only swaps the Activity.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        mContext = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        // Unregisters the same receiver instance that onAttachedToActivity registered.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    /**
     * Dispatches on the method name, and each branch answers once through result. The two location
     * branches answer from their listener after the location fix arrives.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            Log.i(TAG, "getPlatformVersion");
            result.success("Android " + android.os.Build.VERSION.RELEASE);

        } else if (call.method.equals("getLocation")) {
            Log.i(TAG, "getLocation");
            LocationUtil.requestSingleFreshLocation(mContext, new LocationListener() {
                @Override
                public void onLocationChanged(Location location, int error, String reason) {
                    // Answers "province-city", for example province P and city C give "P-C"; the
                    // text is built from the Location alone, without looking at error or reason.
                    result.success(location.getProvince() + "-" + location.getCity());
                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {

                }
            }, buildRequestDefault());
        } else if (call.method.equals("stopForegroundService")) {
            try {
                if (foregroundIntent == null) {
                    foregroundIntent = new Intent(mContext.getApplicationContext(), ForegroundService.class);
                }

                mContext.stopService(foregroundIntent);
                result.success(null);
            } catch (Exception e) {
                Log.e(TAG, "stopForegroundService Exception:" + e.getMessage());
                result.error("stopForegroundService", e.getMessage(), null);
            }
        } else if (call.method.equals("startForegroundService")) {
            // From API 26 the service has to be started as a foreground service, and only that
            // path passes the title and content extras; the older path starts it with no extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                foregroundIntent = new Intent(mContext.getApplicationContext(), ForegroundService.class);
                foregroundIntent.putExtra("title", (String) call.argument("title"));
                foregroundIntent.putExtra("content", (String) call.argument("content"));
                mContext.startForegroundService(foregroundIntent);
            } else {
                mContext.startService(new Intent(mContext.getApplicationContext(), ForegroundService.class));
            }
            result.success(null);
        } else if (call.method.equals("getLocationPoi")) {
            Log.i(TAG, "getLocationPoi");
            LocationUtil.requestSingleFreshLocation(mContext, new LocationListener() {
                @Override
                public void onLocationChanged(Location location, int error, String reason) {
                    // Answers with the location's POI list turned into JSON text by Location.
                    result.success(location.getPoiListJson(location.getPoiList()));
                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {

                }
            }, buildRequestPoi());
        } else if (call.method.equals("getNetworkOperatorName")) {
            Log.i(TAG, "getNetworkOperatorName");
            result.success(getNetworkOperatorName());
        } else if (call.method.equals("installApk")) {
            String apkPath = call.argument("apkPath");
            // Reports success as soon as installApk returns, without waiting for the install.
            InstallUtils.installApk(mContext, apkPath);
            result.success(null);
        } else if (call.method.equals("backToHome")) {
            // Opens the home screen through ACTION_MAIN with CATEGORY_HOME, which moves the app to
            // the background without finishing it.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            result.success(null);
        } else if (call.method.equals("fillInAddress")) {

            Log.i(TAG, "fillInAddress");
            // 跳转腾讯sdk
            mContext.startActivity(new Intent(mContext, TencentMapActivity.class));
            // Succeeds once the activity is launched and does not wait for it; an address saved
            // later reaches Flutter separately through mReceiver.
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Refreshes every 10 * 1000 = 10000 ms and asks for administrative-area detail, enough for the
     * province and city that getLocation returns.
     */
    private TencentLocationRequest buildRequestDefault() {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(10 * 1000);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        request.setAllowGPS(true);
        request.setAllowDirection(true);
        request.setIndoorLocationMode(true);
        return request;
    }

    /**
     * Same settings as buildRequestDefault except the POI request level, which getLocationPoi
     * needs for its POI list.
     */
    private TencentLocationRequest buildRequestPoi() {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(10 * 1000);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
        request.setAllowGPS(true);
        request.setAllowDirection(true);
        request.setIndoorLocationMode(true);
        return request;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Clears only the method handler; the event channel handler is left in place.
        channel.setMethodCallHandler(null);
    }

    public String getNetworkOperatorName() {
        // Returns an empty string when the telephony service is unavailable, so Flutter always
        // receives a String.
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        return telephonyManager.getNetworkOperatorName();
    }


    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        // Keeps the latest sink, which replaces any earlier one.
        this.eventSink = eventSink;
    }

    @Override
    public void onCancel(Object arguments) {

    }
}
