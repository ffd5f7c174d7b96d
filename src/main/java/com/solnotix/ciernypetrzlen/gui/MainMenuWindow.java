/*
 * Top-level main menu built on MenuWindow, reusing its rows Y1 to Y4, its button handler and its
 * base rendering. Play and Settings replace the owner's current window with a newly built
 * PlayMenuWindow or SettingsMenuWindow. The sound button toggles the global sound flag and then
 * calls playMenuMusic. The Facebook button records an analytics event before asking the platform
 * layer to show the fan page, and the quit button exits the app except on iOS, where it is not
 * added.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;
import com.solnotix.ciernypetrzlen.screens.MainMenuScreen;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

public class MainMenuWindow extends MainMenuScreen.MenuWindow {

  private GameButton soundButton;
  
  public MainMenuWindow(final MainMenuScreen owner, MainApplicationListener.Controls mainControls) {
    super(owner, mainControls);

    handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y1, Localization.get().get("gui-window-main-menu-button-play-game"),
            new Button.ButtonCallback() {
              @Override
              public void onClick() {
                owner.setWindow(new PlayMenuWindow(owner, mainControls));
              }
            }));
    handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y2, Localization.get().get("gui-window-main-menu-button-settings"),
            new Button.ButtonCallback() {
              @Override
              public void onClick() {
                owner.setWindow(new SettingsMenuWindow(owner, mainControls));
              }
            }));

    // The label shows the action the next click performs, so while sound is on it reads as the
    // sound-off option.
    soundButton = new MainMenuScreen.LargeMenuButton(this, 0, Y3,
        SoundData.SOUND_IS_ON ? Localization.get().get("gui-window-main-menu-button-sound-off") : Localization.get().get("gui-window-main-menu-button-sound-on"),
        new Button.ButtonCallback() {
          @Override
          public void onClick() {
            // The flag is flipped before playMenuMusic runs, so that call already sees the new
            // value.
            if (SoundData.SOUND_IS_ON) {
              SoundData.SOUND_IS_ON = false;
              soundButton.text = Localization.get().get("gui-window-main-menu-button-sound-on");
            } else {
              SoundData.SOUND_IS_ON = true;
              soundButton.text = Localization.get().get("gui-window-main-menu-button-sound-off");
            }
            mainControls.playMenuMusic();
          }
        });
    handler.buttons.add(soundButton);

    // The text is empty; the explanatory label for this button is drawn separately in renderUI.
    handler.buttons.add(new MainMenuScreen.FacebookMenuButton(this, 16, Y4+1, "",
        new Button.ButtonCallback() {
          @Override
          public void onClick() {
            GoogleAnalyticsHandler.getClient().trackEvent("Facebook", "MainMenuWindow", "Click", 0);
            PlatformSpecificControlsHandler.getClient().requestShowFacebookFanPage();
          }
        }));

    // On iOS no quit button is added, so nothing occupies column 66 of row Y4.
    if (Gdx.app.getType() != Application.ApplicationType.iOS) {
      handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, Y4,
          Localization.get().get("gui-window-main-menu-button-quit"),
          new Button.ButtonCallback() {
            @Override
            public void onClick() {
              Gdx.app.exit();
            }
          }));
    }
  }

  @Override
  public void renderUI() {
    super.renderUI();

    // super.renderUI runs every time, but the extra label is drawn only while visible,
    // left-aligned at x 12 and 16 units below row Y4.
    if (visible) {
      RenderUtils.blitText(Localization.get().get("gui-window-main-menu-like-us-facebook") + " ->", getWindowTopLeftX() + 12*sizeScale, getWindowTopLeftY() + (Y4+16)*sizeScale,
          RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
    }
  }

}
