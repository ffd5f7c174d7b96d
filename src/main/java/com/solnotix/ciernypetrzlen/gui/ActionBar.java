/*
 * Draws and drives the action bar: health, mana and experience gauges, five slots that each hold a
 * spell or a usable item, active buffs, four menu buttons, a column of quick-access item circles
 * at the right screen edge, and a fading one-line message. Its InputHandler is inserted at the
 * front of the engine's input multiplexer, so touches and number keys reach it before other
 * processors and are consumed when they hit something. tick() rebuilds the quick-access list and
 * the button highlight state, renderUI() draws from that state, and useSlot() is the shared path
 * for slot clicks and number keys. Slot contents are saved and restored through PersistenceData,
 * which keeps spell class names and inventory grid positions.
 */
package com.solnotix.ciernypetrzlen.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Usable;
import com.solnotix.ciernypetrzlen.engine.player.spell.Spell;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;
import com.solnotix.ciernypetrzlen.gui.support.Button;
import com.solnotix.ciernypetrzlen.gui.support.ButtonHandler;
import com.solnotix.ciernypetrzlen.gui.support.GameButton;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

import java.util.ArrayList;
import java.util.List;

public class ActionBar extends EngineUIWindow implements Disposable {

    public static final Color SPELL_COST_COLOR = new Color(0f, 0.5f, 1f, 1f);
    /**
     * Shared scratch colour for the fading message, reset with set() on every use so no Color is
     * allocated per frame.
     */
    private static final Color tmpColor = new Color();
    /**
     * Lifetime of a message in renderUI calls; the last 60 of them fade it out.
     */
    private static final int MESSAGE_TIME = 180;
    private static ManagedRegion textureButtonMenuUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-button-pause"));
    private static ManagedRegion textureButtonMenuDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-button-pause"));
    private static ManagedRegion textureButtonInventoryUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-button-backpack"));
    private static ManagedRegion textureButtonInventoryDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-button-backpack"));
    private static ManagedRegion textureButtonCharacterUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-button-character"));
    private static ManagedRegion textureButtonCharacterDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-button-character"));
    private static ManagedRegion textureButtonCraftingUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-button-crafting"));
    private static ManagedRegion textureButtonCraftingDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-button-crafting"));
    /**
     * Button positions are in unscaled window units, the same units as the 159x33 window size
     * passed to the superclass.
     */
    public static final int CHARACTER_BUTTON_X = 0;
    public static final int CHARACTER_BUTTON_Y = 1;
    public static final int INVENTORY_BUTTON_X = 0;
    public static final int INVENTORY_BUTTON_Y = 17;
    public static final int CRAFTING_BUTTON_X = 141;
    public static final int CRAFTING_BUTTON_Y = 1;
    private String message;
    /**
     * True only while the current message is the "choose a target position" prompt, so
     * clearMessageTypePositionMessage can remove that prompt without hiding other messages.
     */
    private boolean messageSpellTypePosition;
    private ManagedRegion textureActionBar = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui-actionbar"), 0, 0, 124, 33);
    private ButtonHandler handler = new ButtonHandler();
    /**
     * Remembers whether the last touchDown landed on a menu button, so touchUp is forwarded to the
     * ButtonHandler only for touches that began on one.
     */
    private boolean buttonHit = false;
    private boolean highlightMana = false;
    private int highlightManaTimeLeft = 0;
    private boolean messageSet = false;
    private int messageShowStep = 0;
    /**
     * Frame counter driving the pulsing menu-button highlight; tick() parks it at 18 whenever
     * nothing needs highlighting.
     */
    private int highlightStep = 0;
    /**
     * The single "more" circle shown when several usables exist and the list is collapsed;
     * clicking it sets quickItemShowMore.
     */
    private QuickAccessItem quickItemMore;
    private List<QuickAccessItem> quickItemUsables;
    /**
     * Set by the "more" callback and cleared at the start of every touchDown while quick access is
     * shown, so the expanded list stays open only until the next touch.
     */
    private boolean quickItemShowMore = false;
    private boolean quickAccessShow = false;
    private InputHandler inputHandler;
    private StatsPack statsPack;
    private int barOffsetX;
    private ActionBarSlot[] slots;
    private MenuButton craftingButton;
    private MenuButton characterButton;
    private MenuButton inventoryButton;

    /**
     * data is the state from getPersistenceData of an earlier session, or null for a fresh bar.
     */
    public ActionBar(Player pla, Engine.Controls controls, PersistenceData data) {
        super(pla, controls, 159, 33);
        inputHandler = new InputHandler();
        setInputHandler();

        quickItemMore = new QuickAccessItem(new Button.ButtonCallback() {
            @Override
            public void onClick() {
                quickItemShowMore = true;
            }
        });
        quickItemUsables = new ArrayList<QuickAccessItem>();

        statsPack = pla.getStatsPack();

        // The slots and gauges start 16 units to the right of the window's left edge; the
        // character and inventory buttons occupy that 16-unit strip.
        barOffsetX = 16;

        slots = new ActionBarSlot[5];

        // Slots sit 18 units apart, starting one step in: x = 34, 52, 70, 88 and 106, all at y =
        // 16.
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new ActionBarSlot(barOffsetX + 18 * (i + 1), 16);
        }

        // With no saved data, the first spell whose level is above 0 goes into slot 0 and the loop
        // stops there; a player with no learned spell starts with an empty bar.
        if (data == null) {
            for (Spell spell : pla.getSpellsPack().getSpells()) {
                if (spell.getLevel() > 0) {
                    if (slots[0].item == null && slots[0].spell == null) {
                        slots[0].item = null;
                        slots[0].spell = spell;
                    }
                    break;
                }
            }
        } else {
            // Restoring assumes data.slots has five entries, matching the five slots built above.
            for (int i = 0; i < slots.length; i++) {
                if (data.slots[i].spell != null) {
                    slots[i].spell = pla.getSpellsPack().getSpell(data.slots[i].spell);
                }
                // Items are found again by their inventory grid position; if that cell now holds
                // something that is not Usable, or nothing, the slot stays empty.
                if (data.slots[i].item) {
                    Item item = pla.getInventory().getItem(data.slots[i].x, data.slots[i].y);
                    if (item instanceof Usable) {
                        slots[i].item = (Usable) item;
                    }
                }
            }
        }

        craftingButton = new MenuButton(this, CRAFTING_BUTTON_X, CRAFTING_BUTTON_Y, textureButtonCraftingUp, textureButtonCraftingDown, "",
                new Button.ButtonCallback() {
                    @Override
                    public void onClick() {
                        player.showCrafting();
                    }
                });
        handler.buttons.add(craftingButton);

        // The game-menu button sits directly below the crafting button, 16 units lower, and is not
        // kept in a field because nothing changes its highlight.
        handler.buttons.add(new MenuButton(this, CRAFTING_BUTTON_X, CRAFTING_BUTTON_Y + 16, textureButtonMenuUp, textureButtonMenuDown, "", new Button.ButtonCallback() {

            @Override
            public void onClick() {
                player.showGameMenu();
            }
        }));

        characterButton = new MenuButton(this, CHARACTER_BUTTON_X, CHARACTER_BUTTON_Y, textureButtonCharacterUp, textureButtonCharacterDown, "",
                new Button.ButtonCallback() {

                    @Override
                    public void onClick() {
                        player.showCharacter();
                    }
                });
        handler.buttons.add(characterButton);
        inventoryButton = new MenuButton(this, INVENTORY_BUTTON_X, INVENTORY_BUTTON_Y, textureButtonInventoryUp, textureButtonInventoryDown, "",
                new Button.ButtonCallback() {
                    @Override
                    public void onClick() {
                        player.showInventory();
                    }
                });
        handler.buttons.add(inventoryButton);
    }

    public void setInputHandler() {
        // Index 0 puts this handler ahead of every processor already in the multiplexer, so a
        // touch it consumes never reaches the game world. dispose() removes it again.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    protected int findScale(int sizex, int sizey) {
        // windowSizeX cancels out, so this is 3 times the display density, cut to an int and at
        // least 1; for a density of 2 it gives 6.
        int scaleX = (int) Math.max((windowSizeX * 3 * DrawableData.getDensity()) / windowSizeX, 1);
        int newScale;

        // 159 is the window width in units. Example: scaleX 6 gives 954 pixels, so on an 800-pixel
        // screen the first branch runs and the scale is derived from the screen width alone.
        if (scaleX * 159 > Gdx.graphics.getWidth()) {
            // UI can't fit X by scale size, make it match exactly with screen size
            newScale = (int) Math.max(((Gdx.graphics.getWidth() / windowSizeX) * engineControls.getActionBarScale()), 1);
        } else {
            // Takes the larger of the density scale and the width left after reserving 200
            // density-scaled pixels. Example with density 2, action bar scale 1 and a 1920-pixel
            // screen: (1920 - 400) / 159 is about 9.5, which beats 6, so the result is truncated
            // to 9.
            newScale = (int) Math.max(scaleX * engineControls.getActionBarScale(), Math.max(((Gdx.graphics.getWidth() - (200  * DrawableData.getDensity())) / windowSizeX) * engineControls.getActionBarScale(), 1));
        }

        return newScale;
    }

    public void setVisibility(boolean visible) {
        super.setVisibility(visible);
        // Showing the bar revalidates slot items, because the inventory may have changed while it
        // was hidden; hiding it clears the button press state so no button is left looking
        // pressed.
        if (visible) {
            checkActionbarItems();
        } else {
            handler.clearMouse();
        }
    }

    /**
     * Marks a slot as still valid if it holds a spell or if its item is, by identity, one of the
     * current usable items. For each unmarked slot that holds an item, the item is replaced by
     * whatever the inventory returns for the same simple class name, which empties the slot when
     * nothing matches.
     */
    public void checkActionbarItems() {
        Usable[] usables = player.getInventory().getUsableItems();
        boolean slotsFound[] = new boolean[5];

        // When the inventory has no usable items this loop never runs, so every item slot goes
        // through the replacement lookup below; spell-only slots are untouched because their item
        // is null.
        for (int i = 0; i < usables.length; i++) {
            for (int o = 0; o < slots.length; o++) {
                if (slots[o].item == usables[i]) {
                    slotsFound[o] = true;
                }
                if (slots[o].spell != null) {
                    slotsFound[o] = true;
                }
            }
        }

        for (int o = 0; o < slots.length; o++) {
            if (!slotsFound[o]) {
                if (slots[o].item != null) {
                    // Item doesnt exist anymore, 
                    // check if similar item exists in inventory
                    Item similar = player.getInventory().getItem(slots[o].item.getClass().getSimpleName());
                    slots[o].item = (Usable) similar;
                }
            }
        }
    }

    /**
     * Runs once per game tick and only updates state; renderUI draws it. Nothing here runs while
     * the bar is hidden.
     */
    public void tick() {
        if (!visible) {
            return;
        }
        boolean newLevel = player.isNewLevel();
        boolean newItem = player.isNewItem();
        boolean highlightCrafting = player.shouldHighlightCrafting();

        // While any of the three flags is set, the step keeps counting so MenuButton can animate
        // its pulse. Otherwise it is held at 18, which in MenuButton's 60-step cycle gives
        // brightness 0.3 + 0.5 = 0.8, the same grey as an idle button, so a new pulse starts
        // without a jump.
        if (newItem || newLevel || highlightCrafting) {
            ++highlightStep;
        } else {
            highlightStep = 18;
        }

        characterButton.setHighlighted(newLevel, highlightStep);
        inventoryButton.setHighlighted(newItem, highlightStep);
        craftingButton.setHighlighted(highlightCrafting, highlightStep);

        int offsetX = scale(3);
        int offsetY = scale(3);

        // The quick-access list is rebuilt from scratch every tick, so it always reflects the
        // current inventory and no stale item stays clickable.
        quickItemUsables.clear();

        Usable[] usables = player.getInventory().getUsableItems();
        quickAccessShow = usables.length > 0;

        // A single usable is always listed directly; with several, only the "more" circle is shown
        // until it is clicked.
        if (quickItemShowMore || usables.length == 1) {
            for (final Usable u : usables) {
                QuickAccessItem item = new QuickAccessItem(new Button.ButtonCallback() {
                    @Override
                    public void onClick() {
                        u.use(player.getHero());
                        GoogleAnalyticsHandler.getClient().trackEvent("Quick Access", "Item Used", u.getName(), 0);
                        // removeFromStack returning false is taken to mean the last one was used,
                        // so the item leaves the inventory and every action bar slot that pointed
                        // at it is emptied.
                        if (!u.removeFromStack()) {
                            player.getInventory().removeItem(u);
                            for (ActionBarSlot slot : slots) {
                                if (slot.item == u) {
                                    slot.item = null;
                                }
                            }
                        }
                    }
                });
                // Circles are stacked downwards from the top-right corner, each one circle size
                // plus 3 scaled units below the previous.
                item.posXFromRight = offsetX;
                item.posYFromTop = offsetY;
                item.item = u;
                quickItemUsables.add(item);
                offsetY += item.getCircleSize() + scale(3);
                // Stops adding circles once the next one would reach into the screen height taken
                // by the action bar window, so the column never overlaps the bar.
                if (offsetY + item.getCircleSize() + scale(3) > Gdx.graphics.getHeight() - scale(this.getWindowSizeY())) {
                    break;
                }
            }
        }

        // The "more" circle takes the slot after the last listed item; with an empty list that is
        // the top position.
        quickItemMore.posXFromRight = offsetX;
        quickItemMore.posYFromTop = offsetY;
    }

    public void renderUI() {
        // The mana highlight countdown runs before the visibility check, so it still expires while
        // the bar is hidden.
        if (highlightMana && --highlightManaTimeLeft <= 0) {
            highlightMana = false;
        }

        if (!visible) {
            return;
        }

        int x = getWindowTopLeftX();
        int y = getWindowTopLeftY();
        Hero hero = player.getHero();
        int barX = x + (barOffsetX * sizeScale);

        RenderUtils.blit(textureActionBar, barX, y, sizeScale * 124, sizeScale * 33, 0f, false);

        // Negative percentages are clamped to 0 so the gauges never get a negative height or
        // width.
        float percentualHealth = hero.getPercentualHealth();

        if (percentualHealth < 0) {
            percentualHealth = 0;
        }
        TextureRegion texture = DrawableData.textureAtlas.findRegion("gui-actionbar");
        // The health fill is cut from the atlas region 125 pixels right of the bar art, 14 pixels
        // wide and up to 30 tall. Its top is pushed down by (1 - fraction) * 30 units so it drains
        // from the top: at 0.5 health and scale 3 the fill is 45 pixels high and starts 45 pixels
        // lower.
        DrawableData.spriteBatch.draw(texture.getTexture(), barX + (sizeScale * 2), y + (sizeScale * 2) + (1 - percentualHealth) * 30f * sizeScale, 0, 0, sizeScale * 14, (percentualHealth * 30f) * sizeScale, 1f, 1f, 0f, texture.getRegionX() + 125, texture.getRegionY(), 14, (int) (percentualHealth * 30), false, true);

        float percentualMana = hero.getPercentualMana();

        if (percentualMana < 0) {
            percentualMana = 0;
        }

        // Same drain-from-the-top fill for mana, taken 140 pixels into the atlas region and drawn
        // 108 units into the bar.
        DrawableData.spriteBatch.draw(texture.getTexture(), barX + (sizeScale * 108), y + (sizeScale * 2) + (1 - percentualMana) * 30f * sizeScale, 0, 0, sizeScale * 14, (percentualMana * 30f) * sizeScale, 1f, 1f, 0f, texture.getRegionX() + 140, texture.getRegionY(), 14, (int) (percentualMana * 30), false, true);

        float percentualExperience = hero.getPercentualExperience();

        if (percentualExperience < 0) {
            percentualExperience = 0f;
        }

        // The experience fill is a horizontal strip 4 units tall taken 34 pixels below the bar
        // art, with a width of fraction * 88 units.
        DrawableData.spriteBatch.draw(texture.getTexture(), barX + (sizeScale * 18), y + (sizeScale * 10), 0, 0, (percentualExperience * 88f) * sizeScale, sizeScale * 4, 1f, 1f, 0f, texture.getRegionX(), texture.getRegionY() + 34, (int) (percentualExperience * 88), 4, false, true);

        setSmallFontScale();

        RenderUtils.blitText(statsPack.getCurrentExperience() + "/" + statsPack.getRequiredExperience(), barX + (sizeScale * 62), y + (sizeScale * 12), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        setFontScale();
        RenderUtils.blitText("" + hero.getHealth(), barX + (sizeScale * 9), y + ((windowSizeY - 2) * sizeScale), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
        RenderUtils.blitText("" + hero.getMana(), barX + (sizeScale * 115), y + ((windowSizeY - 2) * sizeScale), highlightMana ? Color.RED : Color.WHITE, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
        setFontScale();
        // Each label is drawn twice, first in black one pixel right and down, then in its colour,
        // giving a drop shadow.
        for (int i = 0; i < slots.length; i++) {
            slots[i].render();
            if (slots[i].spell != null) {
                Color color = SPELL_COST_COLOR;
                // The spell being cast gets a red overlay; otherwise a spell the hero cannot
                // currently afford gets a blue overlay and its cost is drawn in red.
                if (player.getCastedSpell() == slots[i].spell) {
                    slots[i].casting();
                } else {
                    if (slots[i].spell.getManaCost() > player.getHero().getMana()) {
                        slots[i].noMana();
                        color = Color.RED;
                    }
                }

                RenderUtils.blitText("-" + slots[i].spell.getManaCost(), x + (15 + slots[i].posx) * sizeScale + 1, y + (15 + slots[i].posy) * sizeScale + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                RenderUtils.blitText("-" + slots[i].spell.getManaCost(), x + (15 + slots[i].posx) * sizeScale, y + (15 + slots[i].posy) * sizeScale, color, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
            } else if (slots[i].item != null) {
                int count = slots[i].item.getCount();
                RenderUtils.blitText(count + "x", x + (15 + slots[i].posx) * sizeScale + 1, y + (15 + slots[i].posy) * sizeScale + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                RenderUtils.blitText(count + "x", x + (15 + slots[i].posx) * sizeScale, y + (15 + slots[i].posy) * sizeScale, Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
            } else {
                // An empty slot shows its 1-based number, which matches the NUM_1 to NUM_5 keys
                // handled in InputHandler.
                RenderUtils.blitText((i + 1) + "", x + (15 + slots[i].posx) * sizeScale, y + (15 + slots[i].posy) * sizeScale, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
            }
        }

        setFontScale();

        // Buff labels start 19 units into the bar and run left to right above it.
        float currentBuffX = barX + (19 * sizeScale);

        for (Buff buff : hero.getBuffs().values()) {
            if (buff != null) {
                RenderUtils.GL.setText(DrawableData.getCurrentFont(), buff.getName());
                // The name's pixel width, measured with the current font, decides the column
                // width, with a floor of 8 scaled units so the 8-unit icon always fits.
                float buffSizeX = RenderUtils.GL.width;

                if (buffSizeX < sizeScale * 8) {
                    buffSizeX = sizeScale * 8;
                }

                RenderUtils.blitText(buff.getName(), (int) (currentBuffX + (buffSizeX / 2f)), y + (-3 * sizeScale), Color.WHITE, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);

                RenderUtils.blit(buff.getIcon(), currentBuffX + (buffSizeX / 2f) - (4 * sizeScale), y + (-1 * sizeScale), 8 * sizeScale, 8 * sizeScale, 0f, false);

                DrawableData.spriteBatch.setColor(1, 1, 1, 0.3f);
                // A 30% dark overlay covers the top of the icon in proportion to how much of the
                // buff has run, showing the elapsed part.
                RenderUtils.blit(DrawableData.textureAtlas.findRegion("solid-black"), currentBuffX + (buffSizeX / 2f) - (4 * sizeScale), y + (-1 * sizeScale), 8 * sizeScale, (int) (buff.getPercentualDone() * (8 * sizeScale)), 0, 0, 1, 1, 0f, false);
                DrawableData.spriteBatch.setColor(1, 1, 1, 1);

                currentBuffX += buffSizeX + (2 * sizeScale);
            }
        }

        handler.render();

        // When the list is empty but usables exist, only the "more" circle is drawn; the same rule
        // decides which circle can be hit in touchDown.
        if (quickAccessShow) {
            for (QuickAccessItem item : quickItemUsables) {
                item.render();
            }

            if (quickItemUsables.isEmpty()) {
                quickItemMore.render();
            }
        }

        if (messageSet) {
            setFontScale();

            float alpha = 1;

            // Full opacity for the first 120 steps, then a linear fade: at step 150 alpha is 1 -
            // 30 / 60 = 0.5, reaching 0 at 180.
            if (messageShowStep >= MESSAGE_TIME - 60) {
                alpha = 1 - ((messageShowStep - (MESSAGE_TIME - 60)) / 60f);
            }

            tmpColor.set(1, 1, 1, alpha);
            RenderUtils.blitText(message, x + (sizeScale * windowSizeX / 2), y + (-9 * sizeScale), tmpColor, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);

            // The message ages only while renderUI runs and the bar is visible, because the method
            // returns early when hidden.
            if (++messageShowStep >= MESSAGE_TIME) {
                messageSet = false;
            }
        }

    }

    public void clearMessageTypePositionMessage() {
        if (messageSet && messageSpellTypePosition) {
            messageSet = false;
        }
    }

    /**
     * One circular quick-access button anchored to the right screen edge; a null item marks it as
     * the "more" button, which draws the quick-access icon instead.
     */
    private class QuickAccessItem {

        private int posXFromRight;
        private int posYFromTop;
        private Item item;
        Button.ButtonCallback callback;

        public QuickAccessItem(Button.ButtonCallback cl) {
            this.callback = cl;
        }

        public int getCircleSize() {
            return scale(15);
        }

        public int getItemSize() {
            return scale(12);
        }

        public void render() {
            // posXFromRight is measured from the right screen edge to the circle's right side, so
            // the circle's left edge is width - posXFromRight - circle size.
            int x = Gdx.graphics.getWidth() - posXFromRight - getCircleSize();
            int y = posYFromTop;
            int circle = getCircleSize();
            int item = getItemSize();

            // The sprite batch is ended before the ShapeRenderer is used and begun again
            // afterwards, so this must be called while the batch is active.
            DrawableData.spriteBatch.end();

            // Blending is turned on just for the circle so its 0.2 alpha shows as a translucent
            // disc, and turned off again before sprites resume.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            DrawableData.shapeRenderer.setColor(1, 1, 1, 0.2f);
            DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            DrawableData.shapeRenderer.circle(x + (circle / 2), y + (circle / 2), circle / 2, 20);
            DrawableData.shapeRenderer.end();

            Gdx.gl.glDisable(GL20.GL_BLEND);

            DrawableData.spriteBatch.begin();

            if (this.item != null) {
                setFontScale();
                this.item.render(x + ((circle - item) / 2), y + ((circle - item) / 2), item);

                setFontScale();
                // The count sits at the bottom-right corner of the item icon, with the same
                // one-pixel black shadow used on the action bar.
                RenderUtils.blitText(this.item.getCount() + "x", x + ((circle - item) / 2) + 1 + item, y + ((circle - item) / 2) + 1 + (item), Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                RenderUtils.blitText(this.item.getCount() + "x", x + ((circle - item) / 2) + item, y + ((circle - item) / 2) + (item), Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
            } else {
                TextureAtlas.AtlasRegion texture = DrawableData.textureAtlas.findRegion("gui-icon-quick-access");
                RenderUtils.blit(texture, x + ((circle - item) / 2), y + ((circle - item) / 2), item, item, 0, false);
            }
        }

        /**
         * Uses the circle's square bounding box with strict edges, in the same top-left screen
         * coordinates as touch events.
         */
        public boolean hits(float screenX, float screenY) {
            int x = Gdx.graphics.getWidth() - posXFromRight - getCircleSize();
            int y = posYFromTop;
            int size = getCircleSize();

            return screenX > x && screenX < x + size && screenY > y && screenY < y + size;
        }
    }

    /**
     * A slot may hold both a spell and an item; render draws both, and useSlot applies both in one
     * call.
     */
    public class ActionBarSlot {

        public Usable item = null;
        public Spell spell = null;
        public int posx;
        public int posy;

        public ActionBarSlot(int posx, int posy) {
            this.posx = posx;
            this.posy = posy;
        }

        public void render() {
            // Slot positions are stored in unscaled window units and turned into screen pixels
            // here; casting, noMana and hits repeat the same sum, so the overlays and hit area
            // line up with the icon.
            int offsetx = getWindowTopLeftX() + (posx * sizeScale);
            int offsety = getWindowTopLeftY() + (posy * sizeScale);
            int itemSize = sizeScale * 16;

            if (item != null) {
                item.render(offsetx, offsety, itemSize);
            }

            if (spell != null) {
                spell.render(offsetx, offsety, itemSize);
            }
        }

        public void casting() {
            int offsetx = getWindowTopLeftX() + (posx * sizeScale);
            int offsety = getWindowTopLeftY() + (posy * sizeScale);
            int itemSize = sizeScale * 16;

            DrawableData.spriteBatch.setColor(1, 0, 0, 0.3f);
            DrawableData.spriteBatch.draw(DrawableData.textureAtlas.findRegion("solid-white"), offsetx, offsety, itemSize, itemSize);
            DrawableData.spriteBatch.setColor(1, 1, 1, 1);
        }

        public void noMana() {
            int offsetx = getWindowTopLeftX() + (posx * sizeScale);
            int offsety = getWindowTopLeftY() + (posy * sizeScale);
            int itemSize = sizeScale * 16;

            DrawableData.spriteBatch.setColor(0, 0, 1, 0.3f);
            DrawableData.spriteBatch.draw(DrawableData.textureAtlas.findRegion("solid-white"), offsetx, offsety, itemSize, itemSize);
            DrawableData.spriteBatch.setColor(1, 1, 1, 1);
        }

        public boolean hits(float clickx, float clicky) {
            int offsetx = getWindowTopLeftX() + (posx * sizeScale);
            int offsety = getWindowTopLeftY() + (posy * sizeScale);

            int itemSize = sizeScale * 16;

            // Strict comparisons mean a touch exactly on a slot's edge misses it.
            return clickx > offsetx && clickx < offsetx + itemSize && clicky > offsety && clicky < offsety + itemSize;
        }
    }

    private static class MenuButton extends GameButton {

        private boolean highlighted = false;
        private ManagedRegion up;
        private ManagedRegion down;
        private int step;

        public MenuButton(UIWindow window, int x, int y, ManagedRegion managedRegionUp, ManagedRegion managedRegionDown, String name, Button.ButtonCallback callBack) {
            super(window, x, y, 15, 15, name, callBack);
            this.up = managedRegionUp;
            this.down = managedRegionDown;
        }

        @Override
        public void render() {
            // A highlighted button pulses over a 60-step cycle: light = index / 60, brightness
            // rises from 0.5 to about 0.98 over the first 30 steps, then falls from 1.0 back to
            // about 0.52. A pressed button keeps whatever colour the batch already has.
            if (highlighted && !clicked) {
                int duration = 60;
                int index = step % duration;
                float light = (index * 5) / 300f;
                if (index < duration / 2) {
                    DrawableData.spriteBatch.setColor(light + 0.5f, light + 0.5f, light + 0.5f, 1);
                } else {
                    DrawableData.spriteBatch.setColor(1 - light + 0.5f, 1 - light + 0.5f, 1 - light + 0.5f, 1);
                }
            } else if (!clicked) {
                DrawableData.spriteBatch.setColor(0.8f, 0.8f, 0.8f, 1f);
            }
            super.render();
            // The batch colour is reset to white so later sprites are not tinted.
            DrawableData.spriteBatch.setColor(Color.WHITE);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return up;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return down;
        }

        /**
         * The step is stored on every call, so the pulse follows ActionBar.highlightStep even when
         * the flag does not change.
         */
        public void setHighlighted(boolean highlighted, int step) {
            if (highlighted != this.highlighted) {
                this.highlighted = highlighted;
            }
            this.step = step;
        }
    }

    /**
     * Replaces any current message and restarts its 180-step lifetime. It also resets the
     * position-prompt flag, so useSlot must set that flag after calling this, not before.
     */
    public void setMessage(String message) {
        this.messageSet = true;
        this.message = message;
        messageShowStep = 0;
        messageSpellTypePosition = false;
    }

    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            if (visible) {
                if (quickAccessShow) {
                    // Any touch collapses the expanded quick-access list; the item callbacks below
                    // still run because the list for this frame was already built.
                    quickItemShowMore = false;
                    for (QuickAccessItem item : quickItemUsables) {
                        if (item.hits(x, y)) {
                            item.callback.onClick();
                            return true;
                        }
                    }
                    if (quickItemUsables.isEmpty() && quickItemMore.hits(x, y)) {
                        quickItemMore.callback.onClick();
                        return true;
                    }
                }

                for (int i = 0; i < slots.length; i++) {
                    if (slots[i].hits(x, y)) {
                        useSlot(i);
                        return true;
                    }
                }
                // A miss on every button clears the handler's mouse state and returns false, so
                // the touch passes on to later processors.
                buttonHit = handler.touchDown(x, y, pointer, button);
                if (!buttonHit) {
                    handler.clearMouse();
                }
                return buttonHit;
            }
            return false;
        }

        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            if (visible && buttonHit) {
                handler.touchUp(x, y, pointer, button);
            }
            return false;
        }

        @Override
        public boolean keyDown(int keycode) {
            if (keycode == Input.Keys.NUM_1) {
                useSlot(0);
                return true;
            } else if (keycode == Input.Keys.NUM_2) {
                useSlot(1);
                return true;
            } else if (keycode == Input.Keys.NUM_3) {
                useSlot(2);
                return true;
            } else if (keycode == Input.Keys.NUM_4) {
                useSlot(3);
                return true;
            } else if (keycode == Input.Keys.NUM_5) {
                useSlot(4);
                return true;
            }
            return false;
        }
    }

    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    @Override
    public int getWindowTopLeftX() {
        // Centres the window horizontally: half the screen width minus half the scaled window
        // width.
        return Gdx.graphics.getWidth() / 2 - ((windowSizeX / 2) * sizeScale);
    }

    @Override
    public int getWindowTopLeftY() {
        // Puts the window flush against the bottom edge in the top-left coordinates that touch
        // events use, as the slot hit tests compare against this value directly.
        return Gdx.graphics.getHeight() - (windowSizeY * sizeScale);
    }

    /**
     * i must be 0 to 4. A dead player can use nothing.
     */
    public void useSlot(int i) {
        if (player.isDead()) {
            return;
        }
        if (slots[i].spell != null) {
            // Choosing the spell that is already being cast cancels it and removes its
            // target-position prompt, so the key or slot toggles the spell.
            if (player.getCastedSpell() == slots[i].spell) {
                player.castSpell(null);
                clearMessageTypePositionMessage();
            } else if (player.getHero().getMana() >= slots[i].spell.getManaCost()) {
                player.castSpell(slots[i].spell);
                // Position spells need a follow-up tap on the map, so the player is prompted and
                // the prompt is tagged so cancelling the spell can clear it.
                if (slots[i].spell.getType() == Spell.Type.POSITION) {
                    setMessage(Localization.get().format("gui-window-action-bar-spell-choose-target-position", slots[i].spell.getName()));
                    messageSpellTypePosition = true;
                }
                GoogleAnalyticsHandler.getClient().trackEvent("Action Bar", "Spell Casted", slots[i].spell.getName(), slots[i].spell.getManaCost());
            } else {
                // Not enough mana: a message shows the cost and the mana number turns red for 60
                // renderUI calls.
                setMessage(Localization.get().format("gui-window-action-bar-spell-need-mana", slots[i].spell.getManaCost()));
                highlightMana = true;
                highlightManaTimeLeft = 60;
            }
        }
        if (slots[i].item != null) {
            Usable usable = slots[i].item;
            usable.use(player.getHero());
            GoogleAnalyticsHandler.getClient().trackEvent("Action Bar", "Item Used", usable.getName(), 0);
            // When the stack is used up, the item leaves the inventory and this slot is emptied;
            // other slots pointing at the same item are left for checkActionbarItems to repair.
            if (!usable.removeFromStack()) {
                player.getInventory().removeItem(usable);
                slots[i].item = null;
            }
        }
    }

    public ActionBarSlot[] getSlots() {
        return slots;
    }

    /**
     * Spells are saved by fully qualified class name, which the constructor passes to getSpell,
     * and items by their current inventory grid x and y.
     */
    public PersistenceData getPersistenceData() {
        PersistenceData data = new PersistenceData();

        for (int i = 0; i < slots.length; i++) {
            if (slots[i].spell != null) {
                data.slots[i].spell = slots[i].spell.getClass().getName();
            }
            if (slots[i].item != null) {
                data.slots[i].item = true;
                data.slots[i].x = player.getInventory().getItemX(slots[i].item);
                data.slots[i].y = player.getInventory().getItemY(slots[i].item);
            }
        }

        return data;
    }

    public static class PersistenceData {

        /**
         * Always five entries, each created in the constructor, so the constructor of ActionBar
         * and getPersistenceData can index them without null checks.
         */
        PersistentSlot[] slots = new PersistentSlot[5];

        public PersistenceData() {
            for (int i = 0; i < slots.length; i++) {
                slots[i] = new PersistentSlot();
            }
        }
    }

    public static class PersistentSlot {

        /**
         * Inventory grid column and row of the slot's item; meaningful only when item is true.
         */
        public int x;
        public int y;
        public String spell = null;
        public boolean item = false;
    }
}
