/*
 * Tests the foreground service the plug-in starts. The startForegroundService call starts
 * ForegroundService with the title and content; the test then creates and runs the service itself,
 * because Robolectric only records the start. It checks the notification's id, channel, texts and
 * custom layout, that a local broadcast on action_title replaces only the title, and that
 * stopForegroundService stops the service.
 */
package com.md.ald.ald_plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.md.ald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BinaryMessenger messenger = AldExample.attach(Robolectric.buildActivity(FragmentActivity.class).setup().get(), new ArrayList<>());

    @Test
    public void startPostsNotificationAndBroadcastChangesTitle() {
        assertEquals("reply: null", AldExample.send(messenger, "startForegroundService", Map.of("title", "Sync", "content", "3 files")).outcome);
        Intent start = shadowOf(app).getNextStartedService();
        // Runs onCreate and then onStartCommand on the intent the plugin sent, with flags 0 and
        // start id 1.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("ALDService", notification.getChannelId());
        assertEquals("Sync", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("3 files", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Inflating contentView into a frame shows that the custom layout got the same title and
        // content.
        View view = notification.contentView.apply(service, new FrameLayout(service));
        assertEquals("Sync", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3 files", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());

        // Sent through LocalBroadcastManager, the same manager the service must listen on; idling
        // delivers it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_title").putExtra("title", "Done"));
        shadowOf(Looper.getMainLooper()).idle();
        notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Done", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The content stays when only the title changes.
        assertEquals("3 files", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void stopForegroundServiceStopsIt() {
        AldExample.send(messenger, "startForegroundService", Map.of("title", "Sync", "content", "3 files"));
        assertEquals("reply: null", AldExample.send(messenger, "stopForegroundService", Map.of()).outcome);
        // The recorded stop intent's component names the service class.
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
