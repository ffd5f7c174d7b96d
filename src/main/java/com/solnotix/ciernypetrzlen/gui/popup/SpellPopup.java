package com.solnotix.ciernypetrzlen.gui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.spell.Spell;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

/**
 * Popup which shows information about the {@link Spell} and lets the user upgrade it
 */
public class SpellPopup extends Popup {
    /** X position of the upgrade button in original units **/
    public static final int BUTTON_UPGRADE_X = 7;
    /** Y position of the upgrade button in original units **/
    public static final int BUTTON_UPGRADE_Y = 93;

    /** texture for the upgrade button normal look **/
    protected static ManagedRegion textureTransmuteButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 145, 38, 64, 18);
    /** texture for the upgrade button pressed look **/
    protected static ManagedRegion textureTransmuteButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 145, 38 + 19, 64, 18);
    /** texture for the normal look of button.
     * (white text on normal background) **/
    protected static ManagedRegion textureNormalButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 145, 76, 64, 18);
    /** texture for the on-pres.
     * (white text on normal background) **/
    protected static ManagedRegion textureNormalButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 145, 76 + 19, 64, 18);

    /** main texture for the popup with all buttons **/
    private ManagedRegion texturePopup = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-resource-popup"), 0, 0, 144, 116);


    /**
     * callback for context-specific actions.
     */
    public interface Callback {
        /**
         * called when user presses the upgrade button.
         */
        void upgrade();
    }
    private Callback callback;

    /** upgrade button, its text and state are updated in {@link #checkButton()} **/
    private UpgradeButton upgradeButton;
    /** spell this GUi shows and work with functionality of **/
    private Spell spell;

    /**
     * ease-of-creation constructor.
     *
     * @param spell spell from which the information is derived
     * @param scale size scale of the popup
     * @param player player used for various getters
     * @param engineControls {@link Engine} set of controls and data retrievals for the popup
     * @param callback called when the upgrade button is pressed
     */
    public SpellPopup(Spell spell, int scale, Player player, Engine.Controls engineControls, Callback callback) {
        super(player, engineControls, 144, 116, scale);
        this.spell = spell;
        this.callback = callback;

        // The real label is set by checkButton, which formats the upgrade cost into the text.
        upgradeButton = new UpgradeButton(this, BUTTON_UPGRADE_X, BUTTON_UPGRADE_Y, Localization.get().get("gui-button-upgrade"), new Button.ButtonCallback() {
            @Override
            public void onClick() {
                callback.upgrade();
                visible = false;
            }
        });
        handler.buttons.add(upgradeButton);

        handler.buttons.add(new NormalButton(this, BUTTON_UPGRADE_X + 66, BUTTON_UPGRADE_Y, Localization.get().get("gui-popup-spell-button-back"), new Button.ButtonCallback() {
            @Override
            public void onClick() {
                visible = false;
            }
        }));

        // Called right away so the button has the right label and disabled state before the first
        // frame.
        checkButton();
    }

    /**
     * Set button disabled and change text label.
     * Disabled when the spell is at max level, too expensive or needs a higher player level.
     */
    public void checkButton() {
        upgradeButton.text = Localization.get().format("gui-popup-spell-upgrade-text", spell.getUpgradeCost());
        // Gold is read from the popup's player but the level from engineControls' player, so both
        // must be the same player for the check to be consistent.
        upgradeButton.disabled = spell.getLevel() >= spell.getMaxLevel() ||
                spell.getUpgradeCost() > player.getStatsPack().getGold() ||
                spell.getRequiredLevel() > engineControls.getPlayer().getStatsPack().getLevel();
    }

    @Override
    public void renderPopupBeforeHandler() {
        RenderUtils.blit(texturePopup, getWindowTopLeftX(), getWindowTopLeftY(), scale(windowSizeX), scale(windowSizeY), 0, false);
        // At max level nothing but the background is drawn and checkButton is not called again
        // here.
        if (spell.getLevel() < spell.getMaxLevel()) {

            // The button state is refreshed every frame so changes in gold or level after opening
            // are shown.
            checkButton();

            int requiredLevel = spell.getRequiredLevel();

            spell.render(posX(64), posY(5), scale(16));
            RenderUtils.blitText(spell.getName(), posX(73), posY(28), Color.YELLOW, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
            RenderUtils.blitText("Level: " + spell.getLevel(), posX(73), posY(30), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            spell.renderTooltip(posX(16 + 8), posY(39), 94, getSizeScale(), player.getStatsPack().getLevel(), requiredLevel);
        }
    }

    public Callback getCallback() {
        return callback;
    }

    public static class UpgradeButton extends GameButton {

        public UpgradeButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
            super(parent, x, y, 64, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureTransmuteButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureTransmuteButtonDown;
        }

        @Override
        public void render() {
            // The font colour is set to red only around super.render and reset to white
            // afterwards, so other text is not tinted.
            DrawableData.setFontColor(0.8f, 0f, 0f, 1f);
            super.render();
            DrawableData.setFontColor(1f, 1f, 1f, 1f);
        }
    }

    /**
     * ease-of-creation button class with the normal button texture
     */
    public static class NormalButton extends GameButton {

        /**
         * ease-of-creation constructor
         *
         * @param parent parent of the button
         * @param x x position on the parent's texture
         * @param y y position on the parent's texture
         * @param text text shown on the button
         * @param callback callback on button click
         */
        public NormalButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
            super(parent, x, y, 64, 18, text, callback);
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

}
