/*
 * Base for floating text: it stores the world position and the text, and measures the text once so
 * subclasses can center it.
 */
package com.solnotix.ciernypetrzlen.engine.player;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;

public abstract class TextEffect{
	protected Engine.Controls engineControls;
	protected Vector3 gamePosition;

	protected GlyphLayout layout = new GlyphLayout();
	protected String text;
	
	public TextEffect(Engine.Controls c, Vector3 gamePos, String text) {
		this.engineControls = c;
		// Kept by reference, so moving that vector moves the text on its next tick.
		this.gamePosition = gamePos;
		this.text = text;
		DrawableData.setFontNormal();
		// Uses the same scale as the subclasses' renderUI, so the measured width matches what is
		// drawn.
		DrawableData.getCurrentFont().getData().setScale(engineControls.getTextEffectScale() * 2.f * DrawableData.fontCoef);
		layout.setText(DrawableData.getCurrentFont(), text);
	}

	public GlyphLayout getGlyphLayout(){
		return layout;
	}
	public abstract void tick();
	public abstract void renderUI();
	public abstract Vector3 getCameraPosition();
	public abstract boolean remove();
	public abstract void onRemove();
	public abstract void setCameraPos(float x, float y);
	public abstract boolean shouldCheckCollision();
}
