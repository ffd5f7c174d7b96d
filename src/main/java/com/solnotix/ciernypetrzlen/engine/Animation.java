package com.solnotix.ciernypetrzlen.engine;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;

import java.lang.reflect.Array;

public class Animation {
    
    /**
     * Row order on the sprite sheet: DOWN is row 0, UP row 1, LEFT row 2, and RIGHT row 3 in the
     * four-way sheets.
     */
    public static int UP = 1, RIGHT= 3, DOWN = 0, LEFT= 2;
    
    /**
     * Cuts a four-directional animation, one row of frames per direction.
     * @param regionName region name to cut from
     * @param x x region position
     * @param width width of a frame 
     * @param height height of a frame
     * @param count number of frames
     * @return frames indexed by direction and frame number
     */
    public static ManagedRegion[][] cutAnimation4way(String regionName, int x, int width, int height, int count) {
        ManagedRegion[][] slices = (ManagedRegion[][]) Array.newInstance(ManagedRegion.class, new int[] {4, count});
        for (int i = 0; i < 4; i++) {
            // Each direction is one row of count frames, height pixels tall, starting at column x.
            ManagedRegion sheet = new ManagedRegion(DrawableData.textureAtlas.findRegion(regionName), x, i * height, width * count, height);
            ManagedRegion[] animation = new ManagedRegion[count];
            for (int j = 0; j < count; j++) {
                // Each frame is cut one pixel smaller in both axes, so neighbouring frames do not
                // bleed in when filtered.
                ManagedRegion slice = new ManagedRegion(sheet, j * width, 0, width - 1, height - 1);
                animation[j] = slice;
            }
            slices[i] = animation;
        }
        return slices;
    }
    
    /**
     * Cuts a three-row animation; the right-facing frames are mirrored from the left-facing ones.
     * @param regionName region name to cut from
     * @param x x region position
     * @param width width of a frame 
     * @param height height of a frame
     * @param count number of frames
     * @return frames indexed by direction and frame number
     */
    public static ManagedRegion[][] cutAnimation3way(String regionName, int x, int width, int height, int count) {
        ManagedRegion[][] slices = (ManagedRegion[][]) Array.newInstance(ManagedRegion.class, new int[] {4, count});
        // Only rows DOWN, UP and LEFT are read. RIGHT is filled below from flipped copies of LEFT.
        for (int i = 0; i < 3; i++) {
            ManagedRegion sheet = new ManagedRegion(DrawableData.textureAtlas.findRegion(regionName), x, i * height, width * count, height);
            ManagedRegion[] animation = new ManagedRegion[count];
            for (int j = 0; j < count; j++) {
                ManagedRegion slice = new ManagedRegion(sheet, j * width, 0, width - 1, height - 1);
                animation[j] = slice;
            }
            slices[i] = animation;
        }
        slices[RIGHT] = new ManagedRegion[slices[LEFT].length];
        for (int i = 0; i < slices[RIGHT].length; i++) {
            // The frame is copied before flipping so the LEFT frame is not mirrored too.
            slices[RIGHT][i] = new ManagedRegion(slices[LEFT][i]);
            slices[RIGHT][i] .flip(true, false);
        }
        return slices;
    }
    
    public static ManagedRegion[] cutRow(String regionName, int x, int width, int height, int count) {
        ManagedRegion sheet = new ManagedRegion(DrawableData.textureAtlas.findRegion(regionName), x, 0, width * count, height);
        ManagedRegion[] animation = new ManagedRegion[count];
        for (int j = 0; j < count; j++) {
            ManagedRegion slice = new ManagedRegion(sheet, j * width, 0, width - 1, height);
            animation[j] = slice;
        }
        return animation;
    }
    
    public static int getDirectionIndex(Vector2 direction) {
        int index;
        // A tie in size, including the zero vector, picks the vertical axis, and a zero vector
        // gives UP.
        if (Math.abs(direction.x) > Math.abs(direction.y)) {
            if (direction.x > 0.0f) {
                index = RIGHT;
            } else {
                index = LEFT;
            }
        } else {
            if (direction.y > 0.0f) {
                index = DOWN;
            } else {
                index = UP;
            }
        }
        return index;
    }
    
    public static ManagedRegion getTexture(ManagedRegion[][] animation, Vector2 direction, int time) {
        int index = getDirectionIndex(direction);
        // Time wraps over the frame count, so any non-negative tick works. A negative time would
        // give a negative index.
        return animation[index][time % animation[index].length];
    }
}
