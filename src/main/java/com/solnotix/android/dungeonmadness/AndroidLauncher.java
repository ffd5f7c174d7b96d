/*
 * Android entry activity that starts the libGDX game, keeps the notification scheduling service
 * bound for its own lifetime, and asks for analytics consent on start until the user agrees.
 * onCreate creates the analytics client and the ScheduleClient, binds the service, then hands
 * PlatformControls and the client to the game listener; PlatformControls later reaches the same
 * ScheduleClient through getScheduleClient. onDestroy unbinds it. Consent is a single boolean kept
 * in this app's private shared preferences.
 */
package com.solnotix.android.dungeonmadness;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.solnotix.android.dungeonmadness.notifications.ScheduleClient;
import com.solnotix.ciernypetrzlen.MainApplicationListener;

public class AndroidLauncher extends AndroidApplication {
	private static final String KEY_COOKIE_CONSENT = "HAS_COOKIE_CONSENT";
	private static final String DM_SHARED_PREFS = "DM_SHARED_PREFS";

	private ScheduleClient scheduleClient;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		AnalyticsClient client = new AnalyticsClient(this);
		super.onCreate(savedInstanceState);
		// The schedule client is created and bound before initialize, so alarm calls the game
		// makes through PlatformControls find it non-null.
		scheduleClient = new ScheduleClient(this);
		scheduleClient.doBindService();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new MainApplicationListener(new PlatformControls(this), client), config);
	}

	@Override
	protected void onDestroy () {
		// Unbinds the service bound in onCreate before the activity is torn down.
		scheduleClient.doUnbindService();
		super.onDestroy();
	}

	public ScheduleClient getScheduleClient () {
		return scheduleClient;
	}

    @Override
    protected void onStart() {
        super.onStart();
        final SharedPreferences settings = getSharedPreferences(DM_SHARED_PREFS, MODE_PRIVATE);
        // A fresh install has no stored value, so the default false shows the dialog.
        if (!settings.getBoolean(KEY_COOKIE_CONSENT, false)) {
            new AlertDialog.Builder(this)
                    .setTitle("Something you should know")
                    .setMessage("We use device identifiers to analyse our traffic. We also share such identifiers and other anonymous information from your device with our analytics partners. By playing our game you agree with this.")
                    .setPositiveButton("I agree", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // commit writes the flag synchronously, so the next onStart already
                            // sees consent and skips the dialog.
                            settings.edit().putBoolean(KEY_COOKIE_CONSENT, true).commit();
                        }
                    })
                    .setNegativeButton("Learn more", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // "Learn more" opens the partners privacy page without storing
                            // consent, so the dialog is shown again next start.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse("http://www.google.com/intl/en/policies/privacy/partners/"));
                            startActivity(browserIntent);
                        }
                    })
                    .show();
        }
    }
}
