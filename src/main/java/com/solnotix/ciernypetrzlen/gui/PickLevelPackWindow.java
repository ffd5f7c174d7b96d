/*
 * Level-pack picker: up to four packs from Level.levelPacks become buttons in a two-by-two grid,
 * and any pack past the last unlocked index stored in PersistentData is disabled. Choosing a pack
 * rewrites and saves the persistent progress, resets the level randomness and switches to a new
 * PlayMenuWindow. The back button switches there as well, without changing the progress.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.engine.component.level.Level;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.screens.MainMenuScreen;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class PickLevelPackWindow extends MainMenuScreen.MenuWindow {

  public PickLevelPackWindow(final MainMenuScreen owner, MainApplicationListener.Controls mainControls) {
    super(owner, mainControls);
    int[] columnX = new int[] {0, 66};
    int[] rowY = new int[] {Y2, Y3};

    final PersistentData data = PersistentData.get();

    // The cap of four matches two columns by two rows: i%2 picks the column and i/2 the row, so
    // pack 3 lands at x 66 on row Y3. Without the cap, a fifth pack would index past the end of
    // rowY.
    for (int i=0; i<Level.levelPacks.length && i < 4; i++) {
      final int index = i;

      MainMenuScreen.MediumMenuButton button = new MainMenuScreen.MediumMenuButton(this, columnX[i%2], rowY[i/2], Level.levelPacks[i].name, new Button.ButtonCallback() {
        @Override
        public void onClick() {
          // The chosen pack starts from its first level with the game timer at zero, and progress
          // is saved before the window changes.
          data.currentLevel = Level.levelPacks[index].beginLevel;
          data.indexOfCurrentPart = index;
          data.completeGameTime = 0;
          PersistentData.save();
          Level.resetRandom();
          owner.setWindow(new PlayMenuWindow(owner, mainControls));
        }
      });
      // Packs with an index above indexOfLastUnlockedLevel are disabled; with a value of 1, packs
      // 2 and 3 cannot be clicked.
      if (i > data.indexOfLastUnlockedLevel) {
        button.disabled = true;
      }
      handler.buttons.add(button);
    }

    handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y4,
            Localization.get().get("gui-button-back"), new Button.ButtonCallback() {
      @Override
      public void onClick() {
        owner.setWindow(new PlayMenuWindow(owner, mainControls));
      }
    }));

  }

  @Override
  public void renderUI() {
    super.renderUI();

    // The two heading lines are drawn only when persistent stats exist, centred at x 64 on rows Y1
    // + 8 and Y1 + 24.
    if (PersistentData.get().statsPack != null) {
      RenderUtils.blitText(Localization.get().get("gui-window-pick-level-pack-text-select-part"), getWindowTopLeftX() + 64*sizeScale, getWindowTopLeftY() + (Y1 + 8)*sizeScale,
              RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
      RenderUtils.blitText(Localization.get().get("gui-window-pick-level-pack-text-keep-items-level"), getWindowTopLeftX() + 64*sizeScale, getWindowTopLeftY() + (Y1 + 16+8)*sizeScale,
              RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
    }
  }

}
