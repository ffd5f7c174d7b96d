/*
 * A targeted spell that throws an axe projectile from the caster toward the target and applies
 * damage only when the projectile reports arrival. The mana cost, the damage and the description
 * all read the per-level tables by the inherited level, so level must stay within their eight
 * entries. The sound plays at cast time, and the range check is a plain distance test.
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
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.AxeProjectile;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.Projectile;

public class ThrowAxe extends Spell {
	
	/**
	 * Indexed directly by level in getManaCost, with no bounds check.
	 */
	private static int []manaLevels = new int[] {
		25, 25, 36, 50, 64, 72, 85, 100
	};
	/**
	 * Base damage per level, used by the arrival callback and shown in the description text.
	 */
	private static int []damageLevels = new int[] {
			30, 30, 79, 160, 268, 374, 527, 727
		};
	private static final float RANGE = 7.5f;

	public ThrowAxe() {
		super(new int[] { 8, 43, 87, 130, 174, 217, 261 }, new int [] { 1, 8, 16, 24, 32, 40, 48 }, 7, Type.TARGET);
	}

	@Override
	public int getManaCost() {
		return manaLevels[level];
	}
	
	@Override
	public void cast(final Engine.Controls controls, final Attackable finalCaster, final Attackable finalTarget) {
		
		controls.addEntity(new AxeProjectile(finalTarget.getPosition(), finalCaster.getPosition().cpy(), controls, new Projectile.Callback() {
			
			@Override
			public void onProjectileArrived(Vector2 position) {
				// The spread step is a tenth of the base, rounded down by integer division, for
				// example 79 / 10 = 7 at level 2.
				int damageDifference = damageLevels[level]/10;
				
				// MathUtils.random(4) returns 0 to 4 inclusive, so damage is base + 2 steps down
				// to base - 2 steps. At level 2 this gives 93, 86, 79, 72 or 65.
				int damage = damageLevels[level] + 2*damageDifference - MathUtils.random(4)*damageDifference;
				// getHit returns the damage actually taken, and that value, not the rolled one, is
				// reported to the listener.
				int actualDamage = finalTarget.getHit(damage, finalCaster);
				
				// Only a Unit caster with a listener is notified, so other Attackable casters
				// still deal damage silently.
				if (finalCaster instanceof Unit && ((Unit) finalCaster).getActionListener() != null) {
					((Unit) finalCaster).getActionListener().damageDealtSpell(actualDamage, finalTarget);
				}
			}
			
			@Override
			public void onProjectileCrashed(Vector2 position) {
			}
		}));
		
		
		
		// Plays when the axe is thrown, not when it lands.
		SoundData.playSound("throw-axe", 0.5f);
	}
	
	@Override
	public boolean inRange(Vector2 caster, Vector2 target) {
		// The comparison is strict, so a distance of exactly 7.5 is out of range.
		return caster.dst(target) < RANGE;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-spell-throw");
	}

	@Override
	public String getName() {
		return Localization.get().get("spell-name-throw-axe");
	}

	@Override
	public String getText() {
		return Localization.get().format("spell-description-throw-axe", damageLevels[level]);
	}
}
