/*
 * Drives MainApplicationListener through cold starts and checks which screen each start opens.
 * coldStart clears the static currentScreen, then calls create, one resize and 30 render frames,
 * and reads back the screen that is current. The first test chains three starts over the
 * PersistentData singleton: a new tutorial game, a saved level, then the won-game marker. The
 * second test disposes the listener and builds a new one while the static screen stays set.
 * GameTestSupport.newGame must run before a start so that the saved state exists.
 */
package com.solnotix.ciernypetrzlen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Door;
import com.solnotix.ciernypetrzlen.engine.component.entity.UnitTest;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.platform.WindowsPlatformSpecificControls;
import com.solnotix.ciernypetrzlen.screens.Screen;
import com.solnotix.ciernypetrzlen.screens.WonGameScreen;
import com.solnotix.google.analytics.NullGoogleAnalyticsClient;

import org.junit.Test;

/**
 * MainApplicationListener.create as a cold start runs it: no screen kept from before, then the
 * first resize and frames.
 */
public class StartTest {

    private static Screen coldStart() {
        MainApplicationListener listener = GameTestSupport.field(GameTestSupport.class, "listener");
        try {
            // currentScreen is static, so set is called with a null target; clearing it makes
            // create build a screen instead of reusing one left by an earlier test.
            java.lang.reflect.Field current = MainApplicationListener.class.getDeclaredField("currentScreen");
            current.setAccessible(true);
            current.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        listener.create();
        listener.resize(GameTestSupport.WIDTH, GameTestSupport.HEIGHT);
        // The 30 frames run after the first resize, before the current screen is read back.
        for (int i = 0; i < 30; i++)
            listener.render();
        // The field is read from MainApplicationListener.class because it is static, not from the
        // listener instance.
        return GameTestSupport.field(MainApplicationListener.class, "currentScreen");
    }

    @Test
    public void aFirstRunOpensTheTutorialALaterRunTheSavedLevelAWonSaveTheWonScreen() {
        GameTestSupport.newGame("tutorial.txt");
        Engine engine = GameTestSupport.field(coldStart(), "engine");
        // Controls is an inner class of Engine, so it is created on this engine and reads that
        // engine's player and level.
        Engine.Controls controls = engine.new Controls();
        Player player = controls.getPlayer();
        assertEquals(new Vector2(3.5f, 4.5f), player.getHero().getPosition());
        assertTrue(player.getActionBar().isVisible());
        // The first recipe, behind the first door, starts the crafting hint.
        Door door = UnitTest.find(controls, Door.class);
        player.getHero().setTargetInteractable(door);
        // A door counts as open once its cell is walkable; 600 ticks is the limit of the wait.
        GameTestSupport.tickUntil(engine, 600, () -> controls.getCollisionMap().isWalkable(door.getPosition()));
        player.getHero().setTargetPosition(new Vector2(12.5f, 3.5f));
        GameTestSupport.tickUntil(engine, 900, () -> player.getTutorialManager().hasActiveTutorial());
        GameTestSupport.<MainApplicationListener>field(GameTestSupport.class, "listener").render();

        // Only the saved level name changes here, so the next cold start has to read it; the hero
        // of test-walk.txt starts at (2.5, 2.5).
        PersistentData.get().currentLevel = "test-walk.txt";
        engine = GameTestSupport.field(coldStart(), "engine");
        assertEquals(new Vector2(2.5f, 2.5f), engine.new Controls().getPlayer().getHero().getPosition());

        // WIN_GAME_SCREEN is stored in the level slot, but a start with it must open WonGameScreen
        // instead of a level.
        PersistentData.get().currentLevel = "WIN_GAME_SCREEN";
        assertTrue(coldStart() instanceof WonGameScreen);
    }

    /**
     * Android makes a new listener for a new activity while the process, and so the shown
     * screen, lives on; the old listener was disposed first.
     */
    @Test
    public void aRestartThatKeepsTheScreenRebuildsItAndItTakesKeys() {
        GameTestSupport.newGame("test-walk.txt");
        Screen screen = coldStart();
        // The old listener is disposed before the new one exists, and coldStart is not called, so
        // the static currentScreen still holds screen.
        GameTestSupport.<MainApplicationListener>field(GameTestSupport.class, "listener").dispose();
        WindowsPlatformSpecificControls controls = new WindowsPlatformSpecificControls();
        MainApplicationListener restarted = new MainApplicationListener(controls, new NullGoogleAnalyticsClient());
        // The controls and the new listener are linked both ways before create runs.
        controls.setMainApplicationListener(restarted);
        restarted.create();
        restarted.resize(GameTestSupport.WIDTH, GameTestSupport.HEIGHT);
        for (int i = 0; i < 30; i++)
            restarted.render();
        // The player comes from the screen kept across the restart, not from one the new listener
        // built.
        Player player = GameTestSupport.<Engine>field(screen, "engine").new Controls().getPlayer();
        // The restarted game opens on its menu; Esc resumes it.
        screen.getInputMultiplexer().keyDown(Input.Keys.ESCAPE);
        // E after Esc is expected to show the inventory in the unified window; assertSame checks
        // that it is the same inventory object.
        screen.getInputMultiplexer().keyDown(Input.Keys.E);
        assertSame(player.getInventory(), player.getUnifiedWindow().getFragment());
    }
}
