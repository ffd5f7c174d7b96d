package com.solnotix.ciernypetrzlen.gui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.gui.EngineUIWindow;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;

/**
 * Basic abstract class for Popup to be used in Engine
 * Handles all inputs and buttons linked with it's window and provides unified API for extending classes
 */
public abstract class Popup extends EngineUIWindow implements Disposable {

    protected ButtonHandler handler = new ButtonHandler();

    /** input handler which captures touches while the popup is visible **/
    private InputHandler inputHandler = new InputHandler();
    /** size scale given by the parent window; when set it is used instead of the computed one **/
    private Integer parentScale = null;

    /**
     * {@link com.badlogic.gdx.InputAdapter} implementation for any Popup
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // While the popup is hidden it returns false so the event passes on to the other
            // processors in the multiplexer.
            if (visible == false) {
                return false;
            }
            // While visible, every touch is consumed, even outside the popup, so nothing beneath
            // it receives input.
            handler.touchDown(screenX, screenY, pointer, button);
            return true;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (visible == false) {
                return false;
            }
            handler.touchUp(screenX, screenY, pointer, button);
            return true;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (visible == false) {
                return false;
            }
            // Drags are swallowed while visible so the screen below cannot scroll or drag behind
            // the popup.
            return true;
        }
    }

    /**
     * ease-of-creation constructor.
     *
     * @param player player used for most of the popups
     * @param engineControls set of engine data available on the Popup
     * @param windowSizeX original width of the window
     * @param windowSizeY original height of the window
     */
    public Popup(Player player, Engine.Controls engineControls, int windowSizeX, int windowSizeY) {
        super(player, engineControls, windowSizeX, windowSizeY);

        if (this.engineControls != null) {
            // registered first so the popup gets the input before the other processors
            this.engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
        }

        // guarante that the popup is visible
        setVisibility(true);
    }

    /**
     * ease-of-creation constructor.
     * The popup uses the given parentScale as its size scale
     *
     * @param player player used for most of the popups
     * @param engineControls set of engine data available on the Popup
     * @param windowSizeX original width of the window
     * @param windowSizeY original height of the window
     * @param parentScale UI scale of the parent window
     */
    public Popup(Player player, Engine.Controls engineControls, int windowSizeX, int windowSizeY, int parentScale) {
        this(player, engineControls, windowSizeX, windowSizeY);

        // The parent scale must be set before findScale runs below, because findScale returns it
        // as soon as it is non-null.
        this.parentScale = parentScale;
        int x = Gdx.graphics.getWidth();
        int y = Gdx.graphics.getHeight();

        sizeScale = findScale(x, y);
        // On screens of at least 800x480 where less than 120 density-scaled pixels stay free
        // vertically, the popup is shifted by 60 density-scaled pixels.
        if (x >= 800 && y >= 480 && y - (sizeScale * this.windowSizeY) < (Gdx.graphics.getDensity() * 120f)) {
            deltaY = (int) (Gdx.graphics.getDensity() * 60f);
        } else {
            deltaY = 0;
        }
    }

    @Override
    public void tick() {
        if (visible) {
        }
    }

    /**
     * renders the Popup
     */
    @Override
    public void renderUI() {
        if (visible == false) return;
        renderPopupBeforeHandler();
        // Buttons are drawn between the two hooks, so subclasses can paint a background before
        // them and overlays after them.
        handler.render();
        renderPopupAfterHandler();
    }

    /**
     * Override to render something before rendering the {@link com.solnotix.ciernypetrzlen.gui.support.ButtonHandler}.
     * Executed at the start of {@link #renderUI()}
     */
    public void renderPopupBeforeHandler() {}

    /**
     * Override to render something after rendering the {@link com.solnotix.ciernypetrzlen.gui.support.ButtonHandler}.
     * Executed by the end of {@link #renderUI()}
     */
    public void renderPopupAfterHandler() {}

    /**
     * unregisters the popup's input handler from the engine
     */
    @Override
    public void dispose() {
        if (engineControls != null) {
            // Dispose has to be called, or the hidden popup stays registered and keeps being asked
            // about every input event.
            engineControls.getInputMultiplexer().removeProcessor(inputHandler);
        }
    }

    /**
     * @return input handler of the popup which is used for tracking user inputs
     */
    public InputHandler getInputHandler() {
        return inputHandler;
    }

    @Override
    protected int findScale(int x, int y) {
        if (parentScale != null) {
            return parentScale;
        }
        // A quarter of the width is held back; for example at x = 1280 the usable width is 960,
        // which gives a scale of 7 for a 130 unit window.
        int usableX = x - (int) (x / 4f);
        int width = Math.max(usableX / windowSizeX, 1);
        y += 0;
        int height = Math.max(y / windowSizeY, 1);
        int scale =  Math.min(width, height);

        // on large screens with little vertical space left, shift the popup by deltaY
        float density = Gdx.graphics.getDensity();
        if (x >= 800 && y >= 480 && y - (scale * windowSizeY) < (density * 120f)) {
            deltaY = (int) (density * 60f);
        } else {
            deltaY = 0;
        }
        // The height part subtracts deltaY, so a shifted popup is scaled to fit in the remaining
        // height; the scale is always at least 1.
        return Math.min(Math.max(usableX / windowSizeX, 1), Math.max((y - deltaY) / windowSizeY, 1));
    }
}
