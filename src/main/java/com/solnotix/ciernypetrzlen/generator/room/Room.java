package com.solnotix.ciernypetrzlen.generator.room;

import com.solnotix.ciernypetrzlen.engine.component.level.DebrisType;
import com.solnotix.ciernypetrzlen.engine.component.level.Tile;
import com.solnotix.ciernypetrzlen.generator.DebrisGenerator;
import com.solnotix.ciernypetrzlen.generator.DungeonGenerator;
import com.solnotix.ciernypetrzlen.generator.MonsterGenerator;
import com.solnotix.ciernypetrzlen.generator.ScriptMapController;

import java.util.ArrayList;
import java.util.List;

/**
 * A rectangular room of floor cells, x and y being its top left floor cell. Its walls are the ring
 * of cells around the floor. Debris goes only inside the floor's outer ring, so that ring stays
 * free and every entrance of the room stays connected to every other.
 */
public class Room {

    /**
     * Tries to find a free cell for one enemy before giving it up.
     */
    private static final int SPAWN_TRIES = 10;

    public final int x, y, width, height;

    public Room(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Puts stairs up into the east wall, where the stairs rise away from the room, and the begin on
     * the floor in front of them. Without a place for the stairs the begin goes to the centre.
     */
    public void createStart(int mapWidth, int mapHeight, Tile[][] tiles, ScriptMapController script) {
        int stairsY = findEastWallCell(tiles);
        if (stairsY != -1) {
            // The stairs sit on the wall cell itself, and the begin sits on the floor cell just
            // west of it.
            tiles[x + width][stairsY] = Tile.EMPTY;
            script.set(x + width, stairsY, "stairs up");
            script.set(x + width - 1, stairsY, "begin");
        } else {
            // The centre rounds down: a 5x5 room at (10, 10) begins at (12, 12).
            script.set(x + width / 2, y + height / 2, "begin");
        }
    }

    /**
     * Turns a cell of the east wall into the empty tile the stairs down stand on, so they descend
     * away from the room. With no such cell the level fails DungeonGenerator's test and is
     * generated again.
     */
    public void createEnd(int mapWidth, int mapHeight, Tile[][] tiles, ScriptMapController script, String nextLevel) {
        int stairsY = findEastWallCell(tiles);
        if (stairsY != -1) {
            tiles[x + width][stairsY] = Tile.EMPTY;
            script.set(x + width, stairsY, "stairs down " + nextLevel);
        }
    }

    /**
     * Places about one arrangement per nine inner cells at random spots inside the outer ring. Cells
     * already in use are skipped.
     */
    public void createDebris(int mapWidth, int mapHeight, Tile[][] tiles, ScriptMapController script, DebrisGenerator debrisGenerator) {
        int innerWidth = width - 2;
        int innerHeight = height - 2;
        // Integer division: an 8x8 room has 6x6 inner cells, giving 36 / 9 = 4 arrangements; a 4x4
        // room has 2x2 inner cells and gets none.
        for (int n = 0; n < innerWidth * innerHeight / 9; n++) {
            DebrisGenerator.DebrisArrangement arrangement = debrisGenerator.getRandomArrangement();
            // A too large arrangement is skipped rather than cut, which also keeps the nextInt
            // bounds below at least 1.
            if (arrangement.size > innerWidth || arrangement.size > innerHeight)
                continue;

            // beginX runs from x + 1 to x + width - 1 - size, so the whole arrangement stays
            // inside the outer ring.
            int beginX = x + 1 + DungeonGenerator.random.nextInt(innerWidth - arrangement.size + 1);
            int beginY = y + 1 + DungeonGenerator.random.nextInt(innerHeight - arrangement.size + 1);
            // Each inner array is a row of the layout, so the outer index goes along y.
            for (int j = 0; j < arrangement.size; j++) {
                for (int i = 0; i < arrangement.size; i++) {
                    DebrisType type = arrangement.arrangement[j][i];
                    // Null entries leave the cell alone, and a used cell keeps its first marker.
                    if (type != null && !script.isUsed(beginX + i, beginY + j)) {
                        script.set(beginX + i, beginY + j, "debris " + type.name());
                    }
                }
            }
        }
    }

    /**
     * Spawns the monsters MonsterGenerator picks for the pack, plus its boss when it says so, on
     * free cells of the room, each with its own level offset.
     */
    public void createEnemies(int mapWidth, int mapHeight, Tile[][] tiles, ScriptMapController script, int depth, String texturePack) {
        List<String> monsters = MonsterGenerator.getMonsters(texturePack);
        if (MonsterGenerator.spawnBoss()) {
            monsters.addAll(MonsterGenerator.getBosses(texturePack));
        }

        for (String monster : monsters) {
            for (int i = 0; i < SPAWN_TRIES; i++) {
                // Unlike debris, monsters may land on the outer ring of the floor. A monster whose
                // SPAWN_TRIES picks all hit used cells is not placed.
                int spawnX = x + DungeonGenerator.random.nextInt(width);
                int spawnY = y + DungeonGenerator.random.nextInt(height);
                if (!script.isUsed(spawnX, spawnY)) {
                    // The level is drawn for each monster, and each distinct level makes a
                    // separate command and so a separate marker.
                    script.set(spawnX, spawnY, "spawn " + monster + " " + MonsterGenerator.getLevel(depth));
                    break;
                }
            }
        }
    }

    /**
     * Returns the y of a cell of the east wall, still a wall, with walls to the north and south and
     * nothing walkable to the east, or -1 when there is none.
     */
    private int findEastWallCell(Tile[][] tiles) {
        int wallX = x + width;
        List<Integer> candidates = new ArrayList<>();
        for (int j = y; j < y + height; j++) {
            // j runs over the floor rows, so j - 1 and j + 1 reach at most the wall ring's
            // corners.
            if (tiles[wallX][j] == Tile.WALL && tiles[wallX][j - 1] == Tile.WALL && tiles[wallX][j + 1] == Tile.WALL
                    && !tiles[wallX + 1][j].isWalkable()) {
                candidates.add(j);
            }
        }
        if (candidates.isEmpty())
            return -1;
        return candidates.get(DungeonGenerator.random.nextInt(candidates.size()));
    }
}
