/*
 * Counts ticks up to a fixed lifetime and then asks to be removed. It changes no stats and ignores
 * damage. Only the elapsed tick count is saved and restored, so the remaining time survives a
 * reload.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;

public class ReturningBonusBuff extends Buff {

	/** Die after this time. In this case 10 minutes */
	private static final int lifeLength = 60 * 60 * 10;
	
	private int life = 0;
	
	@Override
	public void tick() {
		life++;
	}

	@Override
	public boolean remove() {
		return life >= lifeLength;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-buff-experience");
	}

	@Override
	public String getName() {
		return Localization.get().get("buff-name-bonus");
	}

	@Override
	public float getPercentualModifier(Stat stat) {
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
	public void damageTaken(int amount) {}

	/**
	 * Example: after 18000 ticks this returns 0.5, and it reaches 1 on the tick that makes remove
	 * return true.
	 */
	@Override
	public float getPercentualDone() {
		return (float)life / (float)lifeLength;
	}
	
	@Override
	public PersistentBuff save() {
		PersistentBuff pb = new PersistentBuff();
		pb.buffClassName = getClass().getName();
		pb.data.put("life", Integer.toString(life));
		return pb;
	}

	/**
	 * Only life is restored; the attackable and controls arguments are unused because this buff
	 * keeps no target.
	 */
	@Override
	public void load(PersistentBuff buff, Attackable attackable, Engine.Controls controls) {
		this.life = Integer.parseInt(buff.data.get("life"));
	}

}
