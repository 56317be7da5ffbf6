/*
 * Checks AldPlugin's method-channel answers against a Robolectric FragmentActivity: plain values,
 * a method the plugin leaves unimplemented, the intents for the home screen and the APK installer,
 * and calls after a configuration-change reattach. Field initialisers give every test a fresh
 * activity and a freshly attached plugin.
 */
package com.md.ald.ald_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

@RunWith(RobolectricTestRunner.class)
public class AldPluginTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final BinaryMessenger messenger = AldExample.attach(activity, new ArrayList<>());

    @Test
    public void answersVersionOperatorAndNotImplemented() {
        assertEquals("Android " + Build.VERSION.RELEASE, AldExample.send(messenger, "getPlatformVersion", Map.of()).value);
        // The plugin must answer whatever operator name the telephony shadow holds.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkOperatorName("中国移动");
        assertEquals("中国移动", AldExample.send(messenger, "getNetworkOperatorName", Map.of()).value);
        // getBatteryLevel stands as a method the plugin does not handle.
        assertEquals("notImplemented", AldExample.send(messenger, "getBatteryLevel", Map.of()).outcome);
    }

    @Test
    public void backToHomeStartsHomeAsNewTask() {
        // backToHome answers success with null.
        assertEquals("reply: null", AldExample.send(messenger, "backToHome", Map.of()).outcome);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void installApkOpensInstallerThroughFileProvider() throws Exception {
        File apk = new File(activity.getFilesDir(), "update.apk");
        // The file only has to exist, since InstallUtils checks nothing but that.
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        assertEquals("reply: null", AldExample.send(messenger, "installApk", Map.of("apkPath", apk.getPath())).outcome);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The authority is the package name plus .fileprovider, as InstallUtils builds it, and the
        // test package is com.md.ald.
        assertEquals("com.md.ald.fileprovider", install.getData().getAuthority());
        // InstallUtils adds this flag only on its Android N-and-later branch, so the test covers
        // that branch.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void installApkWithoutFileStartsNothing() {
        AldExample.send(messenger, "installApk", Map.of("apkPath", new File(activity.getFilesDir(), "missing.apk").getPath()));
        // InstallUtils returns before building an intent when the file is missing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void callsAfterRotationUseRecreatedActivity() {
        RecreatedActivity recreated = Robolectric.buildActivity(RecreatedActivity.class).setup().get();
        // The handler registered under ald_plugin is the plugin itself.
        AldPlugin plugin = (AldPlugin) messenger.handlers.get("ald_plugin");
        // Detaching and then reattaching mirrors a rotation; the reattach hands in the new
        // activity.
        plugin.onDetachedFromActivityForConfigChanges();
        plugin.onReattachedToActivityForConfigChanges(() -> recreated);
        AldExample.send(messenger, "backToHome", Map.of());
        // The call reached the recreated activity, not the one given at attach.
        assertEquals(Intent.ACTION_MAIN, recreated.started.getAction());
    }

    /** The activity a rotation brings up; it keeps what it is asked to start. */
    public static class RecreatedActivity extends FragmentActivity {
        Intent started;

        /**
         * Records the intent instead of launching it, so the test can read it from the field.
         */
        @Override
        public void startActivity(Intent intent) {
            started = intent;
        }
    }
}
