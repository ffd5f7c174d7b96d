/*
 * Runnable that, when run, schedules NotifyService to start at the given calendar time. The intent
 * carries the crafting type and recipe name, so the service posts the finished-crafting
 * notification.
 */
package com.solnotix.android.dungeonmadness.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Schedules the crafting finished notification for the given date.
 */
public class CraftingStartAlarmTask implements Runnable {
    private final Context context;
    private final AlarmManager am;
    private final Calendar date;
    private final String recipeName;

    public CraftingStartAlarmTask(Context ctx, Calendar crafted, String recipeName) {
        context = ctx;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The Calendar is kept by reference and read only in run, so changing it before run moves
        // the alarm.
        date = crafted;
        this.recipeName = recipeName;
    }

    public void run() {
        // Request to start
        Intent intent = new Intent(context, NotifyService.class);
        intent.putExtra(NotifyService.INTENT_NOTIFY, true);
        intent.putExtra(NotifyService.INTENT_INDENTIFICATION_KEY, NotifyService.INTENT_IDENTIFICATION_CRAFTING);
        intent.putExtra(NotifyService.INTENT_EXTRA_RECIPE_NAME, recipeName);
        // Request code 0 keeps this PendingIntent apart from the return reward one, which uses 1.
        // FLAG_UPDATE_CURRENT replaces the extras, such as the recipe name, on an existing match.
        PendingIntent sender = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC uses wall-clock time and does not wake the device. Setting an equal PendingIntent
        // replaces any earlier crafting alarm, so only one stays pending.
        am.set(AlarmManager.RTC, date.getTimeInMillis(), sender);
    }
}
