/*
 * Keeps the app in the foreground with an ongoing notification that shows a title and content in a
 * custom layout. From API 26, onCreate creates the notification channel and calls startForeground.
 * onStartCommand then reads the "title" and "content" extras and posts the notification again
 * under id 1, replacing the first one. While running, the service listens for the local broadcasts
 * "action_title" and "action_content", each of which changes one text and posts the notification
 * again. Below API 26 no notification is built.
 */
package com.md.ald.ald_plugin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.md.ald.R;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ForegroundService extends Service {

    private static final String TAG = ForegroundService.class.getSimpleName();

    /**
     * The most recently built notification and its layout, rebuilt on each update.
     */
    Notification notification;
    RemoteViews remoteViews;

    ForegroundReceiver receiver;


    /**
     * Null until onStartCommand or a broadcast sets them, so the notification posted from onCreate
     * is built before any text is known.
     */
    String title;
    String content;
    String CHANNEL_ID = "ALDService";

    public ForegroundService() {
    }

    /**
     * The system creates services through the no-argument constructor, so values passed here exist
     * only on an instance created by hand.
     */
    public ForegroundService(String title, String content) {
        this.title = title;
        this.content = content;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification getNotification() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.ald_notification);
        remoteViews.setTextViewText(R.id.tv_content, content);
        remoteViews.setTextViewText(R.id.tv_title, title);

        // Ongoing, not auto-cancelled, and set to alert only once, so repeated posts from text
        // updates replace the notification quietly.
        notification = new Notification.Builder(this, CHANNEL_ID)
                .setChannelId(CHANNEL_ID)
                .setAutoCancel(false)
                .setOngoing(true)
                .setCustomContentView(remoteViews)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setVibrate(null)
                .setOnlyAlertOnce(true)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.app_icon)
                .build();
        return notification;

    }


    private void startNotificationForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is high importance, with lights off, a zero vibration pattern, no badge,
            // and full visibility on the lock screen.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "ALD", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(new long[]{0});
            channel.setShowBadge(false);
            channel.setDescription("ald notification");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

            notification = getNotification();
            // Id 1 is shared with onStartCommand and the receiver, so each later call replaces
            // this notification instead of adding one.
            startForeground(1, notification);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startNotificationForeground();
        receiver = new ForegroundReceiver();
        IntentFilter filter = new IntentFilter("action_title");
        filter.addAction("action_content");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreate before the service is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent can be null when the system restarts the service; the previous texts are then
        // kept.
        if (intent != null) {
            title = intent.getStringExtra("title");
            content = intent.getStringExtra("content");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, getNotification());
        }
        // The default return value asks the system to restart the service if its process is
        // killed.
        return super.onStartCommand(intent, flags, startId);
    }

    private class ForegroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive" + intent.getAction());
            // Only the two actions in the filter arrive here, and a missing extra sets that text
            // to null.
            switch (intent.getAction()) {
                case "action_title":
                    title = intent.getStringExtra("title");
                    break;
                case "action_content":
                    content = intent.getStringExtra("content");
                    break;
            }
            // Posts the notification again under id 1 so the new text shows at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(1, getNotification());
            }
        }
    }
}
