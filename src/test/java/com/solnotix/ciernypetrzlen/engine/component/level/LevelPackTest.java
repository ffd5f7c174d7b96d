/*
 * Walks every level pack from its first level to the won-game marker. For each level it opens the
 * saved level, takes every staircase in it, and reads the new currentLevel from PersistentData.
 * Each level must have a spawn point and must lead somewhere else.
 */
package com.solnotix.ciernypetrzlen.engine.component.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Stairs;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;

import org.junit.Test;

public class LevelPackTest {

    /**
     * Each level of a pack is opened and left by its stairs, as the player takes them.
     */
    @Test
    public void everyPackLeadsThroughItsLevelsFromItsFirstToTheWonGameScreen() {
        GameTestSupport.start();
        for (Level.LevelPack pack : Level.levelPacks) {
            GameTestSupport.newGame(pack.beginLevel);
            String level = pack.beginLevel, previous = null;
            // steps counts the levels passed; reaching 10 is taken as a loop.
            for (int steps = 0; !level.equals("WIN_GAME_SCREEN"); steps++) {
                assertNotEquals("the pack loops", 10, steps);
                // openLevel loads whatever PersistentData holds as currentLevel, which the
                // previous staircase has just set.
                Engine.Controls controls = GameTestSupport.openLevel().new Controls();
                assertNotNull(level, controls.getLevel().getSpawnPoint());
                // Interacting with every staircase stands in for the player taking them. If a
                // level has several, the last one interacted with decides which level is saved.
                for (Entity entity : controls.getLevel().getEntities())
                    if (entity instanceof Stairs)
                        ((Stairs) entity).interact();
                previous = level;
                level = PersistentData.get().currentLevel;
                assertNotEquals(level + " has no way on", previous, level);
            }
            // previous holds the last real level before WIN_GAME_SCREEN, and it must match the
            // pack's lastLevel.
            assertEquals(pack.lastLevel, previous);
        }
    }
}
