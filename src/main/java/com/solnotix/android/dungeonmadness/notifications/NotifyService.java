/*
 * Service started by the alarm PendingIntents. onStartCommand checks the INTENT_NOTIFY flag and
 * the type extra, then posts one of two notifications, each opening AndroidLauncher when tapped.
 * After posting, it stops itself. START_NOT_STICKY keeps the system from recreating it after it is
 * killed.
 */
package com.solnotix.android.dungeonmadness.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.solnotix.android.dungeonmadness.AndroidLauncher;
import com.solnotix.android.dungeonmadness.R;

/**
 * Service that shows the crafting and return reward notifications when
 * started by a scheduled alarm.
 */
public class NotifyService extends Service {

    /**
     * Fixed ids mean a new notification of one kind replaces the previous one of that kind, while
     * the two kinds can be shown side by side.
     */
    public static final int CRAFTING_NOTIFICATION_ID = 100;

    public static final int RETURN_REWARD_NOTIFICATION_ID = 200;

    /**
     * This extra must be true for any notification to be shown. Both start alarm tasks set it.
     */
    public static final String INTENT_NOTIFY = "com.solnotix.android.service.INTENT_NOTIFY";

    public static final String INTENT_INDENTIFICATION_KEY = "notificationType";

    public static final String INTENT_IDENTIFICATION_CRAFTING = "notificationCraft";

    public static final String INTENT_IDENTIFICATION_RETURN_REWARD = "notificationReturnReward";

    public static final String INTENT_EXTRA_RECIPE_NAME = "recipeName";

    private NotificationManager mNM;

    @Override
    public void onCreate() {
        Log.i("NotifyService", "onCreate()");
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // A start without the INTENT_NOTIFY flag, or with a type matching neither constant, posts
        // nothing.
        if (intent.getBooleanExtra(INTENT_NOTIFY, false)) {
            // Received extra to notify
            String notificationType = intent.getStringExtra(INTENT_INDENTIFICATION_KEY);
            if (notificationType.equals(INTENT_IDENTIFICATION_CRAFTING)) {
                String recipeName = intent.getStringExtra(INTENT_EXTRA_RECIPE_NAME);
                showCraftNotification(recipeName);
            } else if (notificationType.equals(INTENT_IDENTIFICATION_RETURN_REWARD)) {
                // Just show notification; the next one is not rescheduled here
                showReturnRewardNotification();
            }

        }
        // The service is not restarted if killed
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // mBinder is initialised when the service object is constructed, so every bind gets the
        // same non-null binder.
        return mBinder;
    }

    /**
     * This is the object that receives interactions from clients.
     */
    private final IBinder mBinder = new ServiceBinder();

    /**
     * Show a notification that crafting of the recipe has finished.
     */
    private void showCraftNotification(String recipeName) {

        CharSequence contentTitle = "Dungeon Madness";
        int icon = R.drawable.ic_launcher;
        // A null recipe name makes the text read "Finished crafting null", because string
        // concatenation prints null.
        CharSequence contentText = "Finished crafting " + recipeName;

        long when = System.currentTimeMillis();
        Intent intent = new Intent(this, AndroidLauncher.class);
        // Request code 0 and no flags, so both notification kinds share one PendingIntent that
        // opens AndroidLauncher.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // build notification
        @SuppressWarnings("deprecation")
        Notification noti = new NotificationCompat.Builder(this).setContentTitle(contentTitle)
                .setContentText(contentText).setContentIntent(contentIntent).setSmallIcon(icon).setWhen(when)
                .getNotification();
        // Auto cancel removes the notification once the user taps it.
        noti.flags |= Notification.FLAG_AUTO_CANCEL;

        mNM.notify(CRAFTING_NOTIFICATION_ID, noti);

        // Stop the service when we are finished
        stopSelf();
    }

    private void showReturnRewardNotification() {

        CharSequence contentTitle = "Dungeon Madness";
        int icon = R.drawable.ic_launcher;
        CharSequence contentText = "Don't forget to collect your daily rewards!";

        long when = System.currentTimeMillis();
        Intent intent = new Intent(this, AndroidLauncher.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // build notification
        @SuppressWarnings("deprecation")
        Notification noti = new NotificationCompat.Builder(this).setContentTitle(contentTitle)
                .setContentText(contentText).setContentIntent(contentIntent).setSmallIcon(icon).setWhen(when)
                .getNotification();
        noti.flags |= Notification.FLAG_AUTO_CANCEL;

        mNM.notify(RETURN_REWARD_NOTIFICATION_ID, noti);

        // Stop the service when we are finished
        stopSelf();
    }

    /**
     * Class for clients to access the service.
     */
    public class ServiceBinder extends Binder {
        /**
         * Package-private, so only classes in this package can reach the service instance through
         * the binder returned by onBind.
         */
        NotifyService getService() {
            return NotifyService.this;
        }
    }

}
