package com.solnotix.ciernypetrzlen;

/**
 * result of usage of those function should be visible immediately (or in some reasonable time)
 *
 */

public interface PlatformSpecificControls {
    /**
     * Each call only asks the platform to act; nothing is returned except from isPremium.
     */
    public void showMoreInfoDialog();
    public void showAds(boolean show);
    public void showRatingRequest();
    public void requestBuyPremium();
    public boolean isPremium();
    public void requestShowFacebookFanPage();
    public void requestInterstitialAd();
}
