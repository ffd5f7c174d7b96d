/*
 * Tests a straight grid line between two points, truncated to tiles, with Bresenham stepping;
 * every tile visited, both ends included, must be walkable or debris.
 */
package com.solnotix.ciernypetrzlen.engine.pathfinding;

public class BresenhamCollisionChecker {

    public static boolean isInLineOfSight(CollisionMap collisionMap, float startX, float startY, float endX, float endY) {
        int x1 = (int)startX;
        int y1 = (int)startY;
        int x2 = (int)endX;
        int y2 = (int)endY;

        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);

        int sx = x1 < x2 ? 1 : -1;
        int sy = y1 < y2 ? 1 : -1;

        int err = dx - dy;
        int e2;  // error value e_xy

        while (true) {
            if (!collisionMap.isWalkable(x1,y1) && !collisionMap.isDebris(x1, y1)) {
                return false;
            }

            if (x1 == x2 && y1 == y2) break;

            e2 = 2 * err;

            // Both branches can fire in one pass, giving a diagonal step: (0,0) to (3,1) visits
            // (0,0), (1,0), (2,1), (3,1).
            if (e2 > -dy) {
                err = err - dy;
                x1 = x1 + sx;
            }

            if (e2 < dx) {
                err = err + dx;
                y1 = y1 + sy;
            }
        }

        return true;
    }
}
