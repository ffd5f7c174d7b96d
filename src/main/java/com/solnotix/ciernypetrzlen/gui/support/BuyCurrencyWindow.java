/*
 * Shows a modal window for buying in-app currency packs, split into two pages: three smaller packs
 * and two bigger ones. The constructor hooks an input processor into the engine's multiplexer and
 * fills two ButtonHandler lists that share the Back and page-toggle buttons. Each buy button logs
 * an analytics event, asks the platform client to buy its SKU, and hides the window. renderUI and
 * InputHandler both read the `more` flag, so the page that is drawn is also the page that receives
 * touches. dispose removes the processor again.
 */
package com.solnotix.ciernypetrzlen.gui.support;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.gui.EngineUIWindow;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

public class BuyCurrencyWindow extends EngineUIWindow implements Disposable {

	/**
	 * Atlas sub-regions; the last two numbers, 42 by 14, match the size MenuButton passes to
	 * GameButton, just as the 28 by 14 buy regions match BuyButton.
	 */
	private static ManagedRegion textureButtonUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 197,
			1, 42, 14);
	private static ManagedRegion textureButtonDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 197,
			16, 42, 14);

	private static ManagedRegion textureButtonBuyUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 280,
			31, 28, 14);
	private static ManagedRegion textureButtonBuyDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-craft-main"), 309,
			31, 28, 14);

	/**
	 * Unscaled row offsets 18 apart, matching the constructor's buy button y values 7, 25 and 43;
	 * renderUI indexes text and skus by this array's length, so the three arrays of a page must
	 * stay the same length.
	 */
	private static final int[] smallerdeltaY = { 0, 18, 36 };
	private static final int[] biggerDeltaY = { 0, 18 };

	private static final String[] smallerText = { "Small pack - 20 000",
			"Traveller's pack - 50 000", "Hero pack - 100 000" };
	private static final String[] biggerText = { "Madness pack - 250 000",
			"WOW! pack - 1 000 000" };

	private static final String[] smallerSkus = {
			MainApplicationListener.SKU_CURRENCY_20000,
			MainApplicationListener.SKU_CURRENCY_50000,
			MainApplicationListener.SKU_CURRENCY_100000 };

	private static final String[] biggerSkus = {
			MainApplicationListener.SKU_CURRENCY_250000,
			MainApplicationListener.SKU_CURRENCY_1000000 };

	private ManagedRegion textureEmptyWindow = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui-empty-window"), 0,
			0, 196, 81);

	private ButtonHandler smallerHandler = new ButtonHandler();
	private ButtonHandler biggerHandler = new ButtonHandler();

	/**
	 * False shows the smaller page; the toggle button flips it, and both renderUI and InputHandler
	 * read it.
	 */
	private boolean more = false;

	private InputHandler inputHandler = new InputHandler();

	private MenuButton moreButton;

	public BuyCurrencyWindow(Player player, Engine.Controls engineControls) {
		super(player, engineControls, 196, 81);

		// Index 0 puts this processor ahead of any already in the multiplexer, so it sees each
		// touch first.
		this.setInputHandler();

		setVisibility(true);

		MenuButton menuButton = new MenuButton(this, 35, 61, "Back",
				new Button.ButtonCallback() {

					@Override
					public void onClick() {
						visible = false;
					}
				});

		// The same Back instance goes into both handlers, so it works on either page.
		smallerHandler.buttons.add(menuButton);
		biggerHandler.buttons.add(menuButton);

		// The empty label is replaced in every renderUI call with "Bigger" or "Smaller", according
		// to the page shown.
		moreButton = new MenuButton(this, 113, 61, "", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				more = !more;
			}
		});

		smallerHandler.buttons.add(moreButton);
		biggerHandler.buttons.add(moreButton);

		// Buy buttons sit at x 123, with each row 18 below the previous one, in step with the
		// deltaY arrays used for the texts.
		int buttonY = 7;

		// buy 20 000 SKU_CURRENCY_20000;
		smallerHandler.buttons.add(new BuyButton(this, 123, buttonY, "Buy",
				new Button.ButtonCallback() {

					@Override
					public void onClick() {
						GoogleAnalyticsHandler.getClient().trackEvent(
								"In-App",
								"Buy Initiated",
								MainApplicationListener.SKU_CURRENCY_20000,
								20000L);
						PlatformSpecificControlsHandler.getClient()
								.requestBuySku(
										MainApplicationListener.SKU_CURRENCY_20000);
						visible = false;
					}
				}));

		buttonY += 18;
		// buy 50 000 SKU_CURRENCY_50000;
		smallerHandler.buttons.add(new BuyButton(this, 123, buttonY, "Buy",
				new Button.ButtonCallback() {

					@Override
					public void onClick() {
						GoogleAnalyticsHandler.getClient().trackEvent(
								"In-App",
								"Buy Initiated",
								MainApplicationListener.SKU_CURRENCY_50000,
								50000L);
						PlatformSpecificControlsHandler.getClient()
								.requestBuySku(
										MainApplicationListener.SKU_CURRENCY_50000);
						visible = false;
					}
				}));

		buttonY += 18;

		// buy 100 000 SKU_CURRENCY_100000;
		smallerHandler.buttons.add(new BuyButton(this, 123, buttonY, "Buy",
				new Button.ButtonCallback() {

					@Override
					public void onClick() {
						GoogleAnalyticsHandler.getClient().trackEvent(
								"In-App",
								"Buy Initiated",
								MainApplicationListener.SKU_CURRENCY_100000,
								100000L);
						PlatformSpecificControlsHandler.getClient()
								.requestBuySku(
										MainApplicationListener.SKU_CURRENCY_100000);
						visible = false;
					}
				}));

		// Reset so the bigger page's first row starts at the top again, in line with
		// biggerDeltaY's 0 offset.
		buttonY = 7;
		// buy 250 000 SKU_CURRENCY_250000;
		biggerHandler.buttons.add(new BuyButton(this, 123, buttonY, "Buy",
				new Button.ButtonCallback() {

					@Override
					public void onClick() {
						GoogleAnalyticsHandler.getClient().trackEvent(
								"In-App",
								"Buy Initiated",
								MainApplicationListener.SKU_CURRENCY_250000,
								250000L);
						PlatformSpecificControlsHandler.getClient()
								.requestBuySku(
										MainApplicationListener.SKU_CURRENCY_250000);
						visible = false;
					}
				}));

		buttonY += 18;
		// buy 1 000 000 SKU_CURRENCY_1000000;
		biggerHandler.buttons.add(new BuyButton(this, 123, buttonY, "Buy",
				new Button.ButtonCallback() {

					@Override
					public void onClick() {
						GoogleAnalyticsHandler
								.getClient()
								.trackEvent(
										"In-App",
										"Buy Initiated",
										MainApplicationListener.SKU_CURRENCY_1000000,
										1000000L);
						PlatformSpecificControlsHandler.getClient()
								.requestBuySku(
										MainApplicationListener.SKU_CURRENCY_1000000);
						visible = false;
					}
				}));

	}

	public void setInputHandler() {
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}

	/**
	 * On hide, both handlers are cleared, not only the page on screen, since `more` keeps its
	 * value while hidden. The Back and buy callbacks assign visible directly and do not pass
	 * through here.
	 */
	@Override
	public void setVisibility(boolean visibility) {
		super.setVisibility(visibility);

		if (!visibility) {
			smallerHandler.clearMouse();
			biggerHandler.clearMouse();
		}
	}

	@Override
	public void tick() {
		if (visible) {
		}
	}

	@Override
	public void renderUI() {
		if (visible) {
			// The frame is drawn at the 196 by 81 size given to the superclass, multiplied by
			// sizeScale.
			RenderUtils.blit(textureEmptyWindow, getWindowTopLeftX(),
					getWindowTopLeftY(), windowSizeX * sizeScale,
					windowSizeY * sizeScale, 0f, false);

			// Content origin lies 34 and 5 unscaled pixels inside the window's top-left corner.
			int topLeftX = getWindowTopLeftX() + (34 * sizeScale);
			int topLeftY = getWindowTopLeftY() + (5 * sizeScale);

			int scaledWidth = 122 * sizeScale;
			int scaledHeight = 71 * sizeScale;

			// draw currency pack texts

			setFontScale();
			
			int currencyDistanceFromLeft = 5;

			int[] deltaY;
			String[] text;
			String[] skus;
			
			// Selecting the offsets, labels and SKUs together keeps each row's text, price and
			// buttons on the same page.
			if (!more) {
				
				deltaY = smallerdeltaY;
				text = smallerText;
				skus = smallerSkus;
				
				moreButton.text = "Bigger";
				
				smallerHandler.render();
			} else {
				deltaY = biggerDeltaY;
				text = biggerText;
				skus = biggerSkus;
				
				moreButton.text = "Smaller";
				
				biggerHandler.render();
			}

			for (int i = 0; i < deltaY.length; i++) {
				
				// The price is left-aligned at 120 scaled pixels from the window edge and centred
				// on row offset plus 9; with sizeScale 2, row 1 centres at topLeftY + (18 + 9) * 2
				// = topLeftY + 54.
				RenderUtils.blitText(
						PlatformSpecificControlsHandler.getClient()
								.getPriceForSku(skus[i]), getWindowTopLeftX()
								+ sizeScale * 120, topLeftY
								+ (deltaY[i] + 9) * sizeScale,
						RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
				
				// The width returned here places the currency icon straight after the label.
				float width = RenderUtils.blitText(text[i], topLeftX + currencyDistanceFromLeft * sizeScale, topLeftY
								+ (deltaY[i] + 9) * sizeScale,
						RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width;
						
				
				// The icon is 5 high starting at row offset 6.5, so it spans 6.5 to 11.5 and is
				// centred on the same row offset plus 9 as the texts.
				RenderUtils
						.blit(DrawableData.textureAtlas
								.findRegion("icon-premium-currency"), topLeftX + currencyDistanceFromLeft * sizeScale + width,
								topLeftY + (deltaY[i] + 6.5f) * sizeScale,
								5 * sizeScale, 5 * sizeScale, 0f, false);

				
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void dispose() {
		// Undoes the addProcessor from the constructor; without it the handler would stay in the
		// multiplexer after the window is gone.
		this.engineControls.getInputMultiplexer()
				.removeProcessor(inputHandler);
	}

	/**
	 * A button with its own visible flag: when false it neither draws nor reports hits, so touches
	 * pass by it.
	 */
	private static class BuyButton extends GameButton {

		public boolean visible = true;

		public BuyButton(UIWindow parent, int posx, int posy, String text,
				Button.ButtonCallback callback) {
			super(parent, posx, posy, 28, 14, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureButtonBuyUp;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureButtonBuyDown;
		}

		@Override
		public boolean hits(float x, float y) {
			return visible && super.hits(x, y);
		}

		@Override
		public void render() {
			if (visible)
				super.render();
		}

	}

	/**
	 * Sized 42 by 14, matching textureButtonUp and textureButtonDown.
	 */
	private static class MenuButton extends GameButton {

		public MenuButton(UIWindow parent, int posx, int posy, String text,
				Button.ButtonCallback callback) {
			super(parent, posx, posy, 42, 14, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureButtonUp;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureButtonDown;
		}

	}

	/**
	 * While the window is visible, it consumes every touch down and up, hit or not, so processors
	 * after it never see them. When the window is hidden it returns false and lets touches
	 * through.
	 */
	private class InputHandler extends InputAdapter {

		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			if (visible) {

				// Only the handler of the page on screen gets the touch, so a button on the hidden
				// page cannot fire. The shared Back and toggle buttons answer from either page.
				if (more)
					biggerHandler.touchDown(x, y, pointer, button);
				else
					smallerHandler.touchDown(x, y, pointer, button);

				return true;
			} else
				return false;
		}

		@Override
		public boolean touchUp(int x, int y, int pointer, int button) {
			if (visible) {

				if (more)
					biggerHandler.touchUp(x, y, pointer, button);
				else
					smallerHandler.touchUp(x, y, pointer, button);

				return true;
			} else
				return false;
		}
	}

}
