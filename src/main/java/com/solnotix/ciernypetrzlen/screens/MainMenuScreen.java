/*
 * Main menu screen that shows the current MenuWindow, with a randomly chosen unit sprite drawn
 * large at both screen edges. It calls showAds(true, false) every tick and switches menu windows
 * through setWindow, which disposes the old window and records a page view. The nested MenuWindow
 * base forwards touches to its ButtonHandler while visible, and the nested button classes pair a
 * fixed size with atlas regions. The static regions are cut from DrawableData.textureAtlas when
 * the class loads, so the atlas must be loaded first.
 */
package com.solnotix.ciernypetrzlen.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.gui.MainMenuWindow;
import com.solnotix.ciernypetrzlen.gui.ScreenUIWindow;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

public class MainMenuScreen extends Screen {

	public static ManagedRegion textureTitle 				= new ManagedRegion(DrawableData.textureAtlas.findRegion("title"), 				0,  0, 64,16);
	
	public static ManagedRegion textureButtonLargeUp 		= new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-menu-button"),	0, 0, 128, 32);
	public static ManagedRegion textureButtonLargeDown 		= new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-menu-button"),	0, 33, 128, 32);
	
	public static ManagedRegion textureButtonMediumUp 		= new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-menu-button"),	153, 0, 62, 32);
	public static ManagedRegion textureButtonMediumDown 	= new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-menu-button"),	153, 33, 62, 32);
	
	public static ManagedRegion textureButtonSquareUp 		= new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-menu-button"),	129, 0, 23, 23);
	public static ManagedRegion textureButtonSquareDown 	= new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-menu-button"),	129, 24, 23, 23);
	
	public static ManagedRegion textureButtonFacebookUp 	= new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-menu-button"),	216, 0, 29, 29);
	public static ManagedRegion textureButtonFacebookDown 	= new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-menu-button"),	216, 30, 29, 29);
	
	private MenuWindow window;

	/**
	 * MathUtils.random(6) returns 0 to 6 inclusive, so any of the seven names can be picked; the
	 * choice stays fixed for this screen instance.
	 */
	private String texture = new String[]{"unit-hero", "unit-skeleton", "unit-skeleton-archer", "unit-skeleton-mage", "unit-zombie", "unit-troll", "unit-minigolem" }[MathUtils.random(6)];
	
	
	public MainMenuScreen(MainApplicationListener.Controls mainControls) {
		super(mainControls);
	}

	@Override
	public void create() {
		mainControls.playMenuMusic();

		// The first create builds the MainMenuWindow; a later create keeps it and adds its input
		// processor to the multiplexer again.
		if(window == null) {
			window = new MainMenuWindow(this, mainControls);		
			GoogleAnalyticsHandler.getClient().trackPageView(window.getClass().getSimpleName());
		} else {
			window.setInputHandler();
		}
	}

	@Override
	public void tick() {
		PlatformSpecificControlsHandler.getClient().showAds(true, false);
		
		window.tick();
	}

	@Override
	public void render() {
	}

	@Override
	public void renderUI() {
		
		// This is the space right of the window less an 80-pixel margin, rounded down to a
		// multiple of 8 and capped at half the screen height. For example, width 1280 with the
		// window ending at 784 gives 416, which a height of 720 caps to 360.
		int textureSize = ( Gdx.graphics.getWidth() - (window.getWindowTopLeftX() + window.getWindowSizeX() * window.getSizeScale()) - 80) / 8 * 8;
		if(textureSize * 2 > Gdx.graphics.getHeight()) {
			textureSize = Gdx.graphics.getHeight() / 2;
		}
		
		
		for(int i = 0; i < 2; i++) {
			// Each copy is textureSize*2 wide and centred on a screen edge, so half of it lies off
			// screen. Both copies are vertically centred, and the final flag is true only for the
			// left copy.
			float x = Gdx.graphics.getWidth() * i - textureSize;
			float y = Gdx.graphics.getHeight()/2 - textureSize;
			RenderUtils.blit(DrawableData.textureAtlas.findRegion(texture), x, y, textureSize * 2, textureSize * 2, 0, 0, 16, 16, 0, i == 0);	
		}
		
		window.renderUI();
	}

	@Override
	public void pause() {
		mainControls.stopMusic();
	}

	@Override
	public void resume() {
		mainControls.playMenuMusic();
	}

	@Override
	public void dispose() {
		window.dispose();
	}
	
	@Override
	public void updateMainControls(MainApplicationListener.Controls mainControls) {
		super.updateMainControls(mainControls);
	}
	
	@Override
	public void resize(int width, int height) {
		window.resize(width, height);
	}

	public void setWindow(MenuWindow menu) {
		// Passing the current window does nothing; otherwise the old window is hidden and disposed
		// before the new one takes its place.
		if(window != menu) {
			window.setVisibility(false);
			window.dispose();
			window = menu;
			
			GoogleAnalyticsHandler.getClient().trackPageView(window.getClass().getSimpleName());
		}
	}
	
	
	public static abstract class MenuWindow extends ScreenUIWindow implements Disposable {
		
		/**
		 * Row offsets for buttons, spaced 37 units apart.
		 */
		protected static int Y1 = 37;
		protected static int Y2 = 74;
		protected static int Y3 = 111;
		protected static int Y4 = 148;
		
		
		
		protected LargeMenuButton soundButton;
		
		protected ButtonHandler handler = new ButtonHandler();
		
		protected InputHandler inputHandler;
		
		public MenuWindow(Screen owner, MainApplicationListener.Controls mainControls) {
			super(owner, mainControls, 128, 180);
			setVisibility(true);
			
			inputHandler = new InputHandler();
			
			setInputHandler();
		}

		@Override
		public void tick() {
			if(visible) {
				
			}
		}

		@Override
		public void renderUI() {
			if(visible) {
				// The title strip spans the full 128-unit width at 32 units high, scaled by
				// sizeScale, at the window's top-left.
				RenderUtils.blit(textureTitle, getWindowTopLeftX(), getWindowTopLeftY(), sizeScale * 128, sizeScale * 32, 0f, false);
				
				handler.render();
			}
		}
		
		/**
		 * Menu windows always use the big font, and setSmallFontScale routes here too, so
		 * small-font requests also get the big scale.
		 */
		@Override
		public void setFontScale() {
			setBigFontScale();
		}

		@Override
		public void setSmallFontScale() {
			setFontScale();
		}
		
		public void setInputHandler() {
			// Index 0 puts this processor ahead of any already in the owner's multiplexer, so menu
			// touches are offered to it first.
			owner.getInputMultiplexer().addProcessor(0, inputHandler);
		}

		
		private class InputHandler extends InputAdapter {

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// While the window is hidden, returning false lets the multiplexer pass the touch
				// on to later processors.
				if(visible) {
					return handler.touchDown(screenX, screenY, pointer, button);
				}
				return false;
			}
			
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				if(visible) {
					return handler.touchUp(screenX, screenY, pointer, button);
				}
				return false;
			}
			
		}

		@Override
		public void dispose() {}
	}
	
	/**
	 * Buttons 128 by 32 units that use the large up and down regions, which are the same size in
	 * the atlas.
	 */
	public static class LargeMenuButton extends GameButton {

		public LargeMenuButton(UIWindow window, int px, int py, String text, Button.ButtonCallback callback) {
			super(window, px, py, 128, 32, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureButtonLargeUp;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureButtonLargeDown;
		}
	}
	
	/**
	 * 62 by 32 units, matching the medium regions.
	 */
	public static class MediumMenuButton extends GameButton {

		public MediumMenuButton(UIWindow window, int px, int py, String text, Button.ButtonCallback callback) {
			super(window, px, py, 62, 32, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureButtonMediumUp;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureButtonMediumDown;
		}
	}
	
	/**
	 * 23 by 23 units, matching the square regions.
	 */
	public static class SquareMenuButton extends GameButton {

		public SquareMenuButton(UIWindow window, int px, int py, String text, Button.ButtonCallback callback) {
			super(window, px, py, 23, 23, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureButtonSquareUp;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureButtonSquareDown;
		}
	}
	
	/**
	 * 29 by 29 units, matching its regions.
	 */
	public static class FacebookMenuButton extends GameButton {

		public FacebookMenuButton(UIWindow window, int px, int py, String text, Button.ButtonCallback callback) {
			super(window, px, py, 29, 29, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureButtonFacebookUp;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureButtonFacebookDown;
		}
	}
	
}
