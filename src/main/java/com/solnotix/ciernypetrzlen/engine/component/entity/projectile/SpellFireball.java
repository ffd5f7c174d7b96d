/*
 * Player fireball spell projectile, built on the shared decal projectile for flight and arrival
 * handling. The speed can be given explicitly; the shorter constructor uses the class default of
 * 0.5/6 per step. On arrival it plays an explosion sound, and in flight it alternates between two
 * frames. It adds nothing when it is removed.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class SpellFireball extends DecalProjectile {

    public final static float DIAMETER = 0.5f;
    public final static float SPEED = 0.5f / 6f;

    protected ManagedRegion[] texture;

    public SpellFireball(Vector2 targetPosition, Vector2 position, float speed, Engine.Controls controls, Callback callback) {
        super(targetPosition, position, DIAMETER, speed, controls, callback);

        // Uses the boss fireball sprite row; getDecal reads indices 0 and 1.
        texture = Animation.cutRow("projectile-skeleton-boss-fireball", 0, 9, 8, 2);
    }

    public SpellFireball(Vector2 targetPosition, Vector2 position, Engine.Controls controls, Callback callback) {
        // Delegates with the default SPEED so that both constructors share one setup path.
        this(targetPosition, position, SPEED, controls, callback);
    }

    @Override
    protected void onProjectileArrived() {
        SoundData.playSound("explosion", 0.5f);
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    public Decal getDecal() {
        // Switches frame every 5 steps: steps 0 to 4 show frame 0 and steps 5 to 9 show frame 1.
        decal.setTextureRegion(texture[(animationStep / 5) % 2]);
        // Keeps the decal's existing height and maps the 2D position onto the x and z axes.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - diameter / 2f, position.y - diameter / 2f,
                diameter, diameter);
        DrawableData.shapeRenderer.end();
    }

    public void onRemove() {
    }
}
