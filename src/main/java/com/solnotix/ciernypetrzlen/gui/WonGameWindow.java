/*
 * Builds the end-of-game menu window: a button back to the main menu and, while level packs remain
 * past the last unlocked one, a button to continue into it. Rendering draws a congratulations
 * line, three credit lines and a wrapped hint beneath them. Both the buttons and the wording are
 * chosen by comparing the saved last-unlocked index with the number of level packs.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.engine.component.level.Level;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.screens.MainGameScreen;
import com.solnotix.ciernypetrzlen.screens.MainMenuScreen;
import com.solnotix.ciernypetrzlen.screens.Screen;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class WonGameWindow extends MainMenuScreen.MenuWindow {
    public WonGameWindow(final Screen parent, final MainApplicationListener.Controls controls) {
        super(parent, controls);

        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, Localization.get().get("gui-window-won-game-button-menu"), new Button.ButtonCallback() {
            @Override
            public void onClick() {
                mainControls.setScreen(new MainMenuScreen(mainControls));
            }
        }));

        // If there are more levels - enable to continue playing
        final PersistentData data = PersistentData.get();
        // indexOfLastUnlockedLevel is used as a pack index, so continuing is offered only while it
        // still points inside levelPacks; with 3 packs, index 2 offers it and index 3 does not.
        if (data.indexOfLastUnlockedLevel < Level.levelPacks.length) {
            handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, Y4, Localization.get().get("gui-button-continue"), new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    // Moves the player to the first level of the newly unlocked pack and makes it
                    // the current part, saving before the screen switch.
                    data.currentLevel = Level.levelPacks[data.indexOfLastUnlockedLevel].beginLevel;
                    data.indexOfCurrentPart = data.indexOfLastUnlockedLevel;
                    PersistentData.save();
                    mainControls.setScreen(new MainGameScreen(mainControls));
                }
            }));
        }
    }

    @Override
    public void renderUI() {
        super.renderUI();

        if (visible) {
            // Rows run downward from Y1 in 12-unit steps, and the hint starts 62 units below Y1.
            int y = Y1;

            // Draw credits.
            final PersistentData data = PersistentData.get();
            setBigFontScale();
            // Once every pack is unlocked the whole-game message is shown; otherwise the name of
            // the current part's pack is formatted in. Each line is centred 64 units (32 * 2)
            // right of the window's left edge.
            RenderUtils.blitText(data.indexOfLastUnlockedLevel >= Level.levelPacks.length ? Localization.get().get("gui-window-won-game-congratulations-whole-game") : Localization.get().format("gui-window-won-game-congratulations-one-part", Level.levelPacks[data.indexOfCurrentPart].name), getWindowTopLeftX() + sizeScale * 32 * 2, getWindowTopLeftY() + sizeScale * y, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            // Each credit line appends a fixed name to a localized role label.
            RenderUtils.blitText(Localization.get().get("gui-window-won-game-programming") + " Alex Morrow", getWindowTopLeftX() + sizeScale * 32 * 2, getWindowTopLeftY() + sizeScale * (y + 12), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText(Localization.get().get("gui-window-won-game-pixel-artist") + " Sam Kettle", getWindowTopLeftX() + sizeScale * 32 * 2, getWindowTopLeftY() + sizeScale * (y + 12 * 2), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText(Localization.get().get("gui-window-won-game-level-design") + " Robin Vale", getWindowTopLeftX() + sizeScale * 32 * 2, getWindowTopLeftY() + sizeScale * (y + 12 * 3), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

            // The hint is wrapped to 220 units (55 * 4) starting 46 units (23 * 2) left of the
            // window, which puts its centre at -46 + 110 = 64 units, in line with the centred
            // lines above.
            if (data.indexOfLastUnlockedLevel >= Level.levelPacks.length) {
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, Localization.get().get("gui-window-won-game-replay-part"), getWindowTopLeftX() - 23 * 2 * sizeScale, getWindowTopLeftY() + sizeScale * (y + 62), sizeScale * 55 * 4, Align.center, true);
            } else {
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, Localization.get().get("gui-window-won-game-next-part"), getWindowTopLeftX() - 23 * 2 * sizeScale, getWindowTopLeftY() + sizeScale * (y + 62), sizeScale * 55 * 4, Align.center, true);
            }
        }
    }
}
