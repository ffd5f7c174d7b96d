/*
 * Recipe whose reward is an enchant applied to the item in the player's matching equipment slot.
 * The enchant is produced once at construction, and that one instance is used for the icon, the
 * tooltip and every redeem. Redeeming works only when that slot holds an item. getRedeemError
 * reports an empty slot, and getRedeemInfo warns when an existing enchant would be replaced.
 * compareTo sorts recipes by tier, then by slot.
 */
package com.solnotix.ciernypetrzlen.engine.player.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;
import com.solnotix.ciernypetrzlen.util.DateFormatter;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class EnchantRecipe extends Recipe {

    protected EnchantFactoryReward rewardFactory;
    protected Enchant reward;

    public EnchantRecipe(RecipeList parent, String name, Color color, long craftMillisTime, int cost, ItemFactoryResources resources, EnchantFactoryReward rewardFactory) {
        super(parent, name, color, craftMillisTime, cost, resources);
        this.rewardFactory = rewardFactory;
        // The factory is called only here. Every redeem passes this same Enchant object to
        // setEnchant.
        this.reward = rewardFactory.getEnchant();
    }

    @Override
    public TextureRegion getIcon() {
        return this.reward.getTexture();
    }

    @Override
    public String getType() {
        return Localization.get().get("recipe-enchant");
    }

    @Override
    public String getLongType() {
        return this.getType() + " - " + this.reward.getSlot().toString();
    }

    @Override
    public void renderTooltip(Player player, float originX, float originY, int width, int scale) {
        int scaledWidth = width * scale;


        DrawableData.setFontScale(scale);

        // Concatenates every count string, such as "2x3x", only to measure the total text width
        // for centring the row.
        String countsText = "";
        for (int i = 0; i < this.getResources().length; i++) {
            countsText += this.getResources()[i].getCount() + "x";
        }
        RenderUtils.GL.setText(DrawableData.getCurrentFont(), countsText);
        // The row width is the text width, plus 8×scale per icon, plus 3×scale per gap between
        // resources, using integer division. For example, 2 resources at scale 2 with text width
        // 20 give 20 + 32 + 6 = 58.
        int maxSize = (int) RenderUtils.GL.width + (this.getResources().length * 16 * scale / 2) + ((this.getResources().length - 1) * 6 * scale / 2);
        // Starts the row half its width left of the tooltip's centre, so the row is centred.
        int startX = (int) (originX + (width * scale / 2f) - maxSize / 2);

        for (int i = 0; i < this.getResources().length; i++) {
            // Each count is green if the inventory holds that resource and red otherwise. The
            // drawn text's width moves startX to where the icon goes.
            startX +=
                    RenderUtils.blitText(
                        this.getResources()[i].getCount() + "x", startX, ((int) originY)+(4*scale),
                            (player.getInventory().has(this.getResources()[i])) ?  Color.GREEN : Color.RED,
                        RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE
                    ).width;
            RenderUtils.blit(this.getResources()[i].getTexture(), startX, (int) originY, 8*scale, 8*scale, 0, false);
            // Adds the 8×scale icon plus a 3×scale gap, matching the spacing assumed in maxSize.
            startX += 11*scale;
        }

        originY += 10*scale;



        DrawableData.setFontScale(scale);
        DrawableData.setFontColor(Color.WHITE);
        // draw returns the layout of the wrapped text. Its height plus 1.5×scale of spacing moves
        // originY to the next line.
        originY += DrawableData.getCurrentFont().draw(
                DrawableData.spriteBatch,
                Localization.get().get("recipe-craft-time") + ": " + DateFormatter.formatDate(this.getCraftMillisTime()),
                originX, originY,
                scaledWidth,
                Align.center,
                true
        ).height + 1.5f*scale;

        int attack = this.reward.getStatModifier(Equipment.StatType.ATTACK);
        int defense = this.reward.getStatModifier(Equipment.StatType.DEFENSE);
        int vitality = this.reward.getStatModifier(Equipment.StatType.VITALITY);
        // Only positive modifiers get a line, so stats of zero or below are not shown.
        if (attack > 0) {
            DrawableData.setFontColor(Item.ATTACK_COLOR);
            originY += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + attack  + " " + Localization.get().get("stat-attack"), originX, originY, scaledWidth,Align.center, true).height + 1.5f*scale;
        }
        if (defense > 0) {
            DrawableData.setFontColor(Item.DEFENSE_COLOR);
            originY += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + defense + " " + Localization.get().get("stat-defense"), originX, originY, scaledWidth,Align.center, true).height + 1.5f*scale;
        }
        if (vitality > 0) {
            DrawableData.setFontColor(Item.VITALITY_COLOR);
            originY += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + vitality + " " + Localization.get().get("stat-vitality"), originX, originY, scaledWidth,Align.center, true).height + 1.5f*scale;
        }
        if (this.reward.getAttributes() != null) {
            for (Item.Attribute attr : this.reward.getAttributes()) {
                DrawableData.setFontColor(attr.color);
                originY += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, attr.text, originX, originY, scaledWidth, Align.center, true).height + 1.5f * scale;
            }
            // The extra padding is added only when an attribute list exists.
            originY += scale;
        }

        originY += 1*scale;
        DrawableData.setFontColor(0f, 0.8f, 0f, 1f);
        originY += DrawableData.getCurrentFont().draw(
                DrawableData.spriteBatch,
                Localization.get().get("recipe-enchant-only-one-at-time"),
                originX, originY,
                scaledWidth,
                Align.center,
                true
        ).height;
    }

    @Override
    public boolean redeem(Player player) {
        // The slot's index selects the equipment entry. An empty slot leaves nothing to enchant,
        // so the method returns false, and getRedeemError explains why.
        if (player.getInventory().getEquipment()[this.reward.getSlot().getIndex()] != null) {
            player.getInventory().getEquipment()[this.reward.getSlot().getIndex()].setEnchant(this.reward);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getRedeemError(Player player) {
        if (player.getInventory().getEquipment()[this.reward.getSlot().getIndex()] == null) {
            return Localization.get().format("recipe-enchant-redeem-error", this.reward.getSlot().toString());
        } else {
            return null;
        }
    }

    @Override
    public String getRedeemInfo(Player player) {
        // Warns only when the slot holds an item that already carries an enchant.
        if ((player.getInventory().getEquipment()[this.reward.getSlot().getIndex()] != null)
                && player.getInventory().getEquipment()[this.reward.getSlot().getIndex()].getEnchant() != null) {
            return Localization.get().get("recipe-enchant-overwrites-current");
        } else {
            return null;
        }
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof Recipe) {
            // The sign of the tier difference is taken so the result is -1, 0 or 1. For example,
            // tier 2 against tier 3 gives -1.
            int rv = (int) Math.signum(this.getRecipeTier() - ((Recipe) o).getRecipeTier());
            if (rv == 0) {
                if (o instanceof EnchantRecipe)
                    return ((EnchantRecipe) o).reward.getSlot().compareTo(this.reward.getSlot());
                else if (o instanceof ItemRecipe)
                    return 1;
            } else {
                return rv;
            }
        }
        // Reached for non-Recipe arguments and for equal-tier recipes of any other kind; both
        // count as this recipe sorting later.
        return 1;
    }

    @Override
    public int getRewardCount() {
        // Each craft yields exactly one enchant.
        return 1;
    }
}
