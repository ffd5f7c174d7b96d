/*
 * Shows the player's spells as one tab of the tabbed unified window, three per page, with paging
 * arrows, buy or upgrade buttons and tab buttons that replace this fragment in the parent. The
 * constructor wraps each spell in a SpellPack and registers every button with the shared button
 * handler. tick then decides from currentIndex which buttons show and where, and renderUI draws
 * the page for the same index. Touches reach the handler through a processor that setInputHandler
 * puts at the front of the engine's input multiplexer and dispose takes out again.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.SpellsPack;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.spell.Spell;
import com.solnotix.ciernypetrzlen.gui.popup.SpellPopup;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.gui.support.UnifiedWindowRenderer;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

/**
 * Spells fragment of the unified window, showing three spells per page.
 */
public class SpellsUnifiedWindow extends UnifiedWindow.Fragment {

    /**
     * Tab-row coordinates in window units; the Y value is used by every tab button below.
     */
    public static final int SWAP_BUTTON_CHARACTER_X = 0;

    public static final int SWAP_BUTTON_CHARACTER_Y = 1;

    /**
     * These regions are cut from the atlas once, at class initialisation, so
     * DrawableData.textureAtlas must be loaded before this class is first used. Pressed frames sit
     * 13 units below the released frame for the upgrade button and 17 units to the right of it for
     * the arrows.
     */
    private static ManagedRegion textureButtonUpgradeUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 0, 0, 31, 12);

    private static ManagedRegion textureButtonUpgradeDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-rectangle"), 0, 13, 31, 12);

    private static ManagedRegion textureButtonRightUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-arrows"), 0, 0, 16, 32);

    private static ManagedRegion textureButtonRightDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-arrows"), 17, 0, 16, 32);

    private static ManagedRegion textureButtonLeftUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-arrows"), 0, 33, 16, 32);

    private static ManagedRegion textureButtonLeftDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("buttons-arrows"), 17, 33, 16, 32);

    private static ManagedRegion textureSpellsWell = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-unified-spells"), 0, 0, 184, 89);

    /**
     * First spell index of the shown page. It stays a multiple of 3, because it starts at 0 and
     * both arrows move it by 3.
     */
    private int currentIndex = 0;

    private InputHandler inputHandler = new InputHandler();

    private StatsPack statsPack;

    private LeftButton leftButton;

    private RightButton rightButton;

    /**
     * Built once in the constructor, in the order SpellsPack returns its spells, so its length is
     * fixed for this fragment.
     */
    private SpellPack[] spells;

    public SpellsUnifiedWindow(final UnifiedWindow parent, final Player player, final Engine.Controls engineControls) {
        super(parent, player, engineControls);
        final SpellsPack spellsPack = this.player.getSpellsPack();
        statsPack = this.player.getStatsPack();

        spells = new SpellPack[spellsPack.getSpells().length];
        for (int i = 0; i < spells.length; i++) {
            spells[i] = new SpellPack(spellsPack.getSpells()[i]);
        }

        // Every upgrade button is registered, even those off the current page; tick hides them
        // through UpgradeButton.visible, which also blocks their hit test.
        for (SpellPack spellPack : spells) {
            handler.buttons.add(spellPack.upgradeButton);
        }

        handler.buttons.add(new UnifiedWindow.SwapButton(this, SWAP_BUTTON_CHARACTER_X, SWAP_BUTTON_CHARACTER_Y, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new CharacterUnifiedWindow(parent, player, engineControls));
            }
        }));

        handler.buttons.add(new UnifiedWindow.SwapButton(this, 58, SWAP_BUTTON_CHARACTER_Y, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // Unlike the other tabs, this one switches to the player's existing inventory
                // object instead of building a new fragment.
                parent.setFragment(player.getInventory());
            }
        }));

        handler.buttons.add(new UnifiedWindow.SwapButton(this, 84, SWAP_BUTTON_CHARACTER_Y, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new CraftingRecipesUnifiedWindow(parent, player, engineControls));
            }
        }));

        handler.buttons.add(new UnifiedWindow.SwapButton(this, 110, SWAP_BUTTON_CHARACTER_Y, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new CraftingStatusUnifiedWindow(parent, player, engineControls));
            }
        }));

        // This extra tab at x 136 is added on every platform except iOS.
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            handler.buttons.add(new UnifiedWindow.SwapButton(this, 136, SWAP_BUTTON_CHARACTER_Y, new SupportUsCallback(this)));
        }

        // Forward paging has no bound here; tick hides this arrow once the last page is shown.
        rightButton = new RightButton(this, 209, 54, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                currentIndex += 3;
            }
        });
        handler.buttons.add(rightButton);

        leftButton = new LeftButton(this, 5, 54, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // Backward paging stops at 0, so currentIndex cannot go negative.
                if (currentIndex - 3 >= 0) {
                    currentIndex -= 3;
                }
            }
        });
        handler.buttons.add(leftButton);
    }

    @Override
    public void setInputHandler() {
        // Inserting at position 0 gives this processor the first look at each touch, ahead of
        // processors already in the multiplexer.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void tick() {
        if (!visible) {
            return;
        }

        if (currentIndex == 0) {
            leftButton.hidden = true;
        } else {
            leftButton.hidden = false;
        }

        // Start of the last page, by integer division. With 7 spells (6/3)*3 = 6, so pages start
        // at 0, 3 and 6; with 6 spells it is 3. With no spells, -1/3 truncates to 0, so both
        // arrows are hidden.
        if (currentIndex == ((spells.length - 1) / 3) * 3) {
            rightButton.hidden = true;
        } else {
            rightButton.hidden = false;
        }

        for (int i = 0; i < spells.length; i++) {
            SpellsUnifiedWindow.UpgradeButton button = spells[i].upgradeButton;
            // Shown only for spells on the current page that are below max level; with
            // currentIndex 3 that means indices 3, 4 and 5.
            button.visible = currentIndex <= i && currentIndex + 3 > i && spells[i].spell.getLevel() < spells[i].spell.getMaxLevel();
            if (spells[i].upgradeButton.visible) {
                // Columns are 61 units apart and each button sits 14 units right of the column
                // start used in renderUI: index 4 on the page at 3 gives 38 + 61 = 99.
                int cornerX = 38 + (i - currentIndex) * 61;
                spells[i].upgradeButton.posx = cornerX;
                spells[i].upgradeButton.posy = 101;

                // buy or upgrade?
                if (spells[i].spell.getLevel() > 0) {
                    button.text = Localization.get().get("gui-button-upgrade");
                } else {
                    button.text = Localization.get().get("gui-button-buy");
                }
            }
        }
    }

    @Override
    public void renderUI() {
        if (!visible) {
            return;
        }

        // Tab icons in the order of the tab buttons; the spells icon is at index 1, the value
        // passed to renderWindow below.
        TextureRegion[] icons = new TextureRegion[]{
                DrawableData.textureAtlas.findRegion("gui-button-character"),
                DrawableData.textureAtlas.findRegion("gui-icon-unified-spells"),
                DrawableData.textureAtlas.findRegion("gui-button-backpack"),
                DrawableData.textureAtlas.findRegion("gui-icon-recipes"),
                DrawableData.textureAtlas.findRegion("gui-button-crafting"),
                DrawableData.textureAtlas.findRegion("gui-icon-heart"),
        };
        UnifiedWindowRenderer.renderWindow(getWindowTopLeftX(),
                getWindowTopLeftY(), getTabsCount(), 1, sizeScale, icons);

        // INNER SPACE
        int innerYOffset = scale(UnifiedWindowRenderer.TABS_HEIGHT);
        // Content inside the well is placed below the tab strip, offset by the scaled tab height.
        RenderUtils.blit(textureSpellsWell, posX(22), innerYOffset + posY(5), scale(184), scale(89), 0.0f, false);

        for (int i = currentIndex; i < currentIndex + 3; i++) {
            if (i >= spells.length) {
                continue;
            }
            // Column starts are 24, 85 and 146 for the three slots of a page.
            int topLeftX = 24 + (i - currentIndex) * 61;

            Spell spell = spells[i].spell;

            spells[i].render(posX(topLeftX + 1), posY(28));

            setFontScale();
            // TITLE
            RenderUtils.blitText(spell.getName(), posX(topLeftX + 19), posY(34), Color.YELLOW, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);

            // Collects the pixel height used below posY(46), so the description starts under the
            // mana cost line when that line is drawn.
            float lineOffset = 0;
            if (spell.getLevel() > 0) {
                // LEVEL
                RenderUtils.blitText(Localization.get().format("gui-window-spells-unified-spell-level", spell.getLevel()), posX(topLeftX + 19), posY(38), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);

                // ENERGY
                lineOffset += RenderUtils.blitText(Localization.get().format("gui-window-spells-unified-mana-cost", spell.getManaCost()), posX(topLeftX + 30), posY(46), ActionBar.SPELL_COST_COLOR, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height;
            } else {
                // NOT OWNED
                RenderUtils.blitText(Localization.get().get("gui-window-spells-unified-not-owned"), posX(topLeftX + 19), posY(38), Color.GRAY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            }

            // TEXT
            lineOffset += scale(4);
            // setText only lays out the wrapped description at width scale(58); it draws nothing,
            // but gives its height in GL.height.
            RenderUtils.GL.setText(DrawableData.getCurrentFont(), spell.getText(), Color.WHITE, scale(58), Align.center, true);
            String spellText = spell.getText();
            // shorten the description when it would overlap the upgrade costs
            if (posY(46) + lineOffset + RenderUtils.GL.height >= posY(90) && spell.getLevel() < spell.getMaxLevel()) {
                // posY(90) is where the requirement and gold lines start, so the cut happens only
                // while those lines are drawn, below max level. The text keeps its first half plus
                // an ellipsis, e.g. 40 characters become 20 and "...", and is not measured again.
                spellText = spellText.substring(0, spellText.length() / 2) + "...";
            }

            DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, spellText, posX(topLeftX + 1), posY(46) + lineOffset, scale(58), Align.center, true);

            setFontScale();
            // gold upgrade
            if (spell.getLevel() < spell.getMaxLevel()) {
                // REQUIREMENT LEVEL
                lineOffset = 0;
                // From here lineOffset holds an absolute y: posY(90) plus the requirement line
                // height plus scale(2), where the gold line is drawn. Each line is green when the
                // player meets it and red otherwise.
                lineOffset += posY(90) + RenderUtils.blitText(Localization.get().format("gui-window-spells-unified-level-requirement", spell.getRequiredLevel()), posX(topLeftX + 30), posY(90), spells[i].spell.getRequiredLevel() <= player.getStatsPack().getLevel() ? Color.GREEN : Color.RED, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + scale(2);

                // GOLD COST
                lineOffset += RenderUtils.blitText(Localization.get().format("gui-window-spells-unified-gold-cost", spell.getUpgradeCost()), posX(topLeftX + 30), (int) lineOffset, spells[i].spell.getUpgradeCost() <= player.getStatsPack().getGold() ? Color.GREEN : Color.RED, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height;
            }
        }

        handler.render();
    }

    @Override
    public void dispose() {
        // Removes the processor that setInputHandler added, so a replaced fragment stops taking
        // touches.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    public SpellPack[] getSpells() {
        return spells;
    }

    private static class LeftButton extends GameButton {
        public LeftButton(UIWindow owner, int posx, int posy, String text, ButtonCallback callback) {
            super(owner, posx, posy, 16, 32, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonLeftUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonLeftDown;
        }
    }

    private static class RightButton extends GameButton {
        public RightButton(UIWindow owner, int posx, int posy, String text, ButtonCallback callback) {
            super(owner, posx, posy, 16, 32, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonRightUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonRightDown;
        }
    }

    /**
     * Inner class bound to this window, so its callback can reach parent, player and statsPack.
     * The button starts at 0,0 with empty text; tick sets its position and label.
     */
    public class SpellPack {
        public Spell spell;

        public UpgradeButton upgradeButton;

        public SpellPack(final Spell spell) {
            this.spell = spell;

            upgradeButton = new UpgradeButton(SpellsUnifiedWindow.this, 0, 0, "", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    // PRICE POPUP SHOW
                    // APPLY

                    parent.setPopup(new SpellPopup(SpellPack.this.spell, getSizeScale(), player, engineControls, new SpellPopup.Callback() {
                        @Override
                        public void upgrade() {
                            // The click only opens a popup. Gold and level are checked again here,
                            // and a failed check leaves gold, spell level and the stored level map
                            // unchanged.
                            if (SpellPack.this.spell.getUpgradeCost() <= statsPack.getGold()
                                    && SpellPack.this.spell.getRequiredLevel() <= statsPack.getLevel()) {
                                // Gold is taken at the cost read before spell.upgrade() runs. The
                                // new level is then stored under the spell's class name in the
                                // stats pack.
                                statsPack.changeGold(-SpellPack.this.spell.getUpgradeCost());
                                SpellPack.this.spell.upgrade();
                                statsPack.getSpellLevels().put(SpellPack.this.spell.getClass().getName(), SpellPack.this.spell.getLevel());
                            }
                        }
                    }));
                }
            });
        }

        public void render(int x, int y) {
            // Unowned spells (level 0) are drawn at 30% brightness; the batch colour is then reset
            // to white so later drawing is not tinted.
            if (spell.getLevel() == 0) {
                DrawableData.spriteBatch.setColor(0.3f, 0.3f, 0.3f, 1f);
            }

            // Icon edge is 16 window units, e.g. 48 pixels at sizeScale 3.
            int size = sizeScale * 16;
            spell.render(x, y, size);
            DrawableData.spriteBatch.setColor(Color.WHITE);
        }
    }

    /**
     * The visible flag gates both drawing and hit testing, so a hidden button neither shows nor
     * reacts to touches.
     */
    public static class UpgradeButton extends GameButton {
        public boolean visible = true;

        public UpgradeButton(UIWindow owner, int posx, int posy, String text, ButtonCallback callback) {
            super(owner, posx, posy, 31, 12, text, callback);
        }

        @Override
        public void render() {
            if (visible) {
                super.render();
            }
        }

        @Override
        public boolean hits(float checkx, float checky) {
            return visible && super.hits(checkx, checky);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureButtonUpgradeUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureButtonUpgradeDown;
        }
    }

    /**
     * While the fragment is visible, touches are forwarded to the button handler and reported as
     * handled, so the multiplexer does not pass them to later processors. When the fragment is
     * hidden it returns false and they pass through. Drags are also reported as handled but do
     * nothing.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (!visible) {
                return false;
            }

            handler.touchDown(screenX, screenY, pointer, button);
            return true;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (!visible) {
                return false;
            }

            handler.touchUp(screenX, screenY, pointer, button);
            return true;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (!visible) {
                return false;
            }
            // the dragging
            return true;

        }
    }
}
