/*
 * Gives a desktop build console-printing versions of the platform controls, with ads ignored and
 * premium held in one in-memory flag.
 */
package com.solnotix.ciernypetrzlen;

public class WindowsPlatformSpecificControls implements PlatformSpecificControls{
    
    /**
     * Starts false; only requestBuyPremium changes it, to true, and nothing resets it.
     */
    boolean premium = false;
    
    @Override
    public void showMoreInfoDialog() {
        System.out.println("show more settings info dialog");
    }

    @Override
    public void showAds(boolean show) {
    }

    @Override
    public void showRatingRequest() {
        System.out.println("would you rate the game?");
    }

    @Override
    public void requestBuyPremium() {
        premium = true;
    }

    @Override
    public boolean isPremium() {
        return premium;
    }

    @Override
    public void requestShowFacebookFanPage() {
        System.out.println("requesting facebook fan page");
    }

    @Override
    public void requestInterstitialAd() {
        System.out.println("requesting interstitial ad");
    }
    
    
}
