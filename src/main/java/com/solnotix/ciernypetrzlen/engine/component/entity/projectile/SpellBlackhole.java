/*
 * Spell entity that drifts along a direction and pulls enemy units toward its centre until its
 * tick budget runs out or it enters a cell that is neither walkable nor debris. Each tick the
 * entity moves first, then checks terrain, then pulls; a blocked cell therefore ends the spell
 * before any pull happens in that tick. When it is removed it leaves an implosion particle at its
 * last position. One static scratch vector is shared by all instances, so it only holds a value
 * within a single step of tick.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.component.particle.BlackholeImplosionParticle;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class SpellBlackhole extends Entity {

    public final static float DIAMETER = 0.5f;
    public final static float RADIUS = 2f;
    public final static float SPEED = 0.2f / 8f;

    /**
     * Scratch vector shared by every instance; tick overwrites it for each unit, so it must not be
     * kept between calls.
     */
    protected final static Vector2 tmp = new Vector2();

    protected Vector2 position;
    protected Vector2 direction;
    protected Decal decal;
    protected ManagedRegion[] texture;

    protected Attackable caster;
    /**
     * Remaining ticks; remove() reports true once this reaches zero or below.
     */
    protected int life;
    /**
     * Largest distance a unit is pulled in a single tick.
     */
    protected float strength;
    protected int animationStep = 0;

    public SpellBlackhole(Vector2 position, Vector2 direction, Attackable caster, int life, float strength, Engine.Controls controls) {
        super(controls);
        this.texture = Animation.cutRow("projectile-spell-blackhole", 0, 9, 8, 3);

        // The given vector is stored rather than copied, so the caller's instance moves along with
        // the spell.
        this.position = position;
        this.direction = direction;
        this.caster = caster;
        this.life = life;
        this.strength = strength;
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, DIAMETER, DIAMETER, texture[0]);
    }

    @Override
    public void tick() {
        animationStep++;
        life--;
        // Movement per tick is the length of direction times SPEED, which is 0.025 for a
        // unit-length direction.
        position.add(tmp.set(direction).scl(SPEED));

        if (!engineControls.getCollisionMap().isWalkable(position) && !engineControls.getCollisionMap().isDebris(position)) {
            // Forcing life to zero makes remove() true at once, so the pull below is skipped this
            // tick.
            life = 0;
        }

        if (!remove()) {
            for (Unit unit : engineControls.getEntityManager().getUnits(position, RADIUS)) {
                // Units of the caster's team and of team 0 are never pulled.
                if (unit.getTeam() != caster.getTeam() && unit.getTeam() != 0) {
                    Vector2 tmp = SpellBlackhole.tmp;
                    tmp.set(position).sub(unit.getPosition());
                    // Distance left before the unit's centre would reach DIAMETER from the spell's
                    // centre. Example: a unit 1.5 away with strength 0.1 gives dist 1.0, so it
                    // moves the full 0.1. A unit 0.55 away gives dist 0.05, so the pull is clamped
                    // to 0.05 and it stops at 0.5. A unit 0.3 away gives dist -0.2, and the
                    // negative scale pushes it out to 0.5.
                    float dist = tmp.len() - DIAMETER;
                    tmp.nor().scl(strength);
                    if (dist < tmp.len()) {
                        tmp.nor().scl(dist);
                    }
                    tmp.add(unit.getPosition());
                    // The unit is only moved when the new spot is free; if it would collide, it
                    // stays where it is for this tick.
                    if (!unit.collides(false, tmp.x, tmp.y)) {
                        unit.getPosition().set(tmp);
                    }
                }
            }
        }
    }

    public Decal getDecal() {
        // Cycles three frames, each held for 5 steps.
        decal.setTextureRegion(texture[(animationStep / 5) % 3]);
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - DIAMETER / 2f, position.y - DIAMETER / 2f,
                DIAMETER, DIAMETER);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public boolean remove() {
        return life <= 0;
    }

    @Override
    public void onRemove() {
        engineControls.addEntity(new BlackholeImplosionParticle(position, 1f, engineControls));
    }
}
