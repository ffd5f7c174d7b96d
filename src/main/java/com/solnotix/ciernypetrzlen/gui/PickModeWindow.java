/*
 * Shows a startup choice between fullscreen and windowed display, with a rotating caption
 * underneath. Both buttons replace the current screen with a new main menu; the fullscreen one
 * first switches the display to the mode read at construction. Touches reach the buttons through
 * an inner processor placed at the front of the owner's input multiplexer, and dispose removes it
 * again. The caption's show/hide cycle is counted in renderUI calls, so its timing follows the
 * frame rate.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.screens.MainMenuScreen;
import com.solnotix.ciernypetrzlen.screens.Screen;
import com.solnotix.ciernypetrzlen.util.HorizontalAlignment;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.ciernypetrzlen.util.VerticalAlignment;

public class PickModeWindow extends ScreenUIWindow implements Disposable {
	private ButtonHandler handler;
	/**
	 * True while the caption is drawn; step counts progress through the current phase.
	 */
	private boolean showed;
	private int step;
	private String[] texts = {
	        "*9 z 10 kucharov odporuca jest varene jedlo",
		    "*9 z 10 pekarov odporuca jest chleba",
		    "*9 z 10 autobusarov odporuca jazdit autobusom",
		    "*9 z 10 ucitelov odporuca byt vzdelany",
		    "*9 z 10 elektrikarov odporuca zaviest si elektriku",
		    "*9 z 10 stolarov odporuca pracovat na stole",
		    "*9 z 10 politikov odporuca platit dane",
		    "*9 z 10 programatorov odporuca kupovat softwarove produkty",
		    "*9 z 10 automechanikov odporuca kupit si auto",
		    "*9 z 10 knazov odporuca riadit sa bibliou"
	};
	private String text;

	/**
	 * Display mode current when the window is built, later passed to setFullscreenMode.
	 */
	private Graphics.DisplayMode best = null;

	private InputHandler inputHandler;
	public PickModeWindow (Screen owner, final MainApplicationListener.Controls mainControls) {
		super(owner, mainControls, 128, 170);
		this.handler = new ButtonHandler();
		this.showed = true;
		this.step = 0;
		this.inputHandler = new InputHandler();
		// Index 0 puts this processor ahead of the owner's other processors.
		owner.getInputMultiplexer().addProcessor(0, inputHandler);
		
		best = Gdx.graphics.getDisplayMode();
		handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, 58, "Fullscreen*", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				Gdx.graphics.setFullscreenMode(best);
				mainControls.setScreen(new MainMenuScreen(mainControls));
			}
		}));
		handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, 95, "Windowed", new Button.ButtonCallback() {

			@Override
			public void onClick() {							
				mainControls.setScreen(new MainMenuScreen(mainControls));
			}
		}));

		// MathUtils.random(n) includes n, so length - 1 yields an index from 0 to 9.
		text = texts[MathUtils.random(texts.length - 1)];
	}
	
	@Override
	public void tick() {
		if (visible) {
		}
	}

	@Override
	public void renderUI() {
		if (visible) {
			setBigFontScale();
			RenderUtils.blitText("FULLSCREEN OR WINDOWED?", getWindowTopLeftX() + sizeScale * getWindowSizeX() /2, getWindowTopLeftY()+sizeScale*42, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

			handler.render();

			// The shown phase advances 1 per frame and the hidden phase 2, so the caption stays
			// about 120 frames and is absent about 60.
			if (showed)
				step ++;
			else
				step += 2;
			// Subtracting 120 keeps the overshoot: after 121 shown frames step is 1 and the hidden
			// phase starts from there. A new caption is picked just before showing resumes, so
			// each showing may differ.
			if (step > 120) {
				if (!showed)
					text = texts[MathUtils.random(texts.length - 1)];
				step -= 120;
				showed ^= true;
			}

			if (showed)
				RenderUtils.blitText(text, HorizontalAlignment.LEFT, 5, VerticalAlignment.BOTTOM, -8, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
			
		}
	}

	@Override
	public  void dispose() {
		owner.getInputMultiplexer().removeProcessor(inputHandler);
	}
	
	private class InputHandler extends InputAdapter {

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			if (visible) {
				handler.touchDown(screenX, screenY, pointer, button);				
			}
			// Returning false leaves the touch unconsumed, so processors after this one still
			// receive it.
			return false;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			if (visible) {
				handler.touchUp(screenX, screenY, pointer, button);
			}
			return false;
		}

	}
}
