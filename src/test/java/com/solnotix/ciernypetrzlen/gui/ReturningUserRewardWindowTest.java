/*
 * Tests the reward for returning players, with the due time kept in
 * PersistentData.returningUserRewardedUpTo as epoch milliseconds. When that time has passed, the
 * first engine tick shows the reward window and pauses the game. Clicking thanks closes it,
 * resumes play, adds ReturningBonusBuff and some potions, and leaving the level records the
 * collection and moves the next due time to 04:00 tomorrow. A new game that leaves the field unset
 * only schedules that time and saves it, without showing the window.
 */
package com.solnotix.ciernypetrzlen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Stairs;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Usable;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.ReturningBonusBuff;

import org.junit.Test;

import java.util.Calendar;

public class ReturningUserRewardWindowTest {

    /**
     * Returns 04:00:00.000 local time on the next calendar day. At 23:30 that is four and a half
     * hours ahead, and at 01:00 it is 27 hours ahead. The smaller fields are zeroed so the result
     * can be compared exactly with the millisecond value the game stores.
     */
    private static long tomorrowAtFour() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 4);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void aRewardDueSinceTheLastVisitIsShownAndThanksGivesPotionsAndTheBonusKeptAtTheLevelExit() {
        // A due time of 1000 ms after the epoch is long past, so the reward counts as owed.
        GameTestSupport.newGame("test-walk.txt").returningUserRewardedUpTo = 1000;
        Engine engine = GameTestSupport.openLevel();
        Engine.Controls controls = engine.new Controls();
        Player player = controls.getPlayer();
        ReturningUserRewardWindow window = player.getReturningUserWindow();
        // Visibility is checked only after one tick, because the test expects the owed reward to
        // be noticed there and not when the level opens.
        engine.tick();
        assertTrue(window.isVisible() && controls.isGamePaused());

        GameTestSupport.click(controls.getInputMultiplexer(), GameTestSupport.button(window, "gui-window-returning-user-reward-button-thanks"));
        assertFalse(window.isVisible() || controls.isGamePaused());
        assertTrue(player.getHero().hasBuff(ReturningBonusBuff.class));
        int potions = 0;
        for (Usable usable : player.getInventory().getUsableItems())
            potions += usable.getCount();
        // Potions are summed across every usable stack and must total 2 to 4 inclusive; the
        // failure message shows the actual total.
        assertTrue(potions + " potions", potions >= 2 && potions <= 4);

        // Using every staircase ends the level, and the collection count and new due time are
        // asserted only after that.
        for (Entity entity : controls.getLevel().getEntities())
            if (entity instanceof Stairs)
                ((Stairs) entity).interact();
        assertEquals(1, PersistentData.get().returningUserRewardCollectedTimes);
        assertEquals(tomorrowAtFour(), PersistentData.get().returningUserRewardedUpTo);
    }

    @Test
    public void aFirstVisitSchedulesTheRewardForFourOClockTomorrowAndSavesWithoutShowingIt() {
        GameTestSupport.newGame("test-walk.txt");
        Engine engine = GameTestSupport.openLevel();
        engine.tick();
        assertFalse(engine.new Controls().getPlayer().getReturningUserWindow().isVisible());
        assertEquals(tomorrowAtFour(), PersistentData.get().returningUserRewardedUpTo);
        // The due time must also reach the save file, not just memory; "" + long writes it as
        // plain decimal digits.
        assertTrue(PersistentData.getFileHandle().readString().contains("" + tomorrowAtFour()));
    }
}
