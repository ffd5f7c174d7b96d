/*
 * Checks that a level file with a random header yields a playable generated level for many seeds.
 * The test first checks the level the game opens, then reloads the same file under seeds 1 to 20.
 * It resets both the generator's random source and the Level one before each load. Each level must
 * have exactly one stairs down, leading to next.txt, and an A* path from the spawn point to it. A
 * second load without a reset must give the identical tile layout.
 */
package com.solnotix.ciernypetrzlen.generator;

import static com.solnotix.ciernypetrzlen.engine.pathfinding.DistanceApproximator.MANHATTAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Stairs;
import com.solnotix.ciernypetrzlen.engine.component.level.Level;
import com.solnotix.ciernypetrzlen.engine.pathfinding.AStarPathFinder;
import com.solnotix.ciernypetrzlen.engine.pathfinding.CollisionMap;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/**
 * Levels from a "random" header, generated and written by DungeonGenerator and read back by
 * Level.load.
 */
public class RandomLevelTest {

    /**
     * Internal file handle path of the random level; the test plays the same file by name.
     */
    private static final String FILE = "data/level/random-test.txt";

    @Test
    public void everyGeneratedLevelLeadsFromTheBeginToItsOnlyStairsDownAndIsCached() throws Exception {
        Engine engine = GameTestSupport.play("random-test.txt");
        Engine.Controls controls = engine.new Controls();
        check(controls.getLevel());
        for (long seed = 1; seed <= 20; seed++) {
            // Both random sources are reset, so each seed decides one layout.
            DungeonGenerator.random.setSeed(seed);
            Level.resetRandom();
            // Building a Level from the file goes through generation; the comparison below shows
            // the result is cached.
            Level level = new Level(Gdx.files.internal(FILE), controls);
            check(level);
            // Loaded again without a reset, the cached file gives the same layout.
            assertTrue(Arrays.deepEquals(level.getTileLayout(), new Level(Gdx.files.internal(FILE), controls).getTileLayout()));
        }
    }

    private static void check(Level level) throws Exception {
        // Stairs keep their direction and target level in private fields, read here through
        // reflection.
        Field up = Stairs.class.getDeclaredField("up");
        Field target = Stairs.class.getDeclaredField("changeLevel");
        up.setAccessible(true);
        target.setAccessible(true);
        Stairs down = null;
        for (Entity entity : level.getEntities()) {
            // Only stairs whose up flag is false count as going down; finding a second one fails
            // the check.
            if (entity instanceof Stairs && !up.getBoolean(entity)) {
                assertNull("a second stairs down", down);
                down = (Stairs) entity;
                assertEquals("next.txt", target.get(down));
            }
        }
        assertNotNull(down);

        Vector2 begin = level.getSpawnPoint();
        Vector2 end = down.getPosition();
        CollisionMap map = level.buildCollisionMap();
        // A null path would mean the stairs are cut off from the spawn point; Manhattan distance
        // is passed for both estimate arguments.
        assertNotNull(AStarPathFinder.findPath(map.getCell(begin.x, begin.y), map.getCell(end.x, end.y), true, MANHATTAN, MANHATTAN));
    }
}
