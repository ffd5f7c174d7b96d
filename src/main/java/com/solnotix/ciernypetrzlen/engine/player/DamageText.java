/*
 * A floating damage text that rises over a world position and is removed after 180 ticks. tick
 * moves it and renderUI draws it twice, first a black outline copy and then the colored text.
 */
package com.solnotix.ciernypetrzlen.engine.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;

public class DamageText extends TextEffect {
	private static final int lifeLength = 180;

	protected Vector3 cameraPos = new Vector3();
	protected int life = 0;
	protected float deltaY = 0;
	protected Color color;
	
	public DamageText(Engine.Controls c, Vector3 gamePos, String text, Color color) {
		super(c, gamePos, text);
		this.color = color;
	}

	public void tick(){
		life++;
		// The lift grows by half the effect scale each tick, so at scale 1 the text has risen 90
		// pixels by the end of its 180 ticks.
		deltaY += engineControls.getTextEffectScale() * .5f;
		cameraPos.set(gamePosition);
		engineControls.getCamera().project(cameraPos);
		// Camera projection gives y from the bottom; subtracting it from the screen height flips
		// it, and the layout half-sizes center the text.
		cameraPos.set(cameraPos.x, Gdx.graphics.getHeight() - cameraPos.y, 0);
		cameraPos.sub(layout.width / 2.f, layout.height / 2.f + deltaY, 0);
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
		cameraPos.set(x, y, cameraPos.z);
	}

	public boolean shouldCheckCollision(){
		return true;
	}
	
}
