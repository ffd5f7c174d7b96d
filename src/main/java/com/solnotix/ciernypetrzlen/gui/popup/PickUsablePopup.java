/*
 * Asks the player to confirm picking a usable item: it shows the item's tooltip with Pick and Back
 * buttons. Pick calls the caller's Callback.use and hides the popup, while Back only hides it.
 */
package com.solnotix.ciernypetrzlen.gui.popup;

import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Usable;
import com.solnotix.ciernypetrzlen.gui.support.Button;

public class PickUsablePopup extends StandardPopup {
    private Usable item;
    private Callback callback;
    public PickUsablePopup(Usable usable, Player player, Engine.Controls engineControls, final Callback callback) {
        super(player, engineControls);
        this.item = usable;
        this.callback = callback;


        handler.buttons.add(new PopupButton(this, LEFT_BUTTON_X, BUTTON_Y, "Pick", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // The callback runs before the popup is hidden, so the caller acts while the popup
                // is still marked visible.
                PickUsablePopup.this.callback.use();
                visible = false;
            }
        }));

        handler.buttons.add(new PopupButton(this, RIGHT_BUTTON_X, BUTTON_Y, "Back", new Button.ButtonCallback() {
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
            // The tooltip is drawn only while visible and after the superclass, so it sits inside
            // the popup's well and on top of the frame.
            item.renderTooltip(getWindowTopLeftX() + TOP_LEFT_X_WELL * sizeScale, getWindowTopLeftY() + TOP_LEFT_Y_WELL * sizeScale, WELL_SIZE_X, WELL_SIZE_Y, sizeScale);
        }
    }

    public interface Callback {
        public void use();

    }
}
