package com.solnotix.ciernypetrzlen.engine.player.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;

/**
 * Base of every craftable recipe: shared name, cost, crafting time and resource list, with
 * subclasses supplying reward, display and redeem behaviour.
 */
public abstract class Recipe implements Comparable {

    /** Key of this recipe in the recipe enum */

    protected RecipeList enumKey;

    protected String name;

    protected Color nameColor;

    /** Time in millis for the item to be crafting in */

    protected long craftMillisTime;

    /** How much it will cost to create this item */

    protected int cost;

    /** Requirements for crafting (items / enchants ...) */

    protected ItemFactoryResources resourcesFactory;

    /**
     * Resource items are fetched once in the constructor and the same array is returned on every
     * call to getResources.
     */
    protected Item[] tmpItems;

    protected Recipe(RecipeList enumKey, String name, Color nameColor, long craftMillisTime, int cost, ItemFactoryResources resourcesFactory) {
        this.enumKey = enumKey;
        this.name = name;
        this.nameColor = nameColor;
        this.craftMillisTime = craftMillisTime;
        this.cost = cost;
        this.resourcesFactory = resourcesFactory;
        this.tmpItems = this.resourcesFactory.getItems();
    }

    /**
     * Will return the enum key of this recipe
     */

    public RecipeList getEnumKey() {
        return enumKey;
    }

    public String getName() {
        return name;
    }

    public Color getNameColor() {
        return nameColor;
    }

    public Item[] getResources() {
        return tmpItems;
    }

    public ItemFactoryResources getResourcesFactory() {
        return resourcesFactory;
    }

    /**
     * Will return crafting time, scaled down to 5% of the stored value
     */

    public long getCraftMillisTime() {
        // Example: a stored 60000 ms returns 3000 ms; the fractional part is truncated.
        return (long) ((double) craftMillisTime * 0.05f);
    }

    /**
     * Will return cost
     */

    public int getCost() {
        return cost;
    }

    /**
     * Tier comes from the enum key, not from any field of the recipe.
     */
    public int getRecipeTier() {
        return enumKey.getRecipeTier();
    }

    public abstract TextureRegion getIcon();

    public abstract String getType();

    public abstract String getLongType();

    public abstract int getRewardCount();

    public abstract void renderTooltip(Player player, float x, float y, int width, int scale);

    /**
     * Returns true when the reward was granted; false leaves the recipe unredeemed.
     */
    public abstract boolean redeem(Player player);

    public abstract String getRedeemInfo(Player player);

    public abstract String getRedeemError(Player player);
}
