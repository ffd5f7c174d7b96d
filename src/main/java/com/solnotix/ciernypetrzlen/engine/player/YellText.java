/*
 * Draws a speech bubble with text, anchored to a world position. The constructor picks a size
 * multiplier large enough for the wrapped text, and the bubble size and lifetime both scale with
 * it. Each tick the world position is projected to screen space with a top-left origin and the
 * bubble is centred on it. The effect expires after lifeLength ticks and never joins the manager's
 * overlap pass.
 */
package com.solnotix.ciernypetrzlen.engine.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class YellText extends TextEffect {

    protected Color color;

    protected Vector3 cameraPos;
    protected int life;
    protected int lifeLength;

    protected int sizeCoef;

    public YellText(Engine.Controls controls, Vector3 gamePos, String text, Color color) {
        super(controls, gamePos, text);
        this.cameraPos = new Vector3();
        this.life = 0;
        this.lifeLength = 120;
        this.color = color;

        DrawableData.setFontNormal();

        // This scale must match the one set in renderUI, otherwise the text measured here would
        // not match the text drawn.
        DrawableData.getCurrentFont().getData().setScale(2 * controls.getTextEffectScale() * DrawableData.fontCoef);
        // Grow the bubble until the wrapped text fits its height
        for (int i = 1; i < 10; i++) {
            // Math.max keeps the multiplier at least 1 for small scales; for example, 0.4 becomes
            // 1. The int cast truncates, so a scale of 1.5 gives 1 at i=1 and 3 at i=2. If no size
            // fits, the value from i=9 is kept.
            sizeCoef = (int) Math.max(i * controls.getTextEffectScale(), 1);
            lifeLength = 120 * sizeCoef;
            RenderUtils.GL.setText(DrawableData.getCurrentFont(), text, Color.WHITE, sizeCoef * 90, Align.center, true);
            // For scale 1, the text wraps at 90 and must fit a height of 23. If it does not, the
            // next pass tries a wrap of 180 and a height of 46, and lifeLength becomes 240.
            if (RenderUtils.GL.height <= sizeCoef * 23) break;
        }
    }

    @Override
    public void tick() {
        this.life++;
        // The game position is copied into cameraPos, so project() changes only cameraPos and
        // leaves gamePosition intact.
        this.cameraPos.set(gamePosition);
        engineControls.getCamera().project(this.cameraPos);

        // Invert Y
        this.cameraPos.set(this.cameraPos.x, Gdx.graphics.getHeight() - this.cameraPos.y, 0);

        // Center it
        this.cameraPos.sub(sizeCoef * 48, sizeCoef * 32, 0);
    }

    @Override
    public void renderUI() {
        // The bubble is 96×32 per multiplier. The text is inset by 3 on each side, which is why it
        // wraps at 90 (96 - 2×3).
        RenderUtils.blit(DrawableData.textureAtlas.findRegion("gui-yell"), cameraPos.x, cameraPos.y, sizeCoef * 96, sizeCoef * 32, 0, true);

        DrawableData.setFontNormal();
        DrawableData.getCurrentFont().getData().setScale(2 * engineControls.getTextEffectScale() * DrawableData.fontCoef);
        DrawableData.getCurrentFont().setColor(color);
        DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, text, cameraPos.x + sizeCoef * 3, cameraPos.y + sizeCoef * 3, sizeCoef * 90, Align.center, true);
    }

    @Override
    public boolean remove() {
        return this.life >= this.lifeLength;
    }

    @Override
    public void onRemove() {

    }

    @Override
    public boolean shouldCheckCollision() {
        return false;
    }

    @Override
    public Vector3 getCameraPosition() {
        return this.cameraPos;
    }

    @Override
    public void setCameraPos(float x, float y) {
        this.cameraPos.set(x, y, this.cameraPos.z);
    }

    public void destroy() {
        // remove() becomes true on the next check, so the manager purges the bubble on its next
        // tick.
        this.life = this.lifeLength;
    }
}
