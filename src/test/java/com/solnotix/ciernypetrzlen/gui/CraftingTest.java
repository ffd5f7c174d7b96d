/*
 * Runs crafting through taps on the action bar, the recipe pages, the recipe popup and the status
 * page, and checks gold, inventory and stats. The shared fields are set at the start of each test
 * before the helpers use them. The craft helper opens crafting and starts one recipe, and redeem
 * waits the craft out and takes its result. They must be called in that order for each craft. A
 * second test checks the random draw among unknown recipes and that the ordering of item recipes
 * agrees both ways.
 */
package com.solnotix.ciernypetrzlen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.CraftingCore;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeType;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.ciernypetrzlen.gui.popup.EquipmentOrUsablePopup;
import com.solnotix.ciernypetrzlen.gui.popup.RecipePopup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Crafting through the crafting button, the recipe pages, the recipe popup and the status page.
 */
public class CraftingTest {

    /**
     * Set at the start of each test; craft and redeem read them.
     */
    private Engine engine;
    private Player player;
    private InputProcessor input;
    private CraftingCore crafting;

    private void craft(RecipeList recipe) {
        // Opens crafting from the action bar; the tap at (90, 8) that follows leads to the recipe
        // list this helper then casts to.
        GameTestSupport.tap(input, player.getActionBar(), ActionBar.CRAFTING_BUTTON_X + 7, ActionBar.CRAFTING_BUTTON_Y + 7);
        GameTestSupport.tap(input, player.getUnifiedWindow().getFragment(), 90, 8);
        CraftingRecipesUnifiedWindow window = (CraftingRecipesUnifiedWindow) player.getUnifiedWindow().getFragment();
        for (CraftingRecipesUnifiedWindow.RecipePack pack : window.getRecipes()) {
            if (pack.recipe.getEnumKey() == recipe) {
                // Taps (213, 75), one tick apart, until the wanted recipe's craft button becomes
                // visible.
                for (GameTestSupport.tick(engine, 1); !pack.craftButton.visible; GameTestSupport.tick(engine, 1))
                    GameTestSupport.tap(input, window, 213, 75);
                GameTestSupport.tap(input, window, pack.craftButton.posx + 24, pack.craftButton.posy + 7);
                GameTestSupport.tap(input, player.getUnifiedWindow().getPopup(), RecipePopup.CRAFT_BUTTON_X + 5, RecipePopup.CRAFT_BUTTON_Y + 5);
            }
        }
        // Fails unless the tapped recipe is now the one being crafted.
        assertSame(recipe, crafting.getCraftingRecipe().getEnumKey());
    }

    /**
     * Waits out the craft on the status page, then taps Redeem.
     */
    private void redeem() {
        // The status fragment is captured before waiting, so the Redeem tap goes to that page.
        UnifiedWindow.Fragment status = player.getUnifiedWindow().getFragment();
        while (crafting.getCraftTimeLeft() > 0)
            GameTestSupport.tick(engine, 1);
        // One more tick after the time runs out lets the status page show the finished craft.
        GameTestSupport.tick(engine, 1);
        GameTestSupport.tap(input, status, 115, 105);
    }

    @Test
    public void learnCraftCancelAndRedeemAnItemAResearchAndAnEnchant() {
        PersistentData data = GameTestSupport.newGame("test-items.txt");
        data.statsPack = new StatsPack();
        data.statsPack.changeGold(100);
        engine = GameTestSupport.openLevel();
        player = engine.new Controls().getPlayer();
        input = engine.new Controls().getInputMultiplexer();
        crafting = player.getCrafting();
        GameTestSupport.tick(engine, 300);
        assertTrue(crafting.hasRecipe(RecipeList.ITEM_PICKLOCK));
        // Each pair is a resource and the count placed in the inventory.
        for (Object[] resource : new Object[][] {{ResourceItem.METAL_SCRAPS, 20}, {ResourceItem.VATTYPLEA_BLOOM, 6},
                {ResourceItem.FIREWOOD, 3}, {ResourceItem.IRON_ORE, 10}, {ResourceItem.RUGGED_LEATHER, 5},
                {ResourceItem.DOOR_GHOST_RESIDUE, 9}, {ResourceItem.AQUAMARINE_1, 1}})
            player.addInventoryItem(((ResourceItem) resource[0]).getItem().setCount((Integer) resource[1]));

        craft(RecipeList.ITEM_SMALL_MANA_POTION);
        // Starting the mana potion takes 4 of the 100 gold and every firewood.
        assertEquals(96, player.getStatsPack().getGold());
        assertFalse(player.getInventory().has(ResourceItem.FIREWOOD.getItem()));
        // The tap at (169, 58) on the status page cancels the craft, which returns the gold and
        // the 3 firewood.
        GameTestSupport.tap(input, player.getUnifiedWindow().getFragment(), 169, 58);
        assertFalse(crafting.isCrafting());
        assertEquals(100, player.getStatsPack().getGold());
        assertTrue(player.getInventory().has(ResourceItem.FIREWOOD.getItem().setCount(3)));

        craft(RecipeList.ITEM_PICKLOCK);
        GameTestSupport.tick(engine, 60);
        // 60 ticks of the picklock craft must read as 1000 elapsed, give or take 20.
        assertEquals(1000, crafting.getCraftTimeElapsed(), 20);
        redeem();
        // Redeeming an item switches the window to the inventory, which now holds the picklock.
        assertSame(player.getInventory(), player.getUnifiedWindow().getFragment());
        assertNotNull(player.getInventory().getItem("Picklock"));

        craft(RecipeList.RESEARCH_TIER_1);
        redeem();
        assertEquals(1, crafting.getResearchTier());

        // The shield enchant waits until a shield is worn.
        craft(RecipeList.ENCHANT_SHIELD_1_DEFENSE);
        redeem();
        // With no shield equipped, redeeming leaves the enchant still crafting.
        assertTrue(crafting.isCrafting());
        player.showInventory();
        InventoryUnifiedWindow inventory = player.getInventory();
        Equipment shield = (Equipment) inventory.getItem("WoodenShield");
        // Taps the centre area of the inventory slot that holds the shield, which opens its popup.
        GameTestSupport.tap(input, inventory, inventory.getItemSlots()[inventory.getItemX(shield)][inventory.getItemY(shield)].posx + 8,
                inventory.getItemSlots()[inventory.getItemX(shield)][inventory.getItemY(shield)].posy + 8);
        GameTestSupport.tap(input, player.getUnifiedWindow().getPopup(), EquipmentOrUsablePopup.EQUIP_BUTTON_X + 5, EquipmentOrUsablePopup.EQUIP_BUTTON_Y + 5);
        GameTestSupport.tick(engine, 1);
        assertEquals(2, player.getStatsPack().getEquipmentPointsDefense());
        input.keyDown(com.badlogic.gdx.Input.Keys.ESCAPE);
        // Escape leaves the inventory, and the crafting button reopens the status page for the
        // second redeem.
        GameTestSupport.tap(input, player.getActionBar(), ActionBar.CRAFTING_BUTTON_X + 7, ActionBar.CRAFTING_BUTTON_Y + 7);
        redeem();
        assertFalse(crafting.isCrafting());
        GameTestSupport.tick(engine, 1);
        // The redeemed enchant raises the worn shield's defense from 2 to 3 after a tick.
        assertEquals(3, player.getStatsPack().getEquipmentPointsDefense());
    }

    /**
     * A loot's draw among the recipes still unknown, and the order of the recipe pages, which must
     * not depend on which of two recipes is asked.
     */
    @Test
    public void theLastUnknownRecipeIsAlwaysDrawnAndEveryTwoItemRecipesOrderOneWay() {
        player = GameTestSupport.play("test-items.txt").new Controls().getPlayer();
        crafting = player.getCrafting();
        RecipeList last = null;
        for (RecipeList recipe : RecipeList.values()) {
            // A recipe can be drawn when it is not research, its tier is within the current
            // research tier, and it is still unknown.
            if (recipe.getType() != RecipeType.RESEARCH && recipe.getRecipeTier() <= crafting.getResearchTier() && !crafting.hasRecipe(recipe)) {
                if (last != null)
                    crafting.addRecipe(last.getNewRecipe());
                last = recipe;
            }
        }
        // Ten seeded draws must all return that single recipe.
        MathUtils.random.setSeed(1);
        for (int i = 0; i < 10; i++)
            assertSame(last, RecipeList.getRandomUnknownRecipe(player));

        List<Recipe> items = new ArrayList<>();
        for (RecipeList recipe : RecipeList.values())
            if (recipe.getType() == RecipeType.ITEM)
                items.add(recipe.getNewRecipe());
        for (Recipe a : items)
            for (Recipe b : items)
                assertEquals(a.getEnumKey() + " " + b.getEnumKey(), Integer.signum(a.compareTo(b)), -Integer.signum(b.compareTo(a)));
    }
}
