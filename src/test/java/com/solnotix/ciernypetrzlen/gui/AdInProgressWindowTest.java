/*
 * Exercises the ad window and the support page it leads to, with the application reported as a
 * desktop. The static count of shown ads is reset first. Gdx.app is replaced by a Mockito mock
 * that forwards every call to the real application except getType. Pressing M twice brings up the
 * window, and its learn-more button opens the support fragment, where a tip is bought. The finally
 * block puts back the real application and clears the premium flag and bought items, so later
 * tests start from the usual state.
 */
package com.solnotix.ciernypetrzlen.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.GameTestSupport;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AdInProgressWindowTest {

    @Test
    public void theAdKeyKeepsTheAdWindowUpAfterTheSecondAdAndItsLearnMoreLeadsToTipsBoughtOnTheDesktop() throws Exception {
        Engine engine = GameTestSupport.play("test-walk.txt");
        Engine.Controls controls = engine.new Controls();
        Player player = controls.getPlayer();
        InputProcessor input = controls.getInputMultiplexer();
        AdInProgressWindow window = GameTestSupport.field(player, "adInProgressWindow");
        Field shown = Player.class.getDeclaredField("AD_SHOWN_TIMES");
        shown.setAccessible(true);
        // The count is static and outlives other tests, so it is reset to make the first M press
        // count as the first ad.
        shown.setInt(null, 0);
        Application app = Gdx.app;
        // Delegating keeps rendering and posting working on the real application while only the
        // reported type is changed.
        Gdx.app = mock(Application.class, delegatesTo(app));
        doReturn(Application.ApplicationType.Desktop).when(Gdx.app).getType();
        try {
            // After only the first ad the window must stay hidden; the second press shows it and
            // pauses the game.
            input.keyDown(Input.Keys.M);
            engine.tick();
            assertFalse(window.isVisible());
            input.keyDown(Input.Keys.M);
            engine.tick();
            assertTrue(window.isVisible() && controls.isGamePaused());
            // The window lays its buttons out as it draws.
            DrawableData.spriteBatch.begin();
            window.renderUI();
            DrawableData.spriteBatch.end();
            GameTestSupport.click(input, GameTestSupport.button(window, "gui-window-ad-in-progress-text-button-learn-more"));
            engine.tick();
            assertFalse(window.isVisible());
            UnifiedWindow.Fragment supportUs = player.getUnifiedWindow().getFragment();
            assertTrue(supportUs instanceof SupportUsUnifiedWindow && supportUs.isVisible());
            // The five tips are the last buttons; the first is thank_you_1.
            GameTestSupport.click(input, supportUs.handler.buttons.get(supportUs.handler.buttons.size() - 5));
            assertTrue(PlatformSpecificControlsHandler.getClient().hasBoughtSku("thank_you_1"));
            // The desktop grants the premium on the render thread.
            CountDownLatch granted = new CountDownLatch(1);
            // Runnables posted to the application run in order, so once this latch counts down,
            // the premium grant posted earlier has run too.
            app.postRunnable(granted::countDown);
            assertTrue(granted.await(10, TimeUnit.SECONDS) && PersistentData.hasPremium());
        } finally {
            // Restored even when an assertion fails, since the replaced Gdx.app is global.
            Gdx.app = app;
            PersistentData.get().setPremium(false);
            GameTestSupport.<Set<String>>field(PlatformSpecificControlsHandler.getClient(), "boughtSkus").clear();
        }
    }
}
