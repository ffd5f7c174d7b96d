/*
 * Base for damageable, pickable entities with a position, size, team, health, loot and buffs.
 * Buffs are stored by class. When a buff expires during tick, its entry is set to null rather than
 * removed, so every reader skips null values. getHit subtracts damage, notifies the buffs, and
 * rewards a Hero attacker with experience on the hit that kills. Ray picking tests the two
 * triangles of the decal quad.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.Loot;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;

import java.util.HashMap;
import java.util.Map;

public abstract class Attackable extends Entity implements Interactable {
    public final static int DEBRIS_TEAM = 0;

    /**
     * These scratch vectors are static and shared by every instance, so each call overwrites their
     * contents.
     */
    protected static Vector2 tmp2 = new Vector2();
    protected static Vector3[] tmp3 = new Vector3[] { new Vector3(), new Vector3(), new Vector3(), new Vector3() };

    protected Vector2 position;
    protected Vector2 size;

    protected int team;

    protected boolean highlighted = false;

    protected Loot loot;

    protected Decal decal;

    protected int maxHealth, health;

    protected HashMap<Class<? extends Buff>, Buff> buffs;

    public Attackable(Vector2 position, Vector2 size, int team, int maxHealth, Loot loot, Engine.Controls controls) {
        super(controls);
        this.position = position;
        this.size = size;

        this.team = team;

        this.maxHealth = maxHealth;
        this.health = maxHealth;

        this.loot = loot;

        buffs = new HashMap<Class<? extends Buff>, Buff>();
    }

    @Override
    public void tick() {
        for(Map.Entry<Class<? extends Buff>, Buff> entry : buffs.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().tick();
                if (entry.getValue().remove()) {
                    entry.getValue().onRemove();
                    // Nulling the value keeps the key and avoids a structural change to the map
                    // while it is being iterated.
                    entry.setValue(null);
                }
            }
        }
    }

    @Override
    public Vector2 getPosition(){
        return position;
    }

    public Vector2 getSize() {
        return size;
    }

    public int getTeam() {
        return team;
    }

    /**
     * Negative damage is ignored and returns 0. Health is not clamped here, so it can drop below
     * zero.
     */
    public int getHit(int damage, Attackable attacker) {
        if (damage < 0)
            return 0;

        // True when the entity was alive before the hit, so experience is granted only on the
        // killing transition. For example, health 5 and damage 8 leaves health at -3 and grants
        // the reward once.
        boolean dying = !isDead();

        health -= damage;

        for(Buff buff : buffs.values())
            if (buff != null)
                buff.damageTaken(damage);

        if (dying && isDead()) {
            if (attacker != null && attacker instanceof Hero) {
                ((Hero) attacker).rewardExperience(getRewardExperience(), this);
            }
        }

        return damage;
    }

    @Override
    public void onRemove() {
        onDeath();
    }

    protected abstract void onDeath();

    public boolean isDead() {
        return health <= 0;
    }

    @Override
    public void highlight() {
        highlighted = true;
    }

    @Override
    public void dehighlight() {
        highlighted = false;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public boolean getClosestIntersection(Ray ray, Vector3 hit) {
        // The decal is moved to the current position first, so the vertices read below match where
        // the entity is now.
        decal.setPosition(position.x, decal.getY(), position.y);

        float[] vertices = decal.getVertices();
        // Each vertex takes six floats, with x, y, z first. Vertices 0 to 2 form the first
        // triangle and vertices 1 to 3 the second.
        for(int v = 0; v < 3; v++)
            tmp3[v].set(vertices[v*6], vertices[v*6 + 1], vertices[v*6 + 2]);

        boolean hitSomething = Intersector.intersectRayTriangle(ray, tmp3[0], tmp3[1], tmp3[2], hit);

        for(int v = 1; v < 4; v++)
            tmp3[v - 1].set(vertices[v*6], vertices[v*6 + 1], vertices[v*6 + 2]);

        // If the first triangle missed, the second is written straight into hit. Otherwise its hit
        // goes to tmp3[3] and is kept only if it is nearer to the ray origin.
        if (!hitSomething) {
            hitSomething = Intersector.intersectRayTriangle(ray, tmp3[0], tmp3[1], tmp3[2], hit);
        }
        else if (Intersector.intersectRayTriangle(ray, tmp3[0], tmp3[1], tmp3[2], tmp3[3])) {
            if (tmp3[3].dst(ray.origin) < hit.dst(ray.origin)) {
                hit.set(tmp3[3]);
            }
        }

        return hitSomething;
    }

    @Override
    public float getPercentualHealth() {
        // For example, 30 health out of 120 gives 0.25.
        return (float) health / maxHealth;
    }

    /**
     * Keeps one buff per class. An existing refreshable buff is refreshed and the new instance is
     * discarded. Otherwise the old buff's onRemove runs before it is replaced. An expired (null)
     * entry is simply overwritten.
     */
    public void addBuff(Buff buff) {
        if (buffs.containsKey(buff.getClass())) {
            if (buffs.get(buff.getClass()) != null && buffs.get(buff.getClass()).isRefreshable()) {
                buffs.get(buff.getClass()).refresh();
            }
            else {
                if (buffs.get(buff.getClass()) != null)
                    buffs.get(buff.getClass()).onRemove();

                buffs.put(buff.getClass(), buff);
            }
        }
        else {
            buffs.put(buff.getClass(), buff);
        }
    }

    public boolean hasBuff(Class<? extends Buff> buffClass) {
        // The key may still exist with a null value after that buff expired.
        return buffs.containsKey(buffClass) && buffs.get(buffClass) != null;
    }

    /**
     * Buffs are keyed by their class, so only one buff of each type is kept.
     */
    public HashMap<Class<? extends Buff>, Buff> getBuffs() {
        return buffs;
    }

    /**
     * Sums every active buff's modifier for the stat: +0.1 and -0.25 give -0.15, and no buffs give
     * 0.
     */
    public float getPercentualModifier(Buff.Stat type) {
        float overallModifier = 0;
        for(Buff buff : buffs.values())
            if (buff != null)
                overallModifier += buff.getPercentualModifier(type);

        return overallModifier;
    }

    /**
     * A single active buff that forbids movement is enough to block it.
     */
    public boolean canMove() {
        for(Buff buff : buffs.values())
            if (buff != null && !buff.canMove())
                return false;

        return true;
    }

    public void changeHealth(int amount) {
        // Healing or damaging a dead entity does nothing. Otherwise the result is clamped to the
        // range 0 to maxHealth: health 90 of 100 plus 20 gives 100.
        if (!isDead()) {
            health += amount;
            if (health > maxHealth)
                health = maxHealth;
            if (health < 0)
                health = 0;
        }
    }

    public int getHealth() {
        return health;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public void addItemToLoot(Item item) {
        loot.addItem(item);
    }

    /**
     * Experience granted to a Hero who lands the killing hit in getHit.
     */
    public int getRewardExperience() {
        //default one
        return 0;
    }
}
