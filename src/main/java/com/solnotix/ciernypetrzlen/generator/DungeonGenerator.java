/*
 * Turns a room layout from RoomGenerator into a finished level and writes it out as text. generate
 * converts the integer cell codes to Tile values and marks doors, start, end, debris and enemies
 * in a ScriptMapController. It then sprinkles variant floor and wall tiles and runs test to prove
 * the begin can reach the downward stairs before anything is printed. The constructor's width and
 * height are only requests that generate replaces, and test relies on fields that only generate
 * sets.
 */
package com.solnotix.ciernypetrzlen.generator;

import com.solnotix.ciernypetrzlen.engine.component.level.DebrisType;
import com.solnotix.ciernypetrzlen.engine.component.level.Tile;
import com.solnotix.ciernypetrzlen.generator.room.Room;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public class DungeonGenerator {

    /**
     * Cell codes used in RoomGenerator output; generate maps each to a Tile and throws on any code
     * it has no case for, which includes TILE_INFLATED_CORRIDOR.
     */
    public static final int TILE_EMPTY = 0;
    public static final int TILE_BLOCKED = 1;
    public static final int TILE_FLOOR = 2;
    public static final int TILE_CORRIDOR = 3;
    public static final int TILE_INFLATED_CORRIDOR = 4;
    public static final int TILE_WALL = 5;
    public static final int TILE_DOOR = 6;

    private Tile[][] tileLayout;
    private ScriptMapController scriptMapController;
    private String texturePackClassName;

    private int width, height;
    private int roomsCount;

    /**
     * Single random source shared by the generator classes in this package, including
     * DebrisGenerator and MonsterGenerator.
     */
    public static final Random random = new Random();

    /**
     * Rejects a room count below 1 and either side below 3; the texture pack name is later passed
     * to enemy creation and written into the output header.
     */
    public DungeonGenerator(int width, int height, int roomsCount, String texturePackClassName) {

        if (roomsCount < 1)
            throw new IllegalArgumentException("Objects count is less than 1!");

        if (width < 3 || height < 3) {
            throw new IllegalArgumentException("Entered width or height is less than 3!");
        }

        this.width = width;
        this.height = height;
        this.roomsCount = roomsCount;
        this.texturePackClassName = texturePackClassName;
    }

    /**
     * Checks the finished level: both grids match the current size, exactly one begin and one
     * matching downward-stairs cell exist, the begin sits on floor and the stairs on an empty
     * tile, and a path over floor links them. Each failure throws GeneratorTestFailed with its own
     * message.
     */
    private void test(String direction) throws GeneratorTestFailed {
        char[][] scriptMap = scriptMapController.getScriptMap();
        if (scriptMap.length != width || scriptMap[0].length != height) {
            throw new GeneratorTestFailed("Script layout width/height has to match tile layout width/height.");
        }

        if (tileLayout.length != width || tileLayout[0].length != height) {
            throw new GeneratorTestFailed("Script layout width/height has to match tile layout width/height.");
        }

        // Scans every cell and stores the begin position; a second match throws before the scan
        // finishes.
        char begin = scriptMapController.map("begin");
        int beginX = -1, beginY = -1;

        for (int i = 0; i < scriptMap.length; i++) {
            for (int j = 0; j < scriptMap[i].length; j++) {
                if (scriptMap[i][j] == begin) {
                    if (beginX != -1 || beginY != -1)
                        throw new GeneratorTestFailed("Multiple begins.");
                    beginX = i; beginY = j;
                }
            }
        }
        if (beginX == -1 || beginY == -1)
            throw new GeneratorTestFailed("No begin found.");

        // The stairs marker depends on direction, so a level must be tested with the same
        // direction it was generated for.
        char end = scriptMapController.map("stairs down " + direction);
        int endX = -1, endY = -1;

        for (int i = 0; i < scriptMap.length; i++) {
            for (int j = 0; j < scriptMap[i].length; j++) {
                if (scriptMap[i][j] == end) {
                    if (endX != -1 || endY != -1)
                        throw new GeneratorTestFailed("Multiple ends.");
                    endX = i; endY = j;
                }
            }
        }

        if (endX == -1 || endY == -1)
            throw new GeneratorTestFailed("No end found.");

        if (tileLayout[beginX][beginY] != Tile.FLOOR && tileLayout[beginX][beginY] != Tile.SPECIAL_FLOOR)
            throw new GeneratorTestFailed("Begin has to be on floor.");

        if (tileLayout[endX][endY] != Tile.EMPTY)
            throw new GeneratorTestFailed("End has to be on empty tile.");

        boolean[][] positionsVisited = new boolean[width][height];
        char stairsUp = scriptMapController.map("stairs up");
        // Paired by index, so (x[i], y[i]) is one of the four orthogonal neighbours; diagonal
        // moves are never taken.
        int[] x = new int[] {0, 0, -1, 1};
        int[] y = new int[] {-1, 1, 0, 0};
        boolean ok = false;

        // Breadth-first search over floor tiles from the begin to the end stairs
        Queue<Integer> bfs = new LinkedList<>();
        // Coordinates are queued as consecutive x, y pairs in one queue, so every add and poll
        // must come in twos to keep them aligned.
        bfs.add(beginX);
        bfs.add(beginY);

        while(!bfs.isEmpty()) {
            int currentX = bfs.poll();
            int currentY = bfs.poll();
            // Neighbours are queued without bounds checks, so pairs that fall off the grid are
            // dropped here instead.
            if (currentX < 0 || currentX >= width || currentY < 0 || currentY >= height)
                continue;
            // Skips cells that are not floor, hold the upward stairs or were already visited. The
            // one exception is the end marker's cell, which sits on an empty tile and must be let
            // through for the search to finish.
            if ((tileLayout[currentX][currentY] != Tile.FLOOR && tileLayout[currentX][currentY] != Tile.SPECIAL_FLOOR) ||
                    (scriptMap[currentX][currentY] == stairsUp || positionsVisited[currentX][currentY])) {
                if (scriptMap[currentX][currentY] != end)
                    continue;
            }

            // Marking happens on dequeue, so a cell can be queued several times but is expanded
            // only once.
            positionsVisited[currentX][currentY] = true;
            if (currentX == endX && currentY == endY) {
                ok = true;
                break;
            }

            for (int i = 0; i < 4; i++) {
                bfs.add(currentX + x[i]);
                bfs.add(currentY + y[i]);
            }
        }
        if (!ok)
            throw new GeneratorTestFailed("Couldn't find path to the end!");

    }
    
    /**
     * Builds one level and prints it to writer; if the result fails test, GeneratorTestFailed is
     * thrown before anything has been printed.
     */
    public void generate(PrintStream writer, String direction) throws GeneratorTestFailed {
        RoomGenerator.Output out = new RoomGenerator(width, height, roomsCount).generate();
        // The room layout decides the final size, which can differ from the constructor's values;
        // every later step and the output header use these.
        width = out.getWidth();
        height = out.getHeight();
        tileLayout = new Tile[width][height];

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                switch (out.getMap()[i][j]) {
                    case TILE_BLOCKED:
                        tileLayout[i][j] = Tile.EMPTY;
                        break;
                    case TILE_EMPTY:
                        tileLayout[i][j] = Tile.EMPTY;
                        break;
                    case TILE_CORRIDOR:
                        tileLayout[i][j] = Tile.FLOOR;
                        break;
                    case TILE_FLOOR:
                        tileLayout[i][j] = Tile.FLOOR;
                        break;
                    case TILE_WALL:
                        tileLayout[i][j] = Tile.WALL;
                        break;
                    case TILE_DOOR:
                        tileLayout[i][j] = Tile.FLOOR;
                        break;
                    default:
                        throw new IllegalArgumentException("Missing handler for tile number " + out.getMap()[i][j] + "!");
                }
            }
        }

        scriptMapController = new ScriptMapController(width, height, null);

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (out.getMap()[i][j] == TILE_DOOR) {
                    scriptMapController.set(i, j, "door");
                }
            }
        }

        // The first room in the output becomes the start and the last becomes the end; with a
        // single room, both are the same Room.
        Room startRoom = out.getRooms().get(0);
        Room endRoom = out.getRooms().get(out.getRooms().size() - 1);

        startRoom.createStart(width, height, tileLayout, scriptMapController);

        endRoom.createEnd(width, height, tileLayout, scriptMapController, direction);

        DebrisGenerator debrisGenerator = new DebrisGenerator();
        // Runs after the start and end markers are set, for every room including the first and
        // last.
        for (Room room : out.getRooms()) {
            room.createDebris(width, height, tileLayout, scriptMapController, debrisGenerator);
        }

        DebrisType[] debrisTypes = DebrisType.values();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Each corridor cell not already used in the script map gets debris with an 8 in
                // 100 chance. The type is redrawn until a randomSpawnable one comes up, so at
                // least one DebrisType must carry that flag for the loop to end.
                if (out.getMap()[i][j] == TILE_CORRIDOR && !scriptMapController.isUsed(i ,j) && random.nextInt(100) < 8) {
                    DebrisType type;
                    do {
                        type = debrisTypes[random.nextInt(debrisTypes.length)];
                    } while(!type.randomSpawnable);
                    scriptMapController.set(i, j, "debris " + type.name());
                }
            }
        }

        // Skips the first and last rooms, so the start and end rooms get no enemies, and with
        // fewer than three rooms no enemies are created.
        for (int i = 1 ; i < out.getRooms().size() - 1; i++) {
            Room room = out.getRooms().get(i);
            room.createEnemies(width, height, tileLayout, scriptMapController, 0, texturePackClassName);
        }

        // Done before test, which is why test accepts SPECIAL_FLOOR as floor; each plain floor and
        // wall tile independently has a 25 in 100 chance of becoming its variant.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (tileLayout[i][j] == Tile.FLOOR && random.nextInt(100) < 25)
                    tileLayout[i][j] = Tile.SPECIAL_FLOOR;
                if (tileLayout[i][j] == Tile.WALL && random.nextInt(100) < 25)
                    tileLayout[i][j] = Tile.SPECIAL_WALL;
            }
        }

        test(direction);

        // Output is a header of width, height and texture pack name, then height rows of width
        // characters with x running along each row, then the script map; a 10 by 8 level prints 8
        // lines of 10 characters after the header.
        writer.println(width + " " + height + " " + texturePackClassName);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                writer.print(tileLayout[x][y].getCharRepresentation());
            }
            writer.println();
        }
        scriptMapController.print(writer);
    }
}
