/*
 * A melee boss monster that, once it has taken real damage, keeps throwing projectiles to nearby
 * spots, and a stationary healer unit appears wherever each one lands or crashes. The boss tick
 * counts spawnCooldown down only after getHit has reported a positive hit. At zero it tries eight
 * directions on a 2-unit circle from a random starting angle and throws toward the first that is
 * walkable and in line of sight. Each healer counts down its own healStep and, while it can see
 * the boss, throws heal projectiles whose arrival restores part of the boss's maximum health.
 * Healers are removed when they die or the boss dies.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.units;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.component.entity.behaviour.EmptyBehaviour;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.BossLoot;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.EmptyLoot;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.ZombieBossHealProjectile;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.ZombieBossSpawnProjectile;
import com.solnotix.ciernypetrzlen.engine.component.particle.ZombieBossDeathParticle;
import com.solnotix.ciernypetrzlen.engine.component.particle.ZombieDeathParticle;
import com.solnotix.ciernypetrzlen.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class ZombieBoss extends Monster.Melee {

    public static final int HEALTH = 200;
    public static final float SPEED = 0.016666668f;

    public static final float ATTACK_DAMAGE = 6;
    public static final float ATTACK_RANGE = 1.f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 60;

    /**
     * Ticks between healer spawns once the timer is running; the first spawn after the first
     * damage waits only half of this, 420 ticks.
     */
    public static final int SPAWN_COOLDOWN = 840;

    protected static final String textureName = "unit-boss-zombie";

    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);

    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);

    protected int spawnCooldown = SPAWN_COOLDOWN / 2;
    /**
     * Latches to true on the first positive hit and is never reset, so an untouched boss never
     * spawns healers.
     */
    protected boolean receivedDamage = false;

    public ZombieBoss(Vector2 position, int team, int level, Engine.Controls controls) {
        super(position, SIZE, team, controls, new Monster.MonsterStats(level, HEALTH, 8f, SPEED,
                ATTACK_DAMAGE, ATTACK_RANGE,
                ATTACK_STEP, ATTACK_COOLDOWN));
        // Replaces whatever loot the superclass constructor set, so the boss drops boss loot.
        this.loot = new BossLoot();
    }

    @Override
    public void tick() {
        super.tick();
        if(receivedDamage) {
            // The counter stops at zero instead of going negative, so a tick that finds no usable
            // direction simply retries on the next tick.
            if(spawnCooldown > 0) {
                spawnCooldown--;
            }
            if(spawnCooldown == 0) {
                // The offset starts 2 units along x and is turned by a random angle. Each loop
                // pass first adds 45 degrees, so the eight tries cover the full circle. For
                // example, a random 10 degrees gives tries at 55, 100, and so on up to 370, which
                // is 10 again.
                Vector2 randomSpot = new Vector2(2,0);
                randomSpot.rotate(MathUtils.random(360.f));
                for (int i = 0; i < 8; ++i) {
                    randomSpot.rotate(45.f);
                    // The target must be walkable and visible from the boss in a straight line, so
                    // healers never land inside walls or behind them.
                    if(engineControls.getCollisionMap().isWalkable(position.x + randomSpot.x, position.y + randomSpot.y) &&
                            BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x,position.y,
                                    position.x + randomSpot.x, position.y + randomSpot.y)) {
                        SoundData.playSound("throw", 0.5f);
                        // Both callbacks create a healer at targetPosition, so a healer appears
                        // whether the projectile arrives or crashes.
                        engineControls.addEntity(new ZombieBossSpawnProjectile(new Vector2(position.x + randomSpot.x,position.y + randomSpot.y),this.position,engineControls, new Projectile.Callback() {
                            @Override
                            public void onProjectileArrived(Vector2 targetPosition) {
                                engineControls.addEntity(new ZombieBossHealingUnit(ZombieBoss.this,targetPosition,engineControls));
                            }

                            @Override
                            public void onProjectileCrashed(Vector2 targetPosition) {
                                engineControls.addEntity(new ZombieBossHealingUnit(ZombieBoss.this,targetPosition,engineControls));
                            }
                        }));
                        // Restarting the full cooldown and breaking out of the loop limits each
                        // spawn cycle to one healer.
                        spawnCooldown = SPAWN_COOLDOWN;
                        break;
                    }
                }
            }
        }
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
        // Prefixes the localized boss label to the superclass name.
        return Localization.get().get("entity-zombie-boss") + " " + super.getName();
    }

    @Override
    protected void doAttack(int damage, Attackable attackable) {
        super.doAttack(damage, attackable);
        SoundData.playSound("sword", 0.5f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        engineControls.addEntity(new ZombieBossDeathParticle(position,SIZE.x,engineControls));
    }

    @Override
    public int getHit(int damage, Attackable attacker) {
        // Only a positive result starts the spawn timer; a hit that deals 0 leaves it idle.
        int hit =  super.getHit(damage,attacker);
        if(hit > 0) {
            receivedDamage = true;
        }
        return hit;
    }

    /**
     * A stationary healer that belongs to one boss. It has empty loot and empty behaviour, and its
     * attack methods do nothing. Its health is 5% of the boss's maximum, truncated; a maximum of
     * 200 gives 10.
     */
    public static class ZombieBossHealingUnit extends Unit {

        public static final float HEAL_PERCENTUAL_AMOUNT = 0.02f;
        public static final int HEAL_COOLDOWN = 80;

        protected static final String textureName = "unit-zombiemedic";

        protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
        protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

        public static final Vector2 SIZE = new Vector2(1.f, 1f);

        protected boolean attackAnimation = false;

        /**
         * The first heal waits three cooldowns, 240 ticks; later heals wait 80.
         */
        protected int healStep = HEAL_COOLDOWN * 3;
        protected ZombieBoss parent;

        public ZombieBossHealingUnit(ZombieBoss parent, Vector2 position, Engine.Controls controls) {
            super(position,SIZE,parent.getTeam(),(int)(parent.getMaxHealth() * 0.05f),0,new EmptyLoot(),new EmptyBehaviour(),controls);
            this.parent = parent;
        }

        @Override
        public void create() {
            decal = engineControls.createDecal(position, SIZE.x, SIZE.y, stand[Animation.DOWN][0]);
        }

        @Override
        public void tick() {
            super.tick();
            // Attack frames advance every 5 ticks over 4 frames, so the attack pose ends after 20
            // ticks.
            if (animationStep / 5 >= 4) {
                attackAnimation = false;
            }
            if(healStep > 0) {
                healStep--;
            }
            // Without line of sight, healStep stays at 0 and the check repeats every tick until
            // the boss is visible.
            if(healStep == 0 && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(),position.x,position.y,parent.getPosition().x,parent.getPosition().y)) {
                SoundData.playSound("throw", 0.5f);
                engineControls.addEntity(new ZombieBossHealProjectile(parent.getPosition(),position,engineControls, new Projectile.Callback() {
                    @Override
                    public void onProjectileArrived(Vector2 targetPosition) {
                        // Heals 2% of the boss's maximum health, truncated to an int: a maximum of
                        // 200 restores 4, and a maximum below 50 restores 0.
                        parent.changeHealth((int)(parent.getMaxHealth() * HEAL_PERCENTUAL_AMOUNT));
                        SoundData.playSound("brain-destroy",0.25f);
                    }

                    @Override
                    public void onProjectileCrashed(Vector2 targetPosition) {
                    }
                }));
                // Resetting animationStep to 0 starts the attack frames from the first one and
                // restarts the 20-tick window checked in tick.
                this.startAttackAnimation();
                healStep = HEAL_COOLDOWN;
            }
        }

        @Override
        protected void onDeath() {
            // Loot is rolled at the boss's level, since the healer keeps no level of its own.
            this.loot.onDeath(engineControls,position,parent.stats.level);
        }

        @Override
        public Decal getDecal() {
            if (!attackAnimation) {
                // Only row 0 of each animation is used. Stand alternates its two frames every 20
                // ticks, and attack steps through four frames every 5 ticks.
                decal.setTextureRegion(stand[0][animationStep / 20 % 2]);
            } else {
                decal.setTextureRegion(attack[0][animationStep / 5 % 4]);
            }
            // The decal keeps its current height, while the 2D position maps to the decal's x and
            // z.
            decal.setPosition(position.x, decal.getY(), position.y);
            return decal;
        }

        @Override
        public void renderHighlight() {
        }

        @Override
        public void interact() {
        }

        @Override
        public boolean remove() {
            // Removing healers when the boss dies keeps them from healing a dead parent.
            return isDead() || parent.isDead();
        }

        @Override
        public void attack(Attackable target) {
        }

        @Override
        protected void doAttack(int damage, Attackable target) {
        }

        @Override
        public String getName() {
            return Localization.get().get("entity-zombie-medic");
        }

        @Override
        public void onRemove() {
            super.onRemove();
            SoundData.playSound("bones", 0.25f);
            engineControls.addEntity(new ZombieDeathParticle(position,SIZE.x,engineControls));
        }

        @Override
        public boolean isInRangeForAttack(Attackable target) {
            // Always false, so the healer never comes into range and never attacks.
            return false;
        }

        public void startAttackAnimation() {
            attackAnimation = true;
            animationStep = 0;
        }
    }

}
