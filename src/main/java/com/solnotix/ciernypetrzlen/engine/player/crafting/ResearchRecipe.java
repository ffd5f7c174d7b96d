/*
 * Defines a research recipe whose reward is a research tier plus a set of recipe keys from a
 * factory, rather than an item. Its icon comes from the texture atlas by name, and its type label
 * is a fixed localized string. Its tooltip shows the resource row, the craft time and a fixed
 * description. Redeeming sets the player's crafting to the stored tier, replaces the research
 * recipes and adds a new recipe for each key.
 */
package com.solnotix.ciernypetrzlen.engine.player.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.util.DateFormatter;
import com.solnotix.ciernypetrzlen.util.RenderUtils;

public class ResearchRecipe extends Recipe {

    /**
     * Opaque red, passed as the name colour of every research recipe.
     */
    public final static Color RESEARCH_COlOR = new Color(0.9f, 0.0f, 0.0f, 1.0f);

    protected ResearchFactoryReward rewardFactory;

    /**
     * Keys read from the factory once at construction; redeem asks the factory again instead of
     * reading this field.
     */
    protected RecipeList[] recipes;

    protected String textureName;

    /**
     * Research tier given to the player's crafting on redeem, separate from the sort tier taken
     * from the enum key.
     */
    protected int tier;

    public ResearchRecipe(RecipeList enumKey, String name, long craftMillisTime, int cost, String texture, int tier, ItemFactoryResources resourcesFactory, ResearchFactoryReward rewardFactory) {
        super(enumKey, name, RESEARCH_COlOR, craftMillisTime, cost, resourcesFactory);
        this.rewardFactory = rewardFactory;
        this.recipes = this.rewardFactory.getRecipes();
        this.textureName = texture;
        this.tier = tier;
    }

    @Override
    public TextureRegion getIcon() {
        // Looks the region up in the atlas by name on every call; libGDX findRegion gives null
        // when no region has that name.
        return DrawableData.textureAtlas.findRegion(textureName);
    }

    @Override
    public String getType() {
        return Localization.get().get("recipe-research");
    }

    @Override
    public String getLongType() {
        return getType();
    }

    @Override
    public int getRewardCount() {
        // A research counts as one reward however many recipes it adds.
        return 1;
    }

    @Override
    public void renderTooltip(Player player, final float x, final float y, int width, int scale) {
        width *= scale;
        DrawableData.setFontScale(scale);

        String itemAmountText = "";
        for (int i = 0; i < getResources().length; i++) {
            itemAmountText += getResources()[i].getCount() + "x";
        }
        RenderUtils.GL.setText(DrawableData.getCurrentFont(), itemAmountText);
        int allResourcesSize = (int) RenderUtils.GL.width + getResources().length * 16 * scale / 2 + (getResources().length - 1) * 6 * scale / 2;
        int itemIter = (int) (x + width / 2f - (allResourcesSize / 2));

        for (int i = 0; i < getResources().length; i++) {
            itemAmountText = getResources()[i].getCount() + "x";
            itemIter += RenderUtils.blitText(itemAmountText, itemIter, (int) y + 4 * scale, player.getInventory().has(getResources()[i]) ? Color.GREEN : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width;

            TextureRegion region = getResources()[i].getTexture();
            RenderUtils.blit(region, itemIter, (int) y, 8 * scale, 8 * scale, 0, false);
            itemIter += 11 * scale;
        }
        float tmpY = y + 10 * scale;

        DrawableData.setFontScale(scale);
        DrawableData.setFontColor(Color.WHITE);
        String craftTimeString = Localization.get().get("recipe-craft-time") + ": " + DateFormatter.formatDate(getCraftMillisTime());
        float textHeight = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, craftTimeString, x, tmpY, width, Align.center, true).height;
        tmpY += textHeight + 1.5f * scale;
        DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, Localization.get().get("recipe-research-description"), x, tmpY, width, Align.center, true);
    }

    @Override
    public boolean redeem(Player player) {
        // Sets the tier, removes the current research recipes, adds the rewarded ones, then adds
        // the next research recipe.
        player.getCrafting().setResearchTier(tier);
        player.getCrafting().removeAllResearchRecipes();
        // Each key builds a new recipe through getNewRecipe.
        for (RecipeList recipe : rewardFactory.getRecipes()) {
            player.getCrafting().addRecipe(recipe.getNewRecipe());
        }
        player.getCrafting().addNextResearchRecipe();

        // Always reports success with no room or requirement check, which fits getRedeemError
        // returning null.
        return true;
    }

    @Override
    public String getRedeemInfo(Player player) {
        return null;
    }

    @Override
    public String getRedeemError(Player player) {
        return null;
    }

    @Override
    public int compareTo(Object o) {
        // Always reports this recipe as greater than the other object, whatever either tier is.
        return 1;
    }
}
