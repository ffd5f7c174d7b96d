/*
 * A ranged skeleton monster. Monster.Ranged drives the attack and passes a callback to
 * createProjectile, which plays a cast sound and launches a SkeletonMageFireball from the mage
 * toward the target. The rest of the class supplies stats, the shared animations, a localized
 * name, and the death sound and particle.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.SkeletonMageFireball;
import com.solnotix.ciernypetrzlen.engine.component.particle.SkeletonDeathParticle;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class SkeletonMage extends Monster.Ranged {
    protected static final String textureName = "unit-skeleton-mage";
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 120;
    public static final float ATTACK_RANGE = 5.0f;
    public static final float ATTACK_DAMAGE = 5;
    public static final int HEALTH = 25;
    public static final float SPEED = 0.025f;
    public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
    protected static ManagedRegion[][] stand;
    protected static ManagedRegion[][] walk;
    protected static ManagedRegion[][] attack;

    static {
        // The animations are cut once, when the class loads, and shared by all instances. They use
        // the same sheet and offsets as SkeletonBoss, so both draw with the same frames.
        stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
        walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
        attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
    }

    public SkeletonMage(Vector2 position, int team, int level, Engine.Controls engineControls) {
        // Compared with SkeletonBoss, the mage has 25 health instead of 200, three times the speed
        // and a third of the cooldown, with half the damage over the same range of 5.0.
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 3, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
    }

    @Override
    protected ManagedRegion[][] getStandAnimation() {
        return stand;
    }

    @Override
    protected ManagedRegion[][] getWalkAnimation() {
        return walk;
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return attack;
    }

    @Override
    protected void createProjectile(Attackable target, Projectile.Callback callback) {
        // The sound plays at launch, before the fireball entity is added.
        SoundData.playSound("spell", 1.0f);
        // The callback is handed on unchanged, so the caller's own handler decides what happens
        // when the fireball arrives or crashes; the start point is a copy of the mage's position.
        engineControls.addEntity(new SkeletonMageFireball(target.getPosition(),
                position.cpy(),
                engineControls,
                callback));
    }

    @Override
    public String getName() {
        // The localized mage label comes first, then whatever the superclass name adds.
        return Localization.get().get("entity-skeleton-mage") + " " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // The boss uses the same particle at its own, larger size.
        engineControls.addEntity(new SkeletonDeathParticle(position, SIZE.x, engineControls));
    }
}
