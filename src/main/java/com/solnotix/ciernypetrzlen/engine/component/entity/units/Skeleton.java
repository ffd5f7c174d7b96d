/*
 * Defines a plain melee monster built from the constants passed to MonsterStats at its level. It
 * adds a sword sound after each base melee hit, and a bone sound and death particle when it is
 * removed.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.particle.SkeletonDeathParticle;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class Skeleton extends Monster.Melee {

    public static final Vector2 SIZE = new Vector2(1, 1);
    public static final int HEALTH = 30;
    public static final float SPEED = 0.025f;
    public static final float ATTACK_DAMAGE = 3;
    public static final float ATTACK_RANGE = 1;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 40;
    protected static final String textureName = "unit-skeleton";
    /**
     * Animations are static, so they are cut once and every skeleton shares the same region
     * arrays.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public Skeleton(Vector2 position, int team, int level, Engine.Controls engineControls) {
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 3, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
    }

    @Override
    protected ManagedRegion[][] getStandAnimation() {
        return Skeleton.stand;
    }

    @Override
    protected ManagedRegion[][] getWalkAnimation() {
        return Skeleton.walk;
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return Skeleton.attack;
    }

    @Override
    public String getName() {
        return Localization.get().get("entity-skeleton") + " " + super.getName();
    }

    @Override
    protected void doAttack(int damage, Attackable target) {
        // The sound plays only after the base attack has run.
        super.doAttack(damage, target);
        SoundData.playSound("sword", 0.5f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // The particle is sized to the unit's width of 1.
        engineControls.addEntity(new SkeletonDeathParticle(position, SIZE.x, engineControls));
    }
}
