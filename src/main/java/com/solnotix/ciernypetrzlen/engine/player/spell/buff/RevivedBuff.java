/*
 * Gives the target a defense modifier of 1 for 600 ticks, then asks to be removed. Every other
 * stat gets 0, and damage has no effect on the buff. Only the tick count is saved.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;

public class RevivedBuff extends Buff {

	/**
	 * 10 * 60 is 600 ticks, which is ten seconds at the 60 ticks per second that RegenerationBuff
	 * counts.
	 */
	private static final int lifeLenght = 10 * 60;
	private int life = 0;

	@Override
	public void tick() {
		life++;
	}

	@Override
	public boolean remove() {
		return life >= lifeLenght;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-revive");
	}

	@Override
	public String getName() {
		return Localization.get().get("buff-name-revived");
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		if (stat == Stat.DEFENSE)
			return 1;
		return 0;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	@Override
	public void refresh() {
		life = 0;
		
	}

	@Override
	public void damageTaken(int amount) {
	}

	@Override
	public float getPercentualDone() {
		return (float)life / (float)lifeLenght;
	}
	
	@Override
	public PersistentBuff save() {
		PersistentBuff pb = new PersistentBuff();
		pb.buffClassName = getClass().getName();
		// String concatenation writes the same decimal text that load parses back with
		// Integer.parseInt.
		pb.data.put("life", ""+life);
		return pb;
	}

	@Override
	public void load(PersistentBuff buff, Attackable attackable, Engine.Controls controls) {
		life = Integer.parseInt(buff.data.get("life"));
	}

}
