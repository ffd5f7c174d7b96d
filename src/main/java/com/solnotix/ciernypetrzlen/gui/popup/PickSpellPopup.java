package com.solnotix.ciernypetrzlen.gui.popup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.SpellsPack;
import com.solnotix.ciernypetrzlen.engine.player.spell.Spell;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

/**
 * Popup in which the user picks the spell for a slot of the action bar
 */
public class PickSpellPopup extends Popup {

    /** texture for the button normal look **/
    protected static ManagedRegion textureButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-pick-popup"), 131, 0, 18, 18);
    /** texture for the button pressed look **/
    protected static ManagedRegion textureButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-pick-popup"), 131, 0 + 19, 18, 18);
    /** texture for the selected spell highlight **/
    protected static ManagedRegion textureHighlight = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-pick-popup"), 131, 0 + 20 + 18, 20, 20);

    /** overall popup texture **/
    private ManagedRegion texturePopup = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-spell-pick-popup"), 0, 0, 130, 89);
    /** number of renders done, used for pulsing the highlight in red **/
    private int renderCount = 0;

    /** slotIndex to which the user want to add the selected spell **/
    private final int slotIndex;
    /** List of the spells player has **/
    private final SpellPack[] spells;

    /**
     * Wrapper around a spell shown in the popup
     */
    private class SpellPack {
        /** wrapped spell **/
        private Spell spell;

        /**
         * @param spell spell to be held
         */
        public SpellPack(Spell spell) {
            // Only the spell reference is held; the popup reads the spell's level and icon live on
            // every render, so a level change shows up without rebuilding the popup.
            this.spell = spell;
        }
    }

    /**
     * ease-of-creation constructor
     *
     * @param slotIndex index of the slot for which the user wants spell for
     * @param scale size scale
     * @param player player
     * @param engineControls {@link Engine} set of controls and data retrivals for the popup
     */
    public PickSpellPopup(int slotIndex, int scale, Player player, Engine.Controls engineControls) {
        // The scale passed in becomes the parent scale, so this popup matches the window that
        // opened it instead of computing its own size.
        super(player, engineControls, 130, 89, scale);
        this.slotIndex = slotIndex;
        SpellsPack spellsPack = player.getSpellsPack();
        // The array keeps one entry per player spell, including level-zero spells, so an array
        // index equals the spell's grid cell and its index in the player's spell list.
        spells = new SpellPack[spellsPack.getSpells().length];
        for (int i=0; i<spells.length; i++) {
            spells[i] = new SpellPack(spellsPack.getSpells()[i]);

            if (spells[i].spell.getLevel() > 0) {
                // The grid has six columns of 20 units; for example index 7 goes to column 1, row
                // 1, which is x 26, y 45 in popup units.
                int x = i % 6;
                int y = i / 6;
                // do not create a button if the level of the spell is zero
                final int index = i;
                PickSpellPopup.SquareButton button = new PickSpellPopup.SquareButton(this, 6 + x * 20, 25 + y * 20, "", new Button.ButtonCallback() {
                    @Override
                    public void onClick() {
                        buttonCallback(index);
                        // The popup hides itself after assigning the spell, so one click both
                        // picks the spell and closes the picker.
                        setVisibility(false);
                    }
                });
                handler.buttons.add(button);
            }
        }
    }

    /**
     * sets the spell in the action bar index slotIndex
     *
     * @param index index of the spell in the {@link #spells}
     */
    public void buttonCallback(int index) {
        // The slot is overwritten directly with no level check; only the missing button keeps
        // level-zero spells from reaching here.
        player.getActionBar().getSlots()[slotIndex].spell = spells[index].spell;
    }

    @Override
    public void renderPopupBeforeHandler() {
        RenderUtils.blit(texturePopup, getWindowTopLeftX(), getWindowTopLeftY(), scale(windowSizeX), scale(windowSizeY), 0, false);

        setBigFontScale();
        RenderUtils.blitText(Localization.get().format("gui-popup-pick-spell-slot", slotIndex + 1), posX(130 / 2), posY(9), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
    }

    @Override
    public void renderPopupAfterHandler() {
        for (int i=0; i<spells.length; i++) {
            int x = i % 6;
            int y = i / 6;

            // Level-zero spells are still drawn, but in dark grey, so the grid layout stays fixed
            // and unlearned spells stay visible.
            if (spells[i].spell.getLevel() == 0) {
                DrawableData.spriteBatch.setColor(0.3f, 0.3f, 0.3f, 1f);
            }

            // The 16x16 icon sits one unit inside the 18x18 button cell.
            RenderUtils.blit(spells[i].spell.getIcon(), posX(6 + x * 20 + 1), posY(25 + y * 20 + 1), scale(16), scale(16), 0, false);

            // pulsing red tint for the highlight
            float offset = (++renderCount % 360) / 360f;
            // Above the midpoint the offset is mirrored, so the red channel goes from 1.0 down to
            // 0.75 and back up within each 360 step cycle.
            if (offset > 0.5f) {
                offset = 1 - offset;
                DrawableData.spriteBatch.setColor(1 - offset * 0.5f, 0, 0, 1f);
            } else {
                DrawableData.spriteBatch.setColor(1 - offset * 0.5f, 0, 0, 1f);
            }

            // This is a reference comparison, so only the exact spell object held in the slot gets
            // the highlight.
            if (player.getActionBar().getSlots()[slotIndex].spell == spells[i].spell) {
                // The 20x20 highlight starts one unit up and left of the 18x18 button so it forms
                // a one unit frame around it.
                RenderUtils.blit(textureHighlight, posX(6 + x * 20 - 1), posY(25 + y * 20 - 1), scale(20), scale(20), 0, false);
            }

            // The batch colour is reset every iteration so the grey and red tints do not carry
            // over to the next icon or to later drawing.
            DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
        }
    }

    /**
     * 18x18 button over a spell icon in the popup
     */
    public static class SquareButton extends GameButton {

        /**
         * Ease-of-creation constructor
         *
         * @param parent parent of the button
         * @param x x position on the parent's texture
         * @param y y position on the parent's texture
         * @param text text shown on the button
         * @param callback callback on button click
         */
        public SquareButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
            super(parent, x, y, 18, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonDown;
        }
    }

}
