/*
 * Draws a button with an atlas icon followed by optional text, centring the icon, a 2-unit gap and
 * the text as one group. A disabled button is dimmed with a grey batch tint and grey text.
 */
package com.solnotix.ciernypetrzlen.gui.support;

import com.badlogic.gdx.graphics.Color;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.gui.UIWindow;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public abstract class IconButton extends GameButton {
    private String textureName;
    private int textureSize;

    public IconButton(UIWindow parent, int posx, int posy, int originalSizeX, int originalSizeY, String text, String aTextureName, int aTextureSize, ButtonCallback callback) {
        super(parent, posx, posy, originalSizeX, originalSizeY, text, callback);
        textureName = aTextureName;
        textureSize = aTextureSize;
    }

    @Override
    public void render() {
        if (hidden)
            return;

        int sizeScale =  parent.getSizeScale();

        int posx = parent.getWindowTopLeftX() + this.posx * sizeScale;
        int posy = parent.getWindowTopLeftY() + this.posy * sizeScale;
        int sizeX = originalSizeX * sizeScale;
        int sizeY = originalSizeY * sizeScale;

        if (disabled)
            DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1f);

        // Render button
        if (!clicked && !disabled)
            RenderUtils.blit(getButtonManagedRegionUp(), posx, posy, sizeX, sizeY, 0f, false);
        else
            RenderUtils.blit(getButtonManagedRegionDown(), posx, posy, sizeX, sizeY, 0f, false);

        parent.setFontScale();
        RenderUtils.GL.setText(DrawableData.getCurrentFont(), text);

        // At scale 2, a 16-unit icon and 40-pixel text make a group of 40 + (16 + 2) * 2 = 76
        // pixels. On a 100-pixel button the icon then starts 12 pixels in and the text anchor 36
        // pixels after that. Empty text drops the gap and centres the icon alone.
        int widthOfCenteredContent = (int) (RenderUtils.GL.width + ((textureSize + (text.isEmpty() ? 0 : 2)) * sizeScale));

        if (!text.isEmpty())
            RenderUtils.blitText(text, posx + sizeX / 2 - widthOfCenteredContent / 2 + ((textureSize+2) * sizeScale), posy + sizeY / 2, disabled ? Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
        RenderUtils.blit(DrawableData.textureAtlas.findRegion(textureName), posx + sizeX / 2 - widthOfCenteredContent / 2, posy + (sizeY - (textureSize * sizeScale)) / 2, textureSize * sizeScale, textureSize * sizeScale, 0f, false);
        // This clears the tint set for disabled buttons so that later sprites draw uncoloured.
        DrawableData.spriteBatch.setColor(Color.WHITE);
    }
}
