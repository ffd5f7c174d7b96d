/*
 * Node contract for path finding: a position and its reachable neighbours.
 */
package com.solnotix.ciernypetrzlen.engine.pathfinding;

import com.badlogic.gdx.math.Vector2;

public interface Cell {

    Vector2 getPosition();

    Iterable<Cell> getNeighbours();
}
