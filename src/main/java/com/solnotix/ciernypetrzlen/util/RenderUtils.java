/*
 * Draws textures and text onto the shared sprite batch at positions anchored to screen edges or
 * the center. calculateX and calculateY turn an alignment plus an offset into absolute coordinates
 * using the current screen size, and the aligned blit and blitText overloads pass those to
 * SpriteBatch.draw or the current font. Text is first measured with the shared GlyphLayout so that
 * TextAlligment can shift it by its full or half width and height. The font color is set for each
 * text draw and reset to white afterwards.
 */
package com.solnotix.ciernypetrzlen.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;

public final class RenderUtils {

    /**
     * In blitText, LEFT and RIGHT apply to the horizontal anchor, TOP and BOTTOM to the vertical
     * one, and MIDDLE to either.
     */
    public static enum TextAlligment {
        LEFT, MIDDLE, RIGHT, TOP, BOTTOM
    };

    public static class ScreenInfo {
        float posx;
        float posy;
        float sizex;
        float sizey;

        public ScreenInfo(int posx, int posy, int sizex, int sizey) {
            this.posx = posx;
            this.posy = posy;
            this.sizex = sizex;
            this.sizey = sizey;
        }

        public ScreenInfo(float posx, float posy, float sizex, float sizey) {
            this.posx = posx;
            this.posy = posy;
            this.sizex = sizex;
            this.sizey = sizey;
        }
    }

    /**
     * Returns posx measured from the left edge, the screen center or the right edge. With width
     * 800 and sizex 100, MIDDLE with posx 0 gives 400 + 0 - 50 = 350, and RIGHT with posx -10
     * gives 800 - 10 - 100 = 690. An alignment matching no case leaves -1.
     */
    public static int calculateX(HorizontalAlignment horizontal, int posx, int sizex) {
        int x = -1;
        int width = Gdx.graphics.getWidth();
        switch (horizontal) {
            case LEFT:
                x = posx;
                break;

            case MIDDLE:
                x = width / 2 + posx - sizex / 2;
                break;

            case RIGHT:
                x = width + posx - sizex;
                break;
        }

        return x;
    }

    /**
     * Mirrors calculateX vertically: TOP keeps posy, MIDDLE centers on half the screen height, and
     * BOTTOM gives height + posy - sizey. Larger y is therefore treated as further from the top.
     */
    public static int calculateY(VerticalAlignment vertical, int posy, int sizey) {
        int height = Gdx.graphics.getHeight();
        int y = -1;
        switch (vertical) {
            case TOP:
                y = posy;
                break;

            case MIDDLE:
                y = height / 2 + posy - sizey / 2;
                break;

            case BOTTOM:
                y = height + posy - sizey;
                break;
        }

        return y;
    }

    public static void blit(TextureRegion image, HorizontalAlignment horizontal, int posx, VerticalAlignment vertical,
            int posy, int sizex, int sizey, float angle, boolean flip) {
        // Integer division makes sizes round down, so MIDDLE with sizex 101 subtracts 50.
        int offsetx = RenderUtils.calculateX(horizontal, posx, sizex);
        int offsety = RenderUtils.calculateY(vertical, posy, sizey);

        // The origin at half the size makes angle rotate the image about its center. flip becomes
        // flipX, and flipY is always true.
        DrawableData.spriteBatch.draw(image.getTexture(), offsetx, offsety, sizex / 2, sizey / 2, sizex, sizey, 1, 1,
                angle, image.getRegionX(), image.getRegionY(), image.getRegionWidth(), image.getRegionHeight(),
                flip, true);
    }

    public static void blit(TextureRegion image, float posx, float posy, float sizex, float sizey, float angle,
            boolean flip) {
        // Same draw as the aligned overload, but posx and posy are used as absolute coordinates
        // without alignment.
        DrawableData.spriteBatch.draw(image.getTexture(), posx, posy, sizex / 2, sizey / 2, sizex, sizey, 1, 1, angle,
                image.getRegionX(), image.getRegionY(), image.getRegionWidth(), image.getRegionHeight(),
                flip, true);
    }

    // Draws only the part of the region given by eposx/eposy (offset) and esizex/esizey (size).
    public static void blit(TextureRegion image, float posx, float posy, float sizex, float sizey, float eposx,
            float eposy, float esizex, float esizey, float angle, boolean flip) {
        // The sub-area offsets are added to the region's own origin and truncated to whole texels,
        // and the cut-out is stretched to sizex by sizey.
        DrawableData.spriteBatch.draw(image.getTexture(), posx, posy, sizex / 2, sizey / 2, sizex, sizey, 1, 1, angle,
                image.getRegionX() + (int) eposx, image.getRegionY() + (int) eposy, (int) esizex, (int) esizey,
                flip, true);
    }

    /**
     * One layout is shared by every blitText call just for measuring, so it holds only the most
     * recently measured text.
     */
    public static final GlyphLayout GL = new GlyphLayout();

    /**
     * The text is drawn first in color, shifted by offShadow on both axes, then again in white at
     * the exact spot on top. color is therefore the shadow color, and the returned layout is that
     * of the white pass.
     */
    public static GlyphLayout blitTextTwoPass(CharSequence text, int offx, int offy, Color color, int offShadow, TextAlligment horizontal,
            TextAlligment vertical) {
        RenderUtils.blitText(text, offx + offShadow, offy + offShadow, color, horizontal, vertical);
        return RenderUtils.blitText(text, offx, offy, Color.WHITE, horizontal, vertical);
    }

    public static GlyphLayout blitText(CharSequence text, int offx, int offy, TextAlligment horizontal, TextAlligment vertical) {
        return blitText(text, offx, offy, Color.WHITE, horizontal, vertical);
    }

    public static GlyphLayout blitText(CharSequence text, int offx, int offy, Color color, TextAlligment horizontal,
            TextAlligment vertical) {
        GL.setText(DrawableData.getCurrentFont(), text);

        float fontH = GL.height;
        float fontW = GL.width;
        float offsetx = 0;
        float offsety = 0;
        // LEFT subtracts the full width so the text ends at offx, MIDDLE centers it, and RIGHT
        // leaves it starting at offx. TOP and MIDDLE shift y the same way by the height.
        switch (horizontal) {
            case LEFT:
                offsetx = fontW;
                break;
            case MIDDLE:
                offsetx = fontW / 2;
                break;
            case RIGHT:
                break;
        }
        switch (vertical) {
            case TOP:
                offsety = fontH;
                break;
            case MIDDLE:
                offsety = fontH / 2;
                break;
            case BOTTOM:
                break;
        }

        DrawableData.setFontColor(color);
        GlyphLayout gl = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, text, (int) (offx - offsetx),
                (int) (offy - offsety));
        // Resetting to white keeps this color from leaking into later font draws that set no
        // color.
        DrawableData.setFontColor(Color.WHITE);

        return gl;
    }

    public static GlyphLayout blitText(CharSequence text, HorizontalAlignment hor, int posx, VerticalAlignment ver,
            int posy, TextAlligment horizontal,
            TextAlligment vertical) {
        return blitText(text, hor, posx, ver, posy, horizontal, vertical, Color.WHITE);
    }

    public static GlyphLayout blitText(CharSequence text, HorizontalAlignment hor, int posx, VerticalAlignment ver,
            int posy, TextAlligment horizontal,
            TextAlligment vertical, Color color) {
        // Alpha is taken from the color itself.
        return blitText(text, hor, posx, ver, posy, horizontal, vertical, color, color.a, Color.BLACK);
    }

    public static GlyphLayout blitText(CharSequence text, HorizontalAlignment hor, int posx, VerticalAlignment ver,
            int posy, TextAlligment horizontal,
            TextAlligment vertical, Color color, float alpha, Color backgroundColor) {
        GL.setText(DrawableData.getCurrentFont(), text);

        float fontH = GL.height;
        float fontW = GL.width;
        float offsetx = 0;
        float offsety = 0;
        switch (horizontal) {
            case LEFT:
                offsetx = fontW;
                break;
            case MIDDLE:
                offsetx = fontW / 2;
                break;
            case RIGHT:
                break;
        }
        switch (vertical) {
            case TOP:
                offsety = fontH;
                break;
            case MIDDLE:
                offsety = fontH / 2;
                break;
            case BOTTOM:
                break;
        }

        // A size of 0 resolves the anchor point alone, and the text's own measured offsets are
        // then applied on top.
        int offx = RenderUtils.calculateX(hor, posx, 0);
        int offy = RenderUtils.calculateY(ver, posy, 0);

        // The color's RGB is kept but its alpha is replaced by the alpha argument.
        DrawableData.setFontColor(color.r, color.g, color.b, alpha);
        GlyphLayout gl = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, text, (int) (offx - offsetx),
                (int) (offy - offsety));
        DrawableData.setFontColor(Color.WHITE);

        return gl;
    }
}
