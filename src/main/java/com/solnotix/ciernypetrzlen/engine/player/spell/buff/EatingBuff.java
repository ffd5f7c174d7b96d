/*
 * A heal-over-time buff. Every 60 ticks it adds healthPerSecond to the target, and manaPerSecond
 * too when the target is a Hero, for a duration given in seconds. Any damage taken ends it at once
 * by pushing time to the duration. All counters, the rates and the icon name are persisted.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;

public class EatingBuff extends Buff {
	private int time = 0;
	private int tickTime = 0;
	private Attackable target;
	private int healthPerSecond;
	private int manaPerSecond;
	/**
	 * Stored in ticks, not seconds.
	 */
	private int duration;
	private String textureName;

	public EatingBuff() {
	}

	public EatingBuff(Attackable target, int healthPerSecond, int manaPerSecond, int duration, String textureName) {
		this.target = target;
		this.healthPerSecond = healthPerSecond;
		this.manaPerSecond = manaPerSecond;
		// Seconds become ticks here, for example 5 → 300, giving gains at ticks 60, 120, ... 300.
		this.duration = 60 * duration;
		this.textureName = textureName;
	}

	@Override
	public void tick() {
		time++;
		tickTime++;
		// First gain after 60 ticks, so each second of the duration gives one gain.
		if (tickTime >= 60) {
			tickTime -= 60;
			// Health is changed for any target; the mana change needs the Hero check because only
			// Hero has changeMana.
			target.changeHealth(healthPerSecond);
			if (target instanceof Hero) {
				((Hero) target).changeMana(manaPerSecond);
			}
		}
	}

	@Override
	public boolean remove() {
		// Measured in ticks against the converted duration.
		return time >= duration;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion(textureName);
	}

	@Override
	public String getName() {
		return Localization.get().get("buff-name-eating");
	}

	@Override
	public void refresh() {
		time = 0;
	}

	@Override
	public float getPercentualDone() {
		return 1f * time / duration;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	@Override
	public void damageTaken(int damage) {
		// The damage amount is ignored; any hit makes remove true on the next check.
		time = duration;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0;
	}

	@Override
	public PersistentBuff save() {
		PersistentBuff buff = new PersistentBuff();
		buff.buffClassName = this.getClass().getName();
		
		buff.data.put("textureName", textureName);
		buff.data.put("time", Integer.toString(time));
		buff.data.put("tickTime", Integer.toString(tickTime));
		// Saved already in ticks, so load must not multiply by 60 again.
		buff.data.put("duration", Integer.toString(duration));
		buff.data.put("healthPerSecond", Integer.toString(healthPerSecond));
		buff.data.put("manaPerSecond", Integer.toString(manaPerSecond));
		
		return buff;
	}

	@Override
	public void load(PersistentBuff persistentBuff, Attackable finalTarget, Engine.Controls engine) {
		textureName = persistentBuff.data.get("textureName");
		time = Integer.parseInt(persistentBuff.data.get("time"));
		tickTime = Integer.parseInt(persistentBuff.data.get("tickTime"));
		duration = Integer.parseInt(persistentBuff.data.get("duration"));
		
		// The target comes from the load argument because references are not serialized.
		this.target = finalTarget;
		healthPerSecond = Integer.parseInt(persistentBuff.data.get("healthPerSecond"));
		manaPerSecond = Integer.parseInt(persistentBuff.data.get("manaPerSecond"));
	}

}
