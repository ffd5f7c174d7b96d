/*
 * Builds the settings window of the main menu from buttons and draws the two adjustable scale
 * values between their minus and plus buttons. Each minus or plus click changes one field of the
 * shared PersistentData object by STEP inside MIN..MAX and then saves it. renderUI reads the same
 * fields every frame, so the shown value always follows the stored one. The reset and back buttons
 * hand control to another window through the owner screen.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;
import com.solnotix.ciernypetrzlen.screens.MainMenuScreen;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

/**
 * Settings menu: progress reset, action bar scale and text scale.
 */
public class SettingsMenuWindow extends MainMenuScreen.MenuWindow {

    /**
     * Upper bound for both scales: a plus click that would pass it is refused, so 1.75 can still
     * rise to 2.0 but 2.0 stays put.
     */
    private static final float MAX = 2.0f;

    private static final float MIN = 0.5f;

    /**
     * A power-of-two fraction, so float sums of it are exact. Starting from 1.0, clicks walk to
     * 0.75 and 0.5 and stop there, because 0.5 - 0.25 = 0.25 fails the >= MIN test.
     */
    private static final float STEP = 0.25f;

    public SettingsMenuWindow(MainMenuScreen owner, MainApplicationListener.Controls mainControls) {
        super(owner, mainControls);

        // Progress is not reset here; the click only replaces this window with a confirmation
        // window on the owner screen.
        handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y1, Localization.get().get("gui-window-settings-menu-button-reset-progress"), new Button.ButtonCallback() {
            @Override
            public void onClick() {
                owner.setWindow(new ConfirmResetProgressWindow(owner, mainControls));
            }
        }));

        handler.buttons.add(new MainMenuScreen.SquareMenuButton(this, 20, Y2 + 12, "-", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                if (PersistentData.get().actionBarScale - STEP >= MIN) {
                    PersistentData.get().actionBarScale -= STEP;
                }
                // Saving runs on every click, including one refused at a bound, so the data is
                // written even when the value did not change.
                PersistentData.save();
            }
        }));

        handler.buttons.add(new MainMenuScreen.SquareMenuButton(this, 85, Y2 + 12, "+", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                if (PersistentData.get().actionBarScale + STEP <= MAX) {
                    PersistentData.get().actionBarScale += STEP;
                }
                PersistentData.save();
            }
        }));

        // Same pair of steps as the action bar buttons, applied to textEffectsScale on the row at
        // Y3.
        handler.buttons.add(new MainMenuScreen.SquareMenuButton(this, 20, Y3 + 12, "-", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                if (PersistentData.get().textEffectsScale - STEP >= MIN) {
                    PersistentData.get().textEffectsScale -= STEP;
                }
                PersistentData.save();
            }
        }));

        handler.buttons.add(new MainMenuScreen.SquareMenuButton(this, 85, Y3 + 12, "+", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                if (PersistentData.get().textEffectsScale + STEP <= MAX) {
                    PersistentData.get().textEffectsScale += STEP;
                }
                PersistentData.save();
            }
        }));

        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, Localization.get().get("gui-button-back"), new Button.ButtonCallback() {
            @Override
            public void onClick() {
                owner.setWindow(new MainMenuWindow(owner, mainControls));
            }
        }));
        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, Y4, Localization.get().get("gui-button-more-info"), new Button.ButtonCallback() {
            @Override
            public void onClick() {
                PlatformSpecificControlsHandler.getClient().showMoreInfoDialog();
            }
        }));
    }
    
    @Override
    public void renderUI() {
        super.renderUI();
        // Labels are bottom-aligned on Y2 or Y3 so they sit above their buttons. Values are
        // centred at x 64, 22 units lower, between the minus at x 20 and the plus at x 85. All
        // offsets are multiplied by sizeScale. Java float-to-string gives 1.25 as "1.25x" and 1.0
        // as "1.0x".
        RenderUtils.blitText(Localization.get().get("gui-window-settings-menu-action-bar-scale"), getWindowTopLeftX() + sizeScale * 64, getWindowTopLeftY() + (Y2) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText(PersistentData.get().actionBarScale + "x", getWindowTopLeftX() + sizeScale * 64, getWindowTopLeftY() + (Y2 + 22) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        RenderUtils.blitText(Localization.get().get("gui-window-settings-menu-text-scale"), getWindowTopLeftX() + sizeScale * 64, getWindowTopLeftY() + (Y3) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText(PersistentData.get().textEffectsScale + "x", getWindowTopLeftX() + sizeScale * 64, getWindowTopLeftY() + (Y3 + 22) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
    }
}
