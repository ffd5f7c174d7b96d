/*
 * Popup for a general item that shows its icon, name and tooltip, with an optional transmute
 * button and a back button. Transmuting goes through the Callback and hides the popup once the
 * item count drops below 1. sureToTransmute starts true and is never set false in this class, so
 * every transmute click acts at once.
 */
package com.solnotix.ciernypetrzlen.gui.popup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class ItemPopup extends Popup {

    /**
     * Button frames use a different atlas region from the equipment popup but the same offsets,
     * stacked every 19 pixels to the right of the 144 by 116 background.
     */
    protected static ManagedRegion textureTransmuteButtonUp = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 145, 38, 64, 18);
    protected static ManagedRegion textureTransmuteButtonDown = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 145, 57, 64, 18);
    protected static ManagedRegion textureNormalButtonUp = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 145, 76, 64, 18);
    protected static ManagedRegion textureNormalButtonDown = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 145, 95, 64, 18);

    private ManagedRegion texturePopup = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 0, 0, 144, 116);

    private Item item;
    private Callback callback;
    private boolean sureToTransmute = true;
    /**
     * Stays null when the item's transmute value is negative, which is the only case where no
     * transmute button is added.
     */
    private TransmuteButton transmuteButton;

    public ItemPopup(final Item item, int parentScale, final Player player,
                     final Engine.Controls controls, boolean buttonDisplaysUnequip, Callback callback) {
        super(player, controls, 144, 116, parentScale);

        this.item = item;
        this.callback = callback;

        // A transmute value of 0 still gets the button; only negative values leave it out.
        if (item.getTransmuteValue() >= 0) {
            transmuteButton = new TransmuteButton(this, 7, 93, Localization.get().get("gui-popup-item-button-transmute"),
                    new Button.ButtonCallback() {
                        @Override
                        public void onClick() {
                            transmute();
                        }
                    });
            handler.buttons.add(transmuteButton);
        }
        handler.buttons.add(new NormalButton(this, 73, 93, Localization.get().get("gui-popup-item-button-back"), new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // Back only hides the popup; it is not disposed here.
                visible = false;
            }
        }));
    }

    public static class TransmuteButton extends GameButton {

        public TransmuteButton(UIWindow parent, int x, int y, String text, Button.ButtonCallback onClick) {
            super(parent, x, y, 64, 18, text, onClick);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureTransmuteButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureTransmuteButtonDown;
        }

    }

    public static class NormalButton extends GameButton {

        public NormalButton(UIWindow parent, int x, int y, String text, Button.ButtonCallback onClick) {
            super(parent, x, y, 64, 18, text, onClick);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureNormalButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureNormalButtonDown;
        }

    }


    /**
     * Draws the background, the icon at (64, 5) sized 16, the name centred at (73, 28), then a 94
     * by 50 tooltip at (24, 39). With no hero preview, the tooltip starts further left than the
     * equipment popup's x 43.
     */
    @Override
    public void renderPopupBeforeHandler() {
        RenderUtils.blit(texturePopup, getWindowTopLeftX(), getWindowTopLeftY(), scale(windowSizeX), scale(windowSizeY), 0, false);
        setFontScale();

        // Show item icon.
        item.render(posX(64), posY(5), scale(16), true);

        // Show item's name.
        RenderUtils.blitText(item.getName(), posX(73), posY(28), item.getNameColor(), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);

        // Display the tooltip.
        item.renderTooltip(posX(24), posY(39), 94, 50, getSizeScale());
    }

    /**
     * The callback runs on each click, and the popup hides once the item's count drops below 1.
     */
    private void transmute() {
        if (sureToTransmute) {
            callback.transmute();
            if (item.getCount() < 1) {
                visible = false;
            }
        } else {
            sureToTransmute = true;
            transmuteButton.text = Localization.get().get("gui-popup-item-button-transmute-confirm");
        }
    }

    /**
     * Only transmute is ever called from this popup; use is part of the shape shared with the
     * equipment popup's callback.
     */
    public interface Callback {
        void use();

        void transmute();
    }
}
