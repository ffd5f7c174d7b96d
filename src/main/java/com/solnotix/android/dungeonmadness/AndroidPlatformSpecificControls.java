/*
 * Implements the engine's platform controls on Android by forwarding each request to the
 * DungeonMadness activity. Dialog, rating, purchase and Facebook requests are wrapped in
 * runOnUiThread so they run on the Android UI thread whatever thread calls them. showAds instead
 * passes a message to the activity's handler. SKU queries read static collections under each
 * collection's own lock.
 */
package com.solnotix.android.dungeonmadness;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;

import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControls;

import java.util.Calendar;

public class AndroidPlatformSpecificControls implements PlatformSpecificControls {

    /**
     * Activity that supplies the UI thread, the ad handler, billing and the schedule client for
     * the calls below.
     */
    private DungeonMadness main;

    /**
     * Last ad state passed to the handler. Because it starts as hidden with game ads, a first
     * showAds(false, true) sends nothing.
     */
    private boolean adsShown = false;
    private boolean gameAdsShown = true;

    public AndroidPlatformSpecificControls(DungeonMadness main) {
        this.main = main;
    }

    @Override
    public void showMoreInfoDialog() {
        main.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Skips the dialog once the activity is finishing, so no dialog is attached to an
                // activity that is closing.
                if (!main.isFinishing()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(main);
                    alert.setView(LayoutInflater.from(main).inflate(R.layout.more_info_dialog, null));
                    alert.show();
                }
            }

        });
    }

    @Override
    public void showAds(boolean show, boolean gameAds) {
        // A message is sent only when either flag changes. For example, calling showAds(true,
        // false) twice sends SHOW_ADS_MENU once.
        if (adsShown == show && gameAdsShown == gameAds) {
            return;
        }

        adsShown = show;
        gameAdsShown = gameAds;

        Message msg = new Message();
        if (show) {
            msg.obj = gameAds ? DungeonMadness.AdsStatus.SHOW_ADS_GAME : DungeonMadness.AdsStatus.SHOW_ADS_MENU;
        } else {
            msg.obj = DungeonMadness.AdsStatus.HIDE_ADS;
        }
        // dispatchMessage runs the handler's handling directly on the calling thread rather than
        // queuing the message, so the ad change is applied before this method returns.
        main.handler.dispatchMessage(msg);
    }

    @Override
    public void showRatingRequest() {
        main.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!main.isFinishing()) {
                    AppRater.showRateDialogEndScreen(main, main.analytics);
                }
            }
        });
    }

    @Override
    public void requestBuyPremium() {
        main.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                main.requestAdsFreeVersionPayment();
            }

        });
    }

    @Override
    public void refreshPremium() {
        main.checkPremium();
    }

    @Override
    public void requestShowFacebookFanPage() {
        main.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Any exception in this block falls back to the web page, including a failed
                // startActivity for the fb: link.
                try {
                    // Check if Facebook application is installed
                    main.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    // Facebook app installed. Open Dungeon Madness page in Facebook application
                    main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000")));
                } catch (Exception e) {
                    // Facebook app is not installed. Open URL inside the browser
                    main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-game")));
                }
            }
        });
    }

    @Override
    public void requestInterstitialAd() {
        main.showInterstitialAd();
    }

    @Override
    public String getPriceForSku(String sku) {
        // Holds the map's lock across both containsKey and get, so the two calls see one state. A
        // sku with no price entry returns "--".
        synchronized (DungeonMadness.skuPrices) {
            return DungeonMadness.skuPrices.containsKey(sku) ? DungeonMadness.skuPrices.get(sku) : "--";
        }
    }

    @Override
    public boolean hasBoughtSku(String sku) {
        synchronized (DungeonMadness.boughtSkus) {
            return DungeonMadness.boughtSkus.contains(sku);
        }
    }

    @Override
    public void requestBuySku(final String sku) {
        main.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                main.requestSKUPaymentFlow(sku);
            }

        });
    }

    @Override
    public void restoreTransactions() {
    }

    @Override
    public boolean allowInAppPurchases() {
        return true;
    }

    @Override
    public void startCrafting(Recipe recipe) {
    }

    @Override
    public void cancelCrafting() {
    }

    @Override
    public void resetReturnRewardNotification() {
        // Cancels the pending reward alarm first, then arms a new one exactly one day ahead. For
        // example, a call at 18:30 on the 5th schedules the alarm for 18:30 on the 6th.
        main.getScheduleClient().setAlarmForReturnRewardCancelled();
        Calendar calendar = Calendar.getInstance();
        int remindAfterDays = 1;
        calendar.add(Calendar.DAY_OF_MONTH, remindAfterDays);
        main.getScheduleClient().setAlarmForReturnRewardStarted(calendar);
    }
}
