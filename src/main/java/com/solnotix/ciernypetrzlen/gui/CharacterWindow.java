/*
 * Shows the hero's stat points, derived combat values, play time, recipe count and current level
 * over a 196x81 background, and lets the player spend points with plus/minus buttons or open a
 * pick window for one of five action bar slots. The constructor registers an input processor at
 * the front of the engine's multiplexer, so touches reach this window's buttons first while it is
 * visible; dispose removes that processor. A child window held in wrappedWindow follows this
 * window's visibility and size, is ticked and drawn after it, and is disposed on the first tick
 * after it hides. renderUI reads actionBarSlots for each of the five square buttons, so
 * setActionBarSlots must be given at least five slots before the window is drawn visible.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.PersistentData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.level.LevelNameMapper;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

import java.util.Locale;

public class CharacterWindow extends EngineUIWindow {

    /**
     * Button sprites are cut from the same "gui-character" atlas region, right of the 196x81
     * background at x 197 and beyond; big states are stacked vertically, square and small states
     * side by side. Being static, they are shared by all windows and built at class load, so the
     * atlas must already be loaded.
     */
    private static ManagedRegion textureBigButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character"), 197, 0, 48, 14);
    private static ManagedRegion textureBigButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character"), 197, 15, 48, 14);

    private static ManagedRegion textureSquareButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character"), 197, 30, 18, 18);
    private static ManagedRegion textureSquareButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character"), 216, 30, 18, 18);

    private static ManagedRegion textureSmallButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character"), 197, 49, 20, 12);
    private static ManagedRegion textureSmallButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character"), 218, 49, 20, 12);

    /**
     * Slot i is drawn inside square button i; set from outside via setActionBarSlots.
     */
    private ActionBar.ActionBarSlot[] actionBarSlots;

    /**
     * Child window opened from a square button, or null when none is open.
     */
    private EngineUIWindow wrappedWindow;

    private ManagedRegion textureCharacter = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-character"), 0, 0, 196, 81);

    private StatsPack statsPack;

    private ButtonHandler handler = new ButtonHandler();
    private InputHandler inputHandler = new InputHandler();

    /**
     * Kept apart from handler.buttons because renderUI needs each square button's position to
     * place the slot icon.
     */
    private SquareButton[] actionBarButtons;

    public CharacterWindow(final Player player, Engine.Controls engineControls) {
        super(player, engineControls, 196, 81);

        setInputHadler();

        final StatsPack statsPack = player.getStatsPack();
        this.statsPack = statsPack;

        // attack +
        int minusButtonX = 32;
        // Positions are unscaled window pixels: minus at x 32, plus at x 62, rows 14 px apart at y
        // 14, 28 and 42.
        int plusButtonX = 62;
        int plusButtonY = 14;

        int ysep = 14;

        handler.buttons.add(new SmallButton(this, plusButtonX, plusButtonY, "more", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointAttack(1);
            }
        }));

        // attack -
        handler.buttons.add(new SmallButton(this, minusButtonX, plusButtonY, "less", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointAttack(-1);
            }
        }));

        // defense +
        handler.buttons.add(new SmallButton(this, plusButtonX, plusButtonY + ysep, "more", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointDefense(1);
            }
        }));

        // defense -
        handler.buttons.add(new SmallButton(this, minusButtonX, plusButtonY + ysep, "less", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointDefense(-1);
            }
        }));

        //vitality+
        handler.buttons.add(new SmallButton(this,plusButtonX, plusButtonY + ysep * 2, "more", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointVitality(1);
            }
        }));

        // vitality -
        handler.buttons.add(new SmallButton(this,minusButtonX, plusButtonY + ysep * 2, "less", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointVitality(-1);
            }
        }));

        // resume game
        handler.buttons.add(new BigButton(this, 26, 60, "Resume Game", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                player.hideUI();
            }
        }));

        // Square buttons sit at x = i * 19 + 97, giving 97, 116, 135, 154, 173: 18 px wide plus a
        // 1 px gap, the last ending at 191 inside the 196 px width.
        actionBarButtons = new SquareButton[5];
        for(int i = 0; i < 5; i++) {
            // Copy of the loop counter so each callback captures its own slot number.
            final int index = i;

            actionBarButtons[i] =
                    new SquareButton(this, i * 19 + 97, 58, "", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    // Builds a new pick window for this slot and shows it; tick disposes it once
                    // it hides.
                    wrappedWindow = new CharacterPickWindow(index, CharacterWindow.this.player, CharacterWindow.this.engineControls);
                    wrappedWindow.setVisibility(true);
                }
            });

            handler.buttons.add(actionBarButtons[i]);
        }
    }

    /**
     * Index 0 puts this processor ahead of those already registered, so a visible window claims
     * touches before the game sees them.
     */
    public void setInputHadler() {
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    public void setActionBarSlots(ActionBar.ActionBarSlot[] slots) {
        this.actionBarSlots = slots;
    }

    /**
     * The child mirrors visibility; showing re-checks the action bar items, hiding resets the
     * buttons' mouse state.
     */
    @Override
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);

        if(wrappedWindow != null)
            wrappedWindow.setVisibility(visibility);

        if(visibility)
            player.getActionBar().checkActionbarItems();
        else
            handler.clearMouse();
    }

    @Override
    public void resize(int x, int y) {
        super.resize(x, y);

        if(wrappedWindow != null)
            wrappedWindow.resize(x, y);
    }

    /**
     * Cleanup runs even while this window is hidden, so a child that hid itself is disposed and
     * dropped on the next tick; only a visible window ticks its child.
     */
    @Override
    public void tick() {
        if(wrappedWindow != null && !wrappedWindow.isVisible()) {
            wrappedWindow.dispose();
            wrappedWindow = null;
        }

        if(visible) {
            if(wrappedWindow != null) {
                wrappedWindow.tick();
            }
        }
    }

    /**
     * Every position is the unscaled layout coordinate times sizeScale, offset by the window's
     * top-left corner.
     */
    @Override
    public void renderUI() {
        if(visible) {

            int topLeftX = getWindowTopLeftX();
            int topLeftY = getWindowTopLeftY();

            RenderUtils.blit(textureCharacter, getWindowTopLeftX(), getWindowTopLeftY(), sizeScale * 196, sizeScale * 81, 0, false);

            Hero hero = player.getHero();

            // print stats
            {
                int statsX = 5;
                int statValsX = 57;
                int equipmentValsX = 80;

                int[] statVals = {statsPack.getPointsAttack(), statsPack.getPointsDefense(), statsPack.getPointsVitality()};
                int[] equipmentVals = {statsPack.getEquipmentPointsAttack(), statsPack.getEquipmentPointsDefense(), statsPack.getEquipmentPointsVitality()};
                int[] statsY = {20, 34, 48};
                String[] statsText = {"ATTACK", "DEFENSE", "VITALITY"};


                // Stats text uses half the window scale but never below 1, e.g. sizeScale 4 gives
                // font scale 2.
                DrawableData.font.setScale(Math.max(sizeScale / 2, 1));

                RenderUtils.blitText("POINTS LEFT: " + statsPack.getPointsFree(), sizeScale * statValsX + topLeftX, sizeScale * 9 + topLeftY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
                int i;
                // Each row draws the label right-aligned at x 5, the spent points centered at x
                // 57, and the equipment bonus in dark green at x 80; rows at y 20, 34 and 48 line
                // up with the button rows.
                for(i = 0; i < statsY.length; i++) {
                    RenderUtils.blitText(statsText[i], sizeScale * statsX + topLeftX, statsY[i] * sizeScale + topLeftY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
                    RenderUtils.blitText(Integer.toString(statVals[i]), sizeScale * statValsX + topLeftX, statsY[i] * sizeScale + topLeftY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
                    RenderUtils.blitText("  + " + equipmentVals[i], sizeScale * equipmentValsX + topLeftX, statsY[i] * sizeScale + topLeftY, new Color(0, 0.5f, 0, 1), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
                }

                // Splits total play time into h/m/s, e.g. 3,725,000 ms gives 3725 s, then 1 h,
                // remainder 125 s, then 2 m and 5 s, shown as "Time played: 1h 2m 5s". Zero parts
                // are skipped, so under one second the text is just "Time played:".
                long seconds = PersistentData.get().totalTimePlayedInMillis / 1000;
                long hours = seconds / 3600;
                seconds %= 3600;
                long minutes = seconds / 60;
                seconds %= 60;

                StringBuilder timePlayed = new StringBuilder();
                timePlayed.append("Time played:");

                if(hours > 0) {
                    timePlayed.append(" ");
                    timePlayed.append(hours);
                    timePlayed.append("h");
                }

                if(minutes > 0) {
                    timePlayed.append(" ");
                    timePlayed.append(minutes);
                    timePlayed.append("m");
                }

                if(seconds > 0) {
                    timePlayed.append(" ");
                    timePlayed.append(seconds);
                    timePlayed.append("s");
                }

                // Lines start at y 7 and step down 6 px each.
                int beginX = 99;
                int beginY = 7;
                // Health, mana and attack multiply the base value by 1 plus the buff modifier and
                // truncate to int, e.g. 200 hitpoints with modifier 0.15 gives 230. Damage
                // reduction adds the modifier to the fraction, then multiplies by 100 with two
                // decimals in US locale so the separator is always a dot: 0.25 + 0.05 gives
                // "30.00%".
                RenderUtils.blitText("Health: " + (int)(statsPack.getHitpoints() * (1 + hero.getPercentualModifier(Buff.Stat.HEALTH))) + " (+" + statsPack.getHitpointRegeneration() + " per sec)", sizeScale * beginX + topLeftX, sizeScale * beginY + topLeftY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
                RenderUtils.blitText("Mana: " + (int)(statsPack.getMana() * (1 + hero.getPercentualModifier(Buff.Stat.MANA))) + " (+" + statsPack.getManaRegeneration() + " per sec)", sizeScale * beginX + topLeftX, sizeScale * (beginY + 6) + topLeftY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
                RenderUtils.blitText("Damage reduction: " + String.format(Locale.US,"%.2f", (statsPack.getPercentualDefense() + hero.getPercentualModifier(Buff.Stat.DEFENSE)) * 100) + "%", sizeScale * beginX + topLeftX, sizeScale * (beginY + 12) + topLeftY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
                RenderUtils.blitText("Attack: " + (int)(statsPack.getLowAttackDamage() * (1 + hero.getPercentualModifier(Buff.Stat.ATTACK))) + "-" + (int)(statsPack.getHighAttackDamage() * (1 + hero.getPercentualModifier(Buff.Stat.ATTACK))), sizeScale * beginX + topLeftX, sizeScale * (beginY + 18) + topLeftY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
                RenderUtils.blitText("Level: " + statsPack.getLevel() + " (Exp.: " + statsPack.getCurrentExperience() + "/" + statsPack.getRequiredExperience() + ")", sizeScale * beginX + topLeftX, sizeScale * (beginY + 24) + topLeftY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
                RenderUtils.blitText(timePlayed.toString(), sizeScale * beginX + topLeftX, sizeScale * (beginY + 30) + topLeftY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
                RenderUtils.blitText("Recipes: " + player.getCrafting().getKnownRecipesSize() + "/" + RecipeList.getRecipesCount(), sizeScale * beginX + topLeftX, sizeScale * (beginY + 36) + topLeftY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
                RenderUtils.blitText("Current level: " + LevelNameMapper.getName(PersistentData.get().currentLevel), sizeScale * beginX + topLeftX, sizeScale * (beginY + 42) + topLeftY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);

            }

            // Buttons are drawn after the text and before the slot icons, so icons land on top of
            // the square buttons.
            handler.render();

            // action bar stuff
            {
                for(int i = 0; i < actionBarButtons.length; i++) {
                    // Icons are inset 1 px inside the 18 px button at 16 px, e.g. button 0 at (97,
                    // 58) draws its icon at (98, 59) times the scale.
                    int posX = topLeftX + (actionBarButtons[i].posx + 1) * sizeScale;
                    int posY = topLeftY + (actionBarButtons[i].posy + 1) * sizeScale;
                    int size = sizeScale * 16;

                    // A slot may hold an item, a spell, both or neither; each present one is
                    // drawn.
                    if(actionBarSlots[i].item != null) {
                        actionBarSlots[i].item.render(posX, posY, size);
                    }

                    if(actionBarSlots[i].spell != null) {
                        actionBarSlots[i].spell.render(posX, posY, size);
                    }

                    // The slot number uses a different font scale from the stats text, so it is
                    // reset each iteration before drawing 1 to 5 at the icon's center.
                    DrawableData.font.setScale(getFontScale());

                    RenderUtils.blitText(Integer.toString(i + 1), size / 2 + posX, size / 2 + posY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
                }
            }
        }

        // The child is drawn last so it sits on top of this window; setVisibility keeps it hidden
        // whenever this window is hidden.
        if(wrappedWindow != null) {
            wrappedWindow.renderUI();
        }
    }

    /**
     * Only unhooks the input processor; textures and the child window are not touched here.
     */
    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * Size 20x12 matches the small button sprite.
     */
    private static class SmallButton extends GameButton {

        public SmallButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
            super(parent, posx, posy, 20, 12, text, callback);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureSmallButtonUp;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureSmallButtonDown;
        }
    }

    /**
     * Size 18x18 matches the square button sprite.
     */
    public static class SquareButton extends GameButton {

        public SquareButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
            super(parent, posx, posy, 18, 18, text, callback);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureSquareButtonUp;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureSquareButtonDown;
        }
    }

    /**
     * Size 48x14 matches the big button sprite.
     */
    private static class BigButton extends GameButton {

        public BigButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
            super(parent, posx, posy, 48, 14, text, callback);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureBigButtonUp;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureBigButtonDown;
        }
    }

    /**
     * Returning true stops the multiplexer from passing the event on, so while the window is
     * visible every touch is consumed even outside its bounds; when hidden, false lets later
     * processors handle it.
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if(CharacterWindow.this.visible) {
                CharacterWindow.this.handler.touchDown(screenX, screenY, pointer, button);
                return true;
            }

            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if(CharacterWindow.this.visible) {
                CharacterWindow.this.handler.touchUp(screenX, screenY, pointer, button);
                return true;
            }

            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            // Drags are claimed while visible but not forwarded to the buttons.
            return CharacterWindow.this.visible;
        }
    }
}
