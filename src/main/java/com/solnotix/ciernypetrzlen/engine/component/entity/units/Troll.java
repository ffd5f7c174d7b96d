/*
 * A melee troll monster. On top of the Monster.Melee damage, each hit plays a sound and has a
 * one-in-four chance to make the target dizzy. The class also supplies stats, the shared
 * animations, a localized name, and the death sound and particle.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.units;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.particle.TrollDeathParticle;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.DizzyBuff;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class Troll extends Monster.Melee {
    protected static final String textureName = "unit-troll";
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 80;
    public static final float ATTACK_RANGE = 1.0f;
    public static final float ATTACK_DAMAGE = 3.5f;
    public static final int HEALTH = 45;
    public static final float SPEED = 0.020833334f;
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    protected static ManagedRegion[][] stand;
    protected static ManagedRegion[][] walk;
    protected static ManagedRegion[][] attack;

    static {
        // The animations are cut once, when the class loads, and every Troll shares them.
        stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
        walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
        attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
    }

    public Troll(Vector2 position, int team, int level, Engine.Controls engineControls) {
        // Range 1.0 keeps the troll at melee reach. Its 80-tick cooldown is twice the zombies' 40,
        // and its 3.5 damage is higher than theirs.
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 4, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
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
        return Localization.get().get("entity-troll") + " " + super.getName();
    }

    @Override
    protected void doAttack(final int targetDamage, final Attackable target) {
        // The base damage is applied first, then the sound and the possible debuff.
        super.doAttack(targetDamage, target);
        SoundData.playSound("troll-attack", 0.5f);
        // MathUtils.random(99) returns 0 to 99 inclusive, 100 values, and 25 of them are below 25,
        // so each hit has a 25% chance. Each hit rolls again, on its own.
        if (MathUtils.random(99) < 25)
            target.addBuff(new DizzyBuff());
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // The death particle is sized to the troll width of 1.25.
        engineControls.addEntity(new TrollDeathParticle(position, SIZE.x, engineControls));
    }
}
