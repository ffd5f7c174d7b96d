/*
 * A destructible level object whose size, health, texture, name and loot come from a DebrisType.
 * On create, it builds its sprite and marks its map cell as debris and not walkable. On removal,
 * it makes that cell walkable again and plays a destruction particle and sound. A type with
 * attackable false takes no damage and is skipped by ray picking.
 */
package com.solnotix.ciernypetrzlen.engine.component.level;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleDebrisDestroy;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class Debris extends Attackable {

    protected DebrisType type;

    public Debris(Vector2 position, DebrisType type, Engine.Controls controls) {
        // Each debris gets a fresh loot instance from its type, and it is placed on DEBRIS_TEAM.
        super(position,new Vector2(type.sizeX,type.sizeY),DEBRIS_TEAM,type.health,type.getLoot(),controls);
        this.type = type;
    }

    @Override
    public void create() {
        ManagedRegion region = new ManagedRegion(DrawableData.textureAtlas.findRegion(type.textureName),
                type.texBeginX, type.texBeginY, type.texSizeX, type.texSizeY);
        // The texture is mirrored horizontally before it becomes the decal.
        region.flip(true, false);
        decal = engineControls.createDecal(position, size.x, size.y, region);
        // Uses the centre position to block its cell on the collision map for as long as the
        // debris exists.
        engineControls.getCollisionMap().setWalkable(position.x, position.y, false);
        engineControls.getCollisionMap().setDebris(position.x, position.y, true);
    }

    @Override
    public void interact() {

    }

    @Override
    public void tick() {

    }

    @Override
    public void renderHighlight() {

    }

    @Override
    public int getHit(int damage, Attackable damageDealer) {
        // Debris that is not attackable absorbs every hit and reports 0 damage.
        if (type.attackable) {
            return super.getHit(damage, damageDealer);
        } else {
            return 0;
        }
    }

    @Override
    protected void onDeath() {
        // The drop is scaled by the saved hero level, since debris has no level of its own.
        loot.onDeath(engineControls,this.position, engineControls.getPersistedHeroLevel());
    }

    @Override
    public Decal getDecal() {
        return decal;
    }

    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 1, 0, 1);
        // The outline is drawn centred on position, with half the size on each side.
        DrawableData.shapeRenderer.rect(position.x - size.x / 2, position.y - size.y / 2, size.x, size.y);
        DrawableData.shapeRenderer.setColor(1, 1, 1, 1);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public boolean remove() {
        return isDead();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        engineControls.getCollisionMap().setWalkable(position.x,position.y,true);
        engineControls.addEntity(new ParticleDebrisDestroy(position,0.8f, engineControls));
        SoundData.playSound("debris-smash", 0.5f);
    }

    @Override
    public boolean getClosestIntersection(Ray from, Vector3 dst) {
        // Returning false here keeps a ray from ever selecting debris that is not attackable.
        if(type.attackable) {
            return super.getClosestIntersection(from,dst);
        } else {
            return false;
        }
    }

    @Override
    public String getName() {
        return Localization.get().get(type.debrisName);
    }
}
