/*
 * Pushes a unit by a fixed step on each tick for a set number of ticks. It skips any step whose
 * destination collides, then asks to be removed. The time counter drives removal, the progress
 * fraction and saving. Direction and duration are fixed at construction or restored by load, which
 * also takes the target and collision map from its caller.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.engine.component.entity.Unit;
import com.solnotix.ciernypetrzlen.engine.pathfinding.CollisionMap;

public class FlyingBuff extends Buff {

	private Vector2 direction;
	private int time = 0; 
	private int duration;
	private Unit target;
	private CollisionMap collisionMap;
	
	/**
	 * A scratch vector shared by every FlyingBuff instance; its contents mean something only
	 * during a single tick call.
	 */
	private static Vector2 tmp = new Vector2();
	
	public FlyingBuff() {}
	
	public FlyingBuff(Unit target, Vector2 direction, int duration, CollisionMap collisionMap) {
		this.target = target;
		this.direction = direction;
		this.duration = duration;
		this.collisionMap = collisionMap;
	}
	
	/**
	 * Example: direction (2, 0) and duration 30 move the target up to 60 units along positive x
	 * over 30 ticks. A blocked step is dropped whole rather than shortened, and the next tick
	 * tries again.
	 */
	@Override
	public void tick() {
		time++;

		Vector2 position = target.getPosition();
		// The destination is tested on the copy, so the vector returned by getPosition is changed
		// only when the trial point does not collide.
		tmp.set(position).add(direction);
		if (!target.collides(true, tmp.x, tmp.y))
			position.add(direction);
	}

	@Override
	public boolean remove() {
		return time >= duration;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icon-buff-flying");
	}

	@Override
	public String getName() {
		return Localization.get().get("buff-name-flying");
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

	/**
	 * With a duration of 0, float division gives NaN before any tick and Infinity after one.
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
		pb.data.put("duration", Integer.toString(duration));
		pb.data.put("directionX", Float.toString(direction.x));
		pb.data.put("directionY", Float.toString(direction.y));
		return pb;
	}

	/**
	 * Each value is read under the key that save wrote. A missing key makes the parse throw, and a
	 * target that is not a Unit throws ClassCastException.
	 */
	@Override
	public void load(PersistentBuff buff, Attackable target, Engine.Controls controls) {
		this.time = Integer.parseInt(buff.data.get("time"));
		this.duration = Integer.parseInt(buff.data.get("duration"));
		this.target = (Unit)target;
		this.direction = new Vector2(Float.parseFloat(buff.data.get("directionX")), Float.parseFloat(buff.data.get("directionY")));
		this.collisionMap = controls.getCollisionMap();
	}

	@Override
	public boolean canMove() {
		return false;
	}

	@Override
	public void damageTaken(int amount) {}
}
