/*
 * Three horizontal placements for content: left, middle and right.
 */
package com.solnotix.ciernypetrzlen.util;

public enum HorizontalAlignment {
    LEFT, MIDDLE, RIGHT
}
