/*
 * A standard melee zombie. Monster.Melee does the fighting, and this class adds a bite sound after
 * each hit, a localized name, and the death sound and particle. TutorialZombie mirrors it with
 * lower damage and health.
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

public class Zombie extends Monster.Melee {
    protected static final String textureName = "unit-zombie";
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 40;
    public static final float ATTACK_RANGE = 1.0f;
    public static final float ATTACK_DAMAGE = 2.5f;
    public static final int HEALTH = 25;
    public static final float SPEED = 0.016666668f;
    public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
    protected static ManagedRegion[][] stand;
    protected static ManagedRegion[][] walk;
    protected static ManagedRegion[][] attack;

    static {
        // The animations are cut once, when the class loads, and TutorialZombie cuts the same
        // sheet at the same offsets.
        stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
        walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
        attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
    }

    public Zombie(Vector2 position, int team, int level, Engine.Controls engineControls) {
        // It is the slowest of the melee units, but its 40-tick cooldown lets it bite twice as
        // often as the troll.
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
        // The localized zombie label comes first, then whatever the superclass name adds.
        return Localization.get().get("entity-zombie") + " " + super.getName();
    }

    @Override
    protected void doAttack(final int targetDamage, final Attackable target) {
        // The sound plays only after the base damage step.
        super.doAttack(targetDamage, target);
        SoundData.playSound("eat", 0.5f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Every unit here plays this same bones sound at 0.25 volume on removal.
        SoundData.playSound("bones", 0.25f);
        // TutorialZombie uses the same particle.
        engineControls.addEntity(new ZombieDeathParticle(position, SIZE.x, engineControls));
    }
}
