/*
 * Three vertical placements for content: top, middle and bottom.
 */
package com.solnotix.ciernypetrzlen.util;

public enum VerticalAlignment {
    TOP, MIDDLE, BOTTOM
}
