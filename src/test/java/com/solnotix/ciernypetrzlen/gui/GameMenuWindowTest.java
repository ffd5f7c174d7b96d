/*
 * Walks through the game menu opened with Escape. It resumes play, opens the inventory and
 * character windows, toggles sound twice and exits to the main menu. Buttons are found in the menu
 * by their text key and clicked through the input multiplexer. Each step checks window visibility
 * and the game's paused state.
 */
package com.solnotix.ciernypetrzlen.gui;

import static com.solnotix.ciernypetrzlen.GameTestSupport.button;
import static com.solnotix.ciernypetrzlen.GameTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.screens.MainMenuScreen;

import org.junit.Test;

public class GameMenuWindowTest {

    @Test
    public void escapeOpensTheGameMenuWhoseButtonsResumeShowWindowsToggleSoundAndExitToTheMainMenu() {
        Engine.Controls controls = GameTestSupport.play("test-walk.txt").new Controls();
        Player player = controls.getPlayer();
        InputProcessor input = controls.getInputMultiplexer();
        GameMenuWindow menu = GameTestSupport.field(player, "gameMenuWindow");
        input.keyDown(Input.Keys.ESCAPE);
        assertTrue(menu.isVisible() && controls.isGamePaused());
        click(input, button(menu, "gui-button-resume"));
        assertFalse(menu.isVisible() || controls.isGamePaused());

        input.keyDown(Input.Keys.ESCAPE);
        click(input, button(menu, "gui-button-inventory"));
        assertSame(player.getInventory(), player.getUnifiedWindow().getFragment());
        // The first Escape closes the inventory window, and the second brings the menu back for
        // the character button.
        input.keyDown(Input.Keys.ESCAPE);
        input.keyDown(Input.Keys.ESCAPE);
        click(input, button(menu, "gui-button-character"));
        assertTrue(player.getUnifiedWindow().isVisible() && player.getUnifiedWindow().getFragment() instanceof CharacterUnifiedWindow);
        input.keyDown(Input.Keys.ESCAPE);
        assertFalse(player.getUnifiedWindow().isVisible() || controls.isGamePaused());

        input.keyDown(Input.Keys.ESCAPE);
        // The starting sound state is kept, so the test passes whichever way it begins.
        boolean sound = SoundData.SOUND_IS_ON;
        for (int i = 0; i < 2; i++) {
            click(input, button(menu, SoundData.SOUND_IS_ON ? "gui-window-main-menu-button-sound-off" : "gui-window-main-menu-button-sound-on"));
            // The first click must flip the state and the second must restore it: with sound on at
            // the start, i = 0 expects off and i = 1 expects on.
            assertEquals(sound == (i == 1), SoundData.SOUND_IS_ON);
        }
        // Exiting replaces the game screen with the main menu screen.
        click(input, button(menu, "gui-window-game-menu-button-exit-to-menu"));
        assertTrue(GameTestSupport.screen() instanceof MainMenuScreen);
    }
}
