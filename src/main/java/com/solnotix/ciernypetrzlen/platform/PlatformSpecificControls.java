/*
 * Platform hooks the game calls for SKU purchases, premium state, ads, rating and info dialogs,
 * crafting start and cancel, and transaction restore. PlatformSpecificControlsHandler holds the
 * active implementation.
 */
package com.solnotix.ciernypetrzlen.platform;

import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;

public interface PlatformSpecificControls {

	public void requestBuyPremium();
	
	public void requestShowFacebookFanPage();

	public void requestInterstitialAd();
	
	public String getPriceForSku(String sku);
	
	public boolean hasBoughtSku(String sku);
	
	public void requestBuySku(String sku);
	
	public void startCrafting(Recipe recipe);

	public void cancelCrafting();

	public boolean allowInAppPurchases();

	public void refreshPremium();
	
	public void showRatingRequest();

	public void showMoreInfoDialog();

	public void resetReturnRewardNotification();

	public void restoreTransactions();

	public void showAds(boolean showBanner, boolean show);

}
