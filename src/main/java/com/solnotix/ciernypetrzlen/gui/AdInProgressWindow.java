/*
 * Shows a modal panel while an ad runs, with a Resume button and a Learn more button. The
 * constructor puts an input processor at the front of the engine's multiplexer, and that processor
 * swallows touches and handles Escape/Back whenever the window is visible. Changing visibility
 * stops or restarts the game music. renderUI dims the screen, draws the text, then places the
 * buttons below it before the ButtonHandler draws them. dispose must run to take the processor off
 * the multiplexer.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

/**
 * This window is shown while an ad is running. While it is visible it consumes all touch input and the music is stopped.
 */
public class AdInProgressWindow extends EngineUIWindow implements Disposable {

    /**
     * Each region is 42x18 and cut from one atlas region: the pay textures start at x=43 and the
     * gray ones at x=86, with up states at y=0 and down states at y=19. Being static, they are
     * built when the class loads, so DrawableData.textureAtlas must already be loaded by then.
     */
    private static ManagedRegion textureButtonPayUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 43, 0, 42, 18);
    private static ManagedRegion textureButtonPayDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 43, 19, 42, 18);
    private static ManagedRegion textureButtonGrayUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 86, 0, 42, 18);
    private static ManagedRegion textureButtonGrayDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 86, 19, 42, 18);

    /**
     * Holds both buttons, receives the touches forwarded by InputHandler and draws the buttons.
     */
    private ButtonHandler handler = new ButtonHandler();
    private Button resumeGameButton;
    private Button learnMoreGameButton;
    private InputHandler inputHandler = new InputHandler();

    /**
     * Each instance registers its own input processor here, so every window built needs a matching
     * dispose call.
     */
    public AdInProgressWindow(Player player, Engine.Controls engineControls) {
        super(player, engineControls, 196, 70);

        setInputHandler();

        // Created at 0,0 because renderUI sets the real position on every frame.
        resumeGameButton = new GrayButton(this, 0, 0, Localization.get().get("gui-button-resume"), new Button.ButtonCallback() {
                    @Override
                    public void onClick() {
                        Player.setAdInProgressOverride(false);
                        GoogleAnalyticsHandler.getClient().trackEvent("Ad in progress window", "Button", "Resume", 0L);
                    }
                }
        );
        handler.buttons.add(resumeGameButton);

        learnMoreGameButton = new GreenButton(this, 0, 0, Localization.get().get("gui-window-ad-in-progress-text-button-learn-more"), new Button.ButtonCallback() {
                    @Override
                    public void onClick() {
                        Player.setAdInProgressOverride(false);
                        // The current UI is hidden before the support screen is shown.
                        player.hideUI();
                        player.showSupportUs();
                        GoogleAnalyticsHandler.getClient().trackEvent("Ad in progress window", "Button", "Learn more", 0L);
                    }
                }
        );
        handler.buttons.add(learnMoreGameButton);
    }

    public void setInputHandler() {
        // Index 0 puts this processor ahead of all others, so it sees input first and can consume
        // it. Calling this again would register the same processor twice.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void setVisibility(boolean newVisibility) {
        // Music changes only on a real transition, so repeated calls with the same value do
        // nothing.
        if (visible != newVisibility) {
            if (newVisibility) {
                engineControls.getMainControls().stopMusic();
            } else {
                engineControls.getMainControls().playGameMusic();
            }

            super.setVisibility(newVisibility);

            // Resets the handler's pointer state once the window is hidden.
            if (!newVisibility) {
                handler.clearMouse();
            }
        }
    }

    @Override
    public void renderUI() {
        if (visible) {
            DrawableData.spriteBatch.setColor(1, 1, 1, 0.5f); // Dim the screen behind the window
            RenderUtils.blit(DrawableData.textureAtlas.findRegion("solid-black"), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, false);
            DrawableData.spriteBatch.setColor(1, 1, 1, 1);

            // currentY is in screen pixels and starts 4 scaled units below the window top.
            int currentY = getWindowTopLeftY() + 4 * sizeScale;

            setBigFontScale();
            String title = Localization.get().get("gui-window-ad-in-progress-title");
            GlyphLayout bounds = RenderUtils.blitText(title, Gdx.graphics.getWidth() / 2, currentY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            currentY = (int) (currentY + bounds.height) + 4 * sizeScale;

            setFontScale();
            String info = Localization.get().get("gui-window-ad-in-progress-text-4");
            bounds = RenderUtils.blitText(info, Gdx.graphics.getWidth() / 2, currentY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            currentY = (int) (currentY + bounds.height) + 2 * sizeScale;

            // Leaves room below the text for the buttons.
            currentY += 14 * sizeScale; // Space for buttons
            resumeGameButton.posx = 53;
            // Converts the pixel Y back into window units. For example, currentY 300, window top
            // 200 and sizeScale 2 give posy 50. The x values 53 and 101 centre the pair in the
            // 196-wide window: 53+42=95, a gap of 6, then 101+42=143, which leaves 53 on the
            // right.
            resumeGameButton.posy = (currentY - getWindowTopLeftY()) / sizeScale;
            learnMoreGameButton.posx = 101;
            learnMoreGameButton.posy = (currentY - getWindowTopLeftY()) / sizeScale;

            handler.render();
        }
    }

    @Override
    public void tick() {
    }

    @Override
    public void dispose() {
        // Removes the processor that the constructor added.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * Returns true while the window is visible, which consumes the event and blocks later
     * processors. Returns false while hidden, so input passes through.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchDown(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchUp(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean keyDown(int keycode) {
            // Escape or Back clears the override just like Resume, but no analytics event is
            // tracked.
            if (visible && (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK)) {
                Player.setAdInProgressOverride(false);
                return true;
            }

            return false;
        }
    }

    /**
     * The gray and green buttons differ only in their textures. Both use the 42x18 size of the
     * regions.
     */
    private static class GrayButton extends GameButton {
        public GrayButton(UIWindow window, int x, int y, String text, ButtonCallback callback) {
            super(window, x, y, 42, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonGrayUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonGrayDown;
        }
    }

    private static class GreenButton extends GameButton {
        public GreenButton(UIWindow window, int x, int y, String text, ButtonCallback callback) {
            super(window, x, y, 42, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonPayUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonPayDown;
        }
    }

}
