package com.solnotix.android.dungeonmadness.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Cancels the scheduled crafting notification alarm.
 */
public class CraftingCancelAlarmTask implements Runnable {
    private final Context context;
    private final AlarmManager am;

    public CraftingCancelAlarmTask(Context ctx) {
        context = ctx;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Request code 0 and the same component and action must match the start task, or the alarm is
     * not found; extras are not part of the match.
     */
    public void run() {
        // Create the same intent, and thus a matching IntentSender, for
        // the one that was scheduled.
        Intent intent = new Intent(context, NotifyService.class);
        intent.putExtra(NotifyService.INTENT_NOTIFY, true);
        // FLAG_UPDATE_CURRENT returns the existing sender so both it and its alarm can be
        // cancelled.
        PendingIntent sender = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // And cancel the alarm.
        sender.cancel();
        am.cancel(sender);
    }
}
