/*
 * Self-cast area spell centred on the caster: it spawns a stomp particle and hits every attackable
 * on another team within 2 units with randomized damage. If the caster is a Unit with an action
 * listener, each hit is reported to it. Each enemy that is a Unit also gets a StompBuff that
 * pushes it away from the caster. Damage and push strength come from per-level tables indexed 0 to
 * 7.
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
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleSpellStomp;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.StompBuff;

public class Stomp extends Spell {

	private static int[] manaLevels = {30, 30, 42, 57, 65, 76, 88, 105}; 
	private static int[] damageAmount = {30, 30, 63, 114, 162, 228, 308, 420};
	/**
	 * Push length per level; level 0 scales the push to zero.
	 */
	private static float[] pushback = {0, 0.150f, 0.170f, 0.190f, 0.220f, 0.240f, 0.250f, 0.260f};
	

	private static final float PUSHBACK_RADIUS = 2f;
	/**
	 * Reused scratch vector for the direction math; the final cpy is needed because tmp is
	 * overwritten for the next enemy.
	 */
	private Vector2 tmp = new Vector2();
	
	public Stomp(){
		super(new int[] { 10, 54, 109, 163, 218, 272, 327 }, new int [] {1, 8, 16, 24, 32, 40, 48}, 7, Type.SELF);
	}

	@Override
	public int getManaCost() {
		return manaLevels[level];
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-spell-stomp");
	}
	
	@Override
	public void cast(final Engine.Controls controls, final Attackable attackable){
		controls.addEntity(new ParticleSpellStomp(attackable.getPosition(), 1, controls));
		// Not copied; the caster's own position vector serves as the centre for both the area
		// search and the push direction.
		final Vector2 position = attackable.getPosition();
		final Unit unit;
		
		if(attackable instanceof Unit){
			unit = (Unit) attackable;
		} else {
			unit = null;
		}
		for(Attackable other : controls.getEntityManager().getAttackableEntities(position, PUSHBACK_RADIUS)){
			if(other.getTeam() != attackable.getTeam()){
				// Add some variability in the damage
				
				final int damageVariance = damageAmount[level]/10;
				// For example, at level 3 the base is 114 and the variance is 11; random(4) in 0
				// to 4 gives 136, 125, 114, 103 or 92.
				int damageDealt = damageAmount[level] + 2 * damageVariance - damageVariance * MathUtils.random(4);
				// The attacker passed here is unit, which is null when the caster is not a Unit.
				damageDealt = other.getHit(damageDealt, unit);
				
				if(unit != null && unit.getActionListener() != null)
					unit.getActionListener().damageDealtSpell(damageDealt, other);
				
				if(other instanceof Unit){
					final Unit otherUnit = (Unit) other;
					// Direction from the caster to the enemy; if both share a position, nor leaves
					// the zero vector and no push results.
					tmp.set(other.getPosition()).sub(position);
					// At level 1 the unit direction is scaled to length 0.15; the 20 is the same
					// for every level.
					otherUnit.addBuff(new StompBuff(otherUnit, tmp.nor().scl(pushback[level]).cpy(), 20, controls.getCollisionMap()));
				}
			}
		}
		SoundData.playSound("stomp", 0.5f);
	}

	@Override
	public String getName() {
		return Localization.get().get("spell-name-stomp");
	}
	
	@Override
	public boolean inRange(Vector2 fromPos, Vector2 toPos){
		return true;
	}
	
	@Override
	public String getText() {
		return Localization.get().format("spell-description-stomp", damageAmount[level]);
	}
}
