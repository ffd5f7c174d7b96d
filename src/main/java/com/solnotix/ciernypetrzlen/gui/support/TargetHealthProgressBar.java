/*
 * Draws a bar whose fill eases towards the fraction given to setCompletion and is clipped to
 * rounded corners through a depth-buffer mask. The bar starts full, eases in both directions, and
 * draws its fill untinted with no text. The shared sprite batch must already be drawing, because
 * render ends and restarts it.
 */
package com.solnotix.ciernypetrzlen.gui.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class TargetHealthProgressBar {
    public static final int SIZE_Y = 16;
    public static final int SIZE_X = 64;

    private UIWindow parent;
    public int posX, posY;

    private float completion = 1.0f;
    private float targetCompletion = 1.0f;

    private final static ManagedRegion bar,
            filament;

    static {
        bar =       new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-target-bar"), 0, 0, SIZE_X, SIZE_Y);
        filament =  new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-target-bar"), 0, 17, SIZE_X, SIZE_Y);
    }

    public TargetHealthProgressBar(UIWindow parent, int posX, int posY) {
        this.parent = parent;
        this.posX = posX;
        this.posY = posY;
    }

    public void render() {
        // Using the absolute gap makes a drop ease by a tenth per call as well (1 to 0.5 shows
        // 0.95, 0.905 and so on) until it is within 0.01.
        if (Math.abs(targetCompletion - completion) > 0.01f)
            completion += (targetCompletion - completion) / 10f;
        else
            completion = targetCompletion;

        int scale =  parent.getSizeScale();
        int posx = parent.getWindowTopLeftX() + this.posX * scale;
        int posy = parent.getWindowTopLeftY() + this.posY * scale;
        int sizex = SIZE_X * scale;
        int sizey = SIZE_Y * scale;

        RenderUtils.blit(bar, posx, posy, sizex, sizey, 0f, false);

        DrawableData.spriteBatch.end();
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glColorMask(false, false, false, false);
        // These insets are one unit deeper than in the crafting bar; at scale 1 the 64x16 bar gets
        // mask rectangles of 56x12, 58x10 and 60x8.
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        DrawableData.shapeRenderer.setColor(1f, 1f, 1f, .5f);
        // Rounded mask in the depth buffer that clips the filament
        DrawableData.shapeRenderer.rect(posx + scale * 4, posy + scale * 2, sizex - scale * 8, sizey - scale * 4);
        DrawableData.shapeRenderer.rect(posx + scale * 3, posy + scale * 3, sizex - scale * 6, sizey - scale * 6);
        DrawableData.shapeRenderer.rect(posx + scale * 2, posy + scale * 4, sizex - scale * 4, sizey - scale * 8);
        DrawableData.shapeRenderer.end();
        DrawableData.spriteBatch.begin();
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);

        // The drawn width and the source width are both multiplied by completion, so at 0.25 the
        // call passes a quarter of the bar width and a quarter of the filament region's width.
        RenderUtils.blit(filament, posx, posy, sizex * completion, sizey, 1f, 1f, filament.getRegionWidth() * completion, filament.getRegionHeight(), 0f, false);
        DrawableData.spriteBatch.flush();
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }

    public void stopCompletionInterpolation() {
        completion = targetCompletion;
    }

    public void setCompletion(float aTargetCompletion) {
        targetCompletion = aTargetCompletion;
    }
}
