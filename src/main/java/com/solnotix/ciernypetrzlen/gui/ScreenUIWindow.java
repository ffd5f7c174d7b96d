/*
 * Base for windows owned by a Screen: it keeps the owner and main controls, starts visible and
 * picks its integer scale from the screen size at construction.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Gdx;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.screens.Screen;

public abstract class ScreenUIWindow extends UIWindow {
	protected Screen owner;
	protected MainApplicationListener.Controls mainControls;
	
	public ScreenUIWindow (Screen owner, MainApplicationListener.Controls mainControls, int windowSizeX, int windowSizeY) {
		super(windowSizeX, windowSizeY);
		this.owner = owner;
		this.mainControls = mainControls;
		this.visible = true;
		this.sizeScale = findScale(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	@Override
	protected int findScale(int screenSizeX, int screenSizeY) {
		int bestcase = Math.min(Math.max(screenSizeX / windowSizeX, 1),Math.max(screenSizeY / windowSizeY,1));
		float density = Gdx.graphics.getDensity();
		// On screens of at least 800 by 480 with under 140 density-scaled pixels left vertically,
		// 70 density-scaled pixels are reserved in deltaY and the scale is recomputed. For 1280 by
		// 720, a 128 by 170 window and density 1: the best case is 4 with 40 left over, so 650 /
		// 170 gives a scale of 3.
		if (screenSizeX >= 800 && screenSizeY >= 480 && screenSizeY - bestcase * windowSizeY < 140.0f * density) {
			deltaY = (int)(density * 70);
		} else {
			deltaY = 0;
		}
		return Math.min(Math.max(screenSizeX / windowSizeX, 1),Math.max((screenSizeY - deltaY)/windowSizeY,1));
	}
}
