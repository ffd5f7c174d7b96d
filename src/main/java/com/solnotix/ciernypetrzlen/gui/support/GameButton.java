/*
 * Abstract text button sized in unscaled units, whose subclasses supply the up and down textures.
 * Hidden buttons are neither drawn nor hit. Disabled buttons draw with the down texture and never
 * register a hit, so the handler neither fires them nor marks them clicked.
 */
package com.solnotix.ciernypetrzlen.gui.support;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public abstract class GameButton extends Button {
    public boolean disabled = false;
    public boolean hidden = false;

    public UIWindow parent;
    public String text;
    public int originalSizeX;
    public int originalSizeY;

    public GameButton(UIWindow parent, int posx, int posy, int originalSizeX, int originalSizeY, String text, ButtonCallback callback) {
        super(posx, posy, callback);
        this.parent = parent;
        this.text = text;
        this.callback = callback;
        this.originalSizeX = originalSizeX;
        this.originalSizeY = originalSizeY;
    }

    protected abstract TextureRegion getButtonManagedRegionUp();
    protected abstract TextureRegion getButtonManagedRegionDown();

    @Override
    public void render() {
        if (hidden)
            return;

        int sizeX = parent.scale(originalSizeX);
        int sizeY = parent.scale(originalSizeY);

        int posx = parent.posX(this.posx);
        int posy = parent.posY(this.posy);

        if (!(clicked || disabled)) {
            // A null texture is skipped, so a subclass can return null and leave only the text
            // drawn.
            if (getButtonManagedRegionUp() != null)
                RenderUtils.blit(getButtonManagedRegionUp(), posx, posy, sizeX, sizeY, 0f, false);
        }
        else
            if (getButtonManagedRegionDown() != null)
                RenderUtils.blit(getButtonManagedRegionDown(), posx, posy, sizeX, sizeY, 0f, false);

        parent.setFontScale();
        RenderUtils.GL.setText(DrawableData.getCurrentFont(), text);

        // When text measured at the normal font scale comes within 2 scaled units of the button
        // width, it switches to the small scale. At scale 2, a 60-pixel button switches once the
        // text is 56 pixels wide.
        if (RenderUtils.GL.width >= (sizeX - parent.scale(2)))
            parent.setSmallFontScale();

        RenderUtils.blitText(text, posx + sizeX / 2, posy + sizeY / 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
    }

    @Override
    public boolean hits(float x, float y) {
        // The hit bounds exclude all four edges, so a point exactly on the border misses.
        int sizeScale = parent.getSizeScale();

        int posx = parent.getWindowTopLeftX() + this.posx * sizeScale;
        int posy = parent.getWindowTopLeftY() + this.posy * sizeScale;
        int sizeX = originalSizeX * sizeScale;
        int sizeY = originalSizeY * sizeScale;

        return x > posx && x < (posx + sizeX) && y > posy && y < (posy + sizeY) && !disabled && !hidden;
    }
}
