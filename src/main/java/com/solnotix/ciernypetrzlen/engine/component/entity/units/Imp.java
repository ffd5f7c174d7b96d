/*
 * Defines a small ranged monster whose projectile deals its damage on arrival and also drains a
 * hero's mana. The Monster.Ranged base supplies a target and a callback to createProjectile().
 * This class launches an ImpBallAttack, applies the hit itself on arrival and hands crashes back
 * to that callback. onRemove() adds a sound and a death particle sized to the imp.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.ImpBallAttack;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;
import com.solnotix.ciernypetrzlen.engine.component.particle.ImpDeathParticle;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class Imp extends Monster.Ranged {

    protected static final String textureName = "unit-imp";

    public static final Vector2 SIZE = new Vector2(1, 1);
    public static final float SPEED = 0.05f;
    public static final int HEALTH = 35;
    public static final float ATTACK_DAMAGE = 3f;
    public static final int ATTACK_COOLDOWN = 60;
    public static final float ATTACK_RANGE = 4f;
    public static final int ATTACK_STEP = 5;

    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public Imp(Vector2 position, int team, int level, Engine.Controls engineControls) {
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 3f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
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
    protected void createProjectile(final Attackable target, final Projectile.Callback callback) {
        SoundData.playSound("spell", 1f);
        // The damage is captured when the shot is created, so the hit uses the value at launch
        // even if animationAttackDamage changes before arrival.
        final int d = animationAttackDamage;
        engineControls.addEntity(new ImpBallAttack(target.getPosition(), position.cpy(), engineControls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 impactPosition) {
                // getHit() returns the damage actually dealt; that amount, not d, is reported to
                // the listener and taken from mana.
                int dealtDamage = target.getHit(d, Imp.this);
                // The listener is optional and is skipped when null.
                if (actionListener != null) {
                    actionListener.damageDealtAttack(dealtDamage, target);
                }
                // Hits on a hero also drain mana
                if (target instanceof Hero) {
                    ((Hero)target).changeMana(-dealtDamage);
                }
                // A landed shot clears the inherited failedShots streak.
                failedShots = 0;
            }

            @Override
            public void onProjectileCrashed(Vector2 impactPosition) {
                // Crashes go unchanged to the callback the base supplied; this class counts
                // nothing itself on a miss.
                callback.onProjectileCrashed(impactPosition);
            }
        }));
    }

    @Override
    public String getName() {
        // The localized imp title comes before the base name.
        return Localization.get().get("entity-imp") + " " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();

        // Plays after the base removal, at a quarter of full volume.
        SoundData.playSound("bones", 0.25f);
        // The death effect is created at the imp's size.
        engineControls.addEntity(new ImpDeathParticle(position, SIZE.x, engineControls));
    }
}
