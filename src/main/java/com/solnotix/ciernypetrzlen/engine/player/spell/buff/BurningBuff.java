/*
 * A damage-over-time buff that hits its target for a fixed amount with no source every 60 ticks,
 * and expires after 60 ticks of life unless refreshed. Refresh resets only the life counter, so
 * the hit cadence kept in time continues across refreshes. The icon is a 16×16 crop of the red or
 * blue fire region, built on first request.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

public class BurningBuff extends Buff {
	private static final int lifeLenght = 1 * 60;
	private int life = 0;
	/**
	 * Counts toward the next hit independently of life, so a refresh does not delay the next hit.
	 */
	private int time = 0;
	/**
	 * Set by the damage constructor or by load; tick uses it unconditionally.
	 */
	private Attackable target;
	private TextureRegion iconTexture = null;
	private int damage;
	private boolean blue;

	public BurningBuff() {
	}

	public BurningBuff(Attackable target, int damage, boolean blue) {
		this.target = target;
		this.damage = damage;
		this.blue = blue;
	}

	@Override
	public void tick() {
		life++;
		time++;
		// Fires when time reaches 60, so the first hit comes after one second, within the
		// 60-tick life even without a refresh.
		if (time >= 60) {
			time -= 60;
			// Passes no source, so the hit is credited to no attacker.
			target.getHit(damage, null);
		}
	}

	@Override
	public boolean remove() {
		return life >= lifeLenght;
	}

	@Override
	public TextureRegion getIcon() {
		if (iconTexture == null) {
			// Crops the 16×16 area at the region's origin and caches it for later calls.
			iconTexture = new ManagedRegion(DrawableData.textureAtlas.findRegion(blue ? "entity-fire-blue" : "entity-fire-red"), 0, 0, 16, 16);
		}

		return iconTexture;
	}

	@Override
	public String getName() {
		return Localization.get().get("buff-name-burning");
	}

	@Override
	public void refresh() {
		// Only life restarts. For example, a refresh at time 50 still lands a hit 10 ticks later,
		// then needs 60 more ticks of life before removal.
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
		// The colour is saved so the restored icon matches.
		buff.data.put("blue", Boolean.toString(blue));
		buff.data.put("damage", Integer.toString(damage));
		
		return buff;
	}

	@Override
	public void load(PersistentBuff persistentBuff, Attackable finalTarget, Engine.Controls engine) {
		life = Integer.parseInt(persistentBuff.data.get("life"));
		time = Integer.parseInt(persistentBuff.data.get("time"));
		blue = Boolean.parseBoolean(persistentBuff.data.get("blue"));
		
		// The target comes from the load argument because references are not serialized.
		this.target = finalTarget;
		damage = Integer.parseInt(persistentBuff.data.get("damage"));
	}

}
