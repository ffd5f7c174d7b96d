/*
 * Shows an item's tooltip with action buttons chosen by the item's type: Equip or Unequip for
 * Equipment, Use for Usable, Transmute when the item has a non-negative transmute value, and
 * always Back. Clicks are passed to the caller's Callback. For equipment, transmuting needs two
 * clicks.
 */
package com.solnotix.ciernypetrzlen.gui.popup;

import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Usable;
import com.solnotix.ciernypetrzlen.gui.support.Button;

public class InventoryPopup extends StandardPopup {

    /**
     * When true, the next Transmute click acts at once; equipment sets it to false so the first
     * click only asks for confirmation.
     */
    private boolean sureToTransmute = true;
    private Item item;
    private Callback callback;
    private PopupButton transmuteButton;
    public InventoryPopup(Player player, final Engine.Controls engineControls, final Item item, boolean unequip, final Callback callback) {
        super(player, engineControls);
        this.item = item;
        this.callback = callback;

        if(item instanceof Equipment) {

            // The unequip flag picks the label, but the callback's use() is called either way.
            handler.buttons.add(new PopupButton(this, LEFT_BUTTON_X, BUTTON_Y, unequip ? "Unequip" : "Equip", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    InventoryPopup.this.callback.use();
                    visible = false;
                }
            }));
            sureToTransmute = false;
        }
        if(item instanceof Usable) {
            handler.buttons.add(new PopupButton(this, LEFT_BUTTON_X, BUTTON_Y, "Use", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    InventoryPopup.this.callback.use();
                    visible = false;
                }
            }));
        }
        // A transmute value of zero still gets the button; only negative values leave it out.
        if(item.getTransmuteValue() >= 0) {
            transmuteButton = new PopupButton(this, MIDDLE_BUTTON_X, BUTTON_Y, "Transmute", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    transmute();
                }
            });

            handler.buttons.add(transmuteButton);

        }


        handler.buttons.add(new PopupButton(this, RIGHT_BUTTON_X, BUTTON_Y, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                visible = false;

            }

        }));


    }

    private void transmute() {
        if(sureToTransmute) {
            callback.transmute();
            // The popup stays open while items remain, so the player can transmute again; it
            // closes once the callback has brought the count below 1.
            if(item.getCount() < 1) {
                visible = false;
            }
        } else {
            // Once armed, later clicks transmute straight away without asking again.
            sureToTransmute = true;
            this.transmuteButton.text = "You sure?";
        }

    }


    @Override
    public void renderUI() {
        super.renderUI();
        if(visible) {
            // The tooltip is drawn after the superclass so it lies on top of the popup frame.
            item.renderTooltip(getWindowTopLeftX() + TOP_LEFT_X_WELL * sizeScale, getWindowTopLeftY() + TOP_LEFT_Y_WELL * sizeScale, WELL_SIZE_X, WELL_SIZE_Y, sizeScale);
        }
    }
    public interface Callback {
        public void transmute();
        public void use();

    }
}
