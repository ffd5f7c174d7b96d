/*
 * Defines a crafting recipe whose reward is one inventory item, taken once from the reward factory
 * when the recipe is built. That cached item drives the icon, type label, reward count, tooltip
 * and sort order. The tooltip draws from top to bottom: the resource row, the craft time, any
 * positive equipment stats, then the reward's attributes, moving y down after each piece.
 * Redeeming checks inventory room against the cached item but adds whatever the factory returns on
 * that call. Comparison orders recipes by tier first, then by reward kind and enum key name.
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
import com.solnotix.ciernypetrzlen.engine.player.inventory.Usable;
import com.solnotix.ciernypetrzlen.util.DateFormatter;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class ItemRecipe extends Recipe {

    /**
     * Source of the reward; asked once in the constructor and again on each successful redeem.
     */
    protected ItemFactoryReward rewardFactory;

    /**
     * Cached reward used for display, space checks and sorting; this class never puts this
     * instance into an inventory.
     */
    protected Item reward;

    public ItemRecipe(RecipeList enumKey, String name, Color nameColor, long craftMillisTime, int cost, ItemFactoryResources resourcesFactory, ItemFactoryReward rewardFactory) {
        super(enumKey, name, nameColor, craftMillisTime, cost, resourcesFactory);
        this.rewardFactory = rewardFactory;
        // The factory must return a non-null item here, since getIcon, getRewardCount and
        // renderTooltip dereference reward without a check.
        reward = this.rewardFactory.getReward();
    }

    @Override
    public TextureRegion getIcon() {
        return reward.getTexture();
    }

    @Override
    public String getType() {
        // Usable is tested before Equipment, so a reward that is both gets the usable label rather
        // than its slot name.
        if (reward instanceof Usable) {
            return Localization.get().get("recipe-item-usable");
        }
        if (reward instanceof Equipment) {
            return ((Equipment) reward).getSlot().toString();
        }

        return Localization.get().get("recipe-item-item");
    }

    @Override
    public String getLongType() {
        // Only equipment gets the bracketed slot name, so a slot printing as X becomes <X>; other
        // rewards fall back to the short type.
        if (reward instanceof Equipment) {
            return "<" + ((Equipment) reward).getSlot().toString() + ">";
        }
        return getType();
    }

    @Override
    public int getRewardCount() {
        return reward.getCount();
    }

    @Override
    public void renderTooltip(Player player, float x, float y, int width, int scale) {
        width *= scale;
        DrawableData.setFontScale(scale);

        // The counts are joined into one string only to measure their total text width for
        // centring.
        String itemAmountText = "";
        for (int i = 0; i < getResources().length; i++) {
            itemAmountText += getResources()[i].getCount() + "x";
        }
        RenderUtils.GL.setText(DrawableData.getCurrentFont(), itemAmountText);
        // Total row width is the text width plus an 8*scale icon per resource plus a 3*scale gap
        // between icons; for two resources, scale 2 and text width 20 this is 20 + 32 + 6 = 58.
        int allResourcesSize = (int) RenderUtils.GL.width + getResources().length * 16 * scale / 2 + (getResources().length - 1) * 6 * scale / 2;
        // Left edge that centres the row in the scaled width; with x 0, width 50 and scale 2
        // (scaled width 100) and the 58 above, drawing starts at 50 - 29 = 21.
        int itemIter = (int) (x + width / 2f - (allResourcesSize / 2));


        for (int i = 0; i < getResources().length; i++) {
            itemAmountText = getResources()[i].getCount() + "x";
            // Each count is drawn right-aligned and vertically centred at half the icon height,
            // green when the inventory holds that resource and red otherwise, and the cursor
            // advances by the drawn text width.
            itemIter += RenderUtils.blitText(itemAmountText, itemIter, (int) y + 8 * scale / 2, player.getInventory().has(getResources()[i]) ? Color.GREEN : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width;

            TextureRegion region = getResources()[i].getTexture();
            RenderUtils.blit(region, itemIter, (int) y, 16 * scale / 2, 16 * scale / 2, 0, false);
            // The icon is 8*scale wide plus a 3*scale gap, matching the gap assumed in the width
            // measurement.
            itemIter += 11 * scale;
        }
        // Moves below the resource row before the text lines start.
        y += 10 * scale;



        DrawableData.setFontColor(Color.WHITE);
        // The shown time comes from getCraftMillisTime, which is 5% of the stored value, so 60000
        // stored is formatted as 3000.
        String craftTimeString = Localization.get().get("recipe-craft-time") + ": " + DateFormatter.formatDate(getCraftMillisTime());
        float textHeight = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, craftTimeString, x, y, width, Align.center, true).height;
        // Wrapped text can span several lines, so y moves by the drawn layout height plus a
        // 1.5*scale gap.
        y += textHeight + 1.5f * scale;

        if (reward instanceof Equipment) {
            Equipment equipment = (Equipment) reward;
            // Only positive modifiers get a line; zero or negative stats are not drawn.
            int at = equipment.getStatModifier(Equipment.StatType.ATTACK);
            int def = equipment.getStatModifier(Equipment.StatType.DEFENSE);
            int vit = equipment.getStatModifier(Equipment.StatType.VITALITY);

            if (at > 0) {
                DrawableData.setFontColor(Item.ATTACK_COLOR);
                y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + at + " " + Localization.get().get("stat-attack"), x, y, width, Align.center, true).height + 1.5f * scale;
            }

            if (def > 0) {
                DrawableData.setFontColor(Item.DEFENSE_COLOR);
                y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + def + " " + Localization.get().get("stat-defense"), x, y, width, Align.center, true).height + 1.5f * scale;
            }

            if (vit > 0) {
                DrawableData.setFontColor(Item.VITALITY_COLOR);
                y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "+" + vit + " " + Localization.get().get("stat-vitality"), x, y, width, Align.center, true).height + 1.5f * scale;
            }
        }

        // A null attribute list is skipped; otherwise each attribute is drawn on its own line in
        // its own colour.
        if (reward.getAttributes() != null) {
            for (Item.Attribute attribute : reward.getAttributes()) {
                DrawableData.setFontColor(attribute.color);
                y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, attribute.text, x, y, width, Align.center, true).height + 1.5f * scale;
            }
        }
    }

    @Override
    public boolean redeem(Player player) {
        // Room is checked against the cached reward, but the item added is the one the factory
        // returns on this call.
        if (!player.getInventory().isFullFor(reward)) {
            player.getInventory().addItemToInventory(rewardFactory.getReward());
            return true;
        }
        return false;
    }

    @Override
    public String getRedeemInfo(Player player) {
        // Item recipes offer no extra redeem info.
        return null;
    }

    @Override
    public String getRedeemError(Player player) {

        // Uses the same check as redeem, so for the same inventory state an error text appears
        // exactly when redeem would return false.
        if (player.getInventory().isFullFor(reward)) {
            return Localization.get().get("recipe-item-redeem-error");
        }
        return null;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof Recipe) {
            // A lower recipe tier sorts first; signum keeps the result at -1, 0 or 1.
            int compare = (int) Math.signum(getRecipeTier() - ((Recipe) o).getRecipeTier());
            if (compare == 0) {
                if (o instanceof ItemRecipe) {
                    Item other = ((ItemRecipe) o).reward;
                    // Two equipment rewards are ordered by slot name and then by enum key name.
                    if (other instanceof Equipment && reward instanceof Equipment) {
                        int typecmp = getType().compareTo(((ItemRecipe) o).getType());
                        if (typecmp == 0) {
                            return getEnumKey().name().compareTo(((ItemRecipe) o).getEnumKey().name());
                        } else {
                            return typecmp;
                        }
                    } else if (reward instanceof Equipment) {
                        // Within a tier, equipment comes before any other item recipe.
                        return -1;
                    } else if (other instanceof Equipment) {
                        return 1;
                    } else if (reward instanceof Usable) {
                        if (other instanceof Usable) {
                            return getEnumKey().name().compareTo(((ItemRecipe) o).getEnumKey().name());
                        }
                        return -1;
                    } else if (reward instanceof Item) {
                        if (other instanceof Usable) {
                            return 1;
                        }
                        return getEnumKey().name().compareTo(((ItemRecipe) o).getEnumKey().name());
                    }
                    return 0;
                }
                // Within the same tier, item recipes sort before enchant recipes and after every
                // other recipe kind.
                if (o instanceof EnchantRecipe) {
                    return -1;
                }
                return 1;
            }
            return compare;
        }
        // Any object that is not a recipe counts as smaller than this one.
        return 1;
    }
}
