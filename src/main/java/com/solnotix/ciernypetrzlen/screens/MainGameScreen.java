/*
 * Game screen that hands each tick, render, renderUI, resize and dispose call to an Engine, and
 * switches music on create, pause and resume. A page view is recorded when the screen is
 * constructed.
 */
package com.solnotix.ciernypetrzlen.screens;

import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

public class MainGameScreen extends Screen {

	private Engine engine;
	
	public MainGameScreen(MainApplicationListener.Controls mainControls) {
		super(mainControls);
		GoogleAnalyticsHandler.getClient().trackPageView(getClass().getSimpleName());
	}

	@Override
	public void create() {
		mainControls.playGameMusic();

		// The Engine is built only once, so a later create reuses it and just reruns
		// engine.create(). tick, render and dispose need create to have run first.
		if (engine == null) {
			engine = new Engine(this, mainControls);
		}
		engine.create();
	}

	@Override
	public void tick() {
		engine.tick();
	}

	@Override
	public void render() {
		engine.render();
	}

	@Override
	public void renderUI() {
		engine.renderUI();
	}
	
	@Override
	public void pause() {
		mainControls.stopMusic();
	}

	@Override
	public void resume() {
		mainControls.playGameMusic();
	}

	@Override
	public void dispose() {
		engine.dispose();
	}
	
	@Override
	public void updateMainControls(MainApplicationListener.Controls mainControls) {
		super.updateMainControls(mainControls);
	}
	
	@Override
	public void resize(int width, int height) {
		engine.resize(width, height);
	}
}
