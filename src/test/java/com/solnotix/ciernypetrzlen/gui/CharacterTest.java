/*
 * Spends free stat points and fills the action bar through the character window of a hero that has
 * every spell. Taps are made at fixed offsets from the window's plus-button position and at popup
 * grid positions.
 */
package com.solnotix.ciernypetrzlen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.spell.Spell;

import org.junit.Test;

public class CharacterTest {

    @Test
    public void aFreePointRaisesItsStatOnceAndTheFiveSlotsTakeThePickedSpells() {
        GameTestSupport.heroWithAllSpells("test-walk.txt");
        Engine.Controls controls = GameTestSupport.openLevel().new Controls();
        Player player = controls.getPlayer();
        InputProcessor input = controls.getInputMultiplexer();
        StatsPack stats = player.getStatsPack();
        input.keyDown(Input.Keys.W);
        CharacterUnifiedWindow window = (CharacterUnifiedWindow) player.getUnifiedWindow().getFragment();
        // Tapping the same point twice must raise vitality only once, which gives 4 * 27
        // hitpoints.
        int x = CharacterUnifiedWindow.PLUS_BUTTON_X + 8, y = CharacterUnifiedWindow.PLUS_BUTTON_Y + 68;
        GameTestSupport.tap(input, window, x, y);
        GameTestSupport.tap(input, window, x, y);
        assertEquals(1, stats.getPointsVitality());
        assertEquals(4 * 27, stats.getHitpoints());
        // A tap 62 pixels to the left of the same button brings hitpoints to 81 and leaves one
        // free point.
        GameTestSupport.tap(input, window, x - 62, y);
        assertEquals(81, stats.getHitpoints());
        assertEquals(1, stats.getPointsFree());

        Spell[] spells = player.getSpellsPack().getSpells();
        for (int i = 0; i < 5; i++) {
            GameTestSupport.tap(input, window, window.getActionBarButtons()[i].posx + 9, 104);
            // Slot i takes spell i + 3, found on a six-column popup grid with a 20-pixel pitch: i
            // = 3 gives j = 6, tapped at (15, 54).
            int j = i + 3;
            GameTestSupport.tap(input, player.getUnifiedWindow().getPopup(), 15 + j % 6 * 20, 34 + j / 6 * 20);
            assertSame(spells[j], player.getActionBar().getSlots()[i].spell);
        }
    }
}
