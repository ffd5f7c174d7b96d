/*
 * Tests the tab strip of the unified window. Starting from the support-us fragment, the test
 * clicks each of the five fragment tabs in turn at x = 26 * i. From each fragment it clicks the
 * tab at x = 136 and expects to be back on SupportUsUnifiedWindow.
 */
package com.solnotix.ciernypetrzlen.gui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.InputProcessor;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.gui.support.Button;

import org.junit.Test;

public class SupportUsTabTest {

    /**
     * Finds a tab by exact posx among the fragment's SwapButtons. It throws AssertionError naming
     * the position and fragment class, so a missing tab fails clearly and no null is clicked.
     */
    private static Button tab(UnifiedWindow.Fragment fragment, int x) {
        for (Button button : fragment.handler.buttons)
            if (button instanceof UnifiedWindow.SwapButton && button.posx == x)
                return button;
        throw new AssertionError("no tab at " + x + " in " + fragment.getClass().getSimpleName());
    }

    @Test
    public void theHeartTabOfEveryFragmentOpensSupportUsWhoseTabsLeadBack() {
        Engine.Controls controls = GameTestSupport.play("test-walk.txt").new Controls();
        Player player = controls.getPlayer();
        InputProcessor input = controls.getInputMultiplexer();
        UnifiedWindow window = player.getUnifiedWindow();
        Class<?>[] tabs = {CharacterUnifiedWindow.class, SpellsUnifiedWindow.class, InventoryUnifiedWindow.class,
                CraftingRecipesUnifiedWindow.class, CraftingStatusUnifiedWindow.class};
        // The loop starts from the support-us fragment, so every tab lookup first runs against
        // that fragment.
        player.showSupportUs();
        for (int i = 0; i < tabs.length; i++) {
            // For i = 0 to 4 the tabs sit at x = 0, 26, 52, 78 and 104, matching the order of the
            // tabs array.
            GameTestSupport.click(input, tab(window.getFragment(), 26 * i));
            assertEquals(tabs[i], window.getFragment().getClass());
            GameTestSupport.click(input, tab(window.getFragment(), 136));
            assertEquals(SupportUsUnifiedWindow.class, window.getFragment().getClass());
        }
    }
}
