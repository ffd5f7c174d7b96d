/*
 * Base type for inventory items. Subclasses supply the texture, name color, name, description,
 * attribute lines, transmute value and stackability. This class draws the icon with an optional
 * stack count, lays out the tooltip, and tracks, saves and loads the stack size. renderTooltip
 * stacks its text using a running height and adds stat and enchantment lines only for Equipment
 * instances. All drawing goes through DrawableData's shared font and sprite batch, and the font
 * scale and color it sets are not restored afterwards.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

import java.util.Map;

public abstract class Item {
    /**
     * These are shared, non-final, mutable Color objects. DEFENSE_COLOR and VITALITY_COLOR are the
     * very objects held by BLUE and GREEN, so changing one in place changes the other for every
     * user.
     */
    public static Color GREY = new Color(0.8f, 0.8f, 0.8f, 1);
    public static Color WHITE = new Color(1f, 1f, 1f, 1f);
    public static Color GREEN = new Color(0, 0.9f, 0, 1);
    public static Color BLUE = new Color(0, 0, 0.9f, 1);
    public static Color PURPLE = new Color(0.9f, 0, 0.9f, 1);
    public static Color ATTACK_COLOR = Color.RED;
    public static Color DEFENSE_COLOR = BLUE;
    public static Color VITALITY_COLOR = GREEN;
    public static Color ADD_HEALTH_COLOR = new Color(0, 0.9f, 0, 1);
    public static Color ADD_MANA_COLOR = new Color(0, 0, 0.9f, 1);
    public static Color MODIFIER_COLOR = Color.YELLOW;
    public static Color WARNING_COLOR= Color.RED;
    public static Color ENCHANT_COLOR = new Color(0, 0.8f, 0, 1);

    //stack size for stackable items
    protected int count = 1;

    /**
     * Must not return null, because render throws when it does.
     */
    public abstract TextureRegion getTexture();
    public abstract Color getNameColor();
    public abstract String getName();
    public abstract String getText();
    /**
     * May return null when there are no extra lines; renderTooltip checks for that case.
     */
    public abstract Attribute[] getAttributes();
    public abstract int getTransmuteValue();
    public abstract boolean isStackable();

    /**
     * Draws the icon without the stack count.
     */
    public void render(int x, int y, int size) {
        render(x, y, size, false);
    }

    public void render(int x, int y, int size, boolean showCount) {
        TextureRegion texture = getTexture();
        // Fails at once, naming the item, instead of passing a null region to the blit.
        if(texture == null) {
            throw new IllegalStateException("Texture can't be null! Item " + getName());
        }

        RenderUtils.blit(texture, x, y, size, size, 0, false);

        //draw the number of the items in this stack as well
        if(showCount && getCount() > 1) {
            // Reached only when showCount is set and the stack holds more than one item. For
            // example, a count of 3 gives the text 3x, anchored at the icon's far corner (x +
            // size, y + size).
            String text = getCount() + "x";
            int textX = x + size;
            int textY = y + size;
            // The black copy is drawn first, one pixel offset, and the white copy goes on top as
            // text with a shadow; reversing the order would draw the shadow over the text.
            RenderUtils.blitText(text, textX+1, textY+1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
            RenderUtils.blitText(getCount() + "x", textX, textY, Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
        }
    }

    /**
     * currHeight starts at y + 1.5 * scale and grows by each drawn block's height plus a 1.5 *
     * scale gap. For example, with scale 2 the first line sits at y + 3 and each gap is 3.
     */
    public void renderTooltip(float x, float y, int width, int height, int scale) {
        float scaledWidth = width * scale;
        float scaledHeight = height * scale;
        float currHeight = y + scale * 1.5f;
        DrawableData.setFontScale(scale);

        // Only Equipment gets the stat and enchantment sections; other items go straight to their
        // attributes and description.
        boolean isEquipment = this instanceof Equipment;
        if(isEquipment) {
            Equipment equip = (Equipment) this;
            int attack = equip.getStatModifier(Equipment.StatType.ATTACK);
            int defense = equip.getStatModifier(Equipment.StatType.DEFENSE);
            int vitality = equip.getStatModifier(Equipment.StatType.VITALITY);
            int enchantAttack = 0;
            int enchantDefense = 0;
            int enchantVitality = 0;
            // Without an enchant, the enchant bonuses stay 0 and only the base values can show.
            if(equip.getEnchant() != null) {
                enchantAttack = equip.getEnchant().getStatModifier(Equipment.StatType.ATTACK);
                enchantDefense = equip.getEnchant().getStatModifier(Equipment.StatType.DEFENSE);
                enchantVitality = equip.getEnchant().getStatModifier(Equipment.StatType.VITALITY);
            }

            // A line appears when either value is positive. Base 5 with enchant 2 prints +5, +2
            // before the localized label, base 0 with enchant 2 prints +2, and zero or negative on
            // both sides draws nothing.
            if(attack > 0 || enchantAttack > 0) {
                DrawableData.setFontColor(ATTACK_COLOR);
                if(attack > 0) {
                    currHeight += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + attack + (enchantAttack>0?", +" + enchantAttack:"") + " " + Localization.get().get("stat-attack"),
                            x, currHeight, scaledWidth, Align.center, true).height;
                }
                else {
                    currHeight += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + enchantAttack + " " + Localization.get().get("stat-attack"),
                            x, currHeight, scaledWidth, Align.center, true).height;
                }


                currHeight += scale * 1.5f;
            }

            if(defense > 0 || enchantDefense > 0) {
                DrawableData.setFontColor(DEFENSE_COLOR);
                // Same layout as the attack line, written as one expression that adds the drawn
                // height and the gap together.
                currHeight += (defense>0? DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + defense + (enchantDefense > 0?", +" + enchantDefense:"") + " " + Localization.get().get("stat-defense"),
                        x, currHeight, scaledWidth, Align.center, true).height:
                        DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + enchantDefense + " " + Localization.get().get("stat-defense"),
                                x, currHeight, scaledWidth, Align.center, true).height)
                        + scale * 1.5f;
            }

            if(vitality > 0 || enchantVitality > 0) {
                DrawableData.setFontColor(VITALITY_COLOR);
                currHeight += (vitality>0? DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + vitality + (enchantVitality > 0?", +" + enchantVitality:"") + " " + Localization.get().get("stat-vitality"),
                        x, currHeight, scaledWidth, Align.center, true).height:
                        DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + enchantVitality + " " + Localization.get().get("stat-vitality"),
                                x, currHeight, scaledWidth, Align.center, true).height)
                        + scale * 1.5f;
            }
        }

        //render attributes (if there are any)
        Attribute[] attributes = getAttributes();
        // Each attribute is drawn in its own color and moves currHeight by its wrapped height plus
        // the gap.
        if(attributes != null) {
            for(Attribute a : attributes) {
                DrawableData.setFontColor(a.color);
                GlyphLayout gl = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, a.text, x, currHeight, scaledWidth, Align.center, true);
                currHeight += gl.height + scale * 1.5f;
            }
        }

        //render enchantment (if there is any)
        if(isEquipment) {
            Equipment equip = (Equipment) this;
            // Enchant attribute lines come first, then a line naming the enchant.
            if(equip.getEnchant() != null) {
                Attribute[] enchantAttributes = equip.getEnchant().getAttributes();
                if(enchantAttributes != null) {
                    for(Attribute a : enchantAttributes) {
                        DrawableData.setFontColor(a.color);
                        GlyphLayout gl = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, a.text, x, currHeight, scaledWidth, Align.center, true);
                        currHeight += gl.height + scale * 1.5f;
                    }
                }

                DrawableData.setFontColor(ENCHANT_COLOR);
                GlyphLayout gl = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, Localization.get().get("item-enchanted-with") + ": " + equip.getEnchant().getName(), x, currHeight, scaledWidth, Align.center, true);
                currHeight += gl.height + scale * 1.5f;
            }
        }

        //create a gap if there are attributes
        if(attributes != null) {
            // This extra scale-sized gap depends only on the item's own attributes being non-null,
            // even an empty array, and not on any enchant lines.
            currHeight += scale * 1;
        }

        //render items descriptions itself
        RenderUtils.GL.setText(DrawableData.getCurrentFont(), getText(), Color.WHITE, scaledWidth, Align.center, true);
        // GL is only used to measure, so its white color is never drawn. If the description would
        // pass y + scaledHeight, it is measured again at the small font scale, and if it still
        // does not fit the method returns without drawing it.
        if(currHeight + RenderUtils.GL.height > y + scaledHeight) {
            DrawableData.setSmallFontScale(scale);
            RenderUtils.GL.setText(DrawableData.getCurrentFont(), getText(), Color.WHITE, scaledWidth, Align.center, true);
            if(currHeight + RenderUtils.GL.height > y + scaledHeight) {
                return;
            }
        }

        // The visible description is grey and uses whichever font scale passed the fit check.
        DrawableData.setFontColor(GREY);
        DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, getText(), x, currHeight, scaledWidth, Align.center, true);
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns this so calls can be chained, and stores any value as given, including zero or a
     * negative number.
     */
    public Item setCount(int c) {
        this.count = c;
        return this;
    }

    /**
     * Always reports success; this class sets no stack limit.
     */
    public boolean addToStack() {
        count++;
        return true;
    }

    public boolean addToStack(int val) {
        count+= val;
        return true;
    }

    /**
     * Returns false once the count is zero or below; a count of 1 drops to 0 and returns false.
     */
    public boolean removeFromStack() {
        count--;
        return count>0;
    }

    /**
     * Writes the count under item.count and returns isStackable(), so the result depends on the
     * item type rather than on the write.
     */
    public boolean save(Map<String, String> map) {
        map.put("item.count", "" + count);
        return isStackable();
    }

    /**
     * A missing item.count key or non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void load(Map<String, String> map) {
        count = Integer.parseInt(map.get("item.count"));
    }

    /**
     * Two items are equal when they have the same runtime class and the same localized name,
     * whatever their counts.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Item item = (Item) o;

        return getName().equals(item.getName());
    }

    /**
     * Sums the hash codes of the name and the description with the transmute value; the count is
     * not part of it.
     */
    @Override
    public int hashCode() {
        return getName().hashCode() + getText().hashCode() + getTransmuteValue();
    }

    /**
     * Holds one tooltip line and the color that renderTooltip sets before drawing it.
     */
    public static class Attribute {
        public String text;
        public Color color;

        public Attribute(String text, Color color) {
            this.text = text;
            this.color = color;
        }
    }
}
