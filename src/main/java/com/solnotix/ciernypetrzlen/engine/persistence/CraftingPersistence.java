/*
 * Copies the crafting state into a plain Data object for saving, recording recipes and the active
 * craft by enum name.
 */
package com.solnotix.ciernypetrzlen.engine.persistence;

import com.solnotix.ciernypetrzlen.engine.player.CraftingCore;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;

import java.util.ArrayList;

public class CraftingPersistence {

    public static class Data {
        public ArrayList<String> knownRecipes = new ArrayList<String>();
        public String currentlyCraftedRecipe;
        public int craftingCurrencySpent = 0;
        public long craftingTimeLeft = 0;
        public int craftingTier = -1;
        public long craftingStartTime;
    }

    public static Data getPersistentData(CraftingCore craftingCore) {
        Data data = new Data();
        for (RecipeList l : craftingCore.getKnownRecipes()) {
            // Recipes whose doPersist is false are left out of the save.
            if (l.doPersist()) {
                data.knownRecipes.add(l.name());
            }
        }
        // With no active craft, the recipe name stays null and the time left stays 0; the research
        // tier is always copied, replacing the -1 default.
        if (craftingCore.getCraftingRecipe() != null) {
            data.currentlyCraftedRecipe = craftingCore.getCraftingRecipe().getEnumKey().name();
            data.craftingTimeLeft = craftingCore.getCraftTimeLeft();
        }
        data.craftingTier = craftingCore.getResearchTier();
        return data;
    }
}
