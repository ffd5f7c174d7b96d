/*
 * Self-cast spell that attaches an AcidSprayBuff to the caster at the current level and plays the
 * spell sound. It can be cast at any distance, and its mana cost and tooltip damage come from
 * per-level tables.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.AcidSprayBuff;

public class AcidSpray extends Spell {
	
	/**
	 * Indexed by level, which runs from 0 up to maxLevel 5, so six entries are needed; levels 0
	 * and 1 share a value.
	 */
	private static int[] manaLevels = {95, 95, 112, 135, 156, 175};
	public static int[] damageLevels = {285, 285, 436, 648, 889, 1155};
	
	public AcidSpray(){
		// Five upgrade costs and five required player levels, one pair per upgrade step; the
		// counts must equal maxLevel or Spell's constructor throws.
		super(new int[] { 123, 184, 246, 307, 369 }, new int [] {16, 24, 32, 40, 48}, 5, Type.SELF);
	}

	@Override
	public int getManaCost() {
		return manaLevels[level];
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-spell-acid-spray");
	}
	
	@Override
	public void cast(final Engine.Controls controls, final Attackable attackable){
		attackable.addBuff(new AcidSprayBuff(level, controls));
		SoundData.playSound("spell", 1.0f);
	}

	@Override
	public String getName() {
		return Localization.get().get("spell-name-acid-spray");
	}
	
	@Override
	public boolean inRange(Vector2 fromPos, Vector2 toPos){
		return true;
	}
	
	@Override
	public String getText() {
		return Localization.get().format("spell-description-acid-spray", damageLevels[level]);
	}
}
