/*
 * Draws a fixed-size popup frame from one atlas region and lays out up to three same-size buttons
 * along its bottom edge. The frame is drawn before the inherited handler renders, so buttons
 * appear on top of it. PopupButton keeps its position and size in unscaled popup units and
 * converts them to screen pixels through the parent window's scale on every render and hit test.
 */
package com.solnotix.ciernypetrzlen.gui.popup;

import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class StandardPopup extends Popup {
    // Default texture dimensions
    protected static ManagedRegion textureButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-popup"),   107, 0, 30, 14);
    protected static ManagedRegion textureButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-popup"), 107, 15, 30, 14);
    // Positioning of the well
    protected static final int TOP_LEFT_X_WELL = 6;
    protected static final int TOP_LEFT_Y_WELL = 6;
    /**
     * The well spans x 6 to 100 and y 6 to 55 in popup units, which leaves room for the button row
     * that starts at y 58.
     */
    protected static final int WELL_SIZE_X = 94;
    protected static final int WELL_SIZE_Y = 49;
    /**
     * Three 30-wide slots at x 6, 38 and 70 end at 36, 68 and 100, with 2-unit gaps between them;
     * the last slot is flush with the well's right edge. A button at y 58 ends at 72, inside the
     * 75-unit frame height.
     */
    protected static final int RIGHT_BUTTON_X = 70;
    protected static final int MIDDLE_BUTTON_X = 38;
    protected static final int LEFT_BUTTON_X = 6;
    protected static final int BUTTON_Y = 58;

    private ManagedRegion texturePopup = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-popup"),  0, 0, 106, 75);

    @Override
    public void renderPopupBeforeHandler() {
        RenderUtils.blit(texturePopup, getWindowTopLeftX(), getWindowTopLeftY(), scale(windowSizeX), scale(windowSizeY), 0f, false);
        handler.render();
    }

    public StandardPopup(Player player, Engine.Controls controls) {
        super(player, controls, 106, 75);
    }

    // Button utility class
    protected class PopupButton extends Button {

        public boolean disabled = false;
        public UIWindow parent;
        public String text;
        public int originalSizeX;
        public int originalSizeY;

        public PopupButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
            super(posx, posy, callback);
            this.parent = parent;
            this.text = text;
            this.callback = callback;
            originalSizeX = 30;
            originalSizeY = 14;
        }

        @Override
        public void render() {
            int sizeScale = parent.getSizeScale();

            // At scale 3 the right button starts 210 pixels from the window's left edge and is
            // drawn 90 by 42 pixels.
            int posx = parent.getWindowTopLeftX() + this.posx * sizeScale;
            int posy = parent.getWindowTopLeftY() + this.posy * sizeScale;
            int sizeX = originalSizeX * sizeScale;
            int sizeY = originalSizeY * sizeScale;

            if (!clicked && !disabled)
                RenderUtils.blit(getButtonManagedRegionUp(), posx, posy, sizeX, sizeY, 0f, false);
            else
                RenderUtils.blit(getButtonManagedRegionDown(), posx, posy, sizeX, sizeY, 0f, false);

            parent.setFontScale();
            RenderUtils.blitText(text, posx + sizeX / 2, posy + sizeY / 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }

        @Override
        public boolean hits(float x, float y) {
            int sizeScale = parent.getSizeScale();

            int posx = parent.getWindowTopLeftX() + this.posx * sizeScale;
            int posy = parent.getWindowTopLeftY() + this.posy * sizeScale;
            int sizeX = originalSizeX * sizeScale;
            int sizeY = originalSizeY * sizeScale;

            return x > posx && x < (posx + sizeX) && y > posy && y < (posy + sizeY) && !disabled;
        }

        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonUp;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonDown;
        }
    }
}
