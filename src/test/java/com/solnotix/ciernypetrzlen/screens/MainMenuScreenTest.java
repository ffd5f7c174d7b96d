/*
 * Drives the main menu through a helper that clicks a button by key in whatever window the
 * screen's "window" field holds at that moment. Each click therefore acts on the window opened by
 * the click before it. Covers action bar scaling, declining and confirming a progress reset, and
 * starting a new game.
 */
package com.solnotix.ciernypetrzlen.screens;

import static com.solnotix.ciernypetrzlen.GameTestSupport.button;
import static com.solnotix.ciernypetrzlen.GameTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;

import org.junit.Test;

public class MainMenuScreenTest {

    private MainMenuScreen screen;

    /**
     * The window field is re-read on every call, because settings, confirmation and play menus
     * replace it.
     */
    private void click(String key) {
        GameTestSupport.click(screen.getInputMultiplexer(), button(field(screen, "window"), key));
    }

    @Test
    public void settingsScaleTheActionBarAndAConfirmedResetStartsANewGameAtTheTutorial() {
        PersistentData data = GameTestSupport.newGame("final.txt");
        data.statsPack = new StatsPack();
        screen = new MainMenuScreen(GameTestSupport.start());
        screen.create();
        click("gui-window-main-menu-button-settings");
        click("+");
        click("+");
        click("-");
        // Two "+" clicks and one "-" must leave the scale at exactly 1.25, checked with zero
        // tolerance.
        assertEquals(1.25f, PersistentData.get().actionBarScale, 0);
        click("gui-window-settings-menu-button-reset-progress");
        click("gui-window-confirm-reset-progress-button-no");
        // Answering no must leave progress as it was.
        assertEquals("final.txt", PersistentData.get().currentLevel);
        click("gui-window-settings-menu-button-reset-progress");
        click("gui-window-confirm-reset-progress-button-yes");
        assertNull(PersistentData.get().statsPack);
        assertEquals("tutorial.txt", PersistentData.get().currentLevel);
        // After a confirmed reset the stats are gone and play restarts at the tutorial, but the
        // scale setting is still in the save file.
        assertTrue(PersistentData.getFileHandle().readString().contains("1.25"));

        click("gui-button-back");
        click("gui-window-main-menu-button-play-game");
        click("gui-window-play-menu-button-new-game");
        assertTrue(GameTestSupport.screen() instanceof MainGameScreen);
    }
}
