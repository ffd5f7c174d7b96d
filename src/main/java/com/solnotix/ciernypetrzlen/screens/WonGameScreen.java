/*
 * Screen that shows a WonGameWindow, plays menu music and calls showAds(true, false) every tick.
 * pause, resume, resize and dispose stop or restart the music or pass through to the window.
 */
package com.solnotix.ciernypetrzlen.screens;

import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.gui.WonGameWindow;
import com.solnotix.ciernypetrzlen.platform.PlatformSpecificControlsHandler;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

public class WonGameScreen extends Screen {

	private WonGameWindow menu;

	public WonGameScreen(MainApplicationListener.Controls mainControls) {
		super(mainControls);
		// The page view is recorded at construction rather than in create, so it counts once per
		// instance.
		GoogleAnalyticsHandler.getClient().trackPageView(getClass().getSimpleName());
	}

	@Override
	public void create() {
		mainControls.playMenuMusic();
		menu = new WonGameWindow(this, mainControls);
		menu.setVisibility(true);
		
		// Each create asks the platform client to show a rating request after the window is built.
		PlatformSpecificControlsHandler.getClient().showRatingRequest();
	}

	@Override
	public void tick() {
		PlatformSpecificControlsHandler.getClient().showAds(true, false);
		
		menu.tick();
	}

	@Override
	public void render() {
	}

	@Override
	public void renderUI() {
		menu.renderUI();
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
		menu.dispose();
	}
	
	@Override
	public void updateMainControls(MainApplicationListener.Controls mainControls) {
		super.updateMainControls(mainControls);
	}
	
	@Override
	public void resize(int width, int height) {
		menu.resize(width, height);
	}
}
