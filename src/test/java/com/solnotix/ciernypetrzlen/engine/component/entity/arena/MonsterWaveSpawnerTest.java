/*
 * Plays arena-test.txt to check that a trigger door starts monster waves at two spawn points. The
 * next wave comes only after every monster of the current one is dead. The arena is finished, and
 * the trigger door opens, after three waves. monsters collects team-2 units, and each loop pass
 * kills all but one of them, checks that the arena holds, then kills the last.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Arena;
import com.solnotix.ciernypetrzlen.engine.component.entity.Door;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.pathfinding.CollisionMap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MonsterWaveSpawnerTest {

    /**
     * Collects units within 100 of the origin that are on team 2; those are taken to be the
     * spawned monsters.
     */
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
    public void theTriggerDoorStartsWavesThatComeOneAfterAnotherUntilTheLastMonsterDies() {
        Engine engine = GameTestSupport.play("arena-test.txt");
        Engine.Controls controls = engine.new Controls();
        CollisionMap map = controls.getCollisionMap();
        Arena arena = null;
        Door closing = null, trigger = null;
        // Doors are told apart by x: the one left of x=10 is the closing door, and any other is
        // the trigger at (17, 3).
        for (Entity entity : controls.getLevel().getEntities()) {
            if (entity instanceof Arena)
                arena = (Arena) entity;
            else if (entity instanceof Door && ((Door) entity).getPosition().x < 10)
                closing = (Door) entity;
            else if (entity instanceof Door)
                trigger = (Door) entity;
        }
        // Opening the closing door and waiting 300 ticks with no monsters shows that waves wait
        // for the trigger.
        closing.interact();
        assertTrue("the way in opens before the fight", map.isWalkable(7.5f, 3.5f));
        GameTestSupport.tick(engine, 300);
        assertTrue(monsters(controls).isEmpty());

        trigger.interact();
        // Triggering shuts the way back at (7.5, 3.5).
        assertFalse("the door closes behind the hero", map.isWalkable(7.5f, 3.5f));
        int waves = 0;
        // The loop runs until arena.remove() reports the arena done. The cap of 5 ends the run if
        // it never finishes.
        while (!arena.remove() && waves < 5) {
            GameTestSupport.tick(engine, 300);
            List<Unit> monsters = monsters(controls);
            assertFalse(monsters.isEmpty());
            for (Unit monster : monsters) {
                // Each monster must be near x=14.5, with y near 1.5 or 5.5 (|y - 3.5| about 2),
                // which are the two spawn points.
                assertEquals(14.5f, monster.getPosition().x, 0.5f);
                assertEquals(2f, Math.abs(monster.getPosition().y - 3.5f), 0.5f);
            }
            // One monster is kept alive. After 300 ticks exactly one must remain, the arena must
            // not be done, and the trigger cell at (17.5, 3.5) must still be blocked.
            Unit last = monsters.remove(0);
            for (Unit monster : monsters)
                monster.getHit(100000, null);
            GameTestSupport.tick(engine, 300);
            assertEquals("no wave comes while one monster lives", 1, monsters(controls).size());
            assertFalse(arena.remove());
            assertFalse(map.isWalkable(17.5f, 3.5f));
            last.getHit(100000, null);
            // One tick after the last kill lets the arena react before remove() is checked again.
            GameTestSupport.tick(engine, 1);
            waves++;
        }
        // The arena must end after exactly three waves, and the trigger door must then be open.
        assertEquals(3, waves);
        assertTrue("the trigger door opens once every wave is dead", map.isWalkable(17.5f, 3.5f));
    }
}
