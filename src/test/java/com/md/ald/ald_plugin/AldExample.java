/*
 * Drives the plug-in as the Flutter engine would, under Robolectric. attach wires a new AldPlugin
 * to a messenger and an activity and subscribes to its event channel; send makes one method call
 * and drains the main looper; Reply records what came back. The call test reads a method name and
 * key=value arguments from system properties and prints the reply, the events and the started
 * activities and services. The pay test runs a charge through ClientSDKActivity and the payment
 * SDK's screen, and the other test classes reuse attach and send.
 */
package com.md.ald.ald_plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.daltato.pay_plugin.ClientSDKActivity;
import com.daltato.pay_plugin.PayCallback;
import com.daltato.pay_plugin.PaymentHolder;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Plays the Flutter engine's part (Robolectric is Android here); surefire's default run skips it:
 * <pre>
 * mvn test -Dtest=AldExample#call -Dmethod=startForegroundService "-Dargs=title=Sync;content=3 files"
 * mvn test -Dtest=AldExample#pay '-Dcharge={"id":"ch_1"}'
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class AldExample {

    /** What Flutter gets back for one call. */
    public static class Reply implements MethodChannel.Result {
        /**
         * Stays "no reply" until one of the three methods runs, so a test can tell a missing
         * answer from a null success.
         */
        public String outcome = "no reply";
        public Object value;

        @Override
        public void success(Object result) {
            // A null success gives "reply: null", the string the tests compare against.
            outcome = "reply: " + result;
            // Kept unformatted so tests can compare the typed value; only success sets it.
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            outcome = "error: " + errorCode + ": " + errorMessage;
        }

        @Override
        public void notImplemented() {
            outcome = "notImplemented";
        }
    }

    /** Attaches a new AldPlugin to the engine and to the activity, and listens on ald_event_channel. */
    public static BinaryMessenger attach(Activity activity, List<Object> events) {
        // Channels are later found by name in messenger.handlers, under the names the plugin
        // registered them with.
        BinaryMessenger messenger = new BinaryMessenger();
        AldPlugin plugin = new AldPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger));
        // Activity-bound calls such as backToHome and installApk go to this activity until a
        // reattach replaces it.
        plugin.onAttachedToActivity(() -> activity);
        ((EventChannel.StreamHandler) messenger.handlers.get("ald_event_channel")).onListen(null, events::add);
        // onListen has already run with events::add as the sink, so each event the plugin sends
        // lands in the caller's list in order.
        return messenger;
    }

    /** Sends one call on the ald_plugin channel and lets the main thread run what it posted. */
    public static Reply send(BinaryMessenger messenger, String method, Map<String, Object> arguments) {
        Reply reply = new Reply();
        ((MethodChannel.MethodCallHandler) messenger.handlers.get("ald_plugin")).onMethodCall(new MethodCall(method, arguments), reply);
        // Without idling, work the plugin posts to the main looper, such as location callbacks,
        // would not have run before the reply is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void call() {
        Map<String, Object> arguments = new HashMap<>();
        // Example: args "title=Sync;content=3 files" gives {title=Sync, content=3 files}. Pairs
        // without '=' are skipped, and only the first '=' splits, so a value may contain more.
        // With no property, the single empty pair gives no arguments.
        for (String pair : System.getProperty("args", "").split(";")) {
            if (pair.contains("=")) {
                arguments.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        List<Object> events = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Without a method property, getPlatformVersion is called.
        Reply reply = send(attach(activity, events), System.getProperty("method", "getPlatformVersion"), arguments);
        System.out.println(reply.outcome);
        events.forEach(event -> System.out.println("event: " + event));
        ShadowApplication android = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedActivity removes one intent per call, so the loop prints each one until it
        // returns null.
        for (Intent intent; (intent = android.getNextStartedActivity()) != null; ) {
            System.out.println("started activity: " + intent);
        }
        for (Intent intent; (intent = android.getNextStartedService()) != null; ) {
            System.out.println("started service: " + intent);
        }
    }

    @Test
    public void pay() {
        Reply reply = new Reply();
        // Set before the activity is built, since the activity answers through it.
        PaymentHolder.callback = new PayCallback(reply);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ClientSDKActivity.class)
                .putExtra("chargeRemote", System.getProperty("charge", "{}"));
        ActivityController<ClientSDKActivity> screen = Robolectric.buildActivity(ClientSDKActivity.class, start).setup();
        // Android's part: run the payment screen the SDK asked for and hand its answer back.
        ShadowActivity.IntentForResult request = shadowOf(screen.get()).getNextStartedActivityForResult();
        // Running PaymentActivity on the launched intent yields whatever result code and data that
        // screen set.
        ShadowActivity payment = shadowOf(Robolectric.buildActivity(PaymentActivity.class, request.intent).setup().get());
        shadowOf(screen.get()).receiveResult(request.intent, payment.getResultCode(), payment.getResultIntent());
        // 300 ms lets the delayed close, which ClientSDKActivityTest times, run before the state
        // is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("listener: " + reply.outcome);
        System.out.println("screen finished: " + screen.get().isFinishing());
    }
}
