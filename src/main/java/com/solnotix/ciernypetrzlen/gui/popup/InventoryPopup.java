package com.solnotix.ciernypetrzlen.gui.popup;

import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Usable;
import com.solnotix.ciernypetrzlen.gui.support.Button;

/**
 * Popup for an inventory item offering equip/use, transmute and back, depending on the item's
 * kinds.
 */
public class InventoryPopup extends StandardPopup {

    /**
     * Equipment needs a second confirming click to transmute; other items transmute on the first
     * click.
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

            // Equip and Use share the same slot, so an item that is both Equipment and Usable gets
            // two overlapping buttons.
            handler.buttons.add(new PopupButton(this, 6, 58, unequip ? "Unequip" : "Equip", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    InventoryPopup.this.callback.use();
                    visible = false;
                }
            }));
            sureToTransmute = false;
        }
        if(item instanceof Usable) {
            handler.buttons.add(new PopupButton(this, 6, 58, "Use", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    InventoryPopup.this.callback.use();
                    visible = false;
                }
            }));
        }
        // A negative transmute value means the item cannot be transmuted and gets no button; zero
        // still allows it.
        if(item.getTransmuteValue() >= 0) {
            transmuteButton = new PopupButton(this, 38, 58, "Transmute", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    transmute();
                }
            });

            handler.buttons.add(transmuteButton);

        }


        handler.buttons.add(new PopupButton(this, 70, 58, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                visible = false;

            }

        }));


    }

    private void transmute() {
        if(sureToTransmute) {
            callback.transmute();
            // The popup stays open while copies remain, so a stack can be transmuted repeatedly.
            if(item.getCount() < 1) {
                visible = false;
            }
        } else {
            sureToTransmute = true;
            this.transmuteButton.text = "You sure?";
        }

    }


    @Override
    public void renderUI() {
        super.renderUI();
        if(visible) {
            item.renderTooltip(getWindowTopLeftX() + 6 * sizeScale, getWindowTopLeftY() + 6 * sizeScale, 94, 49, sizeScale);
        }
    }
    public interface Callback {
        public void transmute();
        public void use();

    }
}
