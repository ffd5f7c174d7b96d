/*
 * Heals a target by a fixed amount every 60 ticks, and also restores mana when the target is a
 * Hero. It stops when the tick counter reaches the duration, or earlier when damage is taken. Two
 * counters run side by side: time drives removal and progress, while tickTime tracks the position
 * within the current second. Both counters are saved, so a reloaded buff resumes partway through a
 * second.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;

public class RegenerationBuff extends Buff {

	private Attackable target;
	private int time = 0;
	private int tickTime = 0;
	
	private int healthPerSecond;
	private int manaPerSecond;
	
	private int duration;

	public RegenerationBuff() {}
	
	public RegenerationBuff(Attackable target, int healthPerSecond, int manaPerSecond, int seconds) {
		this.target = target;
		this.healthPerSecond = healthPerSecond;
		this.manaPerSecond = manaPerSecond;
		// Seconds become ticks at 60 per second. For example, 5 seconds gives 300 ticks, and tick
		// pays out at ticks 60, 120, 180, 240 and 300; the last payout comes on the same tick that
		// brings time to duration.
		this.duration = seconds * 60;
	}

	@Override
	public void tick() {
		time++;
		tickTime++;
		// A payout comes every 60 ticks, the first one on tick 60, so each second of the
		// duration pays; subtracting keeps the leftover tick.
		if (tickTime >= 60) {
			tickTime -= 60;
	
			target.changeHealth(healthPerSecond);
			// Targets that are not a Hero get only the health change, and manaPerSecond has no
			// effect on them.
			if (target instanceof Hero)
				((Hero)target).changeMana(manaPerSecond);
			
		}
	}

	@Override
	public boolean remove() {
		return time >= duration;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-spell-regeneration");
	}

	@Override
	public String getName() {
		return Localization.get().get("buff-name-regeneration");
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
		time = 0;
	}

	@Override
	public void damageTaken(int amount) {
		// Taking damage ends the regeneration
		time = duration;
	}

	/**
	 * After damageTaken this returns exactly 1, because time equals duration.
	 */
	@Override
	public float getPercentualDone() {
		return (float)time / (float)duration;
	}

	@Override
	public PersistentBuff save() {
		PersistentBuff pb = new PersistentBuff();
		pb.buffClassName = getClass().getName();
		pb.data.put("time", Integer.toString(time));
		pb.data.put("tickTime", Integer.toString(tickTime));
		pb.data.put("duration", Integer.toString(duration));
		pb.data.put("healthPerSecond", Integer.toString(healthPerSecond));
		pb.data.put("manaPerSecond", Integer.toString(manaPerSecond));
		return pb;
	}

	/**
	 * Values are read back under the keys that save wrote; a missing key makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	@Override
	public void load(PersistentBuff buff, Attackable target, Engine.Controls controls) {
		this.time = Integer.parseInt(buff.data.get("time"));
		this.tickTime = Integer.parseInt(buff.data.get("tickTime"));
		this.duration = Integer.parseInt(buff.data.get("duration"));
		this.target = target;
		this.healthPerSecond = Integer.parseInt(buff.data.get("healthPerSecond"));
		this.manaPerSecond = Integer.parseInt(buff.data.get("manaPerSecond"));
	}
}
