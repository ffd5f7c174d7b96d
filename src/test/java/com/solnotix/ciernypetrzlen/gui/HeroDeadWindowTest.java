/*
 * Lets a nearly dead hero be killed in test-fight.txt and checks the dead window and its free
 * revive. The revive installs a new MainGameScreen. The test reads the player from that screen's
 * engine to check that the level restarted without the item added before death.
 */
package com.solnotix.ciernypetrzlen.gui;

import static com.solnotix.ciernypetrzlen.GameTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Picklock;
import com.solnotix.ciernypetrzlen.screens.MainGameScreen;

import org.junit.Test;

public class HeroDeadWindowTest {

    @Test
    public void aKilledHeroGetsTheDeadWindowWhoseReviveReloadsTheLevelFromItsStart() {
        Engine engine = GameTestSupport.play("test-fight.txt");
        Engine.Controls controls = engine.new Controls();
        Player player = controls.getPlayer();
        player.addInventoryItem(new Picklock());
        // At one hit point the level's enemies kill the hero, which shows the dead window and
        // pauses the game.
        player.getHero().setHealth(1);
        HeroDeadWindow window = field(player, "heroDeadWindow");
        // Waits at most 1200 ticks for the window.
        GameTestSupport.tickUntil(engine, 1200, window::isVisible);
        assertTrue(controls.isGamePaused());

        GameTestSupport.click(controls.getInputMultiplexer(), field(window, "freeReviveButton"));
        engine.tick();
        MainGameScreen screen = (MainGameScreen) GameTestSupport.screen();
        // The engine of the new screen is read from its private field only after create() is
        // called on it.
        screen.create();
        Player revived = ((Engine) field(screen, "engine")).new Controls().getPlayer();
        assertFalse(revived.isDead());
        // The picklock added before death is gone, since the level reloads from its start.
        assertNull(revived.getInventory().getItem("Picklock"));
        assertEquals("test-fight.txt", PersistentData.get().currentLevel);
    }
}
