/*
 * Draws a scaled progress bar in a parent UIWindow: a background region, then a tinted filament
 * clipped to a stepped-corner inset through the depth buffer, then optional centred text.
 * setCompletion only sets a target, which render eases toward frame by frame. render must run
 * while DrawableData.spriteBatch is begun, and it leaves the batch begun with depth testing off.
 */
package com.solnotix.ciernypetrzlen.gui.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class UnlockAdFreeProgressBar {

	public static final int SIZE_X			= 130;
	public static final int SIZE_Y			= 16;
	
	private static final ManagedRegion bar		= new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-unified-crafting"),	0,0,104,16);
	private static final ManagedRegion filament	= new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-unified-crafting"),	0,17,104,16);
	
	private float completion = 0f;
	private float targetCompletion = 0f;
	
	private UIWindow parent;
	
	public int posX;
	public int posY;
	
	private String text;
	
	public UnlockAdFreeProgressBar(UIWindow parent, int posX, int posY) {
		this.parent = parent;
		this.posX = posX;
		this.posY = posY;
		text = "";
	}
	
	public void render() {
		// Each frame the shown value grows by a tenth of the remaining gap, so easing from 0
		// toward 1 gives 0.1, 0.19, 0.271. Once within 0.01 of the target, or whenever the target
		// is below it, the value snaps straight to the target.
		if(targetCompletion - completion > 0.01f) {
			completion += (targetCompletion - completion) / 10f;
		} else {
			completion = targetCompletion;
		}
				
		int scale =  parent.getSizeScale();
		int mX = parent.getWindowTopLeftX() + posX * scale;
		int mY = parent.getWindowTopLeftY() + posY * scale;
		int sX = SIZE_X * scale;
		int sY = SIZE_Y * scale;
		
		RenderUtils.blit(bar, mX, mY, sX, sY, 0f, false);
		
		DrawableData.spriteBatch.end();
		
		Gdx.gl.glDepthFunc(GL20.GL_LESS);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDepthMask(true);
		// With colour writes off, the three rects below write only depth, marking the
		// stepped-corner area the filament may fill.
		Gdx.gl.glColorMask(false, false, false, false);
		
		DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		DrawableData.shapeRenderer.setColor(1, 1, 1, 0.5f);
		DrawableData.shapeRenderer.rect(mX + 3 * scale, mY + scale, sX - 6 * scale, sY - 2 * scale);
		DrawableData.shapeRenderer.rect(mX + 2 * scale, mY + 2 * scale, sX - 4 * scale, sY - 4 * scale);
		DrawableData.shapeRenderer.rect(mX + 1 * scale, mY + 3 * scale, sX - 2 * scale, sY - 6 * scale);
		DrawableData.shapeRenderer.end();
		
		DrawableData.spriteBatch.begin();
		Gdx.gl.glColorMask(true, true, true, true);
		
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		// EQUAL passes only pixels at the depth the rects wrote, so the filament is clipped to
		// that shape.
		Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
		
		// The tint runs from red (1, 0.2, 0) at 0 to green (0.2, 0.8, 0) at 1; at 0.5 it is (0.6,
		// 0.5, 0).
		DrawableData.spriteBatch.setColor((1f - completion) * 0.8f + 0.2f, completion * 0.6f + 0.2f, 0f, 1f);
		
		// Both the screen width and the source width are scaled by completion, so the texture is
		// cropped rather than squashed.
		RenderUtils.blit( filament, mX, mY, sX * completion, sY, 
					1f, 1f,
					filament.getRegionWidth() * completion, filament.getRegionHeight(), 0f, false);

		DrawableData.spriteBatch.setColor(1, 1, 1, 1);
		// Flushing draws the filament now, while the depth test is still on.
		DrawableData.spriteBatch.flush();
		
		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
		
		if(text.length() > 0) {
			parent.setFontScale();
			RenderUtils.blitText(text, mX + sX / 2, mY + sY / 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
		}
	}
	
	public void setText(String text) {
		this.text = text;
	}

	public void stopCompletionInterpolation() {
		completion = targetCompletion;
	}
	
	public void setCompletion(float completion) {
		this.targetCompletion = completion;
	}

}
