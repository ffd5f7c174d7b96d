/*
 * Self-cast spell that instantly adds the current level's heal amount to the caster through
 * changeHealth, shows a heal particle at the caster and plays the spell sound. It has no range
 * limit.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleSpellHeal;

public class Heal extends Spell {

	private static int[] manaLevels = { 34, 34, 46, 55, 68, 77, 86, 106 };
	/**
	 * Indexed by level 0 to 7 (maxLevel 7); the tooltip shows the same value that the cast
	 * applies.
	 */
	private static int[] healAmount = { 61, 61, 96, 132, 183, 231, 283, 381 };

	public Heal() {
		// Seven upgrade costs and seven required levels, matching maxLevel 7 as Spell's
		// constructor demands.
		super(new int[] { 11, 57, 114, 171, 228, 285, 342 }, new int[] { 1, 8, 16, 24, 32, 40, 48 }, 7, Type.SELF);
	}

	@Override
	public int getManaCost() {
		return manaLevels[level];
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-spell-heal");
	}

	@Override
	public void cast(final Engine.Controls controls, final Attackable attackable) {
		attackable.changeHealth(healAmount[level]);
		controls.addEntity(new ParticleSpellHeal(attackable.getPosition(), 1, controls));
		SoundData.playSound("spell", 1.0f);
	}

	@Override
	public String getName() {
		return Localization.get().get("spell-name-heal");
	}

	@Override
	public boolean inRange(final Vector2 fromPos, final Vector2 toPos) {
		return true;
	}

	@Override
	public String getText() {
		return Localization.get().format("spell-description-heal", healAmount[level]);
	}
}
