package com.solnotix.ciernypetrzlen.engine.component.entity.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Arena;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MonsterWaveSpawnerTest {

    private static List<Unit> monsters(Engine.Controls controls) {
        List<Unit> monsters = new ArrayList<>();
        for (Unit unit : controls.getEntityManager().getUnits(new Vector2(), 100)) {
            if (unit.getTeam() == 2)
                monsters.add(unit);
        }
        return monsters;
    }

    /**
     * arena-test.txt: the hero's room, a closing door, the arena with spawn points at (14, 1) and
     * (14, 5), and the trigger door at (17, 3).
     */
    @Test
    public void wavesComeAtTheSpawnPointsOneAfterAnotherUntilTheLastMonsterDies() throws Exception {
        Engine engine = GameTestSupport.play("arena-test.txt");
        Engine.Controls controls = engine.new Controls();
        Arena arena = null;
        for (Entity entity : controls.getLevel().getEntities()) {
            if (entity instanceof Arena)
                arena = (Arena) entity;
        }
        Field field = Arena.class.getDeclaredField("spawner");
        field.setAccessible(true);
        ArenaSpawner spawner = (ArenaSpawner) field.get(arena);
        assertTrue(spawner instanceof MonsterWaveSpawner);

        GameTestSupport.tick(engine, 300);
        assertFalse(spawner.isStarted());
        assertTrue(monsters(controls).isEmpty());

        // TODO with the real Door: start through the trigger door's interact(), and check the
        // closing door closes and the trigger door's cell turns walkable at the end.
        spawner.start();
        int waves = 0;
        while (!arena.remove() && waves < 5) {
            GameTestSupport.tick(engine, 300);
            List<Unit> monsters = monsters(controls);
            assertFalse(monsters.isEmpty());
            for (Unit monster : monsters) {
                assertEquals(14.5f, monster.getPosition().x, 0.5f);
                assertEquals(2f, Math.abs(monster.getPosition().y - 3.5f), 0.5f);
            }
            Unit last = monsters.remove(0);
            for (Unit monster : monsters)
                monster.getHit(100000, null);
            GameTestSupport.tick(engine, 300);
            assertEquals("no wave comes while one monster lives", 1, monsters(controls).size());
            assertFalse(spawner.finished());
            assertFalse(arena.remove());
            last.getHit(100000, null);
            GameTestSupport.tick(engine, 1);
            waves++;
        }
        assertEquals(3, waves);
        assertTrue(spawner.finished());
    }
}
