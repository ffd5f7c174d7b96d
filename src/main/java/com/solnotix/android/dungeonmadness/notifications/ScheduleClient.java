package com.solnotix.android.dungeonmadness.notifications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Provides a high-level API for the {@link ScheduleService} instead of
 * dealing with the service connection directly.
 */
public class ScheduleClient {

    /**
     * Wraps the bind to ScheduleService so callers need not handle the connection directly.
     */
    private Context mContext;

    // The bound service, as seen by clients.
    private ScheduleService mBoundService;

    @SuppressWarnings("unused")
    private boolean mIsBound;

    public ScheduleClient(Context context) {
        mContext = context;
    }

    /**
     * Call this from an activity to bind to the service.
     */
    public void doBindService() {
        // Binding is asynchronous; mBoundService stays null until onServiceConnected runs.
        mContext.bindService(new Intent(mContext, ScheduleService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    /**
     * Set a crafting alarm for this application.
     */
    public void setAlarmForCraftingStarted(Calendar c, String recipeName) {
        // Throws if called before the service connects or after it disconnects; unlike reward
        // cancelling, there is no null check.
        mBoundService.setCraftingStartedAlarm(c, recipeName);
    }

    /**
     * Once a crafting alarm has been set for this application, we can cancel it
     * using this call.
     */
    public void setAlarmForCraftingCancelled() {
        mBoundService.setCraftingCancelAlarm();
    }

    public void setAlarmForReturnRewardStarted(Calendar c) {
        // Also unchecked; resetReturnRewardNotification reaches this right after a cancel that may
        // have been skipped because the service was not yet bound.
        mBoundService.setReturnRewardStartedAlarm(c);
    }

    public void setAlarmForReturnRewardCancelled() {
        // Silently does nothing while unbound, so an existing alarm is left in place.
        if (mBoundService != null) {
            mBoundService.setReturnRewardCancelAlarm();
        }
    }

    /**
     * Unbind from the service.
     */
    public void doUnbindService() {
        // Guarded so unbinding twice does not throw.
        if (mIsBound) {
            // Detach our existing connection.
            mContext.unbindService(mConnection);
            mIsBound = false;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Connection established; keep the service object to interact
            // with it directly.
            mBoundService = ((ScheduleService.ServiceBinder) service).getService();
        }

        // Clearing the reference makes the start methods throw until the service reconnects.
        public void onServiceDisconnected(ComponentName className) {
            // The connection with the service was unexpectedly lost.
            mBoundService = null;
        }
    };

}
