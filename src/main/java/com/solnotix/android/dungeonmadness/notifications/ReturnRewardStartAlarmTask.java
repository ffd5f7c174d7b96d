/*
 * Runnable that, when run, schedules NotifyService to start at the given time with the return
 * reward type, so the daily reward reminder is posted.
 */
package com.solnotix.android.dungeonmadness.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Will schedule alert to be shown.
 */
public class ReturnRewardStartAlarmTask implements Runnable {
    private final Context context;
    private final AlarmManager am;
    private final Calendar date;

    public ReturnRewardStartAlarmTask(Context ctx, Calendar returnRewardDate) {
        context = ctx;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        date = returnRewardDate;
    }

    public void run() {
        Intent intent = new Intent(context, NotifyService.class);
        intent.putExtra(NotifyService.INTENT_NOTIFY, true);
        intent.putExtra(NotifyService.INTENT_INDENTIFICATION_KEY, NotifyService.INTENT_IDENTIFICATION_RETURN_REWARD);
        // Request code 1 separates this alarm from the crafting alarm's code 0, so scheduling one
        // never replaces the other.
        PendingIntent sender = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Wall-clock RTC alarm that does not wake the device. A later call with an equal
        // PendingIntent replaces this one.
        am.set(AlarmManager.RTC, date.getTimeInMillis(), sender);
    }
}
