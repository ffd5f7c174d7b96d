/*
 * Holds a walkability grid and a same-sized debris grid indexed [x][y], and builds TileCell nodes
 * for the path finder. Cells sit at tile centres and count as equal when they share a map and a
 * position, so freshly built neighbours match cells already stored in search maps. Neighbour lists
 * cover only the four orthogonal walkable tiles.
 */
package com.solnotix.ciernypetrzlen.engine.pathfinding;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class CollisionMap {

	private final boolean[][] tiles;
	private final boolean[][] debris;

	/**
	 * The array is kept by reference, so later edits to it or through setWalkable are shared; it
	 * must have at least one column, and the height comes from column 0. Debris starts all false.
	 */
	public CollisionMap(boolean[][] walkables) {
		tiles = walkables;

		// debris
		int width = walkables.length;
		int height = walkables[0].length;
		debris = new boolean[width][height];
	}

	/**
	 * Snaps to the tile centre with a new cell on each call: (3.9, 2.1) becomes (3.5, 2.5).
	 */
	public Cell getCell(float x, float y) {
		TileCell cell = new TileCell();
		cell.getPosition().set((int) x + 0.5f, (int) y + 0.5f);
		return cell;
	}

	/**
	 * Out-of-grid coordinates read as blocked rather than throwing.
	 */
	public boolean isWalkable(float x, float y) {
		int tx = (int) x;
		int ty = (int) y;
		if (tx < 0) return false;
		if (tx >= tiles.length) return false;
		if (ty < 0) return false;
		if (ty >= tiles[0].length) return false;
		return tiles[tx][ty];
	}

    public boolean isWalkable(Vector2 target) {
        return isWalkable(target.x, target.y);
    }

	public boolean isDebris(float x, float y) {
		int tx = (int) x;
		int ty = (int) y;
		if (tx < 0) return false;
		if (tx >= debris.length) return false;
		if (ty < 0) return false;
		if (ty >= debris[0].length) return false;
		return debris[tx][ty];
	}

    public boolean isDebris(Vector2 target) {
        return isDebris(target.x, target.y);
    }

	/**
	 * There is no bounds check here, so coordinates outside the grid throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setWalkable(float targetX, float targetY, boolean isWalkable) {
		tiles[(int) targetX][(int) targetY] = isWalkable;
	}

	public void setDebris(float targetX, float targetY, boolean isDebris) {
		debris[(int) targetX][(int) targetY] = isDebris;
	}

	private static final int[] neighbourDeltaX = {0, 1, 0, -1};
	private static final int[] neighbourDeltaY = {-1, 0, 1, 0};
	/**
	 * One list is shared by every cell of every map: each getNeighbours call clears it, so a
	 * caller must finish iterating before asking again.
	 */
	private static final Array<Cell> neighbours = new Array<Cell>();

	private class TileCell implements Cell {

		private final Vector2 position = new Vector2();

		@Override
		public Vector2 getPosition() {
			return position;
		}

		@Override
        public int hashCode() {
            final int prime = 47;
            int result = 1;
            // Includes the owning map, so cells from different maps never match as keys.
            result = prime * result + getOuterType().hashCode();
            result = prime * result + ((position == null) ? 0 : position.hashCode());
            return result;
        }

		@Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            TileCell other = (TileCell) obj;
            if (!getOuterType().equals(other.getOuterType()))
                return false;
            if (position == null) {
                if (other.position != null)
                    return false;
            } else if (!position.equals(other.position))
                return false;
            return true;
        }

		@Override
		public Iterable<Cell> getNeighbours() {
			neighbours.clear();
			int mapX = (int) getPosition().x;
			int mapY = (int) getPosition().y;
			for (int i = 0; i < neighbourDeltaX.length; i++) {
				if (isWalkable(neighbourDeltaX[i] + mapX, neighbourDeltaY[i] + mapY)) {
					Cell c = getCell(neighbourDeltaX[i] + mapX + 0.5f, neighbourDeltaY[i] + mapY + 0.5f);
					neighbours.add(c);
				}
			}
			return neighbours;
		}

		private boolean isWalkable(int x, int y) {
			if (x < 0) return false;
			if (x > tiles.length - 1) return false;
			if (y < 0) return false;
			if (y > tiles[0].length - 1) return false;
			return tiles[x][y];
		}

		@Override
		public String toString() {
			return "TileCell [position=" + position + "]";
		}

        private CollisionMap getOuterType() {
            return CollisionMap.this;
        }
	}
}
