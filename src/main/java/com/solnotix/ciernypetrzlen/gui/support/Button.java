/*
 * Base for clickable widgets that holds an unscaled position, a per-frame clicked flag and the
 * callback, and leaves drawing and hit testing to subclasses.
 */
package com.solnotix.ciernypetrzlen.gui.support;

public abstract class Button {
	public int posx, posy;

	public boolean clicked = false;

	public interface ButtonCallback {
		void onClick();
	}

	public ButtonCallback callback;

	public abstract void render();
	public abstract boolean hits(float x, float y);

	public Button(int posx, int posy, ButtonCallback callback) {
		this.posx = posx;
		this.posy = posy;
		this.callback = callback;
	}
}
