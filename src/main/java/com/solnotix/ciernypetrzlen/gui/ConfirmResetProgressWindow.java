/*
 * A main-menu confirmation with two buttons on row Y4. No returns to the settings window and
 * leaves the data unchanged. Yes replaces the stored progress with a fresh PersistentData, keeping
 * the action-bar and text-effect scales, the premium currency bought and the premium status, then
 * also returns to settings. renderUI adds a wrapped explanation over the base window.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.engine.component.level.Level;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.screens.MainMenuScreen;

public class ConfirmResetProgressWindow extends MainMenuScreen.MenuWindow {

    public ConfirmResetProgressWindow(MainMenuScreen owner, MainApplicationListener.Controls controls) {
        super(owner, controls);

        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, Localization.get().get(
                "gui-window-confirm-reset-progress-button-no"), new Button.ButtonCallback() {

            @Override
            public void onClick() {
                owner.setWindow(new SettingsMenuWindow(owner,
                        mainControls));
            }
        }));

        // Placed 66 units right of the No button on the same row.
        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, Y4, Localization.get().get(
                "gui-window-confirm-reset-progress-button-yes"), new Button.ButtonCallback() {

            @Override
            public void onClick() {
                // The kept values must be read before loadNew, because data is reassigned to the
                // new object right after.
                PersistentData data = PersistentData.get();
                float actionBarScale = data.actionBarScale;
                float textEffectsScale = data.textEffectsScale;
                int premiumCurrencyBought = data.premiumCurrencyBought;
                boolean isPremium = PersistentData.hasPremium();
                data = PersistentData.loadNew();
                data.actionBarScale = actionBarScale;
                data.textEffectsScale = textEffectsScale;
                data.premiumCurrencyBought = premiumCurrencyBought;
                // Premium status is read through the static hasPremium and written back with
                // setPremium rather than copied as a field.
                data.setPremium(isPremium);
                // Saved only after every kept value is copied onto the new data, so what is saved
                // already includes them.
                PersistentData.save();
                Level.resetRandom();
                owner.setWindow(new SettingsMenuWindow(owner,
                        mainControls));
            }
        }));
    }

    @Override
    public void renderUI() {
        super.renderUI();
        // Draws the explanation wrapped to a 220-unit width, starting 46 units left of the window
        // edge.
        DrawableData
                .getCurrentFont()
                .draw(
                        DrawableData.spriteBatch,
                        Localization.get().get("gui-window-confirm-reset-progress-explanation"),
                        getWindowTopLeftX() - 46 * sizeScale, getWindowTopLeftY() + Y1 * sizeScale,
                        220 * sizeScale, Align.center, true);
    }
}
