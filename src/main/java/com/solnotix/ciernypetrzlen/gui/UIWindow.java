/*
 * Base class for HUD windows. Each window keeps a logical size in units and an integer sizeScale
 * recomputed by findScale on resize. It places itself at the screen center and converts
 * window-local unit coordinates to pixels through scale, posX and posY. Subclasses supply tick and
 * renderUI and may override the top-left getters, which posX and posY then follow. Until resize
 * runs, sizeScale is 0, so every position collapses to the screen center.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Gdx;
import com.solnotix.ciernypetrzlen.DrawableData;

/**
 * Parent of all HUD windows.
 */
public abstract class UIWindow
{

    protected int sizeScale;
    protected boolean visible = false;
    /**
     * Half of this value is subtracted from the centered top-left Y.
     */
    protected int deltaY = 0; // Vertical offset of the window position.

    protected int windowSizeX;
    protected int windowSizeY;

    protected abstract int findScale(int width, int height);

    public abstract void tick();

    public abstract void renderUI();

    public UIWindow(int windowSizeX, int windowSizeY) {
        this.windowSizeX = windowSizeX;
        this.windowSizeY = windowSizeY;
    }

    public void resize(int width, int height) {
        sizeScale = findScale(width, height);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisibility(boolean enabled) {
        this.visible = enabled;
    }

    public int getWindowTopLeftX() {
        // The half-size uses integer division, so an odd windowSizeX drops half a unit before
        // scaling.
        return Gdx.graphics.getWidth()/2	- (windowSizeX / 2) * sizeScale;
    }

    public int getWindowTopLeftY() {
        // Example: height 720, windowSizeY 64, sizeScale 2 and deltaY 20 give 360 - 64 - 10 = 286.
        return Gdx.graphics.getHeight() / 2	- (windowSizeY / 2) * sizeScale	- deltaY / 2;
    }

    public void setBigFontScale() {
        // Font scale lives in shared DrawableData, so each window sets it just before drawing
        // text.
        DrawableData.setBigFontScale(sizeScale);
    }

    public void setFontScale() {
        DrawableData.setFontScale(sizeScale);
    }

    public void setSmallFontScale() {
        DrawableData.setSmallFontScale(sizeScale);
    }

    public int getSizeScale() {
        return sizeScale;
    }

    public int getWindowSizeX() {
        return windowSizeX;
    }

    public int getWindowSizeY() {
        return windowSizeY;
    }

    public int scale(int value) {
        return value * sizeScale;
    }

    public int scale(float value) {
        // Truncates after multiplying; for example, 2.5 at scale 3 gives 7.5, stored as 7.
        return (int)(value * sizeScale);
    }

    // Applies scale and window coordinates to position.
    public int posX(int x) {
        // Example: top-left X 100 and sizeScale 3 give posX(10) = 130.
        return getWindowTopLeftX() + scale(x);
    }

    public int posX(float x) {
        return getWindowTopLeftX() + scale(x);
    }

    public int posY(int y) {
        return getWindowTopLeftY() + scale(y);
    }

    public int posY(float y) {
        return getWindowTopLeftY() + scale(y);
    }
}
