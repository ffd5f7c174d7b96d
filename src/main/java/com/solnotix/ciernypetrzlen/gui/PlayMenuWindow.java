/*
 * Builds the play submenu and, when a saved character exists, draws its summary under the buttons.
 * Whether statsPack in the persisted data is null picks the layout: one new-game button, or a
 * continue button and a level-pack selection button side by side. Both start buttons open the
 * won-game screen when currentLevel equals "WIN_GAME_SCREEN" and the main game screen otherwise.
 * The back button swaps the owner's window for the main menu window.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.engine.component.level.Level;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.screens.MainGameScreen;
import com.solnotix.ciernypetrzlen.screens.MainMenuScreen;
import com.solnotix.ciernypetrzlen.screens.WonGameScreen;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

import java.util.Locale;

public class PlayMenuWindow extends MainMenuScreen.MenuWindow {
	public PlayMenuWindow(final MainMenuScreen owner, final MainApplicationListener.Controls mainControls) {
		super(owner, mainControls);

		// Captured for the callbacks, which read currentLevel from this reference at click time,
		// not at construction.
		final PersistentData data = PersistentData.get();

		if (data.statsPack == null) {
		    handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y1, Localization.get().get("gui-window-play-menu-button-new-game"), new Button.ButtonCallback() {

				@Override
				public void onClick() {
					// currentLevel must be non-null here, since equals is called on it.
					if (data.currentLevel.equals("WIN_GAME_SCREEN")) {
						mainControls.setScreen(new WonGameScreen(mainControls));
					} else {
						mainControls.setScreen(new MainGameScreen(mainControls));
					}
				}
			}));
		} else {
			// The two medium buttons share row Y1, at x offsets 66 and 0.
			handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, Y1, Localization.get().get("gui-button-continue"), new Button.ButtonCallback() {

				@Override
				public void onClick() {
					if (data.currentLevel.equals("WIN_GAME_SCREEN")) {
						mainControls.setScreen(new WonGameScreen(mainControls));
					} else {
						mainControls.setScreen(new MainGameScreen(mainControls));
					}
				}
			}));
			handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y1, Localization.get().get("gui-button-select"), new Button.ButtonCallback() {

				@Override
				public void onClick() {
					((MainMenuScreen) PlayMenuWindow.this.owner).setWindow(new PickLevelPackWindow((MainMenuScreen) PlayMenuWindow.this.owner, PlayMenuWindow.this.mainControls));
				}
			}));
		}
	    handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y4, Localization.get().get("gui-button-back"), new Button.ButtonCallback() {

			@Override
			public void onClick() {
				((MainMenuScreen) PlayMenuWindow.this.owner).setWindow(new MainMenuWindow((MainMenuScreen) PlayMenuWindow.this.owner, PlayMenuWindow.this.mainControls));
			}
		}));
	}

	@Override
	public void renderUI() {
		super.renderUI();
		// Persistent data is fetched every frame, so the summary shows current values.
		PersistentData data = PersistentData.get();
		if (data.statsPack != null) {
			// Rows start 8 units below Y2 and are spaced 12 units apart, centred at x 64 of the
			// window.
			int y = Y2 + 8;
			// indexOfCurrentPart must be a valid index into Level.levelPacks.
			RenderUtils.blitText(Localization.get().format("gui-window-play-menu-current-game-part", Level.levelPacks[data.indexOfCurrentPart].name),
					getWindowTopLeftX() + sizeScale * 64, getWindowTopLeftY() + sizeScale * y, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);

			
			// Milliseconds are cut to whole seconds and then split: 3,725,000 ms gives 3725 s, so
			// 1 hour with 125 s left, then 2 minutes and 5 seconds.
			long time = data.totalTimePlayedInMillis / 1000;
			long hours  = time / (60* 60);
			time = time - hours * (60 * 60);
			long minutes = time / (60);
			time = time - minutes * (60);
			long seconds = time;
			
			StringBuilder sb = new StringBuilder();
			
			sb.append(Localization.get().get("gui-window-character-time-played")+":");
			// Zero parts are skipped, so 3600 s prints only the hour part, and under one second
			// prints just the label and colon.
			if (hours > 0) {
				sb.append(" ");
				sb.append(hours);
				sb.append(Localization.get().get("gui-time-hour-short"));
			}
			if (minutes > 0) {
				sb.append(" ");
				sb.append(minutes);
				sb.append(Localization.get().get("gui-time-minute-short"));
			}
			if (seconds > 0) {
				sb.append(" ");
				sb.append(seconds);
				sb.append(Localization.get().get("gui-time-second-short"));
			}
			RenderUtils.blitText(Localization.get().get("gui-window-character-level")+": "+data.statsPack.getLevel()+" - "+sb.toString(),
					getWindowTopLeftX() + sizeScale * 64,
					getWindowTopLeftY() + sizeScale * (y+12), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
			RenderUtils.blitText(Localization.get().get("gui-window-character-attack")+": "+data.statsPack.getLowAttackDamage()+"-"+data.statsPack.getHighAttackDamage(),
					getWindowTopLeftX() + sizeScale * 64,
					getWindowTopLeftY() + sizeScale * (y+24), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
			// The defence is a fraction scaled to percent: 0.1234 prints as 12.34%. Locale.US
			// keeps the decimal point a dot whatever the device locale.
			RenderUtils.blitText(Localization.get().get("gui-window-character-damage-reduction")+": "+ String.format(Locale.US,"%.2f", 100*data.statsPack.getPercentualDefense())+"%",
					getWindowTopLeftX() + sizeScale * 64,
					getWindowTopLeftY() + sizeScale * (y+36), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
			
			// Fills the localized template in order: hitpoints, hitpoint regeneration, mana, mana
			// regeneration.
			String healthAndMana = Localization.get().format("gui-window-play-menu-health-mana-status-per-second",
					data.statsPack.getHitpoints(), data.statsPack.getHitpointRegeneration(), data.statsPack.getMana(), data.statsPack.getManaRegeneration());
			RenderUtils.blitText(healthAndMana,
					getWindowTopLeftX() + sizeScale * 64,
					getWindowTopLeftY() + sizeScale * (y+48), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
		}
	}
}
