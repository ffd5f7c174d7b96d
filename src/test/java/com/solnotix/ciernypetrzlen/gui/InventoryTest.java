package com.solnotix.ciernypetrzlen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Usable;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.EatingBuff;
import com.solnotix.ciernypetrzlen.gui.popup.EquipmentOrUsablePopup;
import com.solnotix.ciernypetrzlen.gui.popup.Popup;

import org.junit.Test;

/**
 * The backpack as a player uses it, with the items test-items.txt lays around the hero.
 */
public class InventoryTest {

    private Engine engine;
    private Player player;
    private InputProcessor input;

    /**
     * Taps the item's slot and then the popup button at (x, y).
     */
    private void use(InventoryUnifiedWindow.ItemSlot slot, int x, int y) {
        GameTestSupport.tap(input, player.getInventory(), slot.posx + 8, slot.posy + 8);
        Popup popup = player.getUnifiedWindow().getPopup();
        GameTestSupport.tap(input, popup, x, y);
        GameTestSupport.tick(engine, 1);
    }

    private InventoryUnifiedWindow.ItemSlot slotOf(String itemClass) {
        Item item = player.getInventory().getItem(itemClass);
        return player.getInventory().getItemSlots()[player.getInventory().getItemX(item)][player.getInventory().getItemY(item)];
    }

    @Test
    public void eTogglesItEquipUnequipUseTransmuteAndTheQuickAccessSlot() {
        engine = GameTestSupport.play("test-items.txt");
        player = engine.new Controls().getPlayer();
        input = engine.new Controls().getInputMultiplexer();
        Hero hero = player.getHero();
        GameTestSupport.tick(engine, 300);
        hero.changeHealth(-50);
        input.keyDown(Input.Keys.E);
        assertSame(player.getInventory(), player.getUnifiedWindow().getFragment());

        int equip = EquipmentOrUsablePopup.EQUIP_BUTTON_X + 5, button = EquipmentOrUsablePopup.EQUIP_BUTTON_Y + 5;
        use(slotOf("WoodenShield"), equip, button);
        assertEquals(2, player.getStatsPack().getEquipmentPointsDefense());
        for (InventoryUnifiedWindow.ItemSlot slot : player.getInventory().getEquipmentSlots())
            if (slot.item != null)
                use(slot, equip, button);
        assertEquals(0, player.getStatsPack().getEquipmentPointsDefense());

        use(slotOf("SmallHealthPotion"), equip, button);
        assertEquals(hero.getMaxHealth(), hero.getHealth());
        assertNull(player.getInventory().getItem("SmallHealthPotion"));

        // Equipment asks once more before it is transmuted.
        InventoryUnifiedWindow.ItemSlot shield = slotOf("WoodenShield");
        use(shield, 10, 96);
        GameTestSupport.tap(input, player.getUnifiedWindow().getPopup(), 10, 96);
        assertNull(shield.item);
        assertEquals(8, player.getStatsPack().getGold());

        // W is ignored while the backpack shows, and E closes it again.
        input.keyDown(Input.Keys.W);
        assertSame(player.getInventory(), player.getUnifiedWindow().getFragment());
        input.keyDown(Input.Keys.E);
        assertFalse(player.getUnifiedWindow().isVisible());

        // The food is the only usable left, so the quick access slot offers it at once. A bar
        // slot restored from a save holds it too, and is emptied with it.
        ActionBar bar = player.getActionBar();
        bar.getSlots()[4].item = (Usable) player.getInventory().getItem("FoodChicken");
        GameTestSupport.tick(engine, 1);
        hero.changeHealth(-50);
        int health = hero.getHealth();
        int x = GameTestSupport.WIDTH - bar.scale(3) - bar.scale(15) / 2, y = bar.scale(3) + bar.scale(15) / 2;
        input.touchDown(x, y, 0, Input.Buttons.LEFT);
        assertTrue(hero.hasBuff(EatingBuff.class));
        assertNull(player.getInventory().getItem("FoodChicken"));
        assertNull(bar.getSlots()[4].item);
        // Each second of the meal gives its gain, the first one after one second.
        GameTestSupport.tick(engine, 60);
        assertEquals(health + 20 + player.getStatsPack().getHitpointRegeneration(), hero.getHealth());
    }
}
