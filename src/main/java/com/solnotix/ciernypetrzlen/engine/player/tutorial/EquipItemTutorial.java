/*
 * Guides the player through equipping one given Equipment item in four taps: the inventory button,
 * the item's slot, the equip button in the popup, then the inventory's close button. initialize
 * marks the tutorial complete at once unless the item is in the inventory and the player is level
 * 1; otherwise it hides the UI, pauses the game and enters GAME. Each frame, renderText outlines
 * the current target with a pulsing circle and prints that step's text. touchDown advances only on
 * a tap inside the current target and reports most taps as handled; a hit on the item slot is the
 * one tap reported as unhandled. The rectangle helpers all overwrite and return the shared tmp.
 */
package com.solnotix.ciernypetrzlen.engine.player.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.gui.ActionBar;
import com.solnotix.ciernypetrzlen.gui.InventoryUnifiedWindow;
import com.solnotix.ciernypetrzlen.gui.UnifiedWindow;
import com.solnotix.ciernypetrzlen.gui.popup.EquipmentOrUsablePopup;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class EquipItemTutorial extends Tutorial {
    private enum State {
        GAME, INVENTORY, POPUP, CLOSE
    }

    /**
     * The item whose slot is highlighted; its position is looked up again on every call, not
     * stored.
     */
    private Equipment item;
    /**
     * Stays null when initialize finishes early, so every touch then returns false.
     */
    private State state;

    /**
     * Scratch rectangle shared by all four getters; each call overwrites the previous result.
     */
    private Rectangle tmp = new Rectangle();

    public EquipItemTutorial(Engine.Controls engineControls, Equipment item) {
        super(engineControls);
        this.item = item;
    }

    @Override
    public void initialize() {
        super.initialize();

        // Runs only when getItemX finds the item (zero or more) and the level is exactly 1; a
        // level 2 player or a missing item (negative index) ends the tutorial before state is set.
        if (!(player.getInventory().getItemX(item) >= 0 && player.getStatsPack().getLevel() == 1)) {
            completed = true;
            return;
        }
        player.hideUI();
        state = State.GAME;
        engineControls.pauseGame(true);
    }

    @Override
    public void renderCircles() {
        if (state == State.GAME) {
            Rectangle inventoryRect = getInventoryButtonRectangle();
            // Radius is the full button width times the pulse, 0.9 to 1.1 times the width.
            DrawableData.shapeRenderer.circle(inventoryRect.getX() + inventoryRect.getWidth() / 2, inventoryRect.getY() + inventoryRect.getHeight() / 2, inventoryRect.getWidth() * multiplicator, 50);
        }
        if (state == State.INVENTORY) {
            Rectangle currentRect = getInventoryItemRectangle();
            // Same full-width radius, around the 16-unit item slot.
            DrawableData.shapeRenderer.circle(currentRect.getX() + currentRect.getWidth() / 2, currentRect.getY() + currentRect.getHeight() / 2, currentRect.getWidth() * multiplicator, 50);
        }
        if (state == State.POPUP) {
            Rectangle currentRect = getPopupEquipButtonRectangle();
            // Buttons wider than tall use two thirds of the width, so the circle stays close to
            // the button.
            DrawableData.shapeRenderer.circle(currentRect.getX() + currentRect.getWidth() / 2, currentRect.getY() + currentRect.getHeight() / 2, currentRect.getWidth() / 1.5f * multiplicator, 50);
        }
        if (state == State.CLOSE) {
            Rectangle currentRect = getCloseButtonRectangle();
            DrawableData.shapeRenderer.circle(currentRect.getX() + currentRect.getWidth() / 2, currentRect.getY() + currentRect.getHeight() / 2, currentRect.getWidth() / 1.5f * multiplicator, 50);
        }
    }

    @Override
    public void renderText() {
        // Used only by the CLOSE branch below.
        InventoryUnifiedWindow inventory = player.getInventory();

        DrawableData.shapeRenderer.setColor(1, 1, 1, 1);
        DrawableData.spriteBatch.end();
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        renderCircles();
        DrawableData.shapeRenderer.end();
        DrawableData.spriteBatch.begin();

        if (state == State.GAME) {
            Rectangle inventoryRect = getInventoryButtonRectangle();
            player.getInventory().setBigFontScale();
            // The text is anchored at 5 action-bar units on x, 18 units from the inventory
            // button's y, and right-aligned there.
            RenderUtils.blitTextTwoPass(Localization.get().get("tutorial-equip-item-text-1"), player.getActionBar().scale(5), (int) (inventoryRect.getY() - player.getActionBar().scale(18)), Color.BLACK, 3, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
        }
        if (state == State.INVENTORY) {
            Rectangle currentRect = getInventoryItemRectangle();
            player.getInventory().setBigFontScale();
            // Centred on the screen horizontally, placed 18 inventory units from the item slot's
            // y.
            RenderUtils.blitTextTwoPass(Localization.get().get("tutorial-equip-item-text-2"), Gdx.graphics.getWidth() / 2, (int) (currentRect.getY() - player.getInventory().scale(18)), Color.BLACK, 3, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
        if (state == State.POPUP) {
            Rectangle currentRect = getPopupEquipButtonRectangle();
            player.getInventory().setBigFontScale();
            // The vertical offset from the button is the button's width, 34 scaled units.
            RenderUtils.blitTextTwoPass(Localization.get().get("tutorial-equip-item-text-3"), Gdx.graphics.getWidth() / 2, (int) (currentRect.getY() - currentRect.getWidth()), Color.BLACK, 3, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
        if (state == State.CLOSE) {
            getCloseButtonRectangle();
            player.getInventory().setBigFontScale();
            // Draws the text twice: black, offset 3 pixels, then white on top, giving a drop
            // shadow. It wraps to the screen width minus margins and is centred.
            DrawableData.getCurrentFont().setColor(Color.BLACK);
            DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, Localization.get().get("tutorial-equip-item-text-4"), inventory.scale(5) + 3, Gdx.graphics.getHeight() / 2 - inventory.scale(20) + 3, Gdx.graphics.getWidth() - inventory.scale(10), Align.center, true);
            DrawableData.getCurrentFont().setColor(Color.WHITE);
            DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, Localization.get().get("tutorial-equip-item-text-4"), inventory.scale(5), Gdx.graphics.getHeight() / 2 - inventory.scale(20), Gdx.graphics.getWidth() - inventory.scale(10), Align.center, true);
            // This line sits 20 inventory units from mid-height, on the side opposite to text 4,
            // which is shifted 20 units the other way, so the two lines don't overlap.
            RenderUtils.blitTextTwoPass(Localization.get().get("tutorial-equip-item-text-5"), Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 + player.getInventory().scale(20), Color.BLACK, 3, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
    }

    private Rectangle getInventoryButtonRectangle() {
        ActionBar actionBar = player.getActionBar();
        int buttonx = actionBar.posX(ActionBar.INVENTORY_BUTTON_X);
        int buttony = actionBar.posY(ActionBar.INVENTORY_BUTTON_Y);
        int size = actionBar.scale(15);

        tmp.set(buttonx, buttony, size, size);
        return tmp;
    }

    private Rectangle getInventoryItemRectangle() {
        InventoryUnifiedWindow inventory = player.getInventory();
        // The slot comes from the item's current column and row; initialize checked that the item
        // was present, and this lookup counts on it still being there.
        InventoryUnifiedWindow.ItemSlot slot = inventory.getItemSlots()[inventory.getItemX(item)][inventory.getItemY(item)];
        int buttonx = inventory.posX(slot.posx);
        int buttony = inventory.posY(slot.posy);
        // A slot is taken as 16 by 16 scaled inventory units.
        int size = inventory.scale(16);

        tmp.set(buttonx, buttony, size, size);
        return tmp;
    }

    private Rectangle getPopupEquipButtonRectangle() {
        // The cast holds only while the window's popup is an EquipmentOrUsablePopup, which is
        // reached only after the item slot was tapped.
        EquipmentOrUsablePopup popup = (EquipmentOrUsablePopup) player.getUnifiedWindow().getPopup();
        int buttonx = popup.posX(EquipmentOrUsablePopup.EQUIP_BUTTON_X);
        int buttony = popup.posY(EquipmentOrUsablePopup.EQUIP_BUTTON_Y);
        // The equip button is 34 by 18 scaled units at the popup's equip button position.
        int bwidth = popup.scale(34);
        int bheight = popup.scale(18);
        tmp.set(buttonx, buttony, bwidth, bheight);
        return tmp;
    }

    private Rectangle getCloseButtonRectangle() {
        InventoryUnifiedWindow inventory = player.getInventory();
        // Uses the close button position shared by every unified window fragment, 38 by 19 scaled
        // units.
        int bx = inventory.posX(UnifiedWindow.Fragment.CLOSE_BUTTON_X);
        int by = inventory.posY(UnifiedWindow.Fragment.CLOSE_BUTTON_Y);
        int bwidth = inventory.scale(38);
        int bheight = inventory.scale(19);
        tmp.set(bx, by, bwidth, bheight);
        return tmp;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (state == State.GAME) {
            if (getInventoryButtonRectangle().contains(x, y)) {
                player.showInventory();
                state = State.INVENTORY;
                SoundData.playSound("click", 0.5f);
            }
            return true;
        }
        if (state == State.INVENTORY) {
            // On a hit the tutorial moves to POPUP but opens nothing itself; returning false
            // reports the tap as unhandled, unlike every other branch, and the next step reads
            // whatever popup the unified window then holds.
            boolean touched = getInventoryItemRectangle().contains(x, y);
            if (touched) {
                state = State.POPUP;
            }
            return !touched;
        }
        if (state == State.POPUP) {
            if (getPopupEquipButtonRectangle().contains(x, y)) {
                EquipmentOrUsablePopup popup = (EquipmentOrUsablePopup) player.getUnifiedWindow().getPopup();
                // The item is equipped through the popup's own action, then the popup is hidden
                // and the close button becomes the target.
                popup.callEquipOrUse();
                popup.setVisibility(false);
                state = State.CLOSE;
                SoundData.playSound("click", 0.5f);
            }
            return true;
        }
        if (state == State.CLOSE) {
            if (getCloseButtonRectangle().contains(x, y)) {
                // Closing the inventory through hideUI ends the tutorial.
                player.hideUI();
                completed = true;
                SoundData.playSound("click", 0.5f);
            }
            return true;
        }
        // Reached only when state is null, as after an early completion in initialize.
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // Every drag is reported as handled.
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Every release is reported as handled.
        return true;
    }
}
