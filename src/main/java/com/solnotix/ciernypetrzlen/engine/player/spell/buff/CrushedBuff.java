/*
 * A buff that deals fixed damage with no source to its target every 60 ticks and expires after 60
 * ticks of life unless refreshed. With no refresh, exactly one hit lands, on the tick life reaches
 * 60. Refresh resets life but not time, and life, time and damage are persisted.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class CrushedBuff extends Buff {
	private static final int lifeLenght = 1 * 60;
	private int life = 0;
	private int time = 0;
	private Attackable target;
	private int damage;
	/**
	 * Built at construction, including the no-arg construction done by Buff.loadBuff, so the
	 * texture atlas must already be loaded.
	 */
	private TextureRegion texture = new ManagedRegion(DrawableData.textureAtlas.findRegion("icon-buff-rock-magic"));

	public CrushedBuff() {
	}

	public CrushedBuff(Attackable target, int damage) {
		this.target = target;
		this.damage = damage;
	}

	@Override
	public void tick() {
		life++;
		time++;
		// Damage fires after 60 ticks, on the last tick of the life when not refreshed.
		if (time >= 60) {
			time -= 60;
			// A null source credits the damage to no attacker.
			target.getHit(damage, null);
		}
	}

	@Override
	public boolean remove() {
		return life >= lifeLenght;
	}

	@Override
	public TextureRegion getIcon() {
		return texture;
	}

	@Override
	public String getName() {
		return Localization.get().get("buff-name-crushed");
	}

	@Override
	public void refresh() {
		// Keeps time counting, so a refreshed buff still hits every 60 ticks.
		life = 0;
	}

	@Override
	public float getPercentualDone() {
		return 1f * life / lifeLenght;
	}

	@Override
	public boolean isRefreshable() {
		return true;
	}

	@Override
	public void damageTaken(int damage) {

	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0;
	}
	
	// serialization

	@Override
	public PersistentBuff save() {
		PersistentBuff buff = new PersistentBuff();
		buff.buffClassName = this.getClass().getName();
		
		buff.data.put("life", Integer.toString(life));
		buff.data.put("time", Integer.toString(time));
		buff.data.put("damage", Integer.toString(damage));
		
		return buff;
	}

	@Override
	public void load(PersistentBuff persistentBuff, Attackable finalTarget, Engine.Controls engine) {
		life = Integer.parseInt(persistentBuff.data.get("life"));
		time = Integer.parseInt(persistentBuff.data.get("time"));
		
		// Rebinds the target passed to load, since it is not stored in the data.
		this.target = finalTarget;
		damage = Integer.parseInt(persistentBuff.data.get("damage"));
	}

}
