/*
 * A 300-tick debuff that lowers attack speed and movement speed by 0.4 and leaves the other stats
 * at 0. Only the elapsed life is persisted, and the target and controls passed to load are not
 * used.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;

public class DizzyBuff extends Buff {
	
	/**
	 * 5 × 60 = 300 ticks.
	 */
	private static final int lifeLenght = 5 * 60;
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
		return DrawableData.textureAtlas.findRegion("icon-buff-dizzy");
	}

	@Override
	public String getName() {
		return Localization.get().get("buff-name-dizzy");
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		// Returns -0.4 for exactly these two stats; every other stat gets 0.
		if (stat == Stat.ATTACK_SPEED || stat == Stat.MOVEMENT_SPEED) {
			return -0.4f;
		}
		return 0;
	}

	@Override
	public void refresh() {
		// Restarts the full 300 ticks, although isRefreshable reports false.
		life = 0;
	}

	@Override
	public float getPercentualDone() {
		return 1f*life/lifeLenght;
	}
	
	@Override
	public boolean isRefreshable() {
		return false;
	}
	
	// serialization

	@Override
	public PersistentBuff save() {
		PersistentBuff buff = new PersistentBuff();
		buff.buffClassName = this.getClass().getName();
		
		buff.data.put("life", Integer.toString(life));
		
		return buff;
	}

	@Override
	public void load(PersistentBuff persistentBuff, Attackable attackable, Engine.Controls engine) {
		life = Integer.parseInt(persistentBuff.data.get("life"));
	}

	@Override
	public void damageTaken(int damage) {
		
	}
}
