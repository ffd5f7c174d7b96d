/*
 * Self-cast spell that spawns a regeneration particle at the caster and attaches a
 * RegenerationBuff. The buff carries the current level's per-second health and mana amounts. The
 * tooltip formats both per-second values, and casting has no range limit.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleSpellRegeneration;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.RegenerationBuff;

public class Regeneration extends Spell {

	private static int[] manaLevels = { 23, 23, 35, 48, 62, 70, 82, 96 };
	/**
	 * Per-second health amounts, indexed by level 0 to 7 like manaLevels and manaPerSec.
	 */
	private static int[] healthPerSec = { 5, 5, 14, 23, 34, 43, 52, 61 };
	private static int[] manaPerSec = { 4, 4, 13, 22, 31, 40, 49, 58 };

	public Regeneration() {
		// Seven entries in each array, equal to maxLevel 7.
		super(new int[] { 10, 53, 106, 159, 212, 265, 318 }, new int[] { 5, 13, 21, 29, 37, 45,
				53 }, 7, Type.SELF);
	}

	@Override
	public int getManaCost() {
		return manaLevels[level];
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-spell-regeneration");
	}

	@Override
	public void cast(final Engine.Controls controls, final Attackable attackable) {
		controls.addEntity(new ParticleSpellRegeneration(attackable.getPosition(), 1, controls));
		// The constant 20 is the same for every level; only the per-second rates scale with level.
		attackable.addBuff(new RegenerationBuff(attackable, healthPerSec[level], manaPerSec[level], 20));
		SoundData.playSound("spell", 1.0f);
	}

	@Override
	public String getName() {
		return Localization.get().get("spell-name-regeneration");
	}

	@Override
	public boolean inRange(final Vector2 fromPos, final Vector2 toPos) {
		return true;
	}

	@Override
	public String getText() {
		return Localization.get().format("spell-description-regeneration", healthPerSec[level],
				manaPerSec[level]);
	}
}
