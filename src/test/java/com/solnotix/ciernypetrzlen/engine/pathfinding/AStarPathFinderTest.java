/*
 * Builds small collision maps from text and checks AStarPathFinder.findPath. The tests check the
 * shortest detour, that walls are never entered, and that steps are single straight cells. They
 * also check the null result for an unreachable goal and the adjacent mode, which stops beside a
 * blocked goal.
 */
package com.solnotix.ciernypetrzlen.engine.pathfinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

public class AStarPathFinderTest {

    /**
     * Rows of the map as text, '#' blocked; the result is indexed [x][y].
     */
    private static CollisionMap map(String... rows) {
        // The width comes from the first row and the height from the number of rows; row 0 becomes
        // y=0.
        boolean[][] walkable = new boolean[rows[0].length()][rows.length];
        for (int y = 0; y < rows.length; y++)
            for (int x = 0; x < rows[y].length(); x++)
                walkable[x][y] = rows[y].charAt(x) != '#';
        return new CollisionMap(walkable);
    }

    private static Array<Vector2> find(CollisionMap map, float x, float y, float gx, float gy, boolean adjacent) {
        // Both distance approximators are MANHATTAN; the last boolean asks for a path that may end
        // next to the goal.
        return AStarPathFinder.findPath(map.getCell(x, y), map.getCell(gx, gy), adjacent, DistanceApproximator.MANHATTAN, DistanceApproximator.MANHATTAN);
    }

    @Test
    public void findsTheShortestWayAroundAWallThroughWalkableCellsOnly() {
        CollisionMap map = map(
                ".....",
                ".###.",
                "...#.",
                "...#.");
        // From cell (0, 3) to (4, 3), column 3 is blocked in rows 1 to 3 and row 1 in columns 1 to
        // 3. The only way is up column 0 to row 0, then across and down column 4: 10 steps, not
        // counting the start.
        Array<Vector2> path = find(map, 0.5f, 3.5f, 4.5f, 3.5f, false);
        assertNotNull(path);
        assertEquals(new Vector2(4.5f, 3.5f), path.peek());
        Vector2 previous = new Vector2(0.5f, 3.5f);
        for (Vector2 step : path) {
            assertTrue("walks into a wall at " + step, map.isWalkable(step));
            // A distance of exactly 1 per step rules out diagonal moves.
            assertEquals("steps one cell at a time", 1f, previous.dst(step), 1e-4f);
            previous = step;
        }
        assertEquals(10, path.size);
    }

    @Test
    public void findsNoWayIntoAClosedRoomButStopsNextToABlockedGoal() {
        CollisionMap map = map(
                ".....",
                ".###.",
                ".#.#.",
                ".###.");
        // Cell (2, 2) is walled in on all sides, so no path exists and null is returned.
        assertNull(find(map, 0.5f, 0.5f, 2.5f, 2.5f, false));
        CollisionMap wall = map("..#..");
        // In a single row with a wall at x=2, adjacent mode ends at (1.5, 0.5), the cell next to
        // the blocked goal.
        Array<Vector2> path = find(wall, 0.5f, 0.5f, 2.5f, 0.5f, true);
        assertEquals(new Vector2(1.5f, 0.5f), path.peek());
    }
}
