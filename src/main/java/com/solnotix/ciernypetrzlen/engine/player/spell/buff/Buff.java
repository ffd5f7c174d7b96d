/*
 * The abstract base for timed effects held by an attackable. Each subclass is ticked once per game
 * tick, reports expiry through remove, supplies stat modifiers and a progress fraction, and reacts
 * to damage taken. Buffs are persisted as a class name plus string data in a PersistentBuff and
 * rebuilt by loadBuff. The default hooks leave damage untouched and allow movement.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;

public abstract class Buff {
	
	public enum Stat {
		ATTACK, DEFENSE, HEALTH, MANA, ATTACK_SPEED, MOVEMENT_SPEED
	}
	
	public abstract void tick();
	// called when Buff has been removed
	public void onRemove() {
	}
	public abstract boolean remove();
	public abstract TextureRegion getIcon();
	public abstract String getName();
	public abstract void refresh();
	public abstract boolean isRefreshable();
	public abstract float getPercentualDone();
	public abstract void damageTaken(int damage);
	public abstract float getPercentualModifier(Stat stat);
	public abstract PersistentBuff save();
	public abstract void load(PersistentBuff buff, Attackable target, Engine.Controls controls);
	
	/**
	 * The default passes the full damage through; subclasses can return less to absorb part of it.
	 */
	public int absorbDamage(Attackable attackable, Attackable source, int damage) {
		return damage;
	}

	public boolean canMove() {
		return true;
	}
	
	/**
	 * If anything throws, the stack trace is printed. The result is null when instantiation
	 * failed, or the instance created so far when load threw.
	 */
	public static Buff loadBuff(PersistentBuff buffData, Attackable target, Engine.Controls engine) {
		Buff buff = null;
		try {
			// Requires the named class to have an accessible no-arg constructor, which every buff
			// here provides.
			buff = (Buff) Class.forName(buffData.buffClassName).newInstance();
			buff.load(buffData, target, engine);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return buff;
	}
}
