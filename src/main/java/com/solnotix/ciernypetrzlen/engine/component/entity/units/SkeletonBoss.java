/*
 * A boss monster that fires fireballs at its target and stops attacking for a while after repeated
 * misses. It overrides the Monster hooks tick, isInRangeForAttack, attack and doAttack. attack
 * starts the attack animation and the cooldown. doAttack launches a SkeletonBossFireball, and the
 * fireball's callback reports whether the shot arrived or crashed. Those callbacks share
 * failedShots and failedShotsRecoveryStep with tick and isInRangeForAttack, so a run of crashes
 * blocks attacking until tick counts the pause down. Every tenth doAttack also shows one of four
 * random yells above the boss.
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
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.SkeletonBossFireball;
import com.solnotix.ciernypetrzlen.engine.component.particle.SkeletonDeathParticle;
import com.solnotix.ciernypetrzlen.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.ciernypetrzlen.engine.player.YellText;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class SkeletonBoss extends Monster {
    protected static final String textureName = "unit-skeleton-mage";
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 360;
    public static final float ATTACK_RANGE = 5.0f;
    public static final float ATTACK_DAMAGE = 10;
    public static final int HEALTH = 200;
    public static final float SPEED = 0.008333334f;
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    protected static ManagedRegion[][] stand;
    protected static ManagedRegion[][] walk;
    protected static ManagedRegion[][] attack;
    /**
     * Counts crashed fireballs in a row. Any fireball that arrives resets it, and it also resets
     * once it passes maxFailedShots.
     */
    protected int failedShots = 0;
    /**
     * Ticks left during which the boss refuses to attack; 0 means it may attack. It is set to
     * failedShotsRecoveryLength (180) after the third crash in a row.
     */
    protected int failedShotsRecoveryStep = 0;
    protected final int maxFailedShots = 2;
    protected final int failedShotsRecoveryLength = 60 * 3;
    /**
     * Counts doAttack calls and is kept between 0 and 9, so that it can time the yell.
     */
    protected int attacksCount = 0;

    static {
        // The animations are cut once, when the class loads, and every instance shares them;
        // SkeletonMage uses the same texture sheet.
        stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
        walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
        attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
    }

    public SkeletonBoss(Vector2 position, int team, int level, Engine.Controls engineControls) {
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 8, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
        // Every boss drops BossLoot.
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
        // Counts the pause down by one per tick and stops at 0, so isInRangeForAttack can pass
        // again.
        if (failedShotsRecoveryStep > 0)
            failedShotsRecoveryStep--;
    }

    @Override
    public boolean isInRangeForAttack(final Attackable target) {
        // All three checks must hold: the base range check, a Bresenham line over the collision
        // map from the boss to the target that is not blocked, and no pause running.
        return super.isInRangeForAttack(target)
                && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, target.getPosition().x, target.getPosition().y)
                && failedShotsRecoveryStep == 0;
    }

    @Override
    public void attack(Attackable target) {
        super.attack(target);
        // A new attack starts only when attackCooldown is zero; otherwise only the work of
        // super.attack happens.
        if (attackCooldown == 0) {
            // The animation runs for the number of frames in the first row times attackStep.
            // Damage grows with the attack modifier: for example, 10 × (0.25 + 1) = 12.5, which is
            // cut to 12.
            setAttack(getAttackAnimation()[0].length * stats.attackStep,
                    3 * stats.attackStep,
                    target,
                    (int) (stats.attackDamage * (getPercentualModifier(Buff.Stat.ATTACK) + 1.0f)));
            // The cooldown shrinks as attack speed rises: a modifier of 0.5 gives 360 × 1/1.5 =
            // 240 ticks.
            attackCooldown = (int) (stats.attackCooldownLength * (1 / (getPercentualModifier(Buff.Stat.ATTACK_SPEED) + 1.0f)));
        }
    }

    @Override
    protected void doAttack(final int targetDamage, final Attackable target) {
        attacksCount++;
        // Subtracting 10 instead of resetting keeps the counter in 0..9, so the boss yells on the
        // 10th, 20th and later attacks.
        if (attacksCount >= 10) {
            attacksCount -= 10;

            //yell
            String[] dialogs = {
                    Localization.get().get("entity-skeleton-boss-yell_1"),
                    Localization.get().get("entity-skeleton-boss-yell_2"),
                    Localization.get().get("entity-skeleton-boss-yell_3"),
                    Localization.get().get("entity-skeleton-boss-yell_4")
            };

            Vector3 yellPosition = new Vector3();
            // The map's y goes into the z slot, minus the boss height of 1.25, so the text is
            // placed apart from the boss's own spot.
            yellPosition.set(position.x, 0, position.y - SIZE.y);
            // MathUtils.random(3) is inclusive, so it picks an index from 0 to 3 across the four
            // lines.
            engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, yellPosition, dialogs[MathUtils.random(3)], Color.RED));
        }

        // The target's position is copied at launch, so the fireball flies to where the target
        // stood at that moment, even if the target moves later.
        engineControls.addEntity(new SkeletonBossFireball(target.getPosition().cpy(),
                position.cpy(),
                engineControls,
                new Projectile.Callback () {

                    @Override
                    public void onProjectileArrived(Vector2 position) {
                        // On a hit the fire is placed 0.25 lower in y than the arrival point, and
                        // the run of misses ends.
                        engineControls.addEntity(new Fire(position.sub(0, 0.25f), target, targetDamage, false, engineControls));
                        failedShots = 0;
                    }

                    @Override
                    public void onProjectileCrashed(Vector2 position) {
                        // A crash still leaves fire, at the exact spot where the fireball stopped,
                        // but it counts as a miss.
                        engineControls.addEntity(new Fire(position, target, targetDamage, false, engineControls));
                        failedShots++;
                        // With maxFailedShots at 2, the first two crashes only add to the count.
                        // The third makes it 3 > 2, which resets the count and starts the 180-tick
                        // pause.
                        if (failedShots > maxFailedShots) {
                            failedShots = 0;
                            failedShotsRecoveryStep = failedShotsRecoveryLength;
                        }
                    }
                }
        ));
    }

    @Override
    public String getName() {
        // The localized boss label comes first, then whatever the superclass name adds.
        return Localization.get().get("entity-skeleton-boss") + " " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // The death particle is sized to the boss width of 1.25.
        engineControls.addEntity(new SkeletonDeathParticle(position, SIZE.x, engineControls));
    }
}
