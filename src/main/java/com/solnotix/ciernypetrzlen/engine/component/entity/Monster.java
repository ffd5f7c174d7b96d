/*
 * Defines the base for enemy units built on Unit. MonsterStats turns a level and multipliers into
 * health, damage and experience, and the constructors hand health and speed to the superclass
 * together with a MonsterBehaviour. Each tick rebuilds speed from buffs and counts the attack
 * cooldown down, and getDecal picks walk, stand or attack frames to show. Melee and Ranged start
 * an attack through setAttack only when the cooldown is zero. Melee applies damage directly, while
 * Ranged fires a projectile whose callbacks apply damage or count misses, and too many misses make
 * it report targets as out of range for a while.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.behaviour.MonsterBehaviour;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.Loot;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.MonsterLoot;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;
import com.solnotix.ciernypetrzlen.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public abstract class Monster extends Unit implements Interactable {

    public static class MonsterStats {
        public int level;
        public int health, experience;
        public float speed;
        public int attackDamage;
        public float attackRange;
        public int attackStep; //number of frames to wait per sprite
        public int attackCooldownLength;
        /**
         * Casts truncate toward zero. Example: level 3 with multipliers 10 for health, 5 for
         * experience and 2 for damage gives health 30, experience (int)(5*2+1)=11 and damage
         * (int)(2*4)=8. At level 1 experience is always 1, whatever the multiplier.
         */
        public MonsterStats(int level, float healthMultiplier, float experienceMultiplier, float speed, float damageMultiplier,
                            float attackRange, int attackStep, int attackCooldownLength){
            this.level = level;
            this.health = (int)(healthMultiplier * level);
            this.attackDamage = (int)(damageMultiplier*(level+1));
            this.experience = (int)(experienceMultiplier * (level-1) + 1);
            this.speed = speed;
            this.attackRange = attackRange;
            this.attackStep = attackStep;
            this.attackCooldownLength = attackCooldownLength;
        }
    }

    /**
     * Counted down once per tick in tick(); Melee and Ranged only start a new attack when it has
     * reached zero.
     */
    protected int attackCooldown =0;
    protected MonsterStats stats;
    public Monster(Vector2 position,Vector2 size, int team,Engine.Controls controlls, MonsterStats stats) {
        // Uses a new MonsterLoot for drops; the second constructor takes caller-supplied loot
        // instead.
        super(position, size, team, stats.health, stats.speed, new MonsterLoot(), new MonsterBehaviour(),controlls);
        this.stats = stats;
    }

    public Monster(Vector2 position,Vector2 size, int team, Loot loot, Engine.Controls controlls, MonsterStats stats) {
        super(position, size, team, stats.health, stats.speed, loot,new MonsterBehaviour(),controlls);
        this.stats = stats;
    }


    @Override
    public void create() {
        // Must run before getDecal, which reuses this decal. The first texture is the first frame
        // of the down-facing stand animation.
        decal = engineControls.createDecal(position,size.x,size.y,getStandAnimation()[Animation.DOWN][0]);
    }


    @Override
    public void tick() {
        super.tick();
        // Rebuilt from the base stat every tick so buff modifiers don't compound. Example: base 2
        // with a +0.5 modifier gives 3.
        speed = stats.speed * (1 + getPercentualModifier(Buff.Stat.MOVEMENT_SPEED));
        if(!canMove()){
            speed = 0;
        }
        if(attackCooldown>0) attackCooldown--;
    }

    @Override
    public Decal getDecal() {
        ManagedRegion[][] animation;
        int animationStep;
        if (currentAction == Action.WALK || currentAction == Action.STAND) {
            if (currentAction == Action.WALK) {
                animation = getWalkAnimation();
            } else {
                animation = getStandAnimation();
            }
            // Walk and stand advance one frame every 20 animationStep units. Attack frames use
            // attackStep, which matches the attack length of attackStep times the frame count set
            // in Melee and Ranged.
            animationStep = this.animationStep/20;
        } else {
            animation = getAttackAnimation();
            animationStep = this.animationStep/stats.attackStep;
        }
        decal.setTextureRegion(Animation.getTexture(animation,direction, animationStep));
        // The 2D position maps onto the decal's x and z axes, and the decal keeps its current
        // height.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }
    protected abstract ManagedRegion[][] getStandAnimation();
    protected abstract ManagedRegion[][] getWalkAnimation();
    protected abstract ManagedRegion[][] getAttackAnimation();

    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        DrawableData.shapeRenderer.rect(position.x-size.x/2,position.y-size.y/2,size.x,size.y);
        DrawableData.shapeRenderer.line(position.x,position.y,position.x+direction.x,position.y+direction.y);
        DrawableData.shapeRenderer.setColor(1, 1, 0, 1);
        DrawableData.shapeRenderer.line(position.x,position.y,position.x+velocity.x*10,position.y+velocity.y*10);
        if(path !=null) {
            DrawableData.shapeRenderer.setColor(1, 0, 1, 1);
            for (Vector2 v : path) {
                DrawableData.shapeRenderer.circle(v.x, v.y, 0.25f, 10);
            }
        }
        DrawableData.shapeRenderer.end();
    }



    @Override
    public boolean remove() {
        return isDead();
    }

    @Override
    public boolean isInRangeForAttack(Attackable attackable) {
        // Measures centre-to-centre distance, and the test is strict, so a target exactly at
        // attackRange is out of range.
        return position.dst(attackable.getPosition())<stats.attackRange;
    }

    @Override
    public void attack(Attackable target) {
        // Only turns to face the target. If both positions are equal the difference is a zero
        // vector, and nor leaves it as zero.
        direction.set(target.getPosition()).sub(position).nor();
    }

    @Override
    protected void doAttack(int targetDamage, Attackable target) {
        // The base version only reports the damage to the listener. Subclasses apply the hit first
        // and pass on the damage the target actually took.
        if(actionListener!=null){
            actionListener.damageDealtAttack(targetDamage,target);
        }
    }

    @Override
    public int getHit(int damage, Attackable attacker) {
        // Example: 10 damage with a 0.25 defense modifier gives round(7.5)=8. A modifier of 1 or
        // more yields 0 or less, so the hit is dropped before reaching Unit.
        damage = Math.round(damage*(1-getPercentualModifier(Buff.Stat.DEFENSE)));
        if (damage <= 0) {
            return 0;
        }
        return super.getHit(damage, attacker);
    }

    @Override
    public int getRewardExperience() {
        return stats.experience;
    }

    @Override
    public String getName() {
        return "(" + stats.level + ")";
    }

    @Override
    protected void onDeath() {
        // Passes the monster's level so the drops can depend on it.
        loot.onDeath(engineControls, position, stats.level);
    }

    @Override
    public void interact() {
    }

    public static abstract class Melee extends Monster{

        public Melee(Vector2 position, Vector2 size, int team,Engine.Controls controlls, MonsterStats stats) {
            super(position,size,  team, controlls, stats);
        }

        @Override
        public void attack(Attackable target){
            super.attack(target);
            if(attackCooldown==0){
                // The first argument is the full attack duration, attackStep times the frame count
                // of the first direction row. Damage is scaled by the ATTACK modifier, e.g.
                // 8*(1+0.5)=12.
                setAttack(stats.attackStep*getAttackAnimation()[0].length,stats.attackStep*3,target,
                        (int)(stats.attackDamage*(getPercentualModifier(Buff.Stat.ATTACK) + 1)));
                // A higher attack speed shortens the cooldown. Example: length 60 with a +0.5
                // modifier gives (int)(60/1.5)=40 ticks.
                attackCooldown = (int)(stats.attackCooldownLength*(1/(1 + getPercentualModifier(Buff.Stat.ATTACK_SPEED))));
            }
        }

        @Override
        protected void doAttack(int targetDamage, Attackable target) {
            // The listener is told the damage after the target's own reductions, not the raw
            // value.
            int eventualDamage = target.getHit(targetDamage,this);
            super.doAttack(eventualDamage,target);
        }
    }

    public static abstract class Ranged extends Monster{
        public Ranged(Vector2 position, Vector2 size, int team,Engine.Controls controlls, MonsterStats stats) {
            super(position,size, team, controlls, stats);
        }
        /**
         * Counts consecutive crashed projectiles; an arrival resets it to zero.
         */
        protected int failedShots =0;
        protected final int maxFailedShots = 2;
        protected final int failedShotsRecoveryLength = 180;
        /**
         * Ticks left in recovery; while above zero, isInRangeForAttack returns false.
         */
        protected int failedShotsRecoveryStep = 0;

        @Override
        public void tick() {
            super.tick();
            if(failedShotsRecoveryStep>0){
                failedShotsRecoveryStep--;
            }
        }

        @Override
        public boolean isInRangeForAttack(Attackable attackable) {
            // All three must hold: within attackRange, no blocking cell between the two points on
            // the collision map, and no recovery running.
            return super.isInRangeForAttack(attackable)  // in radius
                    && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(),position.x,position.y,attackable.getPosition().x,attackable.getPosition().y) //line of sight
                    && failedShotsRecoveryStep==0; //out of recovery
        }

        @Override
        public void attack(Attackable target) {
            super.attack(target);
            if(attackCooldown==0) {
                setAttack(stats.attackStep*getAttackAnimation()[0].length, stats.attackStep*3, target, (int)(stats.attackDamage*(getPercentualModifier(Buff.Stat.ATTACK) + 1)));
                attackCooldown = (int)(stats.attackCooldownLength*(1/(1 + getPercentualModifier(Buff.Stat.ATTACK_SPEED))));
            }
        }

        @Override
        protected void doAttack(final int targetDamage, final Attackable target) {
            // Damage is applied only when the projectile arrives, so the callback captures the
            // final parameters for later use.
            createProjectile(target, new Projectile.Callback() {
                @Override
                public void onProjectileArrived(Vector2 atPosition) {
                    int eventualDamage = target.getHit(targetDamage, Ranged.this);
                    if (actionListener != null) {
                        actionListener.damageDealtAttack(eventualDamage, target);
                    }
                    failedShots=0;
                }

                @Override
                public void onProjectileCrashed(Vector2 atPosition) {
                    failedShots++;
                    // Because the test is greater than maxFailedShots, the third straight crash
                    // starts a 180-tick recovery and clears the counter.
                    if(failedShots>maxFailedShots){
                        failedShots=0;
                        failedShotsRecoveryStep=failedShotsRecoveryLength;
                    }
                }
            });
        }

        /**
         * Implementations must launch the projectile and call one of the callback's methods when
         * it ends; otherwise the target never takes damage and misses are never counted.
         */
        protected abstract void createProjectile(Attackable target, Projectile.Callback callback);
    }
}
