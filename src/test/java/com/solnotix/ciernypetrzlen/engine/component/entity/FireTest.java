/*
 * Checks fire and crush damage on the hero of the doors level by driving the engine tick by tick
 * through GameTestSupport and then reading the hero's buffs and health. The first test places one
 * fire beside the hero and one on the hero, then checks burning, damage and that the fire is
 * removed; the second lets a single burning or crushed buff run out and checks that it still did
 * damage.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.BurningBuff;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.CrushedBuff;
import org.junit.Test;

public class FireTest {

    @Test
    public void fireBurnsItsTargetOnlyWhileItStandsInItAndGoesOut() {
        Engine engine = GameTestSupport.play("doors.txt");
        Engine.Controls controls = engine.new Controls();
        Hero hero = controls.getPlayer().getHero();
        int health = hero.getHealth();

        // Placed two units to the side of the hero, so after 100 ticks the hero must have neither
        // the burning buff nor any loss of health.
        controls.addEntity(new Fire(hero.getPosition().cpy().add(2, 0), hero, 10, false, controls));
        GameTestSupport.tick(engine, 100);
        assertFalse(hero.hasBuff(BurningBuff.class));
        assertEquals(health, hero.getHealth());

        // Placed exactly on the hero with a life of 200 ticks (the sixth argument, as in the
        // one-tick fire below), so after 150 ticks it is still burning the hero.
        Fire fire = new Fire(hero.getPosition().cpy(), hero, 10, true, 200, controls);
        controls.addEntity(fire);
        GameTestSupport.tick(engine, 150);
        assertTrue(hero.hasBuff(BurningBuff.class));
        assertTrue(hero.getHealth() < health);

        // 150 + 60 = 210 ticks is past the 200-tick life, so the entity manager must no longer
        // find the fire by its id.
        GameTestSupport.tick(engine, 60);
        assertNull(controls.getEntityManager().findById(fire.getId()));
    }

    @Test
    public void aBurnOrACrushLeftToRunOutHitsOnceBeforeItEnds() {
        Engine engine = GameTestSupport.play("doors.txt");
        Engine.Controls controls = engine.new Controls();
        Hero hero = controls.getPlayer().getHero();
        int health = hero.getHealth();

        // A fire that lasts one tick gives a single burning buff, which then runs out unrefreshed.
        controls.addEntity(new Fire(hero.getPosition().cpy(), hero, 10, false, 1, controls));
        GameTestSupport.tick(engine, 1);
        assertTrue(hero.hasBuff(BurningBuff.class));
        GameTestSupport.tickUntil(engine, 120, () -> !hero.hasBuff(BurningBuff.class));
        assertTrue(hero.getHealth() < health);

        // A golem's rock touched once crushes the same way.
        int burnt = hero.getHealth();
        // Health is compared with what was left after the burn, so only the crush's own damage
        // counts; tickUntil gives the buff up to 120 ticks to end.
        hero.addBuff(new CrushedBuff(hero, 10));
        GameTestSupport.tickUntil(engine, 120, () -> !hero.hasBuff(CrushedBuff.class));
        assertTrue(hero.getHealth() < burnt);
    }
}
