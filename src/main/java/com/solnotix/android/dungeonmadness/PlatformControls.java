/*
 * Connects the game's platform interface to the launcher activity: dialog and browser work is
 * posted to the UI thread with runOnUiThread, while alarm calls go straight to the launcher's
 * ScheduleClient. Alarm methods rely on the launcher's onCreate having created that client before
 * the game calls them.
 */
package com.solnotix.android.dungeonmadness;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;

import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControls;

import java.util.Calendar;

/**
 * Only the info dialog, the fan page and the crafting and return reward alarms do anything;
 * purchases report nothing bought, with no price, and ads and ratings are ignored.
 */
public class PlatformControls implements PlatformSpecificControls {

	/**
	 * Serves as the Context for dialogs, inflation and intents, and as the source of the
	 * ScheduleClient.
	 */
	private AndroidLauncher androidLauncher;

	public PlatformControls(AndroidLauncher androidLauncher) {
		this.androidLauncher = androidLauncher;
	}

	@Override
	public void showMoreInfoDialog() {
		androidLauncher.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// No dialog is built once the activity is finishing, as it would have no live
				// window to attach to.
				if (!androidLauncher.isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(androidLauncher);
					LayoutInflater inflater = LayoutInflater.from(androidLauncher);
					builder.setView(inflater.inflate(R.layout.more_info_dialog, null));
		            builder.show();
				}
			}
		});
	}

	@Override
	public void requestShowFacebookFanPage() {
		androidLauncher.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Open the page in the Facebook app if it is installed, otherwise in the browser
				try {
					androidLauncher.getPackageManager().getPackageInfo("com.facebook.katana", 0);
				    androidLauncher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/1000000000000000")));
				} catch (Exception e) {
					androidLauncher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplegamepage")));
				}
			}
		});

	}

	@Override
	public void startCrafting(Recipe aRecipe) {
		// Unlike the UI work above, alarms are set straight from the render thread.
		Calendar calendar = Calendar.getInstance();
		// Finish time is now plus the recipe's craft time; e.g. 12:00:00 with 90000 ms gives an
		// alarm at 12:01:30.
		calendar.setTimeInMillis(calendar.getTimeInMillis() + aRecipe.getCraftMillisTime());
		androidLauncher.getScheduleClient().setAlarmForCraftingStarted(calendar, aRecipe.getName());
	}

	@Override
	public void cancelCrafting() {
		androidLauncher.getScheduleClient().setAlarmForCraftingCancelled();
	}

	@Override
	public void showRatingRequest() {
	}

	@Override
	public void requestBuyPremium() {
	}

	@Override
	public boolean allowInAppPurchases() {
		return false;
	}

	@Override
	public void refreshPremium() {
	}

	@Override
	public boolean hasBoughtSku(String aSku) {
		return false;
	}

	@Override
	public void restoreTransactions() {
	}

	@Override
	public String getPriceForSku(String aString) {
		// The same text is returned for every SKU; no lookup happens.
		return "no price";
	}

	@Override
	public void requestBuySku(String aSku) {

	}

	@Override
	public void showAds(boolean aIsInGame, boolean aAllowAd) {

	}

	@Override
	public void requestInterstitialAd() {

	}

	@Override
	public void resetReturnRewardNotification() {
		// The pending reminder is cancelled before the new one is set, so each call reschedules
		// rather than adds.
		androidLauncher.getScheduleClient().setAlarmForReturnRewardCancelled();
		Calendar calendar = Calendar.getInstance();
		int remindAfterDays = 1;
		// Adding to DAY_OF_MONTH rolls into the next month; e.g. 31 January 18:00 becomes 1
		// February 18:00.
		calendar.add(Calendar.DAY_OF_MONTH, remindAfterDays);
		androidLauncher.getScheduleClient().setAlarmForReturnRewardStarted(calendar);
	}
}
