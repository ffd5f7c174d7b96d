/*
 * Defines a boss monster that attacks only targets in range, in line of sight and outside a
 * recovery window, alternating fire bombs with skeleton-summoning bombs. attack() starts a swing
 * and its cooldown, then doAttack() launches one main projectile. The main projectile's callbacks
 * spawn four smaller projectiles around the impact, which leave fire or new Skeleton,
 * SkeletonArcher or SkeletonMage units. Counters on the instance pace the yells, food drops and
 * summon turns. failedShots and failedShotsRecoveryStep link the projectile callbacks to
 * isInRangeForAttack() and tick(): after repeated crashed main shots, the boss refuses targets
 * until tick() has counted the recovery down.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Fire;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.BossLoot;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.BigBadWizardFireball;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.BigBadWizardSkeletonball;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;
import com.solnotix.ciernypetrzlen.engine.component.particle.BigBadWizardDeathParticle;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableItem;
import com.solnotix.ciernypetrzlen.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.ciernypetrzlen.engine.player.YellText;
import com.solnotix.ciernypetrzlen.engine.player.inventory.FoodChicken;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class BigBadWizard extends Monster {

    protected static final String textureName = "unit-boss-wizard";

    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    public static final float SPEED = 0.5f / 60f;
    public static final int HEALTH = 250;
    public static final float ATTACK_DAMAGE = 0.5f * 24f;
    public static final int ATTACK_COOLDOWN = 9 * 60;
    public static final float ATTACK_RANGE = 5.5f;
    public static final int ATTACK_STEP = 5;

    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);

    /**
     * Counts main projectiles that crashed in a row; a main projectile that arrives sets it back
     * to 0.
     */
    protected int failedShots = 0;
    /**
     * Ticks left during which isInRangeForAttack() returns false; tick() lowers it by one until it
     * reaches 0.
     */
    protected int failedShotsRecoveryStep = 0;
    /**
     * With a limit of 2, the third crash in a row (failedShots becomes 3) starts the recovery.
     */
    protected final int maxFailedShots = 2;
    /**
     * 3 * 60 = 180 ticks of recovery.
     */
    protected final int failedShotsRecoveryLength = 3 * 60;
    /**
     * Stays in 0..4 after doAttack() increments and wraps it; it paces the yells and chooses which
     * bomb is thrown.
     */
    protected int attacksCount = 0;

    /**
     * Counts attacks toward a food drop and wraps at 5, like attacksCount.
     */
    protected int dropFoodCount = 0;


    public BigBadWizard(Vector2 position, int team, int level, Engine.Controls engineControls) {
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 10f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
        loot = new BossLoot();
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
    public void tick() {
        super.tick();
        // Runs after the base update and stops at 0, so isInRangeForAttack() accepts targets again
        // once the window has passed.
        if (failedShotsRecoveryStep > 0) {
            --failedShotsRecoveryStep;
        }
    }

    @Override
    public boolean isInRangeForAttack(Attackable attackable) {
        // All three checks must pass: the base range test, an unblocked Bresenham line on the
        // collision map from boss to target, and no active recovery. A wall or three crashes in a
        // row therefore keep the boss from starting an attack.
        return super.isInRangeForAttack(attackable)
                && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, attackable.getPosition().x, attackable.getPosition().y)
                && failedShotsRecoveryStep == 0;
    }

    @Override
    public void attack(final Attackable attackable) {
        super.attack(attackable);

        // A new swing starts only once the cooldown is 0. With ATTACK_STEP 5 the second argument
        // is 15, and 12 damage becomes 15 under a +25% ATTACK modifier. The 540-tick cooldown
        // becomes 360 under +50% ATTACK_SPEED.
        if (attackCooldown == 0) {
            setAttack(stats.attackStep * getAttackAnimation()[0].length, stats.attackStep * 3, attackable, (int) (stats.attackDamage * (1f + getPercentualModifier(Buff.Stat.ATTACK))));
            attackCooldown = (int) (stats.attackCooldownLength * (1f / (1f + getPercentualModifier(Buff.Stat.ATTACK_SPEED))));
        }
    }

    @Override
    protected void doAttack(final int targetDamage, final Attackable target) {
        // Summoned skeletons are four levels below the boss but at least level 1: level 3 gives 1,
        // level 10 gives 6.
        final int level = Math.max(1, stats.level - 4);
        attacksCount++;
        // On every fifth attack the boss shouts one of four localized lines; MathUtils.random(3)
        // picks an index from 0 to 3 inclusive.
        if (attacksCount >= 5) {
            attacksCount -= 5;
            String[] yells = new String[]{Localization.get().get("entity-skeleton-boss-yell_1"), Localization.get().get("entity-skeleton-boss-yell_2"), Localization.get().get("entity-skeleton-boss-yell_3"), Localization.get().get("entity-skeleton-boss-yell_4")};
            Vector3 yellPosition = new Vector3();
            // The 2D map y goes on the 3D z axis, offset by the boss size.
            yellPosition.set(position.x, 0, position.y - SIZE.y);
            engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, yellPosition, yells[MathUtils.random(3)],  Color.RED));
        }

        dropFoodCount++;
        // On every fifth attack a chicken drops on a circle of radius 1 around the boss: the
        // vector (1,0) is rotated by 0 to 360 degrees, then moved to the boss position.
        if (dropFoodCount >= 5) {
            dropFoodCount -= 5;
            engineControls.addEntity(new PickableItem(new Vector2(1, 0).rotate(MathUtils.random(360f)).add(position), engineControls, new FoodChicken()));
        }

        // Every fourth attack summons skeletons instead of throwing fire
        if (attacksCount % 4 == 1) {
            // attacksCount is 0..4 here, so this branch runs on the 1st, 6th, 11th attack and so
            // on. The four diagonal offsets of 1.5 per axis aim the second-stage skeleton balls.
            final Vector2[] newDirections = new Vector2[]{new Vector2(1.5f, 1.5f), new Vector2(1.5f, -1.5f), new Vector2(-1.5f, 1.5f), new Vector2(-1.5f, -1.5f)};
            // Copies are passed so that the projectile and the boss don't share Vector2 instances.
            engineControls.addEntity(new BigBadWizardSkeletonball(target.getPosition().cpy(), position.cpy(), engineControls, new Projectile.Callback() {
                @Override
                public void onProjectileArrived(Vector2 impactPosition) {
                    for (int i=0; i<newDirections.length; i++) {
                        // add() turns each offset in place into an absolute target point around
                        // the impact; each sub-ball starts from its own copy of the impact point.
                        engineControls.addEntity(new BigBadWizardSkeletonball(newDirections[i].add(impactPosition), impactPosition.cpy(), engineControls, new Projectile.Callback() {
                            @Override
                            public void onProjectileArrived(Vector2 newImpact) {
                                // A skeleton appears only on walkable cells; a crashed sub-ball
                                // spawns nothing.
                                if (engineControls.getCollisionMap().isWalkable(newImpact)) {
                                    // w runs from 0 to 99: 0-32 gives a Skeleton, 33-65 a
                                    // SkeletonArcher and 66-99 a SkeletonMage, about a third each.
                                    int w = MathUtils.random(99);
                                    Monster m = w < 33 ? new Skeleton(newImpact, team, level, engineControls) : (w < 66 ? new SkeletonArcher(newImpact, team, level, engineControls) : new SkeletonMage(newImpact, team, level, engineControls));
                                    engineControls.addEntity(m);
                                }
                            }

                            @Override
                            public void onProjectileCrashed(Vector2 impactPosition) {

                            }
                        }));
                    }
                    failedShots = 0;
                }

                @Override
                public void onProjectileCrashed(Vector2 impactPosition) {
                    // Only crashes of the main ball count. With maxFailedShots 2, the third crash
                    // in a row resets the count and starts the 180-tick recovery.
                    failedShots++;
                    if (failedShots > maxFailedShots) {
                        failedShots = 0;
                        failedShotsRecoveryStep = failedShotsRecoveryLength;
                    }
                }
            }));
        } else {
            final Vector2[] newDirections = new Vector2[]{new Vector2(2f, 2f), new Vector2(2f, -2f), new Vector2(-2f, 2f), new Vector2(-2f, -2f)};
            engineControls.addEntity(new BigBadWizardFireball(target.getPosition().cpy(), position.cpy(), engineControls, new Projectile.Callback() {
                @Override
                public void onProjectileArrived(Vector2 impactPosition) {
                    // Fire sits 0.25 below the impact point when the ball arrives but at the exact
                    // point when it crashes. Each fire lasts 3 * 6 * 60 = 1080 ticks and carries
                    // the swing's damage and target.
                    engineControls.addEntity(new Fire(impactPosition.sub(0, 0.25f), target, targetDamage, true, 3 * 6 * 60, engineControls));

                    for (int i=0; i<newDirections.length; i++) {
                        // Each sub-fireball flies from the impact to a point offset by 2 on each
                        // axis and leaves fire whether it arrives or crashes, so a landed main
                        // fireball yields five fires.
                        engineControls.addEntity(new BigBadWizardFireball(newDirections[i].add(impactPosition), impactPosition.cpy(), engineControls, new Projectile.Callback() {
                            @Override
                            public void onProjectileArrived(Vector2 newImpact) {
                                engineControls.addEntity(new Fire(newImpact.sub(0, 0.25f), target, targetDamage, true, 3 * 6 * 60, engineControls));
                            }

                            @Override
                            public void onProjectileCrashed(Vector2 newImpact) {
                                engineControls.addEntity(new Fire(newImpact.sub(0, 0.25f), target, targetDamage, true, 3 * 6 * 60, engineControls));
                            }
                        }));
                    }
                    failedShots = 0;
                }

                @Override
                public void onProjectileCrashed(Vector2 impactPosition) {
                    // A crashed main fireball still leaves one fire but launches no sub-fireballs.
                    engineControls.addEntity(new Fire(impactPosition, target, targetDamage, true, 3 * 6 * 60, engineControls));

                    failedShots++;
                    if (failedShots > maxFailedShots) {
                        failedShots = 0;
                        failedShotsRecoveryStep = failedShotsRecoveryLength;
                    }
                }
            }));
        }
    }

    @Override
    public String getName() {
        // The localized boss title comes before the base name.
        return Localization.get().get("entity-big-bad-wizard") + " " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();

        SoundData.playSound("bones", 0.25f);
        // The death effect is created at the boss's own size.
        engineControls.addEntity(new BigBadWizardDeathParticle(position, SIZE.x, engineControls));

        Vector3 yellPosition = new Vector3();
        yellPosition.set(position.x, 0, position.y - SIZE.y);
        // Shows the localized death line in red, at the same offset as the attack yells.
        engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, yellPosition, Localization.get().get("entity-big-bad-wizard-death"),  Color.RED));
    }

}
