/*
 * Supplies the recipe keys that a research recipe adds when redeemed.
 */
package com.solnotix.ciernypetrzlen.engine.player.crafting;

public interface ResearchFactoryReward {

    RecipeList[] getRecipes();
}
