package com.solnotix.ciernypetrzlen.engine.component.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.BurningBuff;
import org.junit.Test;

public class FireTest {

    @Test
    public void fireBurnsItsTargetOnlyWhileItStandsInItAndGoesOut() {
        Engine engine = GameTestSupport.play("doors.txt");
        Engine.Controls controls = engine.new Controls();
        Hero hero = controls.getPlayer().getHero();
        int health = hero.getHealth();

        // A fire two cells away never reaches the hero, so 100 ticks leave no burn and no damage.
        controls.addEntity(new Fire(hero.getPosition().cpy().add(2, 0), hero, 10, false, controls));
        GameTestSupport.tick(engine, 100);
        assertFalse(hero.hasBuff(BurningBuff.class));
        assertEquals(health, hero.getHealth());

        // This fire sits on the hero's own cell.
        Fire fire = new Fire(hero.getPosition().cpy(), hero, 10, true, 200, controls);
        controls.addEntity(fire);
        GameTestSupport.tick(engine, 150);
        assertTrue(hero.hasBuff(BurningBuff.class));
        assertTrue(hero.getHealth() < health);

        GameTestSupport.tick(engine, 60);
        // After 150 + 60 = 210 ticks the fire must have gone out and left the entity manager.
        assertNull(controls.getEntityManager().findById(fire.getId()));
    }
}
