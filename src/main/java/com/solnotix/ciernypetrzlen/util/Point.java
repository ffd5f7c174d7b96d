/*
 * An immutable integer tile coordinate. getCenteredVector2 adds 0.5 to each axis, so (2, 3) gives
 * (2.5, 3.5).
 */
package com.solnotix.ciernypetrzlen.util;

import com.badlogic.gdx.math.Vector2;

/**
 * A tile coordinate of a level.
 */
public class Point {

    public final int x, y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 getCenteredVector2() {
        return new Vector2(x + 0.5f, y + 0.5f);
    }
}
