/*
 * Tests moving between the level packs. Using the stairs whose changeLevel is "WIN_GAME_SCREEN" in
 * a pack's last level unlocks the next pack. The won-game screen's continue button then loads that
 * pack's first level and saves it. The main menu disables packs beyond indexOfLastUnlockedLevel.
 * Once every pack is unlocked, the won screen has a single button. Private fields are read by name
 * through GameTestSupport.field, so renaming "window", "menu", "handler" or "changeLevel" breaks
 * these tests.
 */
package com.solnotix.ciernypetrzlen.screens;

import static com.solnotix.ciernypetrzlen.GameTestSupport.button;
import static com.solnotix.ciernypetrzlen.GameTestSupport.click;
import static com.solnotix.ciernypetrzlen.GameTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Stairs;
import com.solnotix.ciernypetrzlen.engine.component.level.Level;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.gui.PlayMenuWindow;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;

import org.junit.Test;

/**
 * The packs of Level.levelPacks: tutorial.txt to final.txt, dlc1-1.txt to dlc1-final.txt, dlc2-1.txt to dlc2-final.txt.
 */
public class LevelPackTest {

    @Test
    public void theStairsOfAPacksLastLevelShowTheWonGameScreenWhoseContinueStartsTheUnlockedPack() {
        PersistentData data = GameTestSupport.newGame("dlc1-final.txt");
        // Index 1 is the dlc1 pack in Level.levelPacks, so this marks it as both current and the
        // furthest unlocked; winning should raise the unlock index to 2.
        data.indexOfLastUnlockedLevel = 1;
        data.indexOfCurrentPart = 1;
        Engine engine = GameTestSupport.openLevel();
        for (Entity entity : engine.new Controls().getLevel().getEntities())
            if (entity instanceof Stairs && "WIN_GAME_SCREEN".equals(field(entity, "changeLevel")))
                ((Stairs) entity).interact();
        // The unlock is asserted only after a tick that follows the interaction.
        engine.tick();
        assertEquals(2, PersistentData.get().indexOfLastUnlockedLevel);

        WonGameScreen won = (WonGameScreen) GameTestSupport.screen();
        // The test calls create() itself before looking up the screen's menu and clicking.
        won.create();
        click(won.getInputMultiplexer(), button(field(won, "menu"), "gui-button-continue"));
        assertEquals("dlc2-1.txt", PersistentData.get().currentLevel);
        assertEquals(2, PersistentData.get().indexOfCurrentPart);
        // The new level has to be written to the save file, not just set in memory.
        assertTrue(PersistentData.getFileHandle().readString().contains("dlc2-1.txt"));
        assertTrue(GameTestSupport.screen() instanceof MainGameScreen);
    }

    @Test
    public void onlyUnlockedPacksCanBeSelectedAndOnceAllAreDoneTheWonGameScreenOffersNoContinue() {
        PersistentData data = GameTestSupport.newGame("final.txt");
        data.statsPack = new StatsPack();
        data.indexOfLastUnlockedLevel = 1;
        MainMenuScreen menu = new MainMenuScreen(GameTestSupport.start());
        menu.create();
        click(menu.getInputMultiplexer(), button(field(menu, "window"), "gui-window-main-menu-button-play-game"));
        click(menu.getInputMultiplexer(), button(field(menu, "window"), "gui-button-select"));
        Object packs = field(menu, "window");
        // With index 1 unlocked, pack 2 must be disabled while pack 1 can still be chosen.
        assertTrue(((GameButton) button(packs, Level.levelPacks[2].name)).disabled);
        click(menu.getInputMultiplexer(), button(packs, Level.levelPacks[1].name));
        assertEquals("dlc1-1.txt", PersistentData.get().currentLevel);
        assertEquals(1, PersistentData.get().indexOfCurrentPart);
        assertTrue(field(menu, "window") instanceof PlayMenuWindow);

        // Setting the unlock index to the number of packs, one past the last index, marks every
        // pack as done, so the won screen should offer no continue.
        data.indexOfLastUnlockedLevel = Level.levelPacks.length;
        WonGameScreen won = new WonGameScreen(GameTestSupport.start());
        won.create();
        // Menu is the only button.
        assertEquals(1, ((ButtonHandler) field(field(won, "menu"), "handler")).buttons.size());
    }
}
