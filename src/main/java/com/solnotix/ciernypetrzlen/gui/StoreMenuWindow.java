/*
 * Builds the store menu shown from the main menu. It has a buy-premium button only while premium
 * is not owned, a restore-purchases button only on iOS, and a back button that replaces this
 * window with a new MainMenuWindow. Purchase and restore requests go to the platform client, and
 * premium ownership is read from PersistentData each time it is needed. Every frame renderUI drops
 * the buy button once premium is owned. It then draws either the sales text or the bought text
 * with a contact line below it.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;
import com.solnotix.ciernypetrzlen.screens.MainMenuScreen;

public class StoreMenuWindow extends MainMenuScreen.MenuWindow {

    /**
     * Null when premium was already owned at construction; renderUI's removal step handles a
     * purchase that completes while this window is open.
     */
    private MainMenuScreen.MediumMenuButton buyButton;
    private MainMenuScreen.LargeMenuButton restoreButton;

    public StoreMenuWindow(MainMenuScreen mainMenuScreen, MainApplicationListener.Controls controls) {
        super(mainMenuScreen, controls);

        // Buy
        if(!PersistentData.hasPremium()) {
            // Sits at x 66 on row Y4, sharing that row with the back button at x 0.
            buyButton = new MainMenuScreen.MediumMenuButton(this, 66, Y4, Localization.get().get("gui-button-buy"), new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    PlatformSpecificControlsHandler.getClient().requestBuyPremium();
                }
            });
            handler.buttons.add(buyButton);
        }

        // Restore
        if(Gdx.app.getType() == Application.ApplicationType.iOS) {
            // Added only on iOS, one row higher (Y3), and full width from x 0.
            restoreButton = new MainMenuScreen.LargeMenuButton(this, 0, Y3, Localization.get().get("gui-window-store-menu-button-restore"), new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    PlatformSpecificControlsHandler.getClient().restoreTransactions();
                }
            });
            handler.buttons.add(restoreButton);
        }

        // Back
        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, Localization.get().get("gui-button-back"), new Button.ButtonCallback() {
            @Override
            public void onClick() {
                ((MainMenuScreen) owner).setWindow(new MainMenuWindow((MainMenuScreen) owner, mainControls));
            }
        }));
    }

    @Override
    public void renderUI() {
        // The base window is drawn first so the text below lands on top of it.
        super.renderUI();

        // Remove buy button if premium bought.
        if(PersistentData.hasPremium() && handler.buttons.contains(buyButton))
            handler.buttons.remove(buyButton);

        // Font scale is shared global state, so it is set here before either text branch draws.
        setBigFontScale();

        // Text.
        if(!PersistentData.hasPremium()) {
            // Wrapped and centered in a 220-unit-wide box starting 46 units left of the window
            // edge; the returned height is not used further.
            float textHeight = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
                    Localization.get().get("gui-window-store-menu-text"), getWindowTopLeftX() - 46 * sizeScale, getWindowTopLeftY() + 0 + 36 * sizeScale, 220 * sizeScale, Align.center, true).height;
        } else {
            // The measured height of this possibly multi-line text positions the next line.
            float buyTextSizeY = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
                    Localization.get().get("gui-window-store-menu-bought-text"), getWindowTopLeftX() - 46 * sizeScale, getWindowTopLeftY() + 0 + 36 * sizeScale, 220 * sizeScale, Align.center, true).height;

            // Placed 42 units plus the bought text's height below the window top, so it moves down
            // as that text wraps. Example: sizeScale 2 and a text height of 30 give top + 84 + 30
            // = top + 114.
            float textHeight = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
                    "support@studio.example", getWindowTopLeftX() - 46 * sizeScale, getWindowTopLeftY() + (42 * sizeScale + buyTextSizeY), 220 * sizeScale, Align.center, true).height;
        }
    }
}
