/*
 * A floating pickup label that rises over a world position and is removed after 180 ticks, drawn
 * as a black offset copy under the colored text.
 */
package com.solnotix.ciernypetrzlen.engine.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;

public class PickupText extends TextEffect {
	private static final int lifeLength = 180;

	protected Vector3 cameraPos = new Vector3();
	protected int life = 0;
	protected float deltaY = 0;
	protected Color color;
	
	public PickupText(Engine.Controls c, Vector3 gamePos, String text, Color color) {
		super(c, gamePos, text);
		this.color = color;
		// Placing it here gives a valid screen position before the first tick, so the label can be
		// drawn or checked for collision at once.
		updatePos();
	}
	
	/**
	 * Projects the stored world position to the screen, flips y to count from the top, then
	 * centers the text and lifts it by deltaY.
	 */
	private void updatePos(){
		cameraPos.set(gamePosition);
		engineControls.getCamera().project(cameraPos);
		cameraPos.set(cameraPos.x, Gdx.graphics.getHeight() - cameraPos.y, 0);
		cameraPos.sub(layout.width / 2.f, layout.height / 2.f + deltaY, 0);
	}

	public void tick(){
		life++;
		deltaY += engineControls.getTextEffectScale() * .5f;
		updatePos();
	}

	public void renderUI(){
		DrawableData.setFontNormal();
		DrawableData.getCurrentFont().getData().setScale(engineControls.getTextEffectScale() * 2.f * DrawableData.fontCoef);
		
		//contour
		DrawableData.getCurrentFont().setColor(Color.BLACK);
		DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, text, cameraPos.x, cameraPos.y + engineControls.getTextEffectScale() * 2.f);
		
		DrawableData.getCurrentFont().setColor(color);
		DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, text, cameraPos.x, cameraPos.y);
	}

	public boolean remove() {
		return life >= lifeLength;
	}
	
	public void onRemove(){};

	public Vector3 getCameraPosition() {
		return cameraPos;
	}

	@Override
	public void setCameraPos(float x, float y) {
		// Replaces x and y, but the next tick recomputes the position from gamePosition and
		// overwrites it.
		cameraPos.set(x, y, cameraPos.z);
	}
	public boolean shouldCheckCollision(){
		return true;
	}

}
