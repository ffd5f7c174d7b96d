/*
 * Raises attack speed and movement speed by a level-dependent modifier for 600 ticks, then asks to
 * be removed. The value is read from Roar.modifierLevels at the stored level. The level is fixed
 * at construction and saved along with the tick count, so load restores both.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.player.spell.Roar;

public class RoarBuff extends Buff {

	private static final int lifeLenght = 10 * 60;
	private int life = 0;
	private int level;
	
	/**
	 * Leaves level at 0 until load sets it.
	 */
	public RoarBuff() {}
	
	public RoarBuff(int level) {
		this.level = level;
	}
	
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
		return DrawableData.textureAtlas.findRegion("icon-spell-roar");
	}

	@Override
	public String getName() {
		return Localization.get().get("buff-name-roar");
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		if (stat == Stat.ATTACK_SPEED || stat == Stat.MOVEMENT_SPEED)
			return Roar.modifierLevels[level];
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
		pb.data.put("life", Integer.toString(life));
		pb.data.put("level", Integer.toString(level));
		return pb;
	}

	@Override
	public void load(PersistentBuff buff, Attackable attackable, Engine.Controls controls) {
		this.life = Integer.parseInt(buff.data.get("life"));
		this.level = Integer.parseInt(buff.data.get("level"));
	}

}
