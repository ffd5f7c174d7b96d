/*
 * Stationary boss monster driven by a fixed phase cycle: WAIT, then ROCK_SHOWER, WHIP_LEFT,
 * WHIP_RIGHT and SPAWN, then back to WAIT. On its first tick it creates six hidden MagicalRock
 * entities. During the whip phases it lays these rocks along a rotating vector, and any rock that
 * is shown damages the hero when the hero is close. Rock showers throw projectiles that hurt the
 * hero near where they land. SPAWN throws four rocks that become mini golems. getDecal overlays
 * wind-up and wind-down frames around the whip phases. Removing the golem also flags its rocks for
 * removal.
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
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.BossLoot;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.RockBigProjectile;
import com.solnotix.ciernypetrzlen.engine.component.particle.BigBadGolemDeathParticle;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleSpellStomp;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.CrushedBuff;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.FlyingBuff;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

import java.util.ArrayList;

public class BigBadGolem extends Monster {

    public static final float SPEED = 0;
    public static final int HEALTH = 300;
    public static final float ATTACK_RANGE = 5.5f;
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    public static final float ATTACK_DAMAGE = 12f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 600;
    protected static final String textureName = "unit-boss-golem";
    public static final float WHIP_LENGTH = 5f;

    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] attack1 = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    protected static ManagedRegion[][] attack2 = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);

    protected Phase phase = Phase.WAIT;
    /**
     * Starts 300 ticks short of WAIT's 1500, so the first ROCK_SHOWER begins after 301 ticks
     * instead of 1501.
     */
    protected int phaseTime = phase.getTime() - 300;
    protected boolean stompCasted = false;
    
    /**
     * Shared by all golems; getPosition copies into it, so a returned vector is overwritten by the
     * next call on any golem.
     */
    protected static final Vector2 tmpPos = new Vector2();

    /**
     * Vector from the golem's centre to the whip tip. nextPhase sets its length to WHIP_LENGTH,
     * and tick rotates it during the whip phases.
     */
    protected Vector2 whip = new Vector2();
    protected ArrayList<MagicalRock> whipFires = new ArrayList<MagicalRock>();
    protected boolean whipFiresCreated = false;

    public BigBadGolem(Vector2 position, int team, int level, Engine.Controls controls) {
        super(position, SIZE, team, controls,
                new MonsterStats(level, HEALTH, 10f, 0, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));

        loot = new BossLoot();
    }

    @Override
    public void create() {
        super.create();
    }


    @Override
    protected ManagedRegion[][] getStandAnimation() {
        return stand;
    }

    @Override
    protected ManagedRegion[][] getWalkAnimation() {
        return attack1;
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return attack1;
    }

    @Override
    public void tick() {
        super.tick();

        final Hero target = engineControls.getPlayer().getHero();

        // The rocks are created lazily on the first tick and reused for the golem's whole life.
        // Each starts at a copy of the golem's position, so moving a rock never moves the golem.
        if (!whipFiresCreated) {
            whipFiresCreated = true;
            for (int i = 0; i < 6; i++) {
                MagicalRock magicalRock = new MagicalRock(position.cpy(), target, stats.attackDamage * 3, engineControls);
                magicalRock.setShowed(false);
                whipFires.add(magicalRock);
                engineControls.addEntity(magicalRock);
            }
        }

        // Hiding every rock each tick means only the rocks placed by the whip code below are
        // shown, and in every other phase all rocks stay hidden and harmless.
        for (int i = 0; i < whipFires.size(); i++) {
            whipFires.get(i).setShowed(false);
        }

        // A phase runs until phaseTime passes its time. A 600-tick phase therefore lasts 601
        // ticks, since phaseTime restarts at 0 and nextPhase fires when it reaches 601.
        if (++phaseTime > phase.getTime()) {
            nextPhase();
        }

        // whip
        if (phase == Phase.WHIP_LEFT || phase == Phase.WHIP_RIGHT) {
            // While the hero stays within SIZE.x (1.25) of the centre, each tick plays a sound and
            // adds a knock-away buff.
            if (position.dst(target.getPosition()) <= SIZE.x) {
                SoundData.playSound("throw", 0.4f);
                target.addBuff(new FlyingBuff(target, new Vector2(target.getPosition()).sub(position).nor().scl(0.05f), 30, engineControls.getCollisionMap()));
            }

            if (phase == Phase.WHIP_LEFT) {
                // rotate takes degrees, so the whip turns 0.75° per tick, about 450° over a
                // 601-tick phase. WHIP_RIGHT starts from where WHIP_LEFT stopped and turns back
                // the other way.
                whip.rotate(-0.75f);
            } else {
                whip.rotate(0.75f);
            }
            float length = whip.len();
            // tmp2 is an inherited scratch vector; here it becomes a one-unit step along the whip.
            tmp2.set(whip).nor();

            // A separate vector is used because tmp2 must keep holding the step while this one
            // accumulates.
            Vector2 currentTmpPos = new Vector2(tmp2);
            int i = 0;
            // Places rocks one unit apart, starting one unit out from the centre. Placement stops
            // at the whip length or when the six rocks run out.
            while (currentTmpPos.len() < length && i < whipFires.size()) {
                whipFires.get(i).getPosition().set(position.x + currentTmpPos.x, position.y + currentTmpPos.y - 0.001f);
                whipFires.get(i).setShowed(true);
                currentTmpPos.add(tmp2);
                i++;
            }
        } else if (phase == Phase.ROCK_SHOWER) {
            // The stomp happens once per ROCK_SHOWER; nextPhase clears the flag when that phase
            // starts.
            if (!stompCasted) {
                SoundData.playSound("stomp", 0.25f);
                engineControls.addEntity(new ParticleSpellStomp(position.cpy().add(0, 0.1f), 1, engineControls));

                // A hero within 2 units is thrown away from the golem, harder than the whip throw
                // (0.12 against 0.05).
                if (target.getPosition().dst(position) < 2) {
                    tmp2.set(target.getPosition()).sub(position);
                    target.addBuff(new FlyingBuff(target, tmp2.nor().scl(0.12f).cpy(), 40, engineControls.getCollisionMap()));
                }
                stompCasted = true;
            }

            // Throws a rock at phase ticks 60, 90, ... up to 390 (the last multiple of 30 below
            // 600 - 180 = 420), which is 12 throws per shower.
            if (phaseTime >= 60 && phaseTime % 30 == 0 && phaseTime < phase.getTime() - 180) {
                setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3, null, 0);
                SoundData.playSound("throw", 0.5f);

                // Aims at a copy of the hero's position at throw time. The callback then checks
                // the hero's position at landing, so a hero who has moved more than 1.5 away takes
                // no damage.
                engineControls.addEntity(new RockBigProjectile(target.getPosition().cpy(), position, engineControls, new Projectile.Callback() {
                    @Override
                    public void onProjectileArrived(Vector2 arrivalPos) {
                        if (target.getPosition().dst(arrivalPos) < 1.5f) {
                            target.getHit(stats.attackDamage, BigBadGolem.this);
                        }
                    }

                    @Override
                    public void onProjectileCrashed(Vector2 position) {

                    }
                }));
            }
        } else if (phase == Phase.SPAWN) {
            setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3, null, 0);
            // A random start angle rotates the cross of four throws. Each rock lands 3 units from
            // the golem, 90° apart.
            float offset = MathUtils.random(360f);

            // Mini golems are 10 levels lower but at least level 1: level 25 gives 15, and level 5
            // gives 1.
            final int level = Math.max(1, stats.level - 10);
            SoundData.playSound("throw", 0.5f);
            for (int i = 0; i < 4; i++) {
                engineControls.addEntity(new RockBigProjectile(new Vector2(3, 0).rotate(i * 90 + offset).add(position), position, engineControls, new Projectile.Callback() {
                    @Override
                    public void onProjectileArrived(Vector2 arrivalPos) {
                        // A rock landing on an unwalkable cell spawns nothing.
                        if (engineControls.getCollisionMap().isWalkable(arrivalPos)) {
                            engineControls.addEntity(new MiniGolem(arrivalPos, team, level, engineControls));
                        }
                    }

                    @Override
                    public void onProjectileCrashed(Vector2 position) {

                    }
                }));
            }

            // SPAWN is entered in the same tick that WHIP_RIGHT ends and then leaves at once, so
            // its throws happen in that one tick and its time of 1 is never reached.
            nextPhase();
        }
    }

    public boolean isInRangeForAttack(Attackable target) {
        // Never reports a target in range; all of the golem's attacks come from the phases in
        // tick.
        return false;
    }

    protected void nextPhase() {
        Hero target = engineControls.getPlayer().getHero();
        phase = phase.getNext();
        if (phase == Phase.WHIP_LEFT) {
            SoundData.playSound("spell", 0.5f);
            tmp2.set(target.getPosition()).sub(position);
            // The whip starts pointing directly away from the hero, at WHIP_LENGTH, and then
            // sweeps round.
            whip.set(WHIP_LENGTH, 0).rotate(tmp2.angle() + 180f);
        }

        if (phase == Phase.ROCK_SHOWER) {
            stompCasted = false;
        }
        // Every phase change restarts the count that tick and getDecal measure against.
        phaseTime = 0;
    }

    @Override
    public String getName() {
        return Localization.get().get("entity-big-bad-golem") + " " + super.getName();
    }

    public void onRemove() {
        super.onRemove();
        SoundData.playSound("golem-destroy", 0.5f);
        SoundData.playSound("boss-golem-death", 0.5f);
        engineControls.addEntity(new BigBadGolemDeathParticle(position, SIZE.x, engineControls));

        // The rocks were added to the engine as separate entities, so they must be flagged here or
        // they would outlive the golem.
        for (int i = 0; i < whipFires.size(); i++) {
            whipFires.get(i).setForRemoval();
        }
    }

    public Vector2 getPosition() {
        tmpPos.set(position);
        return tmpPos;
    }

    public Decal getDecal() {
        Phase nextPhase = phase.getNext();
        // Never below 0, because phaseTime resets as soon as it passes the phase time.
        int phaseTimeRemaining = phase.getTime() - phaseTime;
        if (phase == Phase.WHIP_LEFT || phase == Phase.WHIP_RIGHT) {
            // Inside a whip phase, frames 2 and 3 alternate every 10 ticks. The exception is the
            // last 20 ticks before a non-whip phase, which happens only at the end of WHIP_RIGHT.
            if (nextPhase == Phase.WHIP_LEFT || nextPhase == Phase.WHIP_RIGHT || phaseTimeRemaining >= 20) {
                decal.setTextureRegion(attack2[Animation.getDirectionIndex(direction)][(phaseTime / 10) % 2 + 2]);
            } else {
                // Wind-down: remaining ticks 19 to 10 show frame 1, and 9 to 0 show frame 0.
                decal.setTextureRegion(attack2[Animation.getDirectionIndex(direction)][(phaseTimeRemaining / 10) % 2]);
            }
            decal.setPosition(position.x, decal.getY(), position.y);
            return decal;
        }

        if (nextPhase == Phase.WHIP_LEFT || nextPhase == Phase.WHIP_RIGHT) {
            if (phaseTimeRemaining < 20) {
                // Wind-up before a whip phase: remaining ticks 19 to 10 show frame 0, and 9 to 0
                // show frame 1, reversing the wind-down.
                decal.setTextureRegion(attack2[Animation.getDirectionIndex(direction)][1 - (phaseTimeRemaining / 10) % 2]);
                decal.setPosition(position.x, decal.getY(), position.y);
                return decal;
            }
        }

        return super.getDecal();
    }

    public enum Phase {

        /**
         * Durations are in ticks of phaseTime: 600 for each whip phase and for the rock shower, 1
         * for SPAWN, and 1500 for WAIT.
         */
        WHIP_LEFT(60 * 10), WHIP_RIGHT(60 * 10), ROCK_SHOWER(60 * 10), SPAWN(1), WAIT(60 * 25);
        private int time;

        private Phase(int time) {
            this.time = time;
        }

        public int getTime() {
            return time;
        }

        /**
         * Fixed cycle: WAIT, ROCK_SHOWER, WHIP_LEFT, WHIP_RIGHT, SPAWN, WAIT.
         */
        public Phase getNext() {
            switch (this) {
                case WHIP_LEFT:
                    return WHIP_RIGHT;
                case WHIP_RIGHT:
                    return SPAWN;
                case ROCK_SHOWER:
                    return WHIP_LEFT;
                case SPAWN:
                    return WAIT;
                case WAIT:
                    return ROCK_SHOWER;
                default:
                    return WHIP_LEFT;
            }

        }
    }

    /**
     * One whip segment. It animates and hurts only while shown. The golem moves it by mutating the
     * vector returned from getPosition, and it is removed only through setForRemoval.
     */
    public static class MagicalRock extends Entity {

        protected Decal decal;
        protected ManagedRegion[] texture;
        protected float diameter = 1;
        protected int animationStep = 0;

        protected boolean showed = true;
        protected boolean remove = false;
        protected Vector2 position;
        protected Attackable target;
        protected int damage;

        public MagicalRock(Vector2 position, Attackable target, final int damage, Engine.Controls controls) {
            super(controls);
            this.position = position;
            this.target = target;
            this.damage = damage;

            texture = Animation.cutRow("entity-boss-golem-whip", 0, 17, 16, 4);
        }

        @Override
        public void create() {
            decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
        }

        @Override
        public void tick() {
            if (showed) {
                animationStep++;

                // A new CrushedBuff is added on every shown tick that the hero is within one unit
                // of the rock.
                if (position.dst(target.getPosition()) < diameter) {
                    target.addBuff(new CrushedBuff(target, damage));
                }
            }
        }

        public Decal getDecal() {
            if (!showed) {
                // A hidden rock returns no decal.
                return null;
            }
            decal.setTextureRegion(texture[(animationStep / 10) % 4]);
            decal.setPosition(position.x, decal.getY(), position.y);
            return decal;
        }

        @Override
        public boolean remove() {
            return remove;
        }

        public void setShowed(boolean showed) {
            this.showed = showed;
        }

        public void setForRemoval() {
            this.remove = true;
        }

        public Vector2 getPosition() {
            // Returns the live vector, unlike the golem's getPosition, so that the golem's whip
            // code can place the rock by setting it directly.
            return position;
        }

        @Override
        public void onRemove() {
        }
    }
}
