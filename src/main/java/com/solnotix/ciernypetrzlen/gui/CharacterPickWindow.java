/*
 * Lets the player choose what goes into one of five action bar slots: a spell from the player's
 * spell list or a usable item from the inventory. The constructor wraps spells in SpellPack and
 * items in ItemPack, registers buttons in a ButtonHandler and puts its own InputHandler first in
 * the engine's input multiplexer, which dispose removes again. Two scrollbars pick which slice is
 * shown, three spell rows and a three-by-three item grid. Dragging calls updateSpellBar or
 * updateItemBar, which cache screen positions and visibility that renderUI and hit tests then
 * read. Picking writes into the slot at actionBarSlotIndex and clears that slot's other field.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.SpellsPack;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Usable;
import com.solnotix.ciernypetrzlen.engine.player.spell.Spell;
import com.solnotix.ciernypetrzlen.gui.popup.MoreInfoSpellPopup;
import com.solnotix.ciernypetrzlen.gui.popup.Popup;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class CharacterPickWindow extends EngineUIWindow implements Disposable {
    /**
     * X offsets in unscaled window pixels for a spell row's icon, its "More" button and its "Pick"
     * button.
     */
    public static final int spellPackIconX = 7;
    public static final int spellPackUpgradeButtonPosX = 64;
    public static final int spellPackUseButtonPosX = 85;

    /**
     * Static regions shared by every button instance, cut right of the 196-wide window background
     * in the same atlas region, with the up and down states stacked vertically.
     */
    private static ManagedRegion textureButtonBigUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character-pick"), 187 + 10, 12, 29, 16);
    private static ManagedRegion textureButtonBigDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character-pick"), 187 + 10, 29, 29, 16);
    private static ManagedRegion textureButtonSpellUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character-pick"), 187 + 10, 46, 20, 16);
    private static ManagedRegion textureButtonSpellDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character-pick"), 187 + 10, 63, 20, 16);

    /**
     * Y offsets of the three visible spell rows; updateItemBar uses the same three values for the
     * rows of the item grid.
     */
    public static final int[] spellPackPosY = new int[]{25, 42, 59};

    /**
     * Index of the first item shown; updateItemBar rounds it down to a multiple of 3 so the grid
     * always starts at a full row.
     */
    private int itemsCurrentTop;
    /**
     * Set by the "More" callback; while non-null it is rendered, resized and disposed together
     * with this window.
     */
    private Popup popup;
    private int spellsCurrentTop;

    private ManagedRegion textureCharacterPickWindow = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character-pick"), 0, 0, 196, 82);
    private ManagedRegion textureScrollbar = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character-pick"), 197, 0, 10, 11);

    private ButtonHandler handler = new ButtonHandler();
    /**
     * if .hits on currentry displayed scrollbar was true, then scrollbar is "LOCKED" on mouse, and dragging will affect him
     */
    private Scrollbar lockedScrollBar = null;
    /**
     * Slot that "Pick" and item clicks write into; the square buttons change it and tick disables
     * the button of this slot.
     */
    private int actionBarSlotIndex;
    private InputHandler inputHandler;
    private StatsPack statsPack;
    private Scrollbar spellScrollBar;
    private Scrollbar itemScrollBar;
    private ItemPack[] items;
    private SpellPack[] spells;
    /**
     * One button per action bar slot; renderUI draws the slot's contents and number over each.
     */
    private CharacterWindow.SquareButton[] actionBarButtons;

    /**
     * @param actionBarSlotIndex index of the action bar slot that is being assigned
     */
    public CharacterPickWindow(int actionBarSlotIndex, final Player player, Engine.Controls engineControls) {
        super(player, engineControls, 196, 82);
        this.actionBarSlotIndex = actionBarSlotIndex;
        inputHandler = new InputHandler();
        // Index 0 puts this processor ahead of the others, and while the window is visible its
        // handlers return true, consuming the events.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);

        statsPack = player.getStatsPack();
        SpellsPack spellsPack = player.getSpellsPack();
        // Both tracks span 52 units from y 24, so each Scrollbar stores a height of 46.
        spellScrollBar = new Scrollbar(110, 24, 52);
        itemScrollBar = new Scrollbar(180, 24, 52);

        // The item list is built only here; later calls to updateItemBar recompute positions and
        // used flags but never rebuild the array.
        Usable[] inventoryItems = player.getInventory().getUniqueUsableItems();
        items = new ItemPack[inventoryItems.length];
        for (int j = 0; j < items.length; j++)
            items[j] = new ItemPack(inventoryItems[j]);
        // Needs both items and itemScrollBar to exist, so it must follow their creation.
        updateItemBar();

        int size = spellsPack.getSpells().length;
        spells = new SpellPack[size];
        for (int i = 0; i < size; i++) {
            // Each pack holds the Spell reference returned by getSpells, so an upgrade through the
            // popup changes the object the player's spell pack returned.
            spells[i] = new SpellPack(spellsPack.getSpells()[i]);
        }
        updateSpellBar();

        // Only buttons go into the handler; item icons are hit-tested directly in
        // InputHandler.touchDown.
        for (SpellPack spellPack : spells) {
            handler.buttons.add(spellPack.useButton);
            handler.buttons.add(spellPack.upgradeButton);
        }

        // Back only hides the window; the input processor stays registered until dispose.
        handler.buttons.add(new BigButton(CharacterPickWindow.this, 163, 5, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                setVisibility(false);
            }
        }));

        actionBarButtons = new CharacterWindow.SquareButton[5];
        for (int i = 0; i < 5; i++) {
            // Copy of the loop counter so the anonymous callback can capture it.
            final int index = i;
            // Buttons sit 19 units apart starting at x 65, so slot 0 is at 65 and slot 4 at 141.
            actionBarButtons[i] = new CharacterWindow.SquareButton(CharacterPickWindow.this, index * 19 + 65, 4, "", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    CharacterPickWindow.this.actionBarSlotIndex = index;
                }
            });
            handler.buttons.add(actionBarButtons[i]);
        }
    }

    @Override
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);
        // Slot contents may have changed while hidden, so used flags are refreshed on show.
        if (visibility) {
            updateItemBar();
        } else {
            // Drops any press or scrollbar lock left over from before hiding, so a later release
            // cannot fire a button or keep dragging.
            handler.clearMouse();
            lockedScrollBar = null;
        }
    }

    @Override
    public void resize(int sizeX, int sizeY) {
        super.resize(sizeX, sizeY);
        // Pack positions are absolute screen coordinates built from the window's top-left and
        // sizeScale, so both lists are recomputed when the size changes.
        updateSpellBar();
        updateItemBar();
        if (popup != null)
            popup.resize(sizeX, sizeY);
    }

    @Override
    public void tick() {
        // Only the button of the slot being edited is disabled; all others are enabled again each
        // tick.
        if (visible)
            for (int i = 0; i < actionBarButtons.length; i++)
                actionBarButtons[i].disabled = i == actionBarSlotIndex;
    }

    @Override
    public void renderUI() {
        if (visible) {
            int topLeftX = getWindowTopLeftX();
            int topLeftY = getWindowTopLeftY();
            final ActionBar.ActionBarSlot[] actionBarSlots = player.getActionBar().getSlots();
            // Background first, every later draw lands on top of it.
            RenderUtils.blit(textureCharacterPickWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0f, false);
            DrawableData.font.setScale(getFontScale());

            // Preview of the slot being edited: a spell wins over an item, and an empty slot shows
            // a placeholder.
            ActionBar.ActionBarSlot selectedSlot = actionBarSlots[actionBarSlotIndex];
            if (selectedSlot.spell != null) {
                selectedSlot.spell.render(getWindowTopLeftX() +sizeScale*5, getWindowTopLeftY() + sizeScale*5, sizeScale * 16);
                RenderUtils.blitText(selectedSlot.spell.getName(), topLeftX + sizeScale * 22, topLeftY + sizeScale * 10, Color.YELLOW, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
                RenderUtils.blitText(selectedSlot.spell.getManaCost() + " mana", topLeftX + sizeScale * 22, topLeftY + sizeScale * 15, ActionBar.SPELL_COST_COLOR, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            } else if (selectedSlot.item != null) {
                selectedSlot.item.render(getWindowTopLeftX() + sizeScale*5, getWindowTopLeftY() + sizeScale*5, sizeScale * 16);
                DrawableData.font.setColor(selectedSlot.item.getNameColor());
                // Measuring the wrapped height at a width of 43 units lets the name be centred
                // vertically around y 13.
                float height = DrawableData.font.getWrappedBounds(selectedSlot.item.getName(), 43 * sizeScale).height;
                DrawableData.font.drawWrapped(DrawableData.spriteBatch, selectedSlot.item.getName(), topLeftX + sizeScale * 22, topLeftY + sizeScale * 13 - height / 2, 43 * sizeScale, BitmapFont.HAlignment.LEFT);
                // The font is shared, so its colour is put back to white after drawing the item
                // name.
                DrawableData.font.setColor(Color.WHITE);
            } else {
                RenderUtils.blitText("<Empty>", topLeftX + sizeScale * 22, topLeftY + sizeScale * 11, Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
            }

            // Draws at most three rows from spellsCurrentTop; positionIndex 0 to 2 selects the row
            // offset.
            for (int j = spellsCurrentTop; j < spellsCurrentTop + 3 && j < spells.length; j++) {
                int positionIndex = j - spellsCurrentTop;
                spells[j].render();
                RenderUtils.blitText(spells[j].spell.getName(), topLeftX + sizeScale * 24, topLeftY + sizeScale * (spellPackPosY[positionIndex] + 6), Color.YELLOW, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
                int spellLevel = spells[j].spell.getLevel();
                // Level 0 means the spell is not owned, shown in grey.
                RenderUtils.blitText(spellLevel == 0 ? "Not owned" : "Level: " + spellLevel, topLeftX + sizeScale * 24, topLeftY + sizeScale * (spellPackPosY[positionIndex] + 10), spellLevel == 0 ? Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            }

            // Up to nine items, the size of the three-by-three grid.
            for (int i = itemsCurrentTop; i < itemsCurrentTop + 9 && i < items.length; i++) {
                items[i].render();
                int count = items[i].item.getCount();
                // The count is drawn twice, black one pixel down-right then white, giving a drop
                // shadow.
                RenderUtils.blitText(count + "x", items[i].itemPosX + sizeScale * 15 + 1, items[i].itemPosY + sizeScale * 15 + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                RenderUtils.blitText(count + "x", items[i].itemPosX + sizeScale * 15, items[i].itemPosY + sizeScale * 15, Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
            }

            // Buttons and scrollbars are drawn after the icons so they appear on top.
            handler.render();

            spellScrollBar.render();
            itemScrollBar.render();

            for (int i = 0; i < actionBarButtons.length; i++) {
                // Slot icons are inset one scaled unit inside their square button.
                int posX = topLeftX + sizeScale + actionBarButtons[i].posx * sizeScale;
                int posY = topLeftY + sizeScale + actionBarButtons[i].posy * sizeScale;
                int size = sizeScale * 16;

                if (actionBarSlots[i].item != null) {
                    actionBarSlots[i].item.render(posX, posY, size);
                }
                // If a slot held both, the spell would be drawn over the item.
                if (actionBarSlots[i].spell != null) {
                    actionBarSlots[i].spell.render(posX, posY, size);
                }

                // Font scale is set again before each number.
                DrawableData.font.setScale(getFontScale());
                RenderUtils.blitText(Integer.toString(i + 1), posX + size / 2, posY + size / 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            }

            // The popup is drawn last so it covers the window.
            if (popup != null)
                popup.renderUI();
        }
    }

    @Override
    public void dispose() {
        if (popup != null)
            popup.dispose();
        // setVisibility never removes the processor, so only this call takes it out of the
        // multiplexer.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    private void updateSpellBar() {
        // Percentage span per spell; with 5 spells it is 20, so 50% gives top index 2 and 100%
        // gives 5, clamped to 4, leaving one row shown.
        float singleItem = (100f / spells.length);
        spellsCurrentTop = (int) (spellScrollBar.getPercentualPosition() / singleItem);
        if (spellsCurrentTop == spells.length && spells.length > 0)
            spellsCurrentTop = spells.length - 1;
        // Spells outside the three visible rows get hidden buttons, so SpellButton.hits returns
        // false and they cannot be clicked.
        for (int i = 0; i < spells.length; i++) {
            int index = i - spellsCurrentTop;
            if (index >= 0 && index < 3) {
                spells[i].useButton.posx = spellPackUseButtonPosX;
                spells[i].useButton.posy = spellPackPosY[index];
                spells[i].upgradeButton.posx = spellPackUpgradeButtonPosX;
                spells[i].upgradeButton.posy = spellPackPosY[index];
                spells[i].spellPosX = getWindowTopLeftX() + spellPackIconX * sizeScale;
                spells[i].spellPosY = getWindowTopLeftY() + spellPackPosY[index] * sizeScale;
                // "Pick" is offered only for owned spells; "More" is shown for every visible
                // spell.
                spells[i].useButton.visible = spells[i].spell.getLevel() > 0;
                spells[i].upgradeButton.visible = true;
            } else {
                spells[i].useButton.visible = false;
                spells[i].upgradeButton.visible = false;
            }

        }
    }

    private void updateItemBar() {
        float singleItem = (100f / items.length);
        // Integer division by 3 then times 3 aligns the top to a row; with 10 items singleItem is
        // 10, and 55% gives 5, then 3.
        itemsCurrentTop = ((int) (itemScrollBar.getPercentualPosition() / singleItem)) / 3 * 3;
        // With 9 items at 100% the index is 9, equal to the length, so it is pulled back to 6 to
        // show the last row.
        if (itemsCurrentTop == items.length && items.length > 0)
            itemsCurrentTop = items.length - 3;
        // Grid columns and rows 17 units apart, already multiplied by sizeScale here.
        final int[] posX = {sizeScale * 125, sizeScale * 142, sizeScale * 159};
        final int[] posY = {sizeScale * 25, sizeScale * 42, sizeScale * 59};
        for (int i = 0; i < items.length; i++) {
            int index = i - itemsCurrentTop;
            if (index >= 0 && index < 9) {
                // index % 3 picks the column and index / 3 the row.
                items[i].itemPosX = getWindowTopLeftX() + posX[index % 3];
                items[i].itemPosY = getWindowTopLeftY() + posY[index / 3];
                items[i].used = false;
                for (ActionBar.ActionBarSlot slots : player.getActionBar().getSlots()) {
                    // Matching by simple class name marks an entry used when any item of the same
                    // class sits in any slot, including the slot being edited.
                    if (slots.item != null && items[i].item != null && slots.item.getClass().getSimpleName().equals(items[i].item.getClass().getSimpleName())) {
                        items[i].used = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Button whose visible flag removes it from both drawing and hit testing; 20 by 16 units.
     */
    private static class SpellButton extends GameButton {
        public boolean visible = true;

        @Override
        public void render() {
            if (visible)
                super.render();
        }

        @Override
        public boolean hits(float x, float y) {
            if (visible)
                return super.hits(x, y);
            else
                return false;
        }

        public SpellButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
            super(parent, posx, posy, 20, 16, text, callback);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonSpellUp;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonSpellDown;
        }
    }

    /**
     * Same hide logic as SpellButton at 29 by 16 units; used for the Back button.
     */
    private static class BigButton extends GameButton {
        public boolean visible = true;

        @Override
        public void render() {
            if (visible)
                super.render();
        }

        @Override
        public boolean hits(float x, float y) {
            if (visible)
                return super.hits(x, y);
            else
                return false;
        }

        public BigButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
            super(parent, posx, posy, 29, 16, text, callback);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonBigUp;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonBigDown;
        }
    }

    /**
     * Draggable thumb; currentY is its offset from posy in unscaled units, kept between 5 and
     * height.
     */
    protected class Scrollbar {
        public static final int SizeX = 10;
        public static final int SizeY = 11;
        /**
         * [pixels]
         */
        public int currentY = 5;
        public int posx;
        public int posy;
        public int height;

        public Scrollbar(int posx, int posy, int height) {
            this.posx = posx;
            this.posy = posy;
            // The stored height is the largest currentY allowed; a 52-unit track gives 46.
            this.height = height - 6;
        }

        public void render() {
            int newX = getWindowTopLeftX() + posx * sizeScale;
            // The thumb is drawn 5 units above currentY, so at the minimum of 5 its top sits at
            // posy.
            int newY = getWindowTopLeftY() + posy * sizeScale + (currentY) * sizeScale - 5 * sizeScale;
            int sizeX = SizeX * sizeScale;
            int sizeY = SizeY * sizeScale;
            RenderUtils.blit(textureScrollbar, newX, newY, sizeX, sizeY, 0f, false);
        }

        public boolean hits(float x, float y) {
            int newX = getWindowTopLeftX() + posx * sizeScale;
            int newY = getWindowTopLeftY() + (posy + currentY - 5) * sizeScale;
            int sizeX = SizeX * sizeScale;
            int sizeY = SizeY * sizeScale;
            // Strict comparisons, so a point on the thumb's edge does not hit.
            return (x > newX && x < newX + sizeX && y > newY && y < newY + sizeY);
        }

        public void handleMouseY(float y) {
            int minY = 5;
            int maxY = height;
            // Converts a screen y into an unscaled offset within the track; with the window top at
            // 100, sizeScale 2 and posy 24, y 160 gives 6.
            float scaledY = ((y - (posy * sizeScale + getWindowTopLeftY())) / (float) sizeScale);
            if (scaledY < minY)
                currentY = minY;
            else if (scaledY >= maxY)
                currentY = maxY;
            else
                currentY = (int) (scaledY);
        }

        public float getPercentualPosition() {
            // Maps currentY from 5..height onto 0..100; with height 46, currentY 25 gives about
            // 48.8.
            return ((float) (currentY - 5) / (height - 5)) * 100f;
        }
    }

    /**
     * Pairs a spell with its cached screen position, set by updateSpellBar, and its "Pick" and
     * "More" buttons.
     */
    private class SpellPack {
        /**
         * position of rendered spell
         */
        public int spellPosX, spellPosY;
        public Spell spell;
        //BUTTONS:
        public SpellButton useButton, upgradeButton;

        public SpellPack(Spell spell) {
            this.spell = spell;

            // Buttons start at (0,0); updateSpellBar assigns their row before they are shown.
            useButton = new SpellButton(CharacterPickWindow.this, 0, 0, "Pick", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    // The item is cleared before the spell is set so the slot holds one or the
                    // other; updateItemBar then frees the grey-out of any item just replaced.
                    player.getActionBar().getSlots()[actionBarSlotIndex].item = null;
                    player.getActionBar().getSlots()[actionBarSlotIndex].spell = SpellPack.this.spell;
                    updateItemBar();
                }
            });
            upgradeButton = new SpellButton(CharacterPickWindow.this, 0, 0, "More", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    popup = new MoreInfoSpellPopup(SpellPack.this.spell, player, engineControls, new MoreInfoSpellPopup.Callback() {
                        @Override
                        public void upgrade() {
                            // Upgrades only when gold covers the cost and the player's level meets
                            // the requirement, then deducts gold and stores the new level under
                            // the spell's class name.
                            if (SpellPack.this.spell.getUpgradeCost() <= statsPack.getGold() && SpellPack.this.spell.getRequiredLevel() <= statsPack.getLevel()) {
                                statsPack.changeGold(-SpellPack.this.spell.getUpgradeCost());
                                SpellPack.this.spell.upgrade();
                                statsPack.getSpellLevels().put(SpellPack.this.spell.getClass().getName(), SpellPack.this.spell.getLevel());
                            }
                            // Runs even when the upgrade was refused; after a first purchase it
                            // makes the "Pick" button appear.
                            updateSpellBar();
                        }
                    });
                }
            });
        }


        public void render() {
            // Unowned spells are drawn dimmed; the batch colour is reset afterwards because the
            // sprite batch is shared.
            if (spell.getLevel() == 0)
                DrawableData.spriteBatch.setColor(0.3f, 0.3f, 0.3f, 1);
            int size = sizeScale * 16;
            spell.render(spellPosX, spellPosY, size);
            DrawableData.spriteBatch.setColor(1, 1, 1, 1);

        }

        public boolean hits(float mouseX, float mouseY) {
            // True only strictly inside the 16-unit icon square at the cached position.
            return (mouseX > spellPosX && mouseX < spellPosX + sizeScale * 16 && mouseY > spellPosY && mouseY < spellPosY + sizeScale * 16);
        }
    }

    private class ItemPack {
        public int itemPosX, itemPosY;
        /**
         * Set by updateItemBar when an item of the same class already sits on the action bar.
         */
        public boolean used = false;
        public Usable item;

        public ItemPack(Usable item) {
            this.item = item;
        }


        public void render() {
            if (used)
                DrawableData.spriteBatch.setColor(0.3f, 0.3f, 0.3f, 1);
            int size = sizeScale * 16;
            item.render(itemPosX, itemPosY, size);
            DrawableData.spriteBatch.setColor(1, 1, 1, 1);

        }

        public boolean hits(float mouseX, float mouseY) {
            // A used item never reports a hit, so it cannot be picked again.
            return (mouseX > itemPosX && mouseX < itemPosX + sizeScale * 16 && mouseY > itemPosY && mouseY < itemPosY + sizeScale * 16 && !used);
        }
    }

    /**
     * Routes raw touch events: scrollbar locking and dragging, item picking, and everything else
     * to the ButtonHandler.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                // Scrollbars are tested first; a hit locks that bar so later drags move it.
                if (spellScrollBar.hits(screenX, screenY)) {
                    lockedScrollBar = spellScrollBar;
                    return true;
                }
                if (itemScrollBar.hits(screenX, screenY)) {
                    lockedScrollBar = itemScrollBar;
                    return true;
                }
                // Only items inside the visible grid are tested; picking one clears the slot's
                // spell first.
                for (int i = itemsCurrentTop; i < itemsCurrentTop + 9 && i < items.length; i++) {
                    if (items[i].hits(screenX, screenY) && !items[i].used) {
                        player.getActionBar().getSlots()[actionBarSlotIndex].spell = null;
                        player.getActionBar().getSlots()[actionBarSlotIndex].item = items[i].item;
                        updateItemBar();
                        return true;
                    }
                }


                // Any other press goes to the buttons, and true is returned either way, so clicks
                // never reach lower processors while visible.
                handler.touchDown(screenX, screenY, pointer, button);
                return true;


            } else
                return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                // A release that ends a scrollbar drag is not forwarded, so it cannot fire a
                // button.
                if (lockedScrollBar == null) {
                    handler.touchUp(screenX, screenY, pointer, button);
                }
                lockedScrollBar = null;
                return true;

            } else
                return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (visible) {
                if (lockedScrollBar != null) {
                    // Only the y coordinate moves the thumb; afterwards just the list tied to that
                    // bar is recomputed.
                    lockedScrollBar.handleMouseY(screenY);

                    if (lockedScrollBar == spellScrollBar)
                        updateSpellBar();
                    if (lockedScrollBar == itemScrollBar)
                        updateItemBar();

                }
                return true;
            } else
                return false;
        }
    }
}
