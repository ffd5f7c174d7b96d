/*
 * Builds up a hero's state in test-walk.txt, leaves by the stairs, restarts, and checks what is
 * restored. The state covers inventory, equipped helmet and enchant, buff, stat points, gold,
 * action-bar links, crafting progress and a setting. The stairs interaction is the save point.
 * Everything set before it must come back after GameTestSupport.restart, except the KeyGold.
 */
package com.solnotix.ciernypetrzlen.engine.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Stairs;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.IronHelmet;
import com.solnotix.ciernypetrzlen.engine.player.inventory.KeyGold;
import com.solnotix.ciernypetrzlen.engine.player.inventory.SmallHealthPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Usable;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.helmet.Speed3;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.RoarBuff;

import org.junit.Test;

public class PersistentDataTest {

    @Test
    public void whatTheHeroHasAtALevelExitAndTheSettingsSurviveARestartExceptKeys() throws Exception {
        Engine engine = GameTestSupport.play("test-walk.txt");
        Engine.Controls controls = engine.new Controls();
        Player player = controls.getPlayer();
        player.addInventoryItem(new SmallHealthPotion().setCount(3));
        player.addInventoryItem(new KeyGold());
        // The helmet, with its enchant, is placed straight into the head slot of the equipment
        // array instead of being added to the inventory.
        int head = Equipment.Slot.HEAD.getIndex();
        IronHelmet helmet = new IronHelmet();
        helmet.setEnchant(new Speed3());
        player.getInventory().getEquipmentSlots()[head].item = helmet;
        player.getHero().addBuff(new RoarBuff(1));
        player.getStatsPack().changePointAttack(1);
        player.getStatsPack().changeGold(40);
        // Slot 1 points at the first known spell and slot 2 at the potion stack in the inventory;
        // both must still point at the restored objects.
        player.getActionBar().getSlots()[1].spell = player.getSpellsPack().getSpells()[0];
        player.getActionBar().getSlots()[2].item = (Usable) player.getInventory().getItem("SmallHealthPotion");
        player.getCrafting().startCraftingRecipe(RecipeList.RESEARCH_TIER_1.getNewRecipe(), player);
        PersistentData.get().textEffectsScale = 1.5f;
        // Gold is read after changeGold(40), so the check does not depend on the starting amount.
        int gold = player.getStatsPack().getGold();
        for (Entity entity : controls.getLevel().getEntities())
            if (entity instanceof Stairs)
                ((Stairs) entity).interact();
        // The time left is read after the exit save; the restored crafting must report exactly
        // this value.
        long craftTimeLeft = player.getCrafting().getCraftTimeLeft();

        // restart and then openLevel load the saved level afresh, and the player object is new.
        GameTestSupport.restart();
        Player restored = GameTestSupport.openLevel().new Controls().getPlayer();
        assertEquals("test-fight.txt", PersistentData.get().currentLevel);
        assertEquals(3, restored.getInventory().getCount(new SmallHealthPotion()));
        // Keys are dropped across the restart even though the potions are kept.
        assertNull(restored.getInventory().getItem("KeyGold"));
        assertTrue(restored.getInventory().getEquipmentSlots()[head].item instanceof IronHelmet);
        assertTrue(((Equipment) restored.getInventory().getEquipmentSlots()[head].item).getEnchant() instanceof Speed3);
        assertTrue(restored.getHero().hasBuff(RoarBuff.class));
        assertEquals(1, restored.getStatsPack().getPointsAttack());
        assertEquals(gold, restored.getStatsPack().getGold());
        // assertSame requires the action bar to link to the restored spell and potion, not to
        // separate copies.
        assertSame(restored.getSpellsPack().getSpells()[0], restored.getActionBar().getSlots()[1].spell);
        assertSame(restored.getInventory().getItem("SmallHealthPotion"), restored.getActionBar().getSlots()[2].item);
        assertEquals(RecipeList.RESEARCH_TIER_1, restored.getCrafting().getCraftingRecipe().getEnumKey());
        assertTrue(craftTimeLeft > 0);
        assertEquals(craftTimeLeft, restored.getCrafting().getCraftTimeLeft());
        // The settings value set before the exit survives the restart.
        assertEquals(1.5f, PersistentData.get().textEffectsScale, 0);
    }
}
