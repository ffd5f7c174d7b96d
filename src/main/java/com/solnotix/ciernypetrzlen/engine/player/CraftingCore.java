/*
 * Keeps the set of recipes the player knows and the one recipe being crafted, with its remaining
 * time in milliseconds. The constructor restores both from saved data or seeds three starter
 * recipes, then unlocks the next research recipe. tick counts the craft down and raises a
 * highlight once it ends. startCraftingRecipe takes items and gold, cancel refunds them, and
 * redeem hands over the result and clears the slot.
 */
package com.solnotix.ciernypetrzlen.engine.player;

import com.solnotix.ciernypetrzlen.engine.persistence.CraftingPersistence;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeType;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class CraftingCore {
	private int craftingTier = 0; // starting crafting tier
	private boolean highlightCrafting = false;
	/**
	 * Guards tick so the highlight is raised only once per craft; startCraftingRecipe resets it.
	 */
	private boolean onCraftFinishedCalled = false;

	
	/**
	 * Known recipes are stored as enum keys, so two Recipe objects from the same entry count as
	 * one.
	 */
	private Set<RecipeList> knownRecipes = new HashSet<RecipeList>();
	private Recipe craftingRecipe;
	private long craftingTimeLeft;
	
	public CraftingCore(CraftingPersistence.Data data){
		if(data != null){
			RecipeList[] recipes = RecipeList.values();
			// Maps enum names to entries so saved names can be looked up; names not in the enum
			// are skipped below.
			HashMap<String, RecipeList> recipeList = new HashMap<String, RecipeList>(); 
			for(RecipeList rec : recipes){
				recipeList.put(rec.name(), rec);
			}
			
			if(data.knownRecipes != null){
				// A TreeSet drops duplicate saved names and adds the recipes in alphabetical
				// order.
				Set<String> recipeNames = new TreeSet<String>(); // sorted set
				for(String s : data.knownRecipes){
					recipeNames.add(s);
				}
				for(String recName : recipeNames){
					if(recipeList.containsKey(recName)){
						addRecipe(recipeList.get(recName).getNewRecipe());
					}
				}
			}
			if(data.currentlyCraftedRecipe != null && recipeList.containsKey(data.currentlyCraftedRecipe)){
				craftingRecipe = recipeList.get(data.currentlyCraftedRecipe).getNewRecipe();
				craftingTimeLeft = data.craftingTimeLeft;
			}
			
			if(data.craftingTier >= 0){
				craftingTier = data.craftingTier;
			}
		}else{
			// new game
			// adding defaults
			addRecipe(RecipeList.ITEM_SMALL_MANA_POTION.getNewRecipe());
			addRecipe(RecipeList.ENCHANT_WEAPON_ATTACK_1.getNewRecipe());
			addRecipe(RecipeList.ITEM_COOKED_CHICKEN.getNewRecipe());
		}
		
		addNextResearchRecipe();
		// A craft loaded with no time left is highlighted at once, since tick raises the flag only
		// when time drops below zero.
		highlightCrafting = isCrafting() && getCraftTimeLeft() <= 0;
	}
	
	public void tick(){
		if(isCrafting()){
			// The compound assignment narrows the double back to long, truncating toward zero, so
			// a positive time drops by 17 per tick: 1000 becomes 983, then 966.
			craftingTimeLeft -= 50.0 / 3.0;
			if(craftingTimeLeft < 0){
				craftingTimeLeft = 0;
				if(!onCraftFinishedCalled){
					highlightCrafting = true;
					onCraftFinishedCalled = true;
				}
			}
		}
	}

	/**
	 * Adds a recipe.
	 * @return True if the recipe was added successfully (if the recipe was not known already)
	 */
	public boolean addRecipe(Recipe recipe){
		boolean result = !knownRecipes.contains(recipe.getEnumKey());
		if(result){
			knownRecipes.add(recipe.getEnumKey());
		}
		return result;
	}
	
	public void removeRecipe(RecipeList recipe){
		knownRecipes.remove(recipe);
	}
	
	/**
	 * Removes all research recipes.
	 */
	public void removeAllResearchRecipes(){
		ArrayList<RecipeList> removeList = new ArrayList<RecipeList>();
		for(RecipeList recipe : RecipeList.values()){
			if(recipe.getType() == RecipeType.RESEARCH){
				removeList.add(recipe);
			}
		}
		for(RecipeList r : removeList){
			removeRecipe(r);
		}
	}
	
	public void setResearchTier(int tier){
		craftingTier = tier;
	}
	public int getResearchTier(){
		return craftingTier;
	}
	/**
	 * Scans the enum in declaration order and adds only the first research entry whose tier is
	 * craftingTier + 1, or nothing if none matches. setResearchTier does not call this, so call it
	 * after changing the tier.
	 */
	public void addNextResearchRecipe(){
		for(RecipeList rec : RecipeList.values()){
			if(rec.getType() == RecipeType.RESEARCH && rec.getRecipeTier() == craftingTier+1){
				addRecipe(rec.getNewRecipe());
				break;
			}
		}
	}
	
	public boolean isCrafting(){
		return craftingRecipe != null;
	}
	public Recipe getCraftingRecipe(){
		return craftingRecipe;
	}
	/**
	 * Any running craft is cancelled and refunded first. Items and gold are taken here without
	 * checking that the player has them, so callers must check affordability first.
	 */
	public void startCraftingRecipe(Recipe recipe, Player player){
		if(craftingRecipe != null){
			cancel(player);
		}
		craftingRecipe = recipe;
		craftingTimeLeft = craftingRecipe.getCraftMillisTime();
		onCraftFinishedCalled = false;
		
		// remove crafting materials and gold
		Item[] resources = craftingRecipe.getResources();
		for(Item item : resources){
			player.getInventory().removeItem(item);
		}
		player.getStatsPack().changeGold(-craftingRecipe.getCost());

		GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Started", recipe.getEnumKey().name(), recipe.getCraftMillisTime());
		PlatformSpecificControlsHandler.getClient().startCrafting(craftingRecipe);
 	}
	
	public long getCraftTimeElapsed(){
		// Returns -1 when idle; otherwise, for a 5000 ms recipe with 3000 ms left, it returns
		// 2000.
		if(craftingRecipe == null) return -1;
		return craftingRecipe.getCraftMillisTime() - craftingTimeLeft;
	}
	
	/**
	 * Redeem. Returns true if the item was redeemed successfully
	 */
	public boolean redeem(Player player){
		if(!isCrafting()) return false;
		// Redeeming needs the countdown at 0, and the recipe is cleared only if Recipe.redeem
		// succeeds, so a failed redeem leaves it in place to retry.
		if(craftingTimeLeft <= 0){
			GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Redeemed", craftingRecipe.getEnumKey().name(), craftingRecipe.getCraftMillisTime());
			if(craftingRecipe.getEnumKey().getType() == RecipeType.RESEARCH){
				GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Researched", craftingRecipe.getEnumKey().name(), PersistentData.get().totalTimePlayedInMillis);
			}
			if(craftingRecipe.redeem(player)){
				craftingRecipe = null;
				PlatformSpecificControlsHandler.getClient().cancelCrafting();
				return true;
			}
		}
		return false;
	}

	/**
	 * Cancels the current crafting and refunds its resources and gold.
	 * 
	 * @return false
	 */
	public boolean cancel(Player player){
		// Reads craftingRecipe with no null check, so call this only while isCrafting() is true.
		GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Cancelled", craftingRecipe.getEnumKey().name(), craftingTimeLeft);
		PlatformSpecificControlsHandler.getClient().cancelCrafting();
		Item[] resources = craftingRecipe.getResourcesFactory().getItems();
		for(Item item : resources){
			player.addInventoryItemDropIfFull(item);
		}
		player.getStatsPack().changeGold(craftingRecipe.getCost());
		craftingRecipe = null;
		return false;
	}
	/**
	 * True when the saved crafting data matches live state: same recipe name and remaining time
	 * within 1000 ms (saved 5000, live 4200 passes, live 3900 fails), or no saved recipe while
	 * idle. Known recipes and tier are not compared.
	 */
	public boolean isPersisted(){
		PersistentData d = PersistentData.get();
		if(d.craftingData == null) return false;
		if(isCrafting()){
			if(!getCraftingRecipe().getEnumKey().name().equals(d.craftingData.currentlyCraftedRecipe)){
				return false;
			}else if(Math.abs(d.craftingData.craftingTimeLeft - craftingTimeLeft) >= 1000){
				return false;
			}
		}else if(d.craftingData.currentlyCraftedRecipe != null){
			return false;
		}
		return true;
	}

	public boolean hasRecipe(RecipeList recipe){
		return knownRecipes.contains(recipe);
	}
	
	public int getKnownRecipesSize(){
		int result = 0;
		for(RecipeList list : knownRecipes){
			if(list.getType() != RecipeType.RESEARCH){
				result++;
			}
		}
		return result;
	}
	/**
	 * Returns the live set, so changes made by the caller alter the known recipes.
	 */
	public Set<RecipeList> getKnownRecipes(){
		return knownRecipes;
	}
	
	public void cancelHighlight(){
		highlightCrafting = false;
	}
	public boolean shouldHighlight(){
		return highlightCrafting;
	}

	public long getCraftTimeLeft(){
		return craftingTimeLeft;
	}
	/**
	 * Only zeroes the time; the highlight is raised by the next tick, which pushes the time below
	 * zero.
	 */
	public void instantFinishCrafting(){
		craftingTimeLeft = 0;
	}
}
