/*
 * Shoves a unit along a fixed vector once per tick for a set number of ticks, dropping any step
 * whose trial point collides. It reports completion when the count reaches the duration. Movement
 * is applied by changing the vector that the target's getPosition returns. Direction and duration
 * come from the constructor or from load, which also takes the target and collision map from its
 * caller. It behaves like FlyingBuff apart from its icon and name.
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

public class StompBuff extends Buff {

	private Vector2 direction;
	private int time = 0;
	private int duration;
	private Unit target;
	private CollisionMap collisionMap;

	/**
	 * One scratch vector shared by all StompBuff instances, used only inside tick to hold the
	 * proposed position.
	 */
	private static Vector2 tmp = new Vector2();

	public StompBuff() {}

	public StompBuff(Unit target, Vector2 direction, int duration, CollisionMap collisionMap) {
		this.target = target;
		this.direction = direction;
		this.duration = duration;
		this.collisionMap = collisionMap;
	}

	/**
	 * With direction (0, -1.5) and duration 20, the target moves up to 30 units along negative y
	 * over 20 ticks. It loses a whole step whenever the trial point collides.
	 */
	@Override
	public void tick() {
		time++;

		Vector2 position = target.getPosition();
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
		return DrawableData.textureAtlas.findRegion("icon-spell-stomp");
	}

	@Override
	public String getName() {
		return Localization.get().get("buff-name-stomp");
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	/**
	 * Returns false throughout, whatever the elapsed time.
	 */
	@Override
	public boolean canMove() {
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
		return (float) time / (float) duration;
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
	 * Fields are restored from the keys that save wrote. A target that is not a Unit throws
	 * ClassCastException, and a missing key makes the parse throw.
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
	public void damageTaken(int amount) {}
}
