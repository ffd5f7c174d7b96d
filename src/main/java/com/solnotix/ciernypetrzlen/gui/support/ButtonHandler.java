/*
 * Routes mouse input to a list of buttons. touchDown arms a press, render marks buttons under the
 * pointer as clicked while the press is armed, and touchUp fires every button under the release
 * point before disarming.
 */
package com.solnotix.ciernypetrzlen.gui.support;

import com.badlogic.gdx.Gdx;
import com.solnotix.ciernypetrzlen.engine.SoundData;

import java.util.ArrayList;

public class ButtonHandler {
	public ArrayList<Button> buttons = new ArrayList<Button>();
	private boolean mousePressed = false;

	public void clearMouse() {
		mousePressed = false;
	}

	public void render(){
		for (Button b: buttons) {
			b.clicked = mousePressed && b.hits(Gdx.input.getX(), Gdx.input.getY());
			b.render();
		}
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		mousePressed = true;
		// The press is armed even when no button is hit, so the return value only reports whether
		// a button lay under the pointer.
		for (Button b: buttons)
			if (b.hits(screenX, screenY))
				return true;
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean processed = false;
		if (mousePressed)
			for (Button b: buttons)
				if (b.hits(screenX, screenY)) {
					b.callback.onClick();
					processed = true;
					SoundData.playSound("click", .5f);
				}
		mousePressed = false;
		return processed;
	}
}
