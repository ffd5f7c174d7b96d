/*
 * Builds a pool of debris layouts that rooms draw from when placing furniture and decoration. The
 * pool holds a one-cell layout for each DebrisType flagged randomSpawnable, followed by the fixed
 * square templates in the static table. Each draw picks one entry uniformly, using the random
 * source shared through DungeonGenerator. Every layout is wrapped in a DebrisArrangement, which
 * rejects any grid that is not square and records its side length.
 */
package com.solnotix.ciernypetrzlen.generator;

import com.solnotix.ciernypetrzlen.engine.component.level.DebrisType;

import java.util.ArrayList;
import java.util.List;

public class DebrisGenerator {

    /**
     * Fixed templates: 15 two-by-two and 19 three-by-three grids, 34 in all, where a null cell
     * holds no type. Every row must have as many entries as the grid has rows, because the
     * DebrisArrangement constructor requires it; an edited or added template with an uneven row
     * throws as soon as a generator is built. Many sets repeat with the same items shifted to
     * another row or column, and each shift is its own entry, which weights those sets more
     * heavily in the uniform draw.
     */
    private static DebrisType[][][] types = new DebrisType[][][] {
            new DebrisType[][]   {{DebrisType.BOX, DebrisType.BOX},
                                  {null, null}},

            new DebrisType[][]   {{null, null},
                                  {DebrisType.BOX, DebrisType.BOX}},

            new DebrisType[][]   {{null, DebrisType.BOX},
                                  {null, DebrisType.BOX}},

            new DebrisType[][]   {{DebrisType.BOX, null},
                                  {DebrisType.BOX, null}},

            new DebrisType[][]   {{DebrisType.LIBRARY, DebrisType.LIBRARY},
                                  {null, null}},

            new DebrisType[][]   {{null, null},
                                  {DebrisType.LIBRARY, DebrisType.LIBRARY}},

            new DebrisType[][]   {{DebrisType.LIBRARY, null},
                                  {DebrisType.LIBRARY, null}},

            new DebrisType[][]   {{null, DebrisType.LIBRARY},
                                  {null, DebrisType.LIBRARY}},

            new DebrisType[][]   {{null, DebrisType.WARDROBE},
                                  {null, null}},

            new DebrisType[][]   {{DebrisType.WARDROBE, null},
                                  {null, null}},

            new DebrisType[][]   {{DebrisType.WARDROBE, DebrisType.WARDROBE},
                                  {null, null}},

            new DebrisType[][]   {{DebrisType.SKULLS, DebrisType.SKULLS},
                                  {null, null}},

            new DebrisType[][]   {{null, null},
                                  {DebrisType.SKULLS, DebrisType.SKULLS}},

            new DebrisType[][]   {{null, DebrisType.SKULLS},
                                  {null, DebrisType.SKULLS}},

            new DebrisType[][]   {{DebrisType.SKULLS, null},
                                  {DebrisType.SKULLS, null}},

            new DebrisType[][]   {{DebrisType.CHAIR_RIGHT, DebrisType.TABLE, DebrisType.CHAIR_LEFT},
                                  {null, null, null},
                                  {null, null, null}},

            new DebrisType[][]   {{null, null, null},
                                  {DebrisType.CHAIR_RIGHT, DebrisType.TABLE, DebrisType.CHAIR_LEFT},
                                  {null, null, null}},

            new DebrisType[][]   {{null, null, null},
                                  {null, null, null},
                                  {DebrisType.CHAIR_RIGHT, DebrisType.TABLE, DebrisType.CHAIR_LEFT}},

            new DebrisType[][]   {{DebrisType.CHAIR_RIGHT, DebrisType.TABLE_BOOKS, DebrisType.CHAIR_LEFT},
                                  {null, null, null},
                                  {null, null, null}},

            new DebrisType[][]   {{null, null, null},
                                  {DebrisType.CHAIR_RIGHT, DebrisType.TABLE_BOOKS, DebrisType.CHAIR_LEFT},
                                  {null, null, null}},

            new DebrisType[][]   {{null, null, null},
                                  {null, null, null},
                                  {DebrisType.CHAIR_RIGHT, DebrisType.TABLE_BOOKS, DebrisType.CHAIR_LEFT}},

            new DebrisType[][]   {{DebrisType.CHAIR_RIGHT, DebrisType.TABLE_LETTER, DebrisType.CHAIR_LEFT},
                                  {null, null, null},
                                  {null, null, null}},

            new DebrisType[][]   {{null, null, null},
                                  {DebrisType.CHAIR_RIGHT, DebrisType.TABLE_LETTER, DebrisType.CHAIR_LEFT},
                                  {null, null, null}},

            new DebrisType[][]   {{null, null, null},
                                  {null, null, null},
                                  {DebrisType.CHAIR_RIGHT, DebrisType.TABLE_LETTER, DebrisType.CHAIR_LEFT}},

            new DebrisType[][]   {{DebrisType.CHAIR_RIGHT, DebrisType.KETTLE, DebrisType.CHAIR_LEFT},
                                  {null, null, null},
                                  {null, null, null}},

            new DebrisType[][]   {{null, null, null},
                                  {DebrisType.CHAIR_RIGHT, DebrisType.KETTLE, DebrisType.CHAIR_LEFT},
                                  {null, null, null}},

            new DebrisType[][]   {{null, null, null},
                                  {null, null, null},
                                  {DebrisType.CHAIR_RIGHT, DebrisType.KETTLE, DebrisType.CHAIR_LEFT}},

            new DebrisType[][]   {{DebrisType.WEAPON_RACK, DebrisType.ARMOR_RACK, DebrisType.WEAPON_RACK},
                                  {null, null, null},
                                  {null, null, null}},

            new DebrisType[][]   {{null, null, null},
                                  {DebrisType.WEAPON_RACK, DebrisType.ARMOR_RACK, DebrisType.WEAPON_RACK},
                                  {null, null, null}},

            new DebrisType[][]   {{null, null, null},
                                  {null, null, null},
                                  {DebrisType.WEAPON_RACK, DebrisType.ARMOR_RACK, DebrisType.WEAPON_RACK}},

            new DebrisType[][]   {{DebrisType.BED, DebrisType.BED, DebrisType.BED},
                                  {null, null, null},
                                  {null, null, null}},

            new DebrisType[][]   {{null, null, null},
                                  {DebrisType.BED, DebrisType.BED, DebrisType.BED},
                                  {null, null, null}},

            new DebrisType[][]   {{null, null, null},
                                  {null, null, null},
                                  {DebrisType.BED, DebrisType.BED, DebrisType.BED}},

            new DebrisType[][]   {{null, null, null},
                                  {null, DebrisType.CHESS_TABLE, null},
                                  {null, null, null}},
    };

    /**
     * Filled once by the constructor and only read afterwards; it holds the single-cell entries in
     * enum order, followed by the templates in table order.
     */
    List<DebrisArrangement> arrangements = new ArrayList<>();
    public DebrisGenerator() {

        // Single-cell entries come only from types whose randomSpawnable flag is set, so with N
        // such types the list ends with N + 34 entries, each with a 1 in (N + 34) chance per draw.
        for (DebrisType t : DebrisType.values()) {
            if (t.randomSpawnable) {
                // A 1x1 grid passes the square check with size 1.
                DebrisType[][] layout = new DebrisType[1][1];
                layout[0][0] = t;
                arrangements.add(new DebrisArrangement(layout));
            }
        }

        // The template arrays are stored by reference, not copied, so every generator and every
        // arrangement shares them with the static table.
        for (DebrisType[][] t : types) {
            arrangements.add(new DebrisArrangement(t));
        }
    }

    /**
     * Draws one entry uniformly; the list always holds at least the 34 templates, so nextInt never
     * gets a zero bound.
     */
    public DebrisArrangement getRandomArrangement() {
        return arrangements.get(DungeonGenerator.random.nextInt(arrangements.size()));
    }

    /**
     * Square grid of debris types together with its side length; a null cell holds no type.
     */
    public static class DebrisArrangement {
        /**
         * Side length of the grid, equal both to the row count and to every row's length.
         */
        public int size;
        public DebrisType[][] arrangement;

        /**
         * Throws IllegalArgumentException when any row's length differs from the number of rows,
         * so a 2x3 grid is rejected while a 3x3 one gives size 3. An empty outer array passes with
         * size 0, and the grid is kept as given rather than copied.
         */
        public DebrisArrangement(DebrisType[][] arrangement) {
            for (DebrisType[] t : arrangement) {
                if (t.length != arrangement.length)
                    throw new IllegalArgumentException("Layout has to be square!");
            }
            size = arrangement.length;
            this.arrangement = arrangement;
        }

    }
}
