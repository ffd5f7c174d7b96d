/*
 * Static helpers that draw a tabbed window: a row of tabs from left to right, one icon per tab,
 * the body beneath, and a short strip joining the active tab to the body. Every position uses the
 * same widths, 32 units for the active tab and 26 for the others.
 */
package com.solnotix.ciernypetrzlen.gui.support;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public final class UnifiedWindowRenderer {

    /**
     * Tab row height in unscaled units; renderWindow places the body 21 units below y.
     */
    public static int TABS_HEIGHT = 21;

    private UnifiedWindowRenderer() {

    }

    public static void renderWindow(int x, int y, int tabs, int activeTab, int scale, TextureRegion[] regions) {
        renderTabs(x, y, tabs, activeTab, scale);
        renderIcons(regions, x, y, tabs, activeTab, scale);

        // Render window body itself
        RenderUtils.blit(DrawableData.textureAtlas.findRegion("gui-unified-window"), x, y + 21 * scale, 230 * scale, 99 * scale, 0f, false);

        // The joining strip sits on the body's top edge under the active tab, and the first tab
        // passes source offset 0 where the other tabs pass 4.
        if (activeTab == 0)
            RenderUtils.blit(DrawableData.textureAtlas.findRegion("gui-unified-tabs"), x, y + 21 * scale, 32 * scale, 3 * scale, 0f, 0, 32, 3, 0f, false);
        else
            RenderUtils.blit(DrawableData.textureAtlas.findRegion("gui-unified-tabs"), getTabX(x, y, tabs, activeTab, scale, activeTab), y + 21 * scale, 32 * scale, 3 * scale, 0f, 4, 32, 3, 0f, false);
    }

    private static void renderTabs(int x, int y, int tabCount, int activeTab, int scale) {
        for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
            int width;
            if (tabIndex == activeTab) {
                RenderUtils.blit(DrawableData.textureAtlas.findRegion("buttons-unified-tab-active"), x, y, (width = 32 * scale), 21 * scale, 0f, false);
            }
            else {
                RenderUtils.blit(DrawableData.textureAtlas.findRegion("buttons-unified-tab-not-active"), x, y, (width = 26 * scale), 21 * scale, 0f, false);
            }
            x += width;
        }
    }

    private static void renderIcons(TextureRegion[] icons, int x, int y, int tabCount, int activeTab, int scale) {
        if (tabCount > icons.length)
            throw new IllegalArgumentException("Regions length is less than tabs count.");

        for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
            drawIcon(icons[tabIndex], x, y, tabCount, activeTab, scale, tabIndex);
        }
    }

    private static void drawIcon(TextureRegion icon, int x, int y, int tabCount, int activeTab, int scale, int tabIndex) {
        // Inactive icons are dimmed, and the colour is reset after each icon so that only that one
        // draw is tinted.
        if (tabIndex != activeTab)
            DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1f);
        RenderUtils.blit(icon, getIconX(x, y, tabCount, activeTab, scale, tabIndex), getIconY(y, scale), 16 * scale, 16 * scale, 0f, false);
        DrawableData.spriteBatch.setColor(Color.WHITE);
    }

    private static int getIconX(int x, int y, int tabCount, int activeTab, int scale, int tabIndex) {
        // These offsets centre the 16-unit icon: (32 - 16) / 2 = 8 for the active tab and (26 -
        // 16) / 2 = 5 for the others.
        int iconOffset = activeTab == tabIndex ? 8 * scale : 5 * scale;
        return getTabX(x, y, tabCount, activeTab, scale, tabIndex) + iconOffset;
    }

    private static int getIconY(int y, int scale) {
        return y + 4 * scale;
    }

    private static int getTabX(int x, int y, int tabCount, int activeTab, int scale, int tabIndex) {
        // The tab's left edge is the sum of the widths before it: at scale 2 with tab 1 active,
        // tab 2 starts at x + 52 + 64 = x + 116. An index past the last tab returns the right end
        // of the row.
        for (int tab = 0; tab < tabCount; tab++) {
            if (tabIndex == tab)
                return x;
            x += tab == activeTab ? 32 * scale : 26 * scale;
        }
        return x;
    }
}
