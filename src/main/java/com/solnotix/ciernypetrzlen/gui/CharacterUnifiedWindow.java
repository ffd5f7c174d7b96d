/*
 * The character tab of a unified window. Plus and minus buttons change attack, defense and
 * vitality points on the player's StatsPack, and tab buttons swap the parent window to another
 * fragment. Five action-bar slot buttons each open a spell-picking popup. While the window is
 * visible, renderUI draws the frame, the wells, the labels, the derived values (health, mana,
 * attack range, damage reduction, level, recipes and play time) and the slot contents. Touches
 * reach the buttons only after setInputHandler puts the private InputHandler at the front of the
 * engine's input multiplexer, and dispose takes it out again. Every button lives in the inherited
 * handler list, which both draws and hit-tests them.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.level.LevelNameMapper;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff.Stat;
import com.solnotix.ciernypetrzlen.gui.popup.PickSpellPopup;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.gui.support.UnifiedWindowRenderer;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.ciernypetrzlen.util.RenderUtils.TextAlligment;

import java.util.Locale;

public class CharacterUnifiedWindow extends UnifiedWindow.Fragment {

    /**
     * Button textures are cut from the shared "buttons-square" atlas region. Each down state
     * starts one pixel right of its up state (x 19 for the 18-wide squares, x 17 for the 16-wide
     * plus and minus), and the rows start at y 0, 19 and 36, one pixel apart.
     */
    private static ManagedRegion textureSquareButtonUp = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("buttons-square"), 0, 0, 18, 18);
    private static ManagedRegion textureSquareButtonDown = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("buttons-square"), 19, 0, 18, 18);
    private static ManagedRegion texturePlusButtonUp = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("buttons-square"), 0, 19, 16, 16);
    private static ManagedRegion texturePlusButtonDown = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("buttons-square"), 17, 19, 16, 16);
    private static ManagedRegion textureMinusButtonUp = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("buttons-square"), 0, 36, 16, 16);
    private static ManagedRegion textureMinusButtonDown = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("buttons-square"), 17, 36, 16, 16);
    /**
     * The big 132x51 well and the small 11x8 well share the "gui-unified-character" region, and
     * the small one starts just below the big one at y 52.
     */
    private static ManagedRegion textureWellBig = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui-unified-character"), 0, 0, 132, 51);
    private static ManagedRegion textureWellSmall = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui-unified-character"), 0, 52, 11, 8);

    public static final int PLUS_BUTTON_X = 70;
    /**
     * This evaluates to 38, and the constructor adds 0, 30 and 60, so the three stat rows sit at y
     * 38, 68 and 98.
     */
    public static final int PLUS_BUTTON_Y = 38 - 25 + 25;
    /**
     * 24 + 8 gives x 32 for the first tab button, and each later tab is placed 26 units further
     * right at the same y of 1.
     */
    public static final int SWAP_BUTTON_SPELLS_X = 24 + 8;
    public static final int SWAP_BUTTON_SPELLS_Y = 25 - 24;

    /**
     * Created once and reused, so the same instance that setInputHandler adds is the one dispose
     * removes.
     */
    private InputHandler inputHandler = new InputHandler();
    /**
     * Taken from the player in the constructor; the button callbacks and renderUI read and change
     * this same instance.
     */
    private StatsPack statsPack;
    /**
     * Five slot buttons, where index i matches action-bar slot i and is labelled i + 1 in
     * renderUI.
     */
    private SquareButton actionBarButtons[];

    public CharacterUnifiedWindow(UnifiedWindow parent, Player player, Engine.Controls controls) {
        super(parent, player, controls);
        statsPack = player.getStatsPack();

        // stats
        handler.buttons.add(new PlusButton(this, PLUS_BUTTON_X, PLUS_BUTTON_Y, "",
                new Button.ButtonCallback() {

                    @Override
                    public void onClick() {
                        statsPack.changePointAttack(1);
                    }
                }));
        // Each minus button sits 62 units left of its plus button, at x 8 on the same row.
        handler.buttons.add(new MinusButton(this, PLUS_BUTTON_X - 62, PLUS_BUTTON_Y, "",
                new Button.ButtonCallback() {

                    @Override
                    public void onClick() {
                        statsPack.changePointAttack(-1);
                    }
                }));
        // Each following stat row is 30 units lower: defense at y 68 and vitality at y 98.
        handler.buttons.add(new PlusButton(this, PLUS_BUTTON_X, PLUS_BUTTON_Y + 30, "",
                new Button.ButtonCallback() {

                    @Override
                    public void onClick() {
                        statsPack.changePointDefense(1);
                    }
                }));
        handler.buttons.add(new MinusButton(this, PLUS_BUTTON_X - 62, PLUS_BUTTON_Y + 30, "",
                new Button.ButtonCallback() {

                    @Override
                    public void onClick() {
                        statsPack.changePointDefense(-1);
                    }
                }));
        handler.buttons.add(new PlusButton(this, PLUS_BUTTON_X, PLUS_BUTTON_Y + 60, "",
                new Button.ButtonCallback() {

                    @Override
                    public void onClick() {
                        statsPack.changePointVitality(1);
                    }
                }));
        handler.buttons.add(new MinusButton(this, PLUS_BUTTON_X - 62, PLUS_BUTTON_Y + 60, "",
                new Button.ButtonCallback() {

                    @Override
                    public void onClick() {
                        statsPack.changePointVitality(-1);
                    }
                }));

        // spells
        handler.buttons.add(new UnifiedWindow.SwapButton(this, SWAP_BUTTON_SPELLS_X,
                SWAP_BUTTON_SPELLS_Y, new Button.ButtonCallback() {

                    @Override
                    public void onClick() {
                        // A new SpellsUnifiedWindow is built on each click instead of keeping an
                        // earlier one.
                        parent.setFragment(new SpellsUnifiedWindow(parent, player, engineControls));
                    }
                }));

        // inventory
        handler.buttons.add(new UnifiedWindow.SwapButton(this, SWAP_BUTTON_SPELLS_X + 26,
                SWAP_BUTTON_SPELLS_Y, new Button.ButtonCallback() {

                    @Override
                    public void onClick() {
                        // Unlike the other tabs, the inventory is the player's existing object and
                        // is passed as the fragment, not created per click.
                        parent.setFragment(player.getInventory());
                    }
                }));

        // recipes
        handler.buttons.add(new UnifiedWindow.SwapButton(this, SWAP_BUTTON_SPELLS_X + 52,
                SWAP_BUTTON_SPELLS_Y, new Button.ButtonCallback() {

                    @Override
                    public void onClick() {
                        parent.setFragment(new CraftingRecipesUnifiedWindow(parent, player, engineControls));
                    }
                }));

        // crafting
        handler.buttons.add(new UnifiedWindow.SwapButton(this, SWAP_BUTTON_SPELLS_X + 78,
                SWAP_BUTTON_SPELLS_Y, new Button.ButtonCallback() {

                    @Override
                    public void onClick() {
                        parent.setFragment(new CraftingStatusUnifiedWindow(parent, player, engineControls));
                    }
                }));

        // The support tab is added on every platform but iOS.
        switch (Gdx.app.getType()) {
        case iOS:
            break;
        default:
            // The support tab sits at x 136, one 26-unit step right of the crafting tab, and its
            // callback builds the fragment only when clicked.
            handler.buttons.add(new UnifiedWindow.SwapButton(this, SWAP_BUTTON_SPELLS_X + 104,
                    SWAP_BUTTON_SPELLS_Y, new SupportUsCallback(this)));
            break;
        }

        // action bar
        actionBarButtons = new SquareButton[5];
        // Slot buttons are 18 units wide at 22-unit steps from x 104, leaving a 4-unit gap between
        // them; for example slot i = 3 sits at x 170, y 95.
        for (int i = 0; i < 5; i++) {
            // Copied into a final local so each anonymous callback captures its own slot number
            // rather than the changing loop variable.
            final int index = i;
            actionBarButtons[i] = new SquareButton(this, 8 + 96 + i * 22, 95, "",
                    new Button.ButtonCallback() {

                        @Override
                        public void onClick() {
                            // The popup gets the slot index to assign, the current sizeScale and
                            // the player.
                            parent.setPopup(new PickSpellPopup(index, sizeScale, player,
                                    engineControls));
                        }
                    });
            handler.buttons.add(actionBarButtons[i]);
        }
    }

    @Override
    public void setInputHandler() {
        // Index 0 puts this handler ahead of the processors already in the multiplexer, so it sees
        // touches first and can consume them while the window is visible.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void tick() {
        if (visible) {

        }
    }

    @Override
    public void renderUI() {
        if (visible) {

            int x = getWindowTopLeftX();
            int y = getWindowTopLeftY();
            // Icons are listed in tab order: character, spells, backpack, recipes, crafting,
            // heart.
            TextureRegion icons[] = { DrawableData.textureAtlas.findRegion("gui-button-character"),
                    DrawableData.textureAtlas.findRegion("gui-icon-unified-spells"),
                    DrawableData.textureAtlas.findRegion("gui-button-backpack"),
                    DrawableData.textureAtlas.findRegion("gui-icon-recipes"),
                    DrawableData.textureAtlas.findRegion("gui-button-crafting"),
                    DrawableData.textureAtlas.findRegion("gui-icon-heart") };
            // The frame and tab strip are drawn first so that the wells, text and buttons drawn
            // after them lie on top.
            UnifiedWindowRenderer.renderWindow(x, y, getTabsCount(), 0, sizeScale, icons);

            // This scaled tab-strip height is added to each well's y, so every well is offset by
            // the strip.
            int shift = scale(UnifiedWindowRenderer.TABS_HEIGHT);

            // The small wells frame the free-points count at x 75 and the three stat values at x
            // 31 (y 25, 55 and 85).
            RenderUtils.blit(textureWellSmall, posX(8 + 67), posY(5) + shift, scale(11),
                    scale(8), 0f, false);
            RenderUtils.blit(textureWellSmall, posX(8 + 23), posY(25) + shift, scale(11),
                    scale(8), 0f, false);
            RenderUtils.blit(textureWellSmall, posX(8 + 23), posY(55) + shift, scale(11),
                    scale(8), 0f, false);
            RenderUtils.blit(textureWellSmall, posX(8 + 23), posY(85) + shift, scale(11),
                    scale(8), 0f, false);
            RenderUtils.blit(textureWellBig, posX(83 + 8), shift + posY(7), scale(132),
                    scale(51), 0f, false);

            // Only the points-left label changes font size by language, and the scale is reset
            // right after so the count itself uses the normal font.
            if (Localization.isEnglish()) {
                setFontScale();
            } else {
                setSmallFontScale();
            }
            RenderUtils.blitText(Localization.get().get("gui-window-character-unified-points-left"),
                    posX(8 + 65), posY(30), TextAlligment.LEFT, TextAlligment.MIDDLE);
            setFontScale();
            RenderUtils.blitText("" + statsPack.getPointsFree(), posX(8 + 76), posY(30),
                    TextAlligment.LEFT, TextAlligment.MIDDLE);
            setBigFontScale();
            RenderUtils.blitText(Localization.get().get("gui-window-character-unified-action-bar"),
                    posX(8 + 149), posY(91), TextAlligment.MIDDLE, TextAlligment.TOP);

            Hero hero = player.getHero();
            // The three arrays are indexed alike (0 attack, 1 defense, 2 vitality), matching the
            // order of the stat button rows.
            int stats[] = { statsPack.getPointsAttack(), statsPack.getPointsDefense(),
                    statsPack.getPointsVitality() };
            int eStats[] = { statsPack.getEquipmentPointsAttack(),
                    statsPack.getEquipmentPointsDefense(), statsPack.getEquipmentPointsVitality() };
            String sNames[] = { Localization.get().get("stat-attack"),
                    Localization.get().get("stat-defense"), Localization.get().get("stat-vitality") };
            // Each row lies 30 units below the last. For i = 0 the name is at y 35, the captions
            // at 42, and the value and equipment bonus at 50.
            for (int i = 0; i < 3; i++) {
                setBigFontScale();
                RenderUtils.blitText(sNames[i], posX(8), posY(35 + i * 30), TextAlligment.RIGHT,
                        TextAlligment.TOP);
                setFontScale();
                RenderUtils.blitText("" + stats[i], posX(40), posY(50 + i * 30), TextAlligment.LEFT,
                        TextAlligment.MIDDLE);
                RenderUtils.blitText("+" + eStats[i], posX(57), posY(50 + i * 30),
                        TextAlligment.MIDDLE, TextAlligment.MIDDLE);
                setSmallFontScale();
                RenderUtils.blitText(
                        Localization.get().get("gui-window-character-unified-points"), posX(36),
                        posY(42 + i * 30), TextAlligment.MIDDLE, TextAlligment.MIDDLE);
                RenderUtils.blitText(
                        Localization.get().get("gui-window-character-unified-equipment"),
                        posX(57), posY(42 + i * 30), TextAlligment.MIDDLE, TextAlligment.MIDDLE);
            }
            // Play time is truncated to whole seconds and split into hours, minutes and seconds.
            // For example, 3,725,000 ms gives 3725 s, so h = 1, m = 2 and s = 5.
            long time = PersistentData.get().totalTimePlayedInMillis / 1000;
            long h = time / 3600;
            time = time % 3600;
            long m = time / 60;
            time = time % 60;
            long s = time;
            StringBuilder sb = new StringBuilder();
            sb.append(Localization.get().get("gui-window-character-time-played") + ":");
            // Zero parts are left out: 3600 s shows only the hour, and a total under one second
            // shows only the label and its colon.
            if (h > 0) {
                sb.append(" ");
                sb.append(h);
                sb.append(Localization.get().get("gui-time-hour-short"));
            }
            if (m > 0) {
                sb.append(" ");
                sb.append(m);
                sb.append(Localization.get().get("gui-time-minute-short"));
            }
            if (s > 0) {
                sb.append(" ");
                sb.append(s);
                sb.append(Localization.get().get("gui-time-second-short"));
            }
            setFontScale();
            // Maximum health multiplies by one plus the hero's HEALTH modifier, then truncates to
            // int; for example 200 hitpoints with a modifier of 0.25 shows 250.
            RenderUtils.blitText(Localization.get().format(
                    "gui-window-character-health-points",
                    (int) (statsPack.getHitpoints()
                            * (1.0f + hero.getPercentualModifier(Stat.HEALTH))),
                    statsPack.getHitpointRegeneration()), posX(93), posY(30), TextAlligment.RIGHT,
                    TextAlligment.BOTTOM);
            RenderUtils.blitText(
                    Localization.get().format(
                            "gui-window-character-mana-points",
                            (int) (statsPack.getMana() * (1.0f + hero
                                    .getPercentualModifier(Stat.MANA))),
                            statsPack.getManaRegeneration()), posX(93), posY(36),
                    TextAlligment.RIGHT, TextAlligment.BOTTOM);
            // Both ends of the damage range get the same ATTACK multiplier and truncation; for
            // example 10-20 with 0.5 shows 15-30.
            RenderUtils.blitText(Localization.get().get("gui-window-character-attack")
                    + ": "
                    + (int) (statsPack.getLowAttackDamage() * (1.0f + hero
                            .getPercentualModifier(Stat.ATTACK)))
                    + "-"
                    + (int) (statsPack.getHighAttackDamage() * (1.0f + hero
                            .getPercentualModifier(Stat.ATTACK))), posX(93), posY(42),
                    TextAlligment.RIGHT, TextAlligment.BOTTOM);
            // Defense adds the modifier to the base fraction instead of multiplying, then shows it
            // as a percentage with two decimals. Locale.US keeps the decimal point a dot in every
            // locale, so 0.25 + 0.05 shows 30.00%.
            RenderUtils.blitText(Localization.get().get("gui-window-character-damage-reduction")
                    + ": "
                    + String.format(Locale.US, "%.2f", 100.0f
                            * (statsPack.getPercentualDefense() + hero
                                    .getPercentualModifier(Stat.DEFENSE))) + "%", posX(93),
                    posY(48), TextAlligment.RIGHT, TextAlligment.BOTTOM);
            RenderUtils.blitText(Localization.get().get("gui-window-character-level")
                    + ": "
                    + statsPack.getLevel()
                    + " (Exp.: "
                    + statsPack.getCurrentExperience()
                    + "/"
                    + statsPack.getRequiredExperience()
                    + ")", posX(93), posY(54), TextAlligment.RIGHT, TextAlligment.BOTTOM);
            RenderUtils.blitText(Localization.get().get("gui-window-character-current-level")
                    + ": " + LevelNameMapper.getName(PersistentData.get().currentLevel), posX(93),
                    posY(60), TextAlligment.RIGHT, TextAlligment.BOTTOM);
            RenderUtils.blitText(Localization.get().get("gui-window-character-recipes") + ": "
                    + player.getCrafting().getKnownRecipesSize() + "/" + RecipeList.getRecipesCount(),
                    posX(93), posY(66), TextAlligment.RIGHT, TextAlligment.BOTTOM);
            RenderUtils.blitText(sb.toString(), posX(93), posY(72), TextAlligment.RIGHT,
                    TextAlligment.BOTTOM);

            // Buttons are drawn after the text and before the slot contents, so the icons and
            // numbers end up on top of the square buttons.
            handler.render();

            // slots is read with the same index as actionBarButtons, so it needs at least five
            // entries.
            ActionBar.ActionBarSlot slots[] = player.getActionBar().getSlots();
            for (int i = 0; i < actionBarButtons.length; i++) {
                // Icons are inset one unit inside the 18-unit button and drawn 16 units wide; slot
                // 0 at x 104 draws from x 105.
                int ax = posX(actionBarButtons[i].posx + 1);
                int ay = posY(actionBarButtons[i].posy + 1);
                int size = scale(16);
                // A slot with both an item and a spell draws both, and the spell, drawn second,
                // covers the item.
                if (slots[i].item != null) {
                    slots[i].item.render(ax, ay, size);
                }
                if (slots[i].spell != null) {
                    slots[i].spell.render(ax, ay, size);
                }
                setFontScale();
                // The 1-based slot number is centred on the 16-unit icon area.
                RenderUtils.blitText(Integer.toString(i + 1), ax + size / 2, ay + size / 2,
                        TextAlligment.MIDDLE, TextAlligment.MIDDLE);
            }
        }
    }

    @Override
    public void dispose() {
        // Undoes setInputHandler; without it the handler would stay in the multiplexer and keep
        // consuming touches whenever visible is still set.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * Returns the internal array itself, so changes to it affect the buttons this window draws.
     */
    public SquareButton[] getActionBarButtons() {
        return actionBarButtons;
    }

    /**
     * While visible, touches are passed to the button handler and reported as consumed, so
     * processors behind it in the multiplexer receive none; while hidden, every event passes
     * through.
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchDown(screenX, screenY, pointer, button);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchUp(screenX, screenY, pointer, button);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            // Drags are consumed while visible but never forwarded to the buttons.
            if (visible) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * A 16x16 button drawn with the plus textures; being static, it holds no hidden reference to
     * the enclosing window beyond the parent passed in.
     */
    private static class PlusButton extends GameButton {

        public PlusButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
            super(parent, posx, posy, 16, 16, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return texturePlusButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return texturePlusButtonDown;
        }
    };

    /**
     * A 16x16 button drawn with the minus textures, the same size as PlusButton.
     */
    private static class MinusButton extends GameButton {

        public MinusButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
            super(parent, posx, posy, 16, 16, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureMinusButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureMinusButtonDown;
        }
    };

    /**
     * Public so other code can hold the action-bar buttons returned by getActionBarButtons; 18x18
     * with the square textures.
     */
    public static class SquareButton extends GameButton {

        public SquareButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
            super(parent, posx, posy, 18, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureSquareButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureSquareButtonDown;
        }
    };
}
