/*
 * A 900-tick buff giving +0.2 defense, +0.5 movement speed and +0.1 attack, and nothing else. Only
 * the elapsed life is persisted, and the target and controls passed to load are not used.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;

public class EyeballBuff extends Buff {
	/**
	 * 15 × 60 = 900 ticks.
	 */
	private static final int lifeLenght = 15 * 60;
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
		return DrawableData.textureAtlas.findRegion("item-eyeball");
	}

	@Override
	public String getName() {
		return Localization.get().get("buff-name-eyeball");
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		// Checks the three boosted stats in turn and returns 0 for all others.
		if (stat == Stat.DEFENSE) {
			return 0.2f;
		} else if (stat == Stat.MOVEMENT_SPEED) {
			return 0.5f;
		} else if (stat == Stat.ATTACK) {
			return 0.1f;
		}
		return 0;
	}

	@Override
	public void refresh() {
		// Restarts the full 900 ticks, although isRefreshable reports false.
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
	
	@Override
	public void damageTaken(int damage) {
		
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
		// Restores only the elapsed life.
		life = Integer.parseInt(persistentBuff.data.get("life"));
	}
}
