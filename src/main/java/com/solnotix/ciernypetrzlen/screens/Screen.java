/*
 * Base lifecycle for each screen: create, per-frame tick, render and renderUI, then pause, resume,
 * resize and dispose. Each screen owns an InputMultiplexer that its windows add input processors
 * to, and updateMainControls swaps the controls reference subclasses use.
 */
package com.solnotix.ciernypetrzlen.screens;

import com.badlogic.gdx.InputMultiplexer;
import com.solnotix.ciernypetrzlen.MainApplicationListener;

public abstract class Screen {

	public boolean created = false;
	
	protected MainApplicationListener.Controls mainControls;
	
	protected InputMultiplexer inputMultiplexer = new InputMultiplexer();
	
	public Screen(MainApplicationListener.Controls mainControls) {
		this.mainControls = mainControls;
	}
	
	public abstract void create();

	public abstract void tick();
	
	public abstract void render();

	public abstract void renderUI();

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
	
	public void updateMainControls(MainApplicationListener.Controls mainControls) {
		this.mainControls = mainControls;
	}
	
	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}

	public abstract void resize(int width, int height);
}
