/*
 * Offers a reward to a returning player inside the game and grants it when its single button is
 * clicked. The click adds two to four potions of the player's research tier and applies a
 * ReturningBonusBuff. It then counts the collection, sets the reward cutoff to 04:00 local time on
 * the next day, reports the running total as an analytics event and hides the UI. The count and
 * cutoff are exposed through getters. While visible, an inner processor at the front of the
 * engine's input multiplexer consumes touches, so processors behind it see none. An optional
 * nested window gets visibility, resize, tick and render calls and is disposed once it turns
 * invisible.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.Loot;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.ReturningBonusBuff;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

import java.util.Calendar;

public class ReturningUserRewardWindow extends EngineUIWindow {
	/**
	 * Both button states come from the same atlas region at x 43: the up image from row 0, the
	 * down image from row 19, each 42 by 18.
	 */
	private static ManagedRegion textureCloseButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 43, 0+0, 42, 18);
	private static ManagedRegion textureCloseButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 43, 0+19, 42, 18);

	private EngineUIWindow wrappedWindow;
	private ManagedRegion textureWindow;
	
	private ButtonHandler handler;

	/**
	 * Counts collections made through this window, not the persisted total.
	 */
	private int returningUserRewardCollectedTimes;
	/**
	 * Stays -1 until the button is clicked.
	 */
	private long returningUserRewardedUpTo;

	private InputHandler inputHandler;
	
	public ReturningUserRewardWindow (Player player, final Engine.Controls engineControls) {
		super(player, engineControls, 190, 81);
		this.textureWindow = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-empty-window"), 0, 0, 190, 81);
		this.handler = new ButtonHandler();
		this.returningUserRewardCollectedTimes = 0;
		this.returningUserRewardedUpTo = -1;
		this.inputHandler = new InputHandler();
		setInputHandler();

		handler.buttons.add(new CloseButton(this, 74, 59, Localization.get().get("gui-window-returning-user-reward-button-thanks"), new Button.ButtonCallback() {

			@Override
			public void onClick() {
				// Both bounds are inclusive, giving 2, 3 or 4 potions.
				int potions = MathUtils.random(2, 4);
				for (int i = 0; i < potions; i++) {
					engineControls.getPlayer().getInventory().addItemToInventory(Loot.getPotion(engineControls.getPlayer().getCrafting().getResearchTier()));
				}


				engineControls.getPlayer().getHero().addBuff(new ReturningBonusBuff());

				returningUserRewardCollectedTimes += 1;

				// The cutoff is the next calendar day at 04:00:00.000 in the default time zone.
				// Clicking at 22:30 gives a cutoff 5.5 hours later, and clicking at 01:00 gives
				// one 27 hours later. Adding to DAY_OF_MONTH rolls over month ends.
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, 1);
				c.set(Calendar.HOUR_OF_DAY, 4);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				returningUserRewardedUpTo = c.getTimeInMillis();

				// Persisted count plus this window's count, so with 5 stored the first click
				// reports 6.
				int total = PersistentData.get().returningUserRewardCollectedTimes + returningUserRewardCollectedTimes;
				GoogleAnalyticsHandler.getClient().trackEvent("Returning user", "Rewards Collected", total+"", total);

				ReturningUserRewardWindow.this.player.hideUI();
			}

		}));
	}
	
	public void setInputHandler() {
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}
	
	@Override
	public void setVisibility(boolean visibility) {
		super.setVisibility(visibility);
		if (wrappedWindow != null)
			wrappedWindow.setVisibility(visibility);
		// The action bar items are rechecked on show, and the button handler's mouse state is
		// cleared on hide.
		if (visibility)
			player.getActionBar().checkActionbarItems();
		else
			handler.clearMouse();
	}
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		if (wrappedWindow != null) {
			wrappedWindow.resize(width, height);
		}
	}

	@Override
	public void tick() {
		// Runs before the visibility check, so a closed nested window is disposed even while this
		// window is hidden.
		if (wrappedWindow != null && !wrappedWindow.isVisible()) {
			wrappedWindow.dispose();
			wrappedWindow = null;
		}
		if (visible) {
			if (wrappedWindow != null) {
				wrappedWindow.tick();
			}
		}
	}

	@Override
	public void renderUI() {
		if (visible) {
			RenderUtils.blit(textureWindow, getWindowTopLeftX(), getWindowTopLeftY(), sizeScale * getWindowSizeX(), sizeScale * getWindowSizeY(), 0, false); 
			DrawableData.getCurrentFont().setColor(Color.WHITE);
			// y is a layout cursor moving down the window: each text line adds its drawn height
			// plus a gap of 3 or 5 scaled units.
			float y = getWindowTopLeftY() + sizeScale * 4;
			{
				setBigFontScale();
				float dy = RenderUtils.blitText(Localization.get().get("gui-window-returning-user-reward-welcome-back"), getWindowTopLeftX() + getWindowSizeX()*sizeScale / 2, (int) (y), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height  + sizeScale * 3;
				// Restores the normal font scale after the big heading so later lines use it.
				setFontScale();
				y += dy;
			}
			{
				float dy = RenderUtils.blitText(Localization.get().get("gui-window-returning-user-reward-everyday-come"), getWindowTopLeftX() + getWindowSizeX()*sizeScale / 2, (int) (y), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height  + sizeScale * 5;
				y += dy;
			}

			// Icons are 16 units wide at x 60 and 117; their captions below are centred at 68 and
			// 125, the icons' centres.
			RenderUtils.blit(DrawableData.textureAtlas.findRegion("icon-buff-experience"), getWindowTopLeftX() + sizeScale * 60, y + sizeScale * 1, sizeScale * 16, sizeScale * 16, 0, false);
			RenderUtils.blit(DrawableData.textureAtlas.findRegion("item-potion-mega-ooze"), getWindowTopLeftX() + sizeScale * 117, y, sizeScale * 16, sizeScale * 16, 0, false);
			y+= sizeScale * 20;

			RenderUtils.blitText(Localization.get().get("gui-window-returning-user-reward-30-experience-loot"), getWindowTopLeftX() + sizeScale * 68, (int) (y), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
			y +=  scale(6);
			RenderUtils.blitText(Localization.get().get("gui-window-returning-user-reward-10-minutes"), getWindowTopLeftX() + sizeScale * 68, (int) (y), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

			// Drawn one line above the left column's second line, so it sits level with that
			// column's first line.
			RenderUtils.blitText(Localization.get().get("gui-window-returning-user-reward-potions"), getWindowTopLeftX() + sizeScale * 125, (int) (y - scale(6)), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);


			handler.render();
		}
		// This is outside the visible check, so a nested window is still drawn, on top, while this
		// one is hidden.
		if (wrappedWindow != null) {
			wrappedWindow.renderUI();
		}
	}

	@Override
	public  void dispose() {
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
	}
	
	public int getReturningUserRewardCollectedTimesDelta() {
		return returningUserRewardCollectedTimes;
	}

	public long getReturningUserRewardedUpTo() {
		return returningUserRewardedUpTo;
	}

	private class InputHandler extends InputAdapter {

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			if (visible) {
				handler.touchDown(screenX, screenY, pointer, button);
				// Returning true consumes the touch so processors behind this one never see it.
				return true;
			}
			return false;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			if (visible) {
				handler.touchUp(screenX, screenY, pointer, button);
				return true;
			}
			return false;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			if (visible) {
				// Drags are consumed without reaching the buttons, which keeps them from the
				// processors behind this one as well.
				return true;
			}
			return false;
		}
	}

	private static class CloseButton extends GameButton {

		public CloseButton(UIWindow parent, int x, int y, String text, Button.ButtonCallback callback) {
			// Width and height of 42 by 18 match the size of the button textures.
			super(parent, x, y, 42, 18, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureCloseButtonUp;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureCloseButtonDown;
		}

	}
}
