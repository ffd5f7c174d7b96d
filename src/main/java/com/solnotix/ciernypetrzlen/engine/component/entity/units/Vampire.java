/*
 * A fast melee vampire. After each hit from Monster.Melee it heals itself by half of the damage
 * value and plays a sound. The class also supplies stats, the shared animations, a localized name,
 * and the death sound and particle.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.particle.VampireDeathParticle;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class Vampire extends Monster.Melee {
    protected static final String textureName = "unit-vampire";
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 60;
    public static final float ATTACK_RANGE = 1.0f;
    public static final float ATTACK_DAMAGE = 3;
    public static final int HEALTH = 25;
    public static final float SPEED = 0.041666668f;
    public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
    protected static ManagedRegion[][] stand;
    protected static ManagedRegion[][] walk;
    protected static ManagedRegion[][] attack;


    static {
        // The animations are cut once, when the class loads, and every Vampire shares them.
        stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
        walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
        attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
    }

    public Vampire(Vector2 position, int team, int level, Engine.Controls engineControls) {
        // Its speed of 0.041666668 is the highest among these units: 2.5 times the zombies'
        // 0.016666668 and double the troll's.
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
    public String getName() {
        return Localization.get().get("entity-vampire") + " " + super.getName();
    }

    @Override
    protected void doAttack(final int damage, final Attackable target) {
        super.doAttack(damage, target);
        // Integer division rounds down, so a damage of 7 heals 3 and a damage of 1 heals 0. The
        // heal uses the damage value passed in, whatever the target actually lost.
        changeHealth(damage/2);
        SoundData.playSound("brain-destroy", 0.25f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // The death particle is sized to the vampire width of 1.0.
        engineControls.addEntity(new VampireDeathParticle(position, SIZE.x, engineControls));
    }
}
