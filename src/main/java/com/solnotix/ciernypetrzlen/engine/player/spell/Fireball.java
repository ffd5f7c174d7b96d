/*
 * Position-targeted area spell: casting spawns a launch particle and a SpellFireball projectile
 * that travels from the caster toward a copy of the aim point, then plays the spell sound. The
 * projectile callback handles arrival and crashing the same way. It spawns an explosion particle
 * and damages every attackable entity on another team within a radius of 2. If the caster is a
 * Unit with an action listener, each hit is reported to that listener. Casting is limited to
 * targets strictly within 10 units.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.SpellFireball;
import com.solnotix.ciernypetrzlen.engine.component.particle.FireballExplosionParticle;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleSpellFireball;

public class Fireball extends Spell {

	private static final float RANGE = 10f;

	private static final float RADIUS = 2f;

	/**
	 * Eight entries cover levels 0 to 7, since maxLevel is 7; damageLevels uses the same indexing.
	 */
	private static int[] manaLevels = { 30, 30, 42, 53, 64, 75, 86, 102 };

	private static int[] damageLevels = { 24, 24, 50, 84, 128, 180, 258, 343 };

	public Fireball() {
		super(new int[] { 12, 61, 123, 184, 246, 307, 369 }, new int[] { 1, 8, 16, 24, 32, 40,
				48 }, 7, Type.POSITION);
	}

	@Override
	public int getManaCost() {
		return manaLevels[level];
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-spell-fireball");
	}

	@Override
	public void cast(final Engine.Controls controls, final Attackable caster, final Vector2 aimPosition) {

		controls.addEntity(new ParticleSpellFireball(caster.getPosition(), 1, controls));

		// Copied so later changes to the caller's aim vector do not move the projectile's target.
		final Vector2 target = aimPosition.cpy();

		controls.addEntity(new SpellFireball(target, caster.getPosition().cpy(), controls,
				new Projectile.Callback() {

					@Override
					public void onProjectileArrived(final Vector2 position) {
						controls.addEntity(new FireballExplosionParticle(position, 1, controls));
						// Only a Unit exposes an action listener, so a caster that is not a Unit
						// skips damage reporting.
						final Unit unit;

						if (caster instanceof Unit) {
							unit = (Unit) caster;
						} else {
							unit = null;
						}

						for (final Attackable e : controls.getEntityManager().getAttackableEntities(position, RADIUS)) {
							// Entities on the caster's own team, the caster included, are not
							// damaged.
							if (e.getTeam() != caster.getTeam()) {
								// Add some variability in the damage
								final int damageVariance = damageLevels[level] / 10;
								// random(4) yields 0 to 4 inclusive, so damage stays centred on
								// the base. For example, at level 2 the base is 50 and the
								// variance is 5, which gives 60, 55, 50, 45 or 40. Integer
								// division gives bases under 10 no variance.
								int damageDealt = damageLevels[level] + 2 * damageVariance
										- damageVariance * MathUtils.random(4);
								// The value returned by getHit replaces the rolled amount, and
								// that returned value is what gets reported.
								damageDealt = e.getHit(damageDealt, caster);

								if (unit != null && unit.getActionListener() != null)
									unit.getActionListener().damageDealtSpell(damageDealt, e);
							}
						}
					}

					@Override
					public void onProjectileCrashed(final Vector2 position) {
						// A crash is handled exactly like an arrival: explosion and area damage at
						// the crash position.
						controls.addEntity(new FireballExplosionParticle(position, 1, controls));

						final Unit unit;
						if (caster instanceof Unit) {
							unit = (Unit) caster;
						} else {
							unit = null;
						}
						for (Attackable e : controls.getEntityManager().getAttackableEntities(position, RADIUS)) {
							if (e.getTeam() != caster.getTeam()) {
								// Add some variability in the damage
								final int damageVariance = damageLevels[level] / 10;
								int damageDealt = damageLevels[level] + 2 * damageVariance
										- damageVariance * MathUtils.random(4);
								damageDealt = e.getHit(damageDealt, caster);

								if (unit != null && unit.getActionListener() != null)
									unit.getActionListener().damageDealtSpell(damageDealt, e);
							}
						}
					}

				}));
		SoundData.playSound("spell", 1.0f);
	}

	@Override
	public String getName() {
		return Localization.get().get("spell-name-fireball");
	}

	@Override
	public boolean inRange(final Vector2 fromPos, final Vector2 toPos) {
		final float distance = fromPos.dst(toPos);
		if (distance < RANGE) {
			return true;
		}
		return false;
	}

	@Override
	public String getText() {
		return Localization.get().format("spell-description-fireball", damageLevels[level]);
	}
}
