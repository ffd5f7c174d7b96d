/*
 * Defines a boss monster that, on its first tick, places four crystals around itself and then uses
 * them as shields as its health falls. Damage reaches the boss through getHit. It compares
 * remaining health with a threshold set by how many crystals are still alive, and once health
 * drops to it, it activates the first live crystal and stores it in protectedBy. While that field
 * is set, hits deal nothing, and tick clears it once that crystal dies. Ranged shots report
 * arrival or crash back through callbacks that update a shared failure counter, which can pause
 * attacking for a while.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.units;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.component.entity.behaviour.EmptyBehaviour;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.BossLoot;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.EmptyLoot;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.ImpBallAttack;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.ImpBallDefense;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;
import com.solnotix.ciernypetrzlen.engine.component.particle.ImpBossDeathParticle;
import com.solnotix.ciernypetrzlen.engine.component.particle.ImpCrystalDeathParticle;
import com.solnotix.ciernypetrzlen.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class ImpBoss extends Monster {

    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    public static final int HEALTH = 200;
    public static final float SPEED = 0.050f;
    public static final float ATTACK_DAMAGE = 3.5f;
    public static final float ATTACK_RANGE = 4;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 60;

    protected static final String textureName = "unit-imp-boss";

    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);

    /**
     * Filled once on the first tick; getHit counts live crystals through this array, so it relies
     * on tick having run at least once.
     */
    protected ImpCrystal[] crystals;

    //if more than maxFailedShots shots in a row fail to arrive, the boss stops attacking for a longer recovery period
    protected int failedShots = 0;
    protected int failedShotsRecoveryStep = 0;//>0 means this effect is active
    /**
     * With a limit of 2, the third crash in a row starts the pause; the length below is counted in
     * ticks, one per call to tick.
     */
    protected final int maxFailedShots = 2;
    protected final int failedShotsRecoveryLength = 180;

    /**
     * Guards the one-time crystal spawn in tick.
     */
    protected boolean spawned = false;
    /**
     * Crystal currently shielding the boss, or null when hits land normally; set in getHit and
     * cleared in tick once that crystal is dead.
     */
    protected ImpCrystal protectedBy = null;

    public ImpBoss(Vector2 position, int team, int level, Engine.Controls engineControls) {
        super(position, SIZE, team, engineControls, new MonsterStats(level, HEALTH, 8, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
        loot = new BossLoot();
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    protected ManagedRegion[][] getStandAnimation() {
        return ImpBoss.stand;
    }

    @Override
    protected ManagedRegion[][] getWalkAnimation() {
        return ImpBoss.walk;
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return ImpBoss.attack;
    }

    @Override
    public void tick() {
        super.tick();

        // Counts the pause down once per tick; isInRangeForAttack refuses every target until it
        // reaches zero.
        if (failedShotsRecoveryStep > 0) {
            failedShotsRecoveryStep--;
        }

        if (!spawned) {
            spawned = true;
            //spawn corner crystals
            float[] x = {ImpCrystal.SIZE.x * 2, ImpCrystal.SIZE.x * 2, -ImpCrystal.SIZE.x * 2, -ImpCrystal.SIZE.x * 2};
            float[] y = {ImpCrystal.SIZE.x * 2, -ImpCrystal.SIZE.x * 2, ImpCrystal.SIZE.x * 2, -ImpCrystal.SIZE.x * 2};

            crystals = new ImpCrystal[4];
            // spawnIndex rotates which corner each array slot gets, e.g. 2 gives crystals[0] (-2,
            // 2), then (-2, -2), then wraps to (2, 2) and (2, -2); getHit activates crystals in
            // array order, so this randomizes which corner shields first.
            int spawnIndex = MathUtils.random(3);
            for (int i = 0; i < crystals.length; i++) {
                // Each crystal is offset from a copy of the boss position, so the boss itself does
                // not move.
                crystals[i] = new ImpCrystal(this, position.cpy().add(x[(spawnIndex + i) % 4], y[(spawnIndex + i) % 4]), engineControls);
                engineControls.addEntity(crystals[i]);
            }
        }

        // Drops the shield once its crystal is dead; the next qualifying hit in getHit picks
        // another live crystal.
        if (protectedBy != null && protectedBy.isDead()) {
            protectedBy = null;
        }
    }

    @Override
    public boolean isInRangeForAttack(Attackable target) {
        // Adds two conditions to the base range check: a clear line on the collision map from the
        // boss to the target, and no failed-shot pause in progress.
        return super.isInRangeForAttack(target)
                && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, target.getPosition().x, target.getPosition().y)
                && failedShotsRecoveryStep == 0;
    }

    @Override
    public void attack(Attackable target) {
        super.attack(target);
        // The base attack runs first; a new shot is queued only when the cooldown has reached
        // zero.
        if (attackCooldown == 0) {
            // Windup is the attack animation's frame count times attackStep; damage is
            // attackDamage scaled by the ATTACK modifier and truncated, e.g. 3.5 with a modifier
            // of 0.5 gives (int) 5.25 = 5.
            setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3, target, (int) (stats.attackDamage * (1 + getPercentualModifier(Buff.Stat.ATTACK))));
            // Cooldown shrinks as ATTACK_SPEED grows: 60 with a modifier of 1.0 becomes (int) (60
            // * 0.5) = 30 ticks.
            attackCooldown = (int) (stats.attackCooldownLength * (1 / (1 + getPercentualModifier(Buff.Stat.ATTACK_SPEED))));
        }
    }

    @Override
    protected void doAttack(final int targetDamage, final Attackable target) {
        // The ball starts from a copy of the boss position and heads for target.getPosition();
        // damage is applied only in the arrival callback, so a crash deals nothing.
        engineControls.addEntity(
                new ImpBallAttack(
                        target.getPosition(),
                        position.cpy(),
                        engineControls,
                        new Projectile.Callback() {
                            @Override
                            public void onProjectileArrived(Vector2 position) {
                                // Only the damage actually dealt is passed on, both to the action
                                // listener when one is set and as a mana drain on a Hero target.
                                int damageDealt = target.getHit(targetDamage, ImpBoss.this);
                                if (actionListener != null) {
                                    actionListener.damageDealtAttack(damageDealt, target);
                                }
                                if (target instanceof Hero) {
                                    ((Hero) target).changeMana(-damageDealt);
                                }
                                // Any arrival ends a run of crashes.
                                failedShots = 0;
                            }

                            @Override
                            public void onProjectileCrashed(Vector2 endPosition) {
                                // Three crashes in a row exceed maxFailedShots, reset the counter
                                // and start the 180-tick pause.
                                failedShots++;
                                if (failedShots > maxFailedShots) {
                                    failedShots = 0;
                                    failedShotsRecoveryStep = failedShotsRecoveryLength;
                                }
                            }
                        }));
    }

    @Override
    public int getHit(int damage, Attackable attacker) {
        // While shielded the boss takes no damage and returns 0, but it spawns a defense ball
        // between its own position and a point beside the crystal, jittered by -0.3 to +0.3 in x
        // and shifted -0.1 in y; that ball's callbacks do nothing.
        if (protectedBy != null) {
            //entity is protected so don't do any damage to it but shot back
            engineControls.addEntity(
                new ImpBallDefense(
                        protectedBy.getPosition().cpy().add(-0.3f + MathUtils.random(0.6f), -0.1f),
                        position.cpy(), engineControls, new Projectile.Callback() {
                            @Override
                            public void onProjectileArrived(Vector2 position) {}

                            @Override
                            public void onProjectileCrashed(Vector2 endPosition) {}
                        }));
            return 0;
        }
        int damageDealt = super.getHit(damage, attacker);
        // Percentage is taken after the base hit has been applied, e.g. 150 of 200 gives 75.
        float percentLeft = (float)health / (float)maxHealth * 100;

        int crystalsLeft = 0;
        for (int i = 0; i < crystals.length; i++)
            if (!crystals[i].isDead())
                crystalsLeft++;

        // The threshold drops 25 points per destroyed crystal: 80 with four alive, 55 with three,
        // 30 with two, 5 with one, and -20 with none, which the check rejects, so the boss is
        // never shielded once every crystal is gone.
        float percentNeeded = 5 + (crystalsLeft - 1) * 25;
        // Example: with max health 200 and four crystals, a hit leaving 160 is 80% and starts the
        // shield; after that crystal dies the threshold is 55, so hits land again until health is
        // 110 or lower.
        if (percentNeeded > 0 && percentLeft <= percentNeeded) {
            //find first alive crystal and make it active so it protects boss
            for (int i = 0; i < crystals.length; i++)
                if (!crystals[i].isDead()) {
                    protectedBy = crystals[i];
                    protectedBy.becomeActive();
                    break;
                }
        }

        return damageDealt;
    }

    @Override
    public String getName() {
        return Localization.get().get("entity-imp-boss") + " " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        engineControls.addEntity(new ImpBossDeathParticle(position, SIZE.x, engineControls));
    }

    /**
     * Shield unit owned by an ImpBoss: immune until becomeActive is called, it never attacks or
     * interacts, and its loot is rolled at the boss's level.
     */
    public static class ImpCrystal extends Unit {

        public static final Vector2 SIZE = new Vector2(1, 1);
        protected static final String textureName = "unit-imp-crystal";

        /**
         * Set only by becomeActive and never cleared; it gates both damage and the animated
         * texture.
         */
        protected boolean active = false;

        protected ImpBoss parent;
        protected ManagedRegion unactiveTexture;
        protected ManagedRegion[] activeTextures;

        public ImpCrystal(ImpBoss parent, Vector2 position, Engine.Controls controls) {
            // Shares the boss's team and gets a third of the boss's max health, truncated, e.g. 66
            // for 200, with empty loot and an empty behaviour.
            super(position, SIZE, parent.getTeam(), (int)(0.33f*parent.getMaxHealth()), 0, new EmptyLoot(), new EmptyBehaviour(), controls);
            this.parent = parent;

            TextureAtlas atlas = DrawableData.textureAtlas;
            // Four 16x16 cells side by side with one-pixel gaps: x 0 is the inactive look, and x
            // 17, 34 and 51 are the three active frames.
            unactiveTexture = new ManagedRegion(atlas.findRegion(textureName), 0, 0, 16, 16);
            activeTextures = new ManagedRegion[3];
            activeTextures[0] = new ManagedRegion(atlas.findRegion(textureName), 17, 0, 16, 16);
            activeTextures[1] = new ManagedRegion(atlas.findRegion(textureName), 34, 0, 16, 16);
            activeTextures[2] = new ManagedRegion(atlas.findRegion(textureName), 51, 0, 16, 16);
        }

        @Override
        public void create() {
            // The decal starts with the inactive texture; getDecal swaps the texture each time it
            // is fetched.
            decal = engineControls.createDecal(position, SIZE.x, SIZE.y, unactiveTexture);
        }

        @Override
        public void tick() {
            super.tick();
        }

        @Override
        protected void onDeath() {
            loot.onDeath(engineControls, position, parent.stats.level);
        }

        @Override
        public Decal getDecal() {
            if (active)
                decal.setTextureRegion(activeTextures[(animationStep/5) % activeTextures.length]);
            else
                decal.setTextureRegion(unactiveTexture);
            // Maps the 2D position onto the decal's x and z, keeping its current height.
            decal.setPosition(position.x, decal.getY(), position.y);
            return decal;
        }

        @Override
        public boolean remove() {
            // Also removed once the boss is dead, so no crystal outlives it.
            return isDead() || parent.isDead();
        }

        @Override
        public String getName() {
            return Localization.get().get("entity-imp-boss-crystal");
        }

        @Override
        public void onRemove() {
            super.onRemove();
            SoundData.playSound("rock-destroy", 0.35f);
            engineControls.addEntity(new ImpCrystalDeathParticle(position, SIZE.x, engineControls));
        }

        public void becomeActive() {
            active = true;
        }

        @Override
        public int getHit(int damage, Attackable attacker) {
            // Damage passes only while active, so a crystal can be destroyed only after the boss
            // has picked it as a shield.
            if (active)
                return super.getHit(damage, attacker);
            else
                return 0;
        }

        @Override
        public boolean isInRangeForAttack(Attackable target) {
            // Never in range, so the engine never has this unit attack.
            return false;
        }

        @Override
        public void attack(Attackable target) {

        }

        @Override
        protected void doAttack(int damage, Attackable target) {

        }

        @Override
        public void interact() {

        }

        @Override
        public void renderHighlight() {

        }
    }

}
