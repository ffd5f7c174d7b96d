/*
 * Position-targeted spell. Casting spawns a launch particle at the caster and a SpellBlackhole
 * projectile that starts at the caster's position and heads toward the aim point, with its
 * lifetime and strength taken from per-level tables. Casting is allowed only when the target lies
 * strictly within 10 units of the caster.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.projectile.SpellBlackhole;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleSpellFireball;

public class Blackhole extends Spell{

	private static final float RANGE = 10f;
	
	private static int[] manaLevels = {26, 26, 31, 37, 43, 54};
	/**
	 * Indexed by level like lifeLevels and manaLevels; six entries cover levels 0 to 5.
	 */
	private static float[] strenghtLevels = {0.025f, 0.025f, 0.031f, 0.037f, 0.043f, 0.05f};
	private static int[] lifeLevels = {120, 120, 150, 180, 210, 240};
	
	public Blackhole(){
		super(new int[] { 9, 48, 96, 144, 192 }, new int [] {5, 13, 21, 29, 37}, 5, Type.POSITION);
	}

	@Override
	public int getManaCost() {
		return manaLevels[level];
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-spell-blackhole");
	}
	
	@Override
	public void cast(final Engine.Controls controls, final Attackable attackable, final Vector2 aimPosition){
		controls.addEntity(new ParticleSpellFireball(attackable.getPosition(), 1, controls));
		// Unit vector from caster to aim point; if the two coincide, libGDX nor leaves the zero
		// vector unchanged.
		final Vector2 direction = aimPosition.cpy().sub(attackable.getPosition()).nor();
		// The start position is copied so the projectile does not share the caster's position
		// vector.
		controls.addEntity(new SpellBlackhole(attackable.getPosition().cpy(), direction, attackable, lifeLevels[level], strenghtLevels[level],
				controls));
		SoundData.playSound("spell", 1.0f);
	}

	@Override
	public String getName() {
		return Localization.get().get("spell-name-black-hole");
	}
	
	@Override
	public boolean inRange(Vector2 fromPos, Vector2 toPos){
		final float distance = fromPos.dst(toPos);
		// Strict comparison: a target exactly 10 units away counts as out of range.
		if(distance < RANGE){
			return true;
		}
		return false;
	}
	
	@Override
	public String getText() {
		return Localization.get().get("spell-description-black-hole");
	}
}
