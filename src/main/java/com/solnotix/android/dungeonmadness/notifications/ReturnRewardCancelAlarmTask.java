package com.solnotix.android.dungeonmadness.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Cancels the scheduled return reward notification alarm.
 */
public class ReturnRewardCancelAlarmTask implements Runnable {
    private final Context context;
    private final AlarmManager am;

    public ReturnRewardCancelAlarmTask(Context ctx) {
        context = ctx;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void run() {
        // Create the same intent, and thus a matching IntentSender, for
        // the one that was scheduled.
        Intent intent = new Intent(context, NotifyService.class);
        intent.putExtra(NotifyService.INTENT_NOTIFY, true);
        // Request code 1 keeps the reward alarm separate from crafting's 0; it must match
        // ReturnRewardStartAlarmTask.
        PendingIntent sender = PendingIntent.getService(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // And cancel the alarm.
        sender.cancel();
        am.cancel(sender);
    }
}
