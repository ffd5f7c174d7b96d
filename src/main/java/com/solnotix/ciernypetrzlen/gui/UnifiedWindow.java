/*
 * Hosts one swappable fragment, a full-size window drawn in the same area, plus an optional popup
 * on top of it. Visibility, resizing, ticking, rendering and disposal go to the current fragment
 * first and then to the popup, so the popup draws over the fragment and only ticks while the
 * fragment is visible. Setting a new fragment hides and disposes the old one before the new one
 * takes input and becomes visible; a null fragment is replaced by one from the factory given at
 * construction. Each fragment gets a close button that hides the player's UI.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.gui.popup.Popup;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class UnifiedWindow extends EngineUIWindow {
    /**
     * Public and not final, so changing it before construction affects every window built
     * afterwards, and through them their fragments.
     */
    public static int WINDOW_HEIGHT = 120;
    public static int WINDOW_WIDTH = 230;
    /**
     * Up and pressed frames share one atlas region, stacked: the pressed frame starts at y 20, one
     * pixel below the 19-pixel-high up frame.
     */
    private static ManagedRegion textureCloseButtonUp = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("buttons-close"), 0, 0, 38, 19);
    private static ManagedRegion textureCloseButtonDown = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("buttons-close"), 0, 20, 38, 19);
    private Popup popup;
    private Fragment fragment;
    private DefaultFragmentFactory defaultFragmentFactory;

    public UnifiedWindow(Player player, Engine.Controls controls, DefaultFragmentFactory defaultFragmentFactory) {
        // Fragments copy this size from the parent.
        super(player, controls, WINDOW_WIDTH, WINDOW_HEIGHT);
        this.defaultFragmentFactory = defaultFragmentFactory;
        // The fragment must exist before setInputHandler below, which only forwards to it.
        this.fragment = defaultFragmentFactory.getDefaultFragment(this, player, controls);

        setInputHandler();
    }

    /**
     * Supplies the fragment shown at construction and whenever setFragment receives null.
     */
    public interface DefaultFragmentFactory {
        Fragment getDefaultFragment(final UnifiedWindow parent, final Player player, final Engine.Controls controls);
    }

    public void setInputHandler() {
        fragment.setInputHandler();
    }

    @Override
    public void setVisibility(boolean visible) {
        // Only hiding clears the fragment's button mouse state; showing leaves it untouched.
        if (!visible) {
            fragment.handler.clearMouse();
        }

        fragment.setVisibility(visible);

        // The popup is only ever hidden here, never shown, so reopening the window does not bring
        // back a popup that was open.
        if (popup != null && !visible) {
            popup.setVisibility(false);
        }
    }

    @Override
    public boolean isVisible() {
        return fragment.isVisible();
    }

    @Override
    public void resize(int w, int h) {
        super.resize(w, h);

        fragment.resize(w, h);

        if (popup != null) {
            popup.resize(w, h);
        }
    }

    @Override
    public void tick() {
        // A visible popup still does not tick while the fragment is hidden.
        if (isVisible()) {
            fragment.tick();

            if (popup != null) {
                popup.tick();
            }
        }
    }

    @Override
    public void renderUI() {
        if (isVisible()) {
            // Fragment first, then popup, so the popup is drawn over it.
            fragment.renderUI();

            if (this.popup != null) {
                popup.renderUI();
            }
        }
    }

    @Override
    public void dispose() {
        if (popup != null) {
            popup.dispose();
        }
        // The popup field and the factory are left as they are; only the two children are
        // disposed.
        fragment.dispose();
    }

    public Popup getPopup() {
        return popup;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * The outgoing fragment is hidden through its own setVisibility, not this window's, so its
     * mouse state is not cleared. The new fragment is made visible even if the window was hidden,
     * and since isVisible reads the fragment, this also shows the window.
     */
    public void setFragment(Fragment fragment) {
        if (fragment == null) {
            fragment = this.defaultFragmentFactory.getDefaultFragment(this, this.player, this.engineControls);
        }
        this.fragment.setVisibility(false);
        this.fragment.dispose();
        this.fragment = fragment;
        this.fragment.setInputHandler();
        this.fragment.setVisibility(true);
    }

    /**
     * Passing null disposes the current popup and leaves none. The new popup's visibility is not
     * touched here.
     */
    public void setPopup(Popup popup) {
        if (this.popup != null) {
            this.popup.dispose();
        }
        this.popup = popup;
    }

    public interface UnifiedFragment {
        void setInputHandler();
    }

    /**
     * A window of the parent's size with its own button handler; the close button added in the
     * constructor is the handler's first entry, at (192, 1).
     */
    public static abstract class Fragment extends EngineUIWindow implements UnifiedFragment, Disposable {
        public static final int CLOSE_BUTTON_X = 192;
        public static final int CLOSE_BUTTON_Y = 1;
        protected final ButtonHandler handler = new ButtonHandler();
        protected final UnifiedWindow parent;

        public Fragment(UnifiedWindow parent, Player player, Engine.Controls controls) {
            // Size is taken from the parent's windowSizeX and windowSizeY, so a fragment always
            // matches the window that hosts it.
            super(player, controls, parent.windowSizeX, parent.windowSizeY);
            this.parent = parent;
            handler.buttons.add(new CloseButton(this, CLOSE_BUTTON_X, CLOSE_BUTTON_Y, "", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    Fragment.this.player.hideUI();
                }
            }));
        }

        /**
         * Six tabs, the last being support us, which iOS leaves out.
         */
        protected int getTabsCount() {
            return Gdx.app.getType() == Application.ApplicationType.iOS ? 5 : 6;
        }
    }

    public static class CloseButton extends GameButton {

        public CloseButton(UIWindow parent, int x, int y, String text, Button.ButtonCallback buttononClickCallback) {
            // 38 by 19, the same size as the close-button frames cut from the atlas.
            super(parent, x, y, 38, 19, text, buttononClickCallback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureCloseButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureCloseButtonDown;
        }

        @Override
        public void render() {
            super.render();

            String localizedCloseText = Localization.get().get("gui-button-close");
            parent.setBigFontScale();
            // Fall back to the normal font when the big one does not fit the button.
            RenderUtils.GL.setText(DrawableData.getCurrentFont(), localizedCloseText);
            // The threshold is scale(38) minus scale(4), leaving about 2 units of margin on each
            // side; the measured width is left in RenderUtils.GL by the setText call above.
            if (RenderUtils.GL.width >= parent.scale(originalSizeX) - parent.scale(4)) {
                parent.setFontScale();
            }
            // Centred on the button middle: posx + 19 and posy + 9, since 19 / 2 is integer
            // division.
            RenderUtils.blitText(localizedCloseText, (parent.posX(posx + originalSizeX / 2)),
                    (parent.posY(posy + originalSizeY / 2)), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
    }

    public static class SwapButton extends GameButton {

        public SwapButton(UIWindow parent, int x, int y, Button.ButtonCallback onClick) {
            // 26 by 20 with no label; both texture getters return null.
            super(parent, x, y, 26, 20, "", onClick);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return null;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return null;
        }

    }
}
