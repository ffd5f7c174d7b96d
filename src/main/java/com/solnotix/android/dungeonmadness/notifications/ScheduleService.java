package com.solnotix.android.dungeonmadness.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Bound service through which ScheduleClient sets and cancels the crafting and return reward
 * alarms; each call runs the matching alarm task.
 */
public class ScheduleService extends Service {

    public class ServiceBinder extends Binder {
        /**
         * Hands the bound client this very service, so its calls go straight to the methods below.
         */
        ScheduleService getService() {
            return ScheduleService.this;
        }
    }

    private final IBinder mBinder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setCraftingStartedAlarm(Calendar c, String recipeName) {
        // Each call builds a fresh task and runs it at once on the calling thread.
        new CraftingStartAlarmTask(this, c, recipeName).run();
    }

    public void setCraftingCancelAlarm() {
        new CraftingCancelAlarmTask(this).run();
    }

    public void setReturnRewardStartedAlarm(Calendar c) {
        new ReturnRewardStartAlarmTask(this, c).run();
    }

    public void setReturnRewardCancelAlarm() {
        new ReturnRewardCancelAlarmTask(this).run();
    }
}
