/*
 * Defines a melee monster that also throws rocks on its own timer. Each tick counts the rock
 * cooldown down, and when it is zero it scans nearby units for the first valid target, launches a
 * jittered rock and restarts the cooldown. The rock's arrival callback knocks back and damages the
 * target only if the rock lands close to it. Melee hits add a sound on top of the base attack, and
 * removal adds a sound and a death particle.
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
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.RockSmallProjectile;
import com.solnotix.ciernypetrzlen.engine.component.particle.MiniGolemDeathParticle;
import com.solnotix.ciernypetrzlen.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.FlyingBuff;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class MiniGolem extends Monster.Melee {

    public static final float ATTACK_RANGE = 1;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 50;
    public static final Vector2 SIZE = new Vector2(1, 1);

    public static final int HEALTH = 40;
    public static final float SPEED = 1 / 60f;
    public static final float ATTACK_DAMAGE = 4;
    /**
     * Radius passed to the unit query that supplies rock targets; ROCK_COOLDOWN is the number of
     * ticks between throws.
     */
    public static final float ROCK_RANGE = 5;
    public static final int ROCK_COOLDOWN = 300;

    protected static final String textureName = "unit-minigolem";

    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    /**
     * Ticks until the next rock may be thrown; it stays 0 while no target qualifies, so the scan
     * repeats every tick.
     */
    private int cd = 0;

    public MiniGolem(Vector2 position, int team, int level, Engine.Controls engineControls) {
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 4, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
    }

    @Override
    protected ManagedRegion[][] getStandAnimation() {
        return MiniGolem.stand;
    }

    @Override
    protected ManagedRegion[][] getWalkAnimation() {
        return MiniGolem.walk;
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return MiniGolem.attack;
    }

    @Override
    public void tick() {
        super.tick();

        if (cd > 0)
            cd--;
        if (cd == 0) {
            // The cooldown is set on the first throw and the loop stops, so one tick throws at most
            // one rock.
            for (final Unit finalTarget : engineControls.getEntityManager().getUnits(position, ROCK_RANGE)) {
                //throw a rock at living enemies outside of team 0 that are not too close and are in line of sight
                if (finalTarget.getTeam() != getTeam() && finalTarget.getTeam() != 0 && !finalTarget.isDead()) {
                    // Targets 2 units away or closer are skipped, and walls on the collision map
                    // block the throw.
                    if (finalTarget.getPosition().dst(position) > 2 && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, finalTarget.getPosition().x, finalTarget.getPosition().y)) {
                        SoundData.playSound("throw", 0.5f);
                        // Aim point is the target's position plus a random offset from -0.25 to
                        // +0.25 on each axis, so rocks can land slightly off.
                        engineControls.addEntity(
                                new RockSmallProjectile(
                                        finalTarget.getPosition().cpy().add(0.25f - MathUtils.random(0.5f), 0.25f - MathUtils.random(0.5f)),
                                        position,
                                        engineControls,
                                        new Projectile.Callback() {
                                            @Override
                                            public void onProjectileArrived(Vector2 position) {
                                                // The parameter position is the landing point and
                                                // shadows the golem's field, hence
                                                // MiniGolem.this.position below; distance is
                                                // measured to where the target stands at landing.
                                                float dst = finalTarget.getPosition().dst(position);
                                                // Only landings within 1.5 units count; buff length
                                                // and damage both scale with 1.5 minus the distance,
                                                // e.g. at 0.5 the buff lasts 30 ticks and damage is
                                                // attackDamage * 3, 12 when attackDamage is 4.
                                                if (dst < 1.5f) {
                                                    Vector2 dir = finalTarget.getPosition().cpy().sub(position).nor().scl(0.05f);
                                                    // A rock landing exactly on the target gives a zero
                                                    // direction, so the push falls back to pointing away
                                                    // from the golem.
                                                    if (dir.len() == 0)
                                                        dir = finalTarget.getPosition().cpy().sub(MiniGolem.this.position).nor().scl(0.05f);
                                                    //knock the target away, stronger the closer the rock landed
                                                    finalTarget.addBuff(new FlyingBuff(finalTarget, dir, (int) (30 * (1.5f - dst)), engineControls.getCollisionMap()));
                                                    finalTarget.getHit((int)(stats.attackDamage * 3 * (1.5f - dst)), MiniGolem.this);
                                                }
                                            }

                                            @Override
                                            public void onProjectileCrashed(Vector2 endPosition) {
                                            }
                                        }));
                        // Plays the attack animation with no target and zero damage; the rock does
                        // the real work.
                        setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3, null, 0);
                        cd = ROCK_COOLDOWN;
                        break;
                    }

                }
            }
        }

    }

    @Override
    public String getName() {
        return Localization.get().get("entity-mini-golem") + " " + super.getName();
    }

    @Override
    protected void doAttack(int damage, Attackable target) {
        super.doAttack(damage, target);
        // The sound follows the base melee hit.
        SoundData.playSound("minigolem-attack", 0.5f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("golem-destroy", 0.5f);
        engineControls.addEntity(new MiniGolemDeathParticle(position, SIZE.x, engineControls));
    }
}
