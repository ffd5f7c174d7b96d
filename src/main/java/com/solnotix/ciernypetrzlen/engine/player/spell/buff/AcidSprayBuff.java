/*
 * A timed buff on the player's hero that fires one acid projectile every 30 ticks at a random
 * opposing entity within RANGE and in line of sight. It prefers entities of any non-zero team over
 * team 0. Per-hit damage is the level's total spread over 30 hits, and the fractional remainder is
 * carried between hits in damageBuffer. A particle effect is created on the first live tick and
 * released in onRemove. Life, level and the damage remainder survive save and load.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.AcidSprayProjectile;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleBuffAcidSpray;
import com.solnotix.ciernypetrzlen.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.ciernypetrzlen.engine.player.spell.AcidSpray;

import java.util.ArrayList;
import java.util.List;

public class AcidSprayBuff extends Buff {
	/**
	 * Set by the level constructor or by load. tick dereferences it, so an instance built with the
	 * no-arg constructor needs load before its first tick.
	 */
	private Engine.Controls engineControls;
	private int level;
	/**
	 * 900 ticks. Volleys fall on life 0, 30, ... 870, which is 30 volleys and matches the
	 * divide-by-30 in the damage split.
	 */
	private static final int lifeLenght = 15 * 60;
	private int life = 0;
	/**
	 * Fractional damage not yet dealt, kept in [0, 1) after each hit.
	 */
	private float damageBuffer = 0;
	public static float RANGE = 5;
	private ParticleBuffAcidSpray particle;

	public AcidSprayBuff() {
	}
	
	public AcidSprayBuff(int level, Engine.Controls engineControls) {
		this.level = level;
		this.engineControls = engineControls;
	}
	
	@Override
	public void tick() {
		
		if (!remove()) {
			// The source is always the player's hero, looked up each tick, not a stored caster.
			Hero finalCaster = engineControls.getPlayer().getHero();
			// The particle is null after construction and after load, so it is created on the next
			// live tick in both cases.
			if (particle == null) {
				particle = new ParticleBuffAcidSpray(finalCaster.getPosition(), 1, engineControls);
				
				engineControls.addEntity(particle);
			}
			
			if (life % 30 == 0) {
				List<Attackable> entities = engineControls.getEntityManager().getAttackableEntities(finalCaster.getPosition(), RANGE);
				
				// Parallel to entities: index i holds the line-of-sight result for
				// entities.get(i), and both passes below rely on that alignment.
				List<Boolean> lineOfSight = new ArrayList<Boolean>();
				Vector2 casterPosition = finalCaster.getPosition();
				for (Attackable entity : entities) {
					lineOfSight.add(BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), casterPosition.x, casterPosition.y, entity.getPosition().x, entity.getPosition().y));
				}
				
				int enemySize = 0;
				int neutralSize = 0;
				
				// First pass counts eligible targets, meaning a team different from the caster and
				// visible. Team 0 counts as neutral and every other team as enemy.
				for (int i = 0; i < entities.size(); i++) {
					if (entities.get(i).getTeam() != finalCaster.getTeam() && lineOfSight.get(i)) {
						if (entities.get(i).getTeam() == 0) {
							neutralSize++;
						} else {
							enemySize++;
						}
					}
				}
				
				if (enemySize + neutralSize > 0) {
					
					final int finalIndex;
					final boolean neutral;
					
					// Neutrals are picked only when no enemy is eligible.
					if (enemySize > 0) {
						finalIndex = MathUtils.random.nextInt(enemySize);
						neutral = false;
					} else {
						finalIndex = MathUtils.random.nextInt(neutralSize);
						neutral = true;
					}
			
					// The second pass walks the same eligible set with separate counters to find
					// the finalIndex-th member of the chosen group. For example, with [enemy A,
					// neutral B, enemy C], finalIndex 1 and neutral false, A moves e to 1, B moves
					// only n, and C matches at e == 1.
					int e = 0;
					int n = 0;
					outerloop:
					for (int i = 0; i < entities.size(); i++) {
						if (entities.get(i).getTeam() != finalCaster.getTeam() && lineOfSight.get(i)) {
							boolean allowed = false;
							if (entities.get(i).getTeam() == 0) {
								if (finalIndex == n && neutral) {
									allowed = true;
								}
								n++;
							} else {
								if (finalIndex == e && !neutral) {
									allowed = true;
								}
								e++;
							}
							
							if (allowed) {
								// carry the fractional part of the damage over to the next hit
								float damagePerHit = AcidSpray.damageLevels[level]/30f;
								int wholeDamage = (int)damagePerHit;
								float currentDamage = damageBuffer + (damagePerHit - wholeDamage);
								final int damage = wholeDamage + (int)currentDamage;
								damageBuffer = currentDamage - (int)currentDamage;
								
								final Attackable finalTarget = entities.get(i);
								
								// damage and finalTarget are captured as finals, so the callback
								// applies the value computed for this volley even if damageBuffer
								// changes later.
								engineControls.addEntity(new AcidSprayProjectile(finalTarget.getPosition(), finalCaster.getPosition(), engineControls, new Projectile.Callback() {
									
									@Override
									public void onProjectileArrived(Vector2 position) {
										int actualDamage = finalTarget.getHit(damage, finalCaster);
										finalCaster.getActionListener().damageDealtSpell(actualDamage, finalTarget);
									}
									
									@Override
									public void onProjectileCrashed(Vector2 position) {
									}
								}));
								
								SoundData.playSound("throw", 0.25f);
								// Stops after the single chosen target, so each volley fires
								// exactly one projectile.
								break outerloop;
							}
						}
					}
				}
			}
		}
		
		// Runs on every call, including after expiry.
		life++;
	}

	@Override
	public boolean remove() {		
		return life >= lifeLenght;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-spell-acid-spray");
	}

	@Override
	public String getName() {
		return Localization.get().get("buff-name-acid-spray");
	}

	@Override
	public void refresh() {
		// Restarts the full 900-tick life, although isRefreshable reports false.
		life = 0;
	}

	@Override
	public float getPercentualDone() {
		return 1f*life/lifeLenght;
	}
	
	@Override
	public boolean isRefreshable() {
		return false;
	}

	
	@Override
	public void damageTaken(int damage) {
		
	}
	
	@Override
	public float getPercentualModifier(Stat stat) {
		return 0;
	}
	
	// serialization
	
	@Override
	public PersistentBuff save() {
		PersistentBuff buff = new PersistentBuff();
		// The class name lets Buff.loadBuff recreate the instance through its no-arg constructor.
		buff.buffClassName = this.getClass().getName();
		
		buff.data.put("life", Integer.toString(life));
		
		buff.data.put("level", Integer.toString(level));
		buff.data.put("damageBuffer", Float.toString(damageBuffer));
		
		return buff;
	}
	
	@Override
	public void load(PersistentBuff persistentBuff, Attackable finalTarget, Engine.Controls engine) {
		life = Integer.parseInt(persistentBuff.data.get("life"));
		
		level = Integer.parseInt(persistentBuff.data.get("level"));
		// A save without this key leaves damageBuffer at its initial 0.
		if (persistentBuff.data.containsKey("damageBuffer")) {
			damageBuffer = Float.parseFloat(persistentBuff.data.get("damageBuffer"));
		}
		
		// Only the controls are reattached; the target argument is not used, because the caster is
		// looked up from the player each tick.
		this.engineControls = engine;
	}
	
	@Override
	public void onRemove() {
		// Null when tick never ran a live step, so there may be no particle to release.
		if (particle != null) {
			particle.setForRemoval();
		}
	}

}
