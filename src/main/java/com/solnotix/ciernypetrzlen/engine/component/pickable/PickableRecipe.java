/*
 * A pickup that teaches the player a Recipe. It shows a shared recipe icon and the recipe's name,
 * can always be picked, and vanishes after the first pick.
 */
package com.solnotix.ciernypetrzlen.engine.component.pickable;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;

public class PickableRecipe extends PickableEntity {

    private Recipe recipe;

    public PickableRecipe(Vector2 position, Engine.Controls controls, Recipe recipe) {
        super(position, controls);
        this.recipe = recipe;
    }

    @Override
    public Decal createDecal(Vector2 position, float size, float originalY, float deltaY) {
        // Size is fixed at 0.5 whatever size is passed. deltaY is used as the height.
        return this.engineControls.createDecal(position, 0.5f, 0.5f, deltaY, this.getTexture());
    }

    @Override
    public TextureRegion getTexture() {
        // Every recipe pickup uses this same atlas region, whatever the recipe.
        return DrawableData.textureAtlas.findRegion("pickable-recipe");
    }

    @Override
    public String getName() {
        return this.recipe.getName();
    }

    @Override
    public boolean onPick(Player player) {
        // The true result sets picked in the base pick, so learnRecipe runs once for this pickup.
        player.learnRecipe(this.recipe);
        return true;
    }

    @Override
    public boolean canPick(Player player) {
        return true;
    }
}
