/*
 * Local implementation of PlatformSpecificControls in which purchases succeed at once, crediting
 * coins or premium on the MainApplicationListener. Prices come from a fixed table, and most other
 * hooks only print to standard output or do nothing. setMainApplicationListener must be called
 * before requestBuyPremium or requestBuySku, because both dereference it.
 */
package com.solnotix.ciernypetrzlen.platform;

import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;

import java.util.HashSet;

public class WindowsPlatformSpecificControls implements PlatformSpecificControls {

	private MainApplicationListener main;
	/**
	 * Holds the SKUs bought through this instance; a fresh instance, such as the one disposeClient
	 * installs, starts empty.
	 */
	private HashSet<String> boughtSkus = new HashSet<String>();
	
	public void setMainApplicationListener(MainApplicationListener main) {
		this.main = main;
	}
	
	@Override
	public void showMoreInfoDialog() {
		System.out.println("show more settings info dialog");
	}
	
	@Override
	public void showRatingRequest() {
		System.out.println("would you rate the game?");
	}
	
	@Override
	public void requestBuyPremium() {
		main.setPremium(true);
	}
	
	@Override
	public void requestShowFacebookFanPage() {
		System.out.println("requesting facebook fan page");
	}
	
	@Override
	public void requestInterstitialAd() {
		System.out.println("requesting interstitial ad");
	}

	
	@Override
	public String getPriceForSku(String sku) {
		
		// Currency packs return a bare amount, thank_you SKUs carry a USD suffix, and any other
		// SKU gives "--".
		if(sku.equals(MainApplicationListener.SKU_CURRENCY_20000)) {
			return "1.79";
		}
		if(sku.equals(MainApplicationListener.SKU_CURRENCY_50000)) {
			return "3.59";
		}
		if(sku.equals(MainApplicationListener.SKU_CURRENCY_100000)) {
			return "5.49";
		}
		if(sku.equals(MainApplicationListener.SKU_CURRENCY_250000)) {
			return "8.99";
		}
		if(sku.equals(MainApplicationListener.SKU_CURRENCY_1000000)) {
			return "26.99";
		}
		
		if(sku.equals("thank_you_1")) {
			return "0.99 USD";
		}
		if(sku.equals("thank_you_2")) {
			return "2.99 USD";
		}
		if(sku.equals("thank_you_3")) {
			return "4.99 USD";
		}
		if(sku.equals("thank_you_4")) {
			return "9.99 USD";
		}
		if(sku.equals("thank_you_5")) {
			return "19.99 USD";
		}
		
		return "--";
	}
	
	@Override
	public boolean hasBoughtSku(String sku) {
		return boughtSkus.contains(sku);
	}

	@Override
	public void requestBuySku(String sku) {
		
		// Only the five currency SKUs credit coins; for example, SKU_CURRENCY_50000 adds 50000.
		if(sku.equals(MainApplicationListener.SKU_CURRENCY_20000)) {
			main.addCoinsBought(20000);
		} else if(sku.equals(MainApplicationListener.SKU_CURRENCY_50000)) {
			main.addCoinsBought(50000);
		} else if(sku.equals(MainApplicationListener.SKU_CURRENCY_100000)) {
			main.addCoinsBought(100000);
		} else if(sku.equals(MainApplicationListener.SKU_CURRENCY_250000)) {
			main.addCoinsBought(250000);
		} else if(sku.equals(MainApplicationListener.SKU_CURRENCY_1000000)) {
			main.addCoinsBought(1000000);
		}
		
		// Every SKU is recorded, including ones that credit nothing, so hasBoughtSku reports true
		// for it afterwards.
		boughtSkus.add(sku);
		
		// Any SKU listed in THANK_YOU_SKUS grants premium, on top of any coins credited above.
		for(String thankYouSku : MainApplicationListener.THANK_YOU_SKUS) {
			if(thankYouSku.equals(sku)) {
				main.setPremium(true);
			}
		}
	}

	@Override
	public void startCrafting(Recipe recipe) {
		System.out.println("Start crafting: " + recipe.getName());
	}

	@Override
	public void cancelCrafting() {
		System.out.println("Stop crafting");
	}

	@Override
	public boolean allowInAppPurchases() {
		return true;
	}

	@Override
	public void refreshPremium() {
	}

	@Override
	public void resetReturnRewardNotification() {
	}

	@Override
	public void restoreTransactions() {
	}

	@Override
	public void showAds(boolean show, boolean isIntertitial) {
	}
	
}
