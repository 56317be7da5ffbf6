/*
 * Runs an Android service that stays in the foreground behind a persistent notification with a
 * custom layout showing a title and content text. On creation it registers a notification channel
 * and calls startForeground with id 1. Each start command reads the "title" and "content" extras
 * into shared fields and rebuilds the notification under that same id, replacing the one on
 * screen. ActionReceiver updates one of those fields by action and then posts the notification
 * again. Every startForeground call is guarded for Android 8.0 and later, so on older versions
 * nothing is posted.
 */
package com.cybenia.service.ald_service_plugin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class ForegroundService extends Service {

    RemoteViews mRemotesView;
    Notification notification;
    /**
     * The channel created in startForegroundNotification and the builder both use channelId, so
     * the two must stay the same.
     */
    String title, content, channelId = "ALDService";

    /**
     * Values given here are overwritten by onStartCommand whenever it receives a non-null intent.
     */
    public ForegroundService(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public ForegroundService() {}

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification buildNotification() {
        // A new RemoteViews is built on every call, so the custom view shows the current title and
        // content fields.
        mRemotesView = new RemoteViews(getPackageName(), R.layout.notification_view);
        mRemotesView.setTextViewText(R.id.notification_content, content);

        mRemotesView.setTextViewText(R.id.notification_title, title);

        // The result is also kept in the notification field. Ongoing with no auto-cancel stops it
        // being swiped away or cleared on tap, and only-alert-once stops repeated rebuilds under
        // the same id from alerting again.
        notification = new Notification.Builder(this, channelId)
                .setChannelId(channelId)
                .setAutoCancel(false)
                .setOngoing(true)
                .setCustomContentView(mRemotesView)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setVibrate(null)
                .setOnlyAlertOnce(true)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())//设置通知时间
                .setSmallIcon(R.drawable.notification_icon)//小图标 一定需要设置，否则不会显示
                .build();
        return notification;
    }

    /**
     * 处理Android8.0以后，让service在前台获取存货优先级
     */
    private void startForegroundNotification() {
        // Below Android 8.0 this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelId,
                    "ALD", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(new long[]{0});
            channel.setShowBadge(false);
            channel.setDescription("ald notification");
            // 锁屏显示通知
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // If the manager is null, the channel is not created, but startForeground still runs.
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            // At this point the fields still hold the constructor values, which are null with the
            // no-arg constructor, until onStartCommand rebuilds the notification.
            startForeground(1, notification = buildNotification());

        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is promoted to the foreground at creation, before any onStartCommand call.
        startForegroundNotification();

    }

    ActionReceiver actionReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 更新通知标题和内容的广播
     */
    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch on a null String throws NullPointerException, so this needs an intent with
            // an action.
            switch (intent.getAction()) {
                case "action_title": {
                    title = intent.getStringExtra("title");
                    break;
                }
                case "action_content": {
                    content = intent.getStringExtra("content");
                    break;
                }
                // Other actions change no field but still reach the rebuild below.
                default:
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Posting again with id 1 replaces the existing notification instead of adding a
                // second one.
                startForeground(1, buildNotification());
            }

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra sets the field to null. With a null intent, the previous values are
            // kept.
            title = intent.getStringExtra("title");
            content = intent.getStringExtra("content");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, buildNotification());
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
