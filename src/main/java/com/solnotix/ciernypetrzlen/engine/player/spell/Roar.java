/*
 * Self-cast spell that spawns a roar particle at the caster, attaches a RoarBuff built from the
 * current level and plays the roar sound. It has no range limit, and the tooltip shows a
 * whole-number percentage for the level.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleSpellRoar;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.RoarBuff;

public class Roar extends Spell {

	private static int[] manaLevels = {26, 26, 42, 51, 67, 78, 89, 103};
	
	/**
	 * Percentages for the tooltip; for levels 1 to 7 they equal modifierLevels times 100.
	 */
	private static int[] modifierLevelsText = {13, 13, 15, 17, 19, 21, 23, 25};
	/**
	 * Public and indexed by level 0 to 7; this class itself never reads it.
	 */
	public static float[] modifierLevels = {0, 0.13f, 0.15f, 0.17f, 0.19f, 0.21f, 0.23f, 0.25f};
	
	public Roar(){
		super(new int[] { 9, 47, 94, 141, 188, 235, 282 }, new int [] {1, 8, 16, 24, 32, 40, 48}, 7, Type.SELF);
	}

	@Override
	public int getManaCost() {
		return manaLevels[level];
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-spell-roar");
	}
	
	@Override
	public void cast(final Engine.Controls controls, final Attackable attackable){
		controls.addEntity(new ParticleSpellRoar(attackable.getPosition(), 1, controls));
		// Only the level number is passed to the buff, not the modifier value.
		attackable.addBuff(new RoarBuff(level));
		SoundData.playSound("roar", 1.0f);
	}

	@Override
	public String getName() {
		return Localization.get().get("spell-name-roar");
	}
	
	@Override
	public boolean inRange(Vector2 fromPos, Vector2 toPos){
		return true;
	}
	
	@Override
	public String getText() {
		return Localization.get().format("spell-description-roar", modifierLevelsText[level]);
	}
}
