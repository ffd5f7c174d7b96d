/*
 * Shows a spell's tooltip with an upgrade button labelled with its gold cost and a Back button.
 * checkButton sets the button's label, hidden state and disabled state from the spell's level, the
 * player's gold and the player's level. It runs once in the constructor and again on every
 * renderUI, so the button follows changes in gold or spell level. The upgrade itself is done by
 * the caller through Callback.
 */
package com.solnotix.ciernypetrzlen.gui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.spell.Spell;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class MoreInfoSpellPopup extends Popup {

    private Spell spell;
    private Callback callback;
    private PriceButton button;

    public MoreInfoSpellPopup(Spell spell, Player player, Engine.Controls engineControls, final Callback callback) {
        super(player, engineControls);
        this.spell = spell;
        this.callback = callback;

        this.button = new PriceButton(this, 6, 58, "" + spell.getUpgradeCost(), new Button.ButtonCallback() {
            @Override
            public void onClick() {
                MoreInfoSpellPopup.this.callback.upgrade();
            }
        });

        // This must come after this.button is assigned, since checkButton dereferences the button.
        checkButton();
        handler.buttons.add(button);
        handler.buttons.add(new PopupButton(this, 70, 58, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                visible = false;

            }

        }));
    }


    @Override
    public void renderUI() {
        super.renderUI();

        if(visible) {


            // The tooltip is 94 units wide and gets the player's level.
            spell.renderTooltip(getWindowTopLeftX() + 6 * sizeScale, getWindowTopLeftY() + 6 * sizeScale, 94, sizeScale, engineControls.getPlayer().getStatsPack().getLevel());

            // The gold line appears only while the spell can still level up; it is green when the
            // gold covers the cost and red otherwise, and it does not consider the required level.
            if(spell.getLevel() < spell.getMaxLevel()) {
                int playerGold = player.getStatsPack().getGold();
                DrawableData.font.setScale(getFontScale());
                if(spell.getUpgradeCost() <= player.getStatsPack().getGold()) {
                    RenderUtils.blitText("Gold: " + playerGold, getWindowTopLeftX() + 54 * sizeScale, getWindowTopLeftY() + 65 * sizeScale, Color.GREEN, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
                } else {
                    RenderUtils.blitText("Gold: " + playerGold, getWindowTopLeftX() + 54 * sizeScale, getWindowTopLeftY() + 65 * sizeScale, Color.RED, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
                }
            }

        }
        // This runs every frame, even when hidden, so after an upgrade the label shows the next
        // cost.
        checkButton();
    }

    public void checkButton() {
        boolean disabled = true;
        // At max level the button is hidden; nothing here sets hidden back to false.
        if(spell.getLevel() >= spell.getMaxLevel()) {
            button.hidden = true;
        } else {
            button.text = "" + spell.getUpgradeCost();
        }
        // The button is disabled at max level, or when gold or player level falls short. For
        // example, cost 100 with gold 80 disables it; gold 120 with a required level of 5 and a
        // player level of 4 also disables it.
        disabled = spell.getLevel() >= spell.getMaxLevel() ||
                !(spell.getUpgradeCost() <= player.getStatsPack().getGold() && spell.getRequiredLevel() <= engineControls.getPlayer().getStatsPack().getLevel());
        button.disabled = disabled;

    }



    /**
     * A self-drawn button with a coin icon, its own disabled and hidden flags, and a fixed 30x14
     * size.
     */
    protected class PriceButton extends Button {
        public boolean disabled = false;
        public boolean hidden = false;
        public UIWindow parent;
        public String text;


        public int originalSizeX;
        public int originalSizeY;
        public PriceButton(UIWindow _parent, int _x, int _y, String _text, ButtonCallback _callback) {
            super(_x, _y, _callback);
            parent = _parent;
            text = _text;
            this.callback = _callback;
            originalSizeX = 30;
            originalSizeY = 14;
        }



        @Override
        public void render() {
            // Skips drawing when the outer popup is hidden or the button is hidden.
            if(!MoreInfoSpellPopup.this.visible || hidden) {
                return;
            }
            int targetPosX = parent.getWindowTopLeftX() + posx * parent.getSizeScale();
            int targetPosY = parent.getWindowTopLeftY() + posy * parent.getSizeScale();

            int targetSizeX = originalSizeX * parent.getSizeScale();
            int targetSizeY = originalSizeY * parent.getSizeScale();

            if(disabled) {
                DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1.0f);
            }

            if(clicked || disabled) {
                RenderUtils.blit(getButtonManagedRegionDown(), targetPosX, targetPosY, targetSizeX, targetSizeY, 0, false);

            }else {
                RenderUtils.blit(getButtonManagedRegionUp(), targetPosX, targetPosY, targetSizeX, targetSizeY, 0, false);

            }
            DrawableData.font.setScale(parent.getFontScale());
            BitmapFont.TextBounds tb = DrawableData.font.getBounds(text);
            // Reserves 10*sizeScale for the 8-unit coin plus a gap, so the coin and the cost text
            // are centred together.
            int width = (int) (tb.width + parent.getSizeScale() * 10);

            RenderUtils.blitText(text, targetPosX + targetSizeX / 2 - width / 2 + parent.getSizeScale() * 10, targetPosY + targetSizeY / 2, disabled ? Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

            RenderUtils.blit(DrawableData.textureAtlas.findRegion("icon-coin"), targetPosX + targetSizeX / 2 - width / 2, targetPosY + 3 * parent.getSizeScale() , 8 * parent.getSizeScale(), 8 * parent.getSizeScale(), 0, false);
            // Resets the tint that was set while disabled, so later draws keep their normal
            // colours.
            DrawableData.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);





        }

        @Override
        public boolean hits(float _x, float _y) {
            int targetPosX = parent.getWindowTopLeftX() + posx * parent.getSizeScale();
            int targetPosY = parent.getWindowTopLeftY() + posy * parent.getSizeScale();

            int targetSizeX = originalSizeX * parent.getSizeScale();
            int targetSizeY = originalSizeY * parent.getSizeScale();
            // The comparisons are strict, so edge pixels miss; a disabled or hidden button never
            // reports a hit.
            return _x > targetPosX && _x < targetPosX + targetSizeX && _y > targetPosY && _y < targetPosY + targetSizeY && !disabled && !hidden;
        }

        protected ManagedRegion getButtonManagedRegionUp() {
            return Popup.textureButtonUp;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return Popup.textureButtonDown;
        }

    }
    public interface Callback {
        public void upgrade();
    }
}
