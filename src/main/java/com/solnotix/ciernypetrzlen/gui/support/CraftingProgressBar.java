/*
 * Draws a horizontal bar with optional centred text, whose coloured fill eases towards the
 * fraction given to setCompletion. The fill is clipped to rounded corners with a depth-buffer
 * mask. Each render call advances the easing by one step, and the shared sprite batch must already
 * be drawing because render ends and restarts it.
 */
package com.solnotix.ciernypetrzlen.gui.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class CraftingProgressBar {
    public static final int SIZE_Y = 16;
    public static final int SIZE_X = 104;

    private UIWindow parent;
    public int posX, posY;

    private String text;

    private float completion = 0f;
    private float targetCompletion = 0f;

    private final static ManagedRegion bar,
            filament;

    static {
        bar =       new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-unified-crafting"), 0, 0, SIZE_X, SIZE_Y);
        filament =  new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-unified-crafting"), 0, 17, SIZE_X, SIZE_Y);
    }

    public CraftingProgressBar(UIWindow parent, int posX, int posY) {
        this.parent = parent;
        this.posX = posX;
        this.posY = posY;
        this.text = "";
    }

    public void render() {
        // Only an upward gap eases, closing a tenth of the remaining gap per call (0 to 1 gives
        // 0.1, 0.19, 0.271 and so on) until it is within 0.01; a lower target is taken at once.
        if (targetCompletion - completion > 0.01f)
            completion += (targetCompletion - completion) / 10f;
        else
            completion = targetCompletion;

        int scale =  parent.getSizeScale();
        int posx = parent.getWindowTopLeftX() + this.posX * scale;
        int posy = parent.getWindowTopLeftY() + this.posY * scale;
        int sizex = SIZE_X * scale;
        int sizey = SIZE_Y * scale;

        RenderUtils.blit(bar, posx, posy, sizex, sizey, 0f, false);

        // The batch has to end before the shape renderer begins, and with colour writes off the
        // rectangles below change only the depth buffer.
        DrawableData.spriteBatch.end();
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glColorMask(false, false, false, false);
        // At scale 2 the bar is 208x32 and the three mask rectangles are 196x28, 200x24 and
        // 204x20, stepping in one unit per corner.
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        DrawableData.shapeRenderer.setColor(1f, 1f, 1f, .5f);
        // Rounded mask in the depth buffer that clips the filament
        DrawableData.shapeRenderer.rect(posx + scale * 3, posy + scale * 1, sizex - scale * 6, sizey - scale * 2);
        DrawableData.shapeRenderer.rect(posx + scale * 2, posy + scale * 2, sizex - scale * 4, sizey - scale * 4);
        DrawableData.shapeRenderer.rect(posx + scale * 1, posy + scale * 3, sizex - scale * 2, sizey - scale * 6);
        DrawableData.shapeRenderer.end();
        DrawableData.spriteBatch.begin();
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        // With GL_EQUAL, filament fragments pass only where their depth matches what the mask
        // wrote.
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);

        // The tint runs from (1.0, 0.2, 0) when empty, through (0.6, 0.5, 0) at half, to (0.2,
        // 0.8, 0) when full.
        DrawableData.spriteBatch.setColor(0.2f + (1f - completion) * 0.8f, 0.2f + completion * 0.6f, 0f, 1f);
        RenderUtils.blit(filament, posx, posy, sizex * completion, sizey, 1f, 1f, filament.getRegionWidth() * completion, filament.getRegionHeight(), 0f, false);
        DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
        // The flush happens before the depth test is disabled; otherwise the queued filament would
        // be drawn unclipped.
        DrawableData.spriteBatch.flush();
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);

        if (text.length() > 0) {
            parent.setFontScale();
            RenderUtils.blitText(text, posx + sizex / 2, posy + sizey / 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
    }

    public void setText(String s) {
        text = s;
    }

    /**
     * Sets the shown fraction to the target so the next render draws it without easing.
     */
    public void stopCompletionInterpolation() {
        completion = targetCompletion;
    }

    public void setCompletion(float aTargetCompletion) {
        targetCompletion = aTargetCompletion;
    }
}
