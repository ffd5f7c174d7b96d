/*
 * Checks how the camera zoom and the level-up light effect respond to play. The first test scrolls
 * the wheel through the input multiplexer of an Engine.Controls view and reads the camera height.
 * It then checks that the zoom reaches the save file and carries into the next level. The second
 * test gives the hero experience before the level opens, lets the hero kill a zombie, and records
 * the light intensity frame by frame.
 */
package com.solnotix.ciernypetrzlen.engine.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.entity.UnitTest;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;

import org.junit.Test;

public class PlayerTest {

    @Test
    public void theWheelZoomsWithinLimitsOnlyWhileNoWindowIsOpenAndTheNextLevelKeepsTheZoom() {
        Engine engine = GameTestSupport.play("test-walk.txt");
        Engine.Controls controls = engine.new Controls();
        InputProcessor input = controls.getInputMultiplexer();
        PerspectiveCamera camera = controls.getCamera();
        GameTestSupport.tick(engine, 1);
        // Twenty wheel steps in one direction overshoot the limit, so the camera height must stop
        // at 10.
        for (int i = 0; i < 20; i++)
            input.scrolled(0, 1);
        assertEquals(10, camera.position.y, 0);
        input.scrolled(0, -3);
        controls.getPlayer().showInventory();
        // One wheel step of -3 has just moved the height from 10 to 7; the same step with the
        // inventory open must leave it at 7.
        input.scrolled(0, -3);
        assertEquals(7, camera.position.y, 0);
        controls.getPlayer().hideUI();
        // 600 ticks give the game time to write its save, where the zoom must appear as 7.
        GameTestSupport.tick(engine, 600);
        assertTrue(PersistentData.getFileHandle().readString().contains("\"currentZoom\":7"));

        Engine next = GameTestSupport.openLevel();
        GameTestSupport.tick(next, 1);
        assertEquals(7, next.new Controls().getCamera().position.y, 0);
    }

    @Test
    public void aKillThatLevelsTheHeroUpDimsTheLightAndBringsItBack() {
        PersistentData data = GameTestSupport.newGame("test-fight.txt");
        data.statsPack = new StatsPack();
        // Experience is set before the level is opened, so this single kill must take the hero to
        // level 2.
        data.statsPack.rewardExperience(4);
        Engine engine = GameTestSupport.openLevel();
        Engine.Controls controls = engine.new Controls();
        Monster zombie = UnitTest.find(controls, Monster.class);
        controls.getPlayer().getHero().setTargetInteractable(zombie);
        GameTestSupport.tickUntil(engine, 3000, zombie::isDead);
        assertEquals(2, controls.getPlayer().getStatsPack().getLevel());
        float darkest = controls.getLightIntensity();
        // Over the next 60 frames the light must dip below 0.01 at its darkest and be back at 0.04
        // by the last frame.
        for (int i = 0; i < 60; i++) {
            engine.render();
            darkest = Math.min(darkest, controls.getLightIntensity());
        }
        assertTrue(darkest < 0.01f);
        assertEquals(0.04f, controls.getLightIntensity(), 0);
        assertTrue(controls.getPlayer().isNewLevel());
    }
}
