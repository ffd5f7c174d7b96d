/*
 * Checks hero and monster behaviour in small levels: pathing around walls, smashing debris, taking
 * stairs, fighting with loot, and monster sight. find is public and static, so other tests use it
 * to pull an entity of a given type out of a level. Each test opens its own level through
 * GameTestSupport.play and advances the engine tick by tick, stopping on a condition or a tick
 * limit.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.level.Debris;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;

import org.junit.Test;

/**
 * The hero and monsters as the levels test-walk.txt and test-fight.txt place them.
 */
public class UnitTest {

    /**
     * Returns the first entity in the level's list that is an instance of type. If none matches it
     * fails with an AssertionError rather than returning null.
     */
    public static <T> T find(Engine.Controls controls, Class<T> type) {
        for (Entity entity : controls.getLevel().getEntities())
            if (type.isInstance(entity))
                return type.cast(entity);
        throw new AssertionError("no " + type.getSimpleName() + " in the level");
    }

    @Test
    public void heroWalksAroundTheWallToTheClickedSpot() {
        Engine engine = GameTestSupport.play("test-walk.txt");
        Engine.Controls controls = engine.new Controls();
        Hero hero = controls.getPlayer().getHero();
        Vector2 goal = new Vector2(7.3f, 2.6f);
        hero.setTargetPosition(goal);
        // The loop stops when the hero clears its target on arrival, or after 600 ticks. After
        // every tick it checks that the hero stands in a walkable cell.
        for (int i = 0; i < 600 && hero.getTargetPosition() != null; i++) {
            engine.tick();
            assertTrue("in a wall at " + hero.getPosition(), controls.getCollisionMap().isWalkable(hero.getPosition()));
        }
        assertNull(hero.getTargetPosition());
        // The goal (7.3, 2.6) is not a cell centre, so a tolerance of 0.01 shows the hero stops on
        // the clicked point itself.
        assertEquals(0f, hero.getPosition().dst(goal), 0.01f);
    }

    @Test
    public void heroSmashesDebrisThenTakesTheStairsDown() {
        Engine engine = GameTestSupport.play("test-walk.txt");
        Engine.Controls controls = engine.new Controls();
        Hero hero = controls.getPlayer().getHero();
        Debris debris = find(controls, Debris.class);
        // Debris blocks its own cell until it is destroyed.
        assertTrue(!controls.getCollisionMap().isWalkable(debris.getPosition()));
        hero.setTargetInteractable(debris);
        GameTestSupport.tickUntil(engine, 1200, debris::isDead);
        // One more tick passes after the debris dies before its cell is expected to be walkable.
        engine.tick();
        assertTrue(controls.getCollisionMap().isWalkable(debris.getPosition()));

        hero.setTargetInteractable(find(controls, Stairs.class));
        // Taking the stairs sets currentLevel to the next level and writes it to the save file,
        // which is read back as text.
        GameTestSupport.tickUntil(engine, 1200, () -> PersistentData.get().currentLevel.equals("test-fight.txt"));
        assertTrue(PersistentData.getFileHandle().readString().contains("test-fight.txt"));
    }

    @Test
    public void monsterChasesAndHitsTheHeroWhoKillsItForExperienceAndLoot() {
        Engine engine = GameTestSupport.play("test-fight.txt");
        // The seed is set after the level loads, so the random rolls of this fight repeat,
        // including the gold drop asserted below.
        MathUtils.random.setSeed(2);
        Engine.Controls controls = engine.new Controls();
        Hero hero = controls.getPlayer().getHero();
        Monster zombie = find(controls, Monster.class);
        int health = hero.getHealth();
        // The first wait ends when the monster has reached the hero and hit it.
        GameTestSupport.tickUntil(engine, 600, () -> hero.getHealth() < health);
        // An idle hero hits back at whoever hits it.
        GameTestSupport.tickUntil(engine, 3000, zombie::isDead);
        // A kill counts if experience is above 0, or if the player has already passed level 1.
        assertTrue(controls.getPlayer().getStatsPack().getCurrentExperience() > 0 || controls.getPlayer().getStatsPack().getLevel() > 1);
        // Waits until the dropped potion has been picked up into the inventory.
        GameTestSupport.tickUntil(engine, 600, () -> controls.getPlayer().getInventory().getItem("SmallHealthPotion") != null);
        // The seed makes the kill drop gold, which the hero picks up as well.
        assertTrue(controls.getPlayer().getStatsPack().getGold() > 0);
        assertNotNull(controls.getPlayer().getInventory().getItem("SmallHealthPotion"));
    }

    @Test
    public void monstersNoticeOnlyWhatTheySeeAndUnitsBlockOnlyAKnockback() {
        Engine engine = GameTestSupport.play("test-sight.txt");
        Engine.Controls controls = engine.new Controls();
        Hero hero = controls.getPlayer().getHero();
        Monster zombie = find(controls, Monster.class);
        // cpy gives a separate vector, so after 300 ticks the start can be compared with where the
        // zombie is.
        Vector2 start = zombie.getPosition().cpy();
        GameTestSupport.tick(engine, 300);
        assertEquals("a wall hides the hero", start, zombie.getPosition());

        Vector2 at = zombie.getPosition();
        // With the flag true the zombie's cell counts as blocked for the hero; with false it does
        // not. The cell (4.5, 1.5) blocks even with false.
        assertTrue(hero.collides(true, at.x, at.y));
        assertTrue(!hero.collides(false, at.x, at.y));
        assertTrue(hero.collides(false, 4.5f, 1.5f));

        // Moving to (4.5, 3.5) puts the hero in the zombie's view; the wait ends once the hero is
        // hurt.
        hero.setTargetPosition(new Vector2(4.5f, 3.5f));
        GameTestSupport.tickUntil(engine, 900, () -> hero.getHealth() < hero.getMaxHealth());
    }
}
