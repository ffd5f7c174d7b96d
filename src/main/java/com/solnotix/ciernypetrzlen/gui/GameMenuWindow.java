/*
 * In-game pause menu: a 128 by 159 window with resume, inventory, character, sound-toggle and
 * exit-to-menu buttons, each of which calls into the Player or Engine.Controls. Touches reach the
 * buttons through a private InputAdapter. The constructor puts that adapter at the front of the
 * engine's input multiplexer, and dispose takes it out again. The adapter and renderUI act only
 * while the window is visible, and hiding the window resets the button handler's pointer state.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.screens.MainMenuScreen;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class GameMenuWindow extends EngineUIWindow implements Disposable {

  /**
   * Owns every button; rendering and touch events are forwarded to it.
   */
  private ButtonHandler handler = new ButtonHandler();                                                                 

  private InputHandler inputHandler;

  private MainMenuScreen.LargeMenuButton soundButton;

  public GameMenuWindow (final Player player, Engine.Controls engineControls) {
    super(player, engineControls, 128, 159);
    inputHandler = new InputHandler();
    // Index 0 puts this adapter ahead of the processors already in the multiplexer, so the menu
    // buttons see touches first.
    engineControls.getInputMultiplexer().addProcessor(0, inputHandler);

    // Layout is in unscaled window units: rows are 37 apart (16, 53, 90, 127), and X3 = 66 puts
    // the second medium button in the right column of the 128-wide window.
    final int X1 = 0;
    int Y1 = 16;
    final int X2 = 0;
    int Y2 = 53;
    final int X3 = 66;
    int Y3 = 53;
    final int X4 = 0;
    int Y4 = 90;
    int Y5 = 127;
    handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, X1, Y1, Localization.get().get("gui-button-resume"),
      new Button.ButtonCallback() {
        @Override
        public void onClick() {
          player.hideUI();
        }
    }));

    handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, X2, Y2, Localization.get().get("gui-button-inventory"),
      new Button.ButtonCallback() {
        @Override
        public void onClick() {
          player.showInventory();
        }
    }));

    handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, X3, Y3, Localization.get().get("gui-button-character"),
      new Button.ButtonCallback() {
        @Override
        public void onClick() {
          player.showCharacter();
        }
    }));

    // The label names the action the next click performs, so while sound is on it offers to turn
    // it off.
    soundButton = new MainMenuScreen.LargeMenuButton(this, X4, Y4,
    SoundData.SOUND_IS_ON ? Localization.get().get("gui-window-main-menu-button-sound-off") : Localization.get().get("gui-window-main-menu-button-sound-on"),
        new Button.ButtonCallback() {
          @Override
          public void onClick() {
            // The global flag is flipped and the label swapped before playGameMusic runs, so that
            // call already sees the new value.
            if (SoundData.SOUND_IS_ON) {
              SoundData.SOUND_IS_ON = false;
              soundButton.text = Localization.get().get("gui-window-main-menu-button-sound-on");
            } else {
              SoundData.SOUND_IS_ON = true;
              soundButton.text = Localization.get().get("gui-window-main-menu-button-sound-off");
            }
            engineControls.getMainControls().playGameMusic();
        }
    });
    handler.buttons.add(soundButton);

    handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, X4, Y5, Localization.get().get("gui-window-game-menu-button-exit-to-menu"),
            new Button.ButtonCallback() {
              @Override
              public void onClick() {
                engineControls.goToMainMenu();
              }
            }));
  }

  @Override
  public void setVisibility(boolean visibility) {
    super.setVisibility(visibility);
    // Resetting the handler on hide keeps a press that began before hiding from being carried into
    // the next showing.
    if (!visibility) {
      handler.clearMouse();
    }
  }

  @Override
  public void tick() {
    if (visible) {

    }
  }

  @Override
  public void renderUI() {
    if (!visible)
      return;
    setFontScale();
    // 64 units is half the 128-unit window width, so the title is centred horizontally on the
    // window.
    RenderUtils.blitText(Localization.get().get("gui-window-game-menu-title"), getWindowTopLeftX() + 64*sizeScale, getWindowTopLeftY(), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
    handler.render();
  }

  @Override
  public void dispose() {
    // If this removal is skipped, the adapter stays in the multiplexer after the window is
    // discarded.
    engineControls.getInputMultiplexer().removeProcessor(inputHandler);
  }

  @Override
  public void setFontScale() {
    setBigFontScale();
  }

  @Override
  public void setSmallFontScale() {
    DrawableData.setBigFontScale(sizeScale-1);
  }

  private class InputHandler extends InputAdapter {
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
      // While hidden it returns false, so the event passes on to later processors; while visible,
      // the handler's result decides whether the event is consumed.
      if (!visible)
        return false;
      return handler.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
      if (!visible)
        return false;
      return handler.touchUp(x, y, pointer, button);
    }
  }

}
