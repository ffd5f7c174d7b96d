/*
 * A weaker zombie for the tutorial. It shares Zombie's texture, speed, cooldown, range and sound
 * hooks, but does 1.0 damage instead of 2.5 and has 20 health instead of 25. Monster.Melee does
 * the fighting; this class adds the bite sound, a localized name, and the death sound and
 * particle.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.particle.ZombieDeathParticle;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class TutorialZombie extends Monster.Melee {
    protected static final String textureName = "unit-zombie";
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 40;
    public static final float ATTACK_RANGE = 1.0f;
    public static final float ATTACK_DAMAGE = 1.0f;
    public static final int HEALTH = 20;
    public static final float SPEED = 0.016666668f;
    public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
    protected static ManagedRegion[][] stand;
    protected static ManagedRegion[][] walk;
    protected static ManagedRegion[][] attack;

    static {
        // The animations are cut once, when the class loads, from the same zombie sheet and
        // offsets that Zombie uses.
        stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
        walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
        attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
    }

    public TutorialZombie(Vector2 position, int team, int level, Engine.Controls engineControls) {
        // Only the damage and health differ from Zombie's values.
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 2.5f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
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
    public String getName() {
        // Its own localization key lets the tutorial unit carry a name apart from the normal
        // zombie.
        return Localization.get().get("entity-tutorial-zombie") + " " + super.getName();
    }

    @Override
    protected void doAttack(final int targetDamage, final Attackable target) {
        super.doAttack(targetDamage, target);
        // The bite sound plays after the base damage has been applied.
        SoundData.playSound("eat", 0.5f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // Uses the same death particle as Zombie, sized to the width of 1.0.
        engineControls.addEntity(new ZombieDeathParticle(position, SIZE.x, engineControls));
    }
}
