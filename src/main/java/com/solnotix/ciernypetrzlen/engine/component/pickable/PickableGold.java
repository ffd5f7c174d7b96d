/*
 * A pickup that gives the player a fixed amount of gold. It draws the coin icon at a reduced size,
 * can always be picked, and is removed after the first pick.
 */
package com.solnotix.ciernypetrzlen.engine.component.pickable;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.Player;

public class PickableGold extends PickableEntity {

    private int amount;

    public PickableGold(Vector2 position, Engine.Controls controls, int amount) {
        super(position, controls);
        this.amount = amount;
    }

    @Override
    public Decal createDecal(Vector2 position, float size, float originalY, float deltaY) {
        // Uses 0.25 in place of the size argument, so the coin is half the base size. deltaY is
        // passed on as the height.
        return this.engineControls.createDecal(position, 0.25f, 0.25f, deltaY, this.getTexture());
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icon-coin");
    }

    @Override
    public String getName() {
        // With amount 5, the name is 5, a space, then the localized currency text.
        return this.amount + " " + Localization.get().get("currency-gold");
    }

    @Override
    public boolean onPick(Player player) {
        // The full amount goes to the player in one call. Returning true sets picked, so the gold
        // is removed.
        player.pickGoldAndGems(this.amount);
        return true;
    }

    @Override
    public boolean canPick(Player player) {
        return true;
    }
}
