/*
 * Mode-selection screen whose tick, renderUI, resize and dispose all go to a PickModeWindow.
 * render draws nothing, and pause and resume stop and restart the menu music.
 */
package com.solnotix.ciernypetrzlen.screens;

import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.gui.PickModeWindow;

public class PickModeScreen extends Screen {

	private PickModeWindow menu;
	
	public PickModeScreen(MainApplicationListener.Controls mainControls) {
		super(mainControls);
	}

	@Override
	public void create() {

		// A new window is built on every create, and create starts no music of its own; tick and
		// renderUI need create to have run first.
		menu = new PickModeWindow(this, mainControls);
		menu.setVisibility(true);
	}

	@Override
	public void tick() {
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
