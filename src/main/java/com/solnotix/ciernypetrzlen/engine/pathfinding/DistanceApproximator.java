/*
 * Metric between two cells, used by the path finder for step cost and heuristic.
 */
package com.solnotix.ciernypetrzlen.engine.pathfinding;

import com.badlogic.gdx.math.Vector2;

public interface DistanceApproximator {

	public final static DistanceApproximator MANHATTAN = new DistanceApproximator() {
		@Override
		public float approximateDistance(Cell left,  Cell right) {
			Vector2 leftPosition = left.getPosition();
			Vector2 rightPosition = right.getPosition();
			// Example: (1.5,2.5) to (4.5,0.5) gives 3 + 2 = 5, while EUCLIDIAN gives the square
			// root of 13, about 3.61.
			return Math.abs(leftPosition.x - rightPosition.x) + Math.abs(leftPosition.y - rightPosition.y);
		}
	};

	public final static DistanceApproximator EUCLIDIAN = new DistanceApproximator() {

		@Override
		public float approximateDistance(Cell left,  Cell right) {
			return left.getPosition().dst(right.getPosition());
		}
	};

	public float approximateDistance( Cell left,  Cell right);
}
