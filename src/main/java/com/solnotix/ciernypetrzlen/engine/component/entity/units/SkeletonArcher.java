/*
 * Defines a ranged skeleton that attacks by firing arrows and shares the melee skeleton's death
 * sound and particle. The ranged base class decides when to shoot and supplies the hit callback.
 * createProjectile only plays the bow sound and spawns an arrow carrying that callback, so hit
 * handling stays with the caller.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Arrow;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;
import com.solnotix.ciernypetrzlen.engine.component.particle.SkeletonDeathParticle;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class SkeletonArcher extends Monster.Ranged {

    public static final int HEALTH = 30;
    public static final float SPEED = 0.025f;
    public static final Vector2 SIZE = new Vector2(1, 1);
    /**
     * Reach 5 with cooldown 80, against the melee skeleton's reach 1 and cooldown 40, so it hits
     * from further away but half as often.
     */
    public static final float ATTACK_RANGE = 5;
    public static final float ATTACK_DAMAGE = 3;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 80;

    protected static final String textureName = "unit-skeleton-archer";

    /**
     * Static, so every archer shares one set of cut frames.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public SkeletonArcher(Vector2 position, int team, int level, Engine.Controls engineControls) {
        super(position, SIZE, team, engineControls, new Monster.MonsterStats(level, HEALTH, ATTACK_DAMAGE, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
    }

    @Override
    protected ManagedRegion[][] getStandAnimation() {
        return SkeletonArcher.stand;
    }

    @Override
    protected ManagedRegion[][] getWalkAnimation() {
        return SkeletonArcher.walk;
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return SkeletonArcher.attack;
    }

    @Override
    protected void createProjectile(Attackable target, Projectile.Callback callback) {
        SoundData.playSound("bow", 1.0f);
        // The arrow gets its own copy of the archer's position as a start point, heads for
        // target.getPosition(), and hands the callback on unchanged.
        engineControls.addEntity(new Arrow(target.getPosition(), position.cpy(), engineControls, callback));
    }

    @Override
    public String getName() {
        return Localization.get().get("entity-skeleton-archer") + " " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // Same particle and bone sound as the melee skeleton.
        engineControls.addEntity(new SkeletonDeathParticle(position, SIZE.x, engineControls));
    }
}
