package com.solnotix.ciernypetrzlen.generator;

import com.solnotix.ciernypetrzlen.generator.room.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out rectangular rooms that do not overlap, joins each room to the one placed before it with
 * an L-shaped corridor, walls in every floor and corridor cell, and puts doors where a corridor
 * passes through a room's wall. The map is indexed [x][y] with DungeonGenerator's TILE_* codes.
 */
public class RoomGenerator {

    private static final int MIN_ROOM_SIZE = 4;
    private static final int MAX_ROOM_SIZE = 8;
    /**
     * Floor keeps this distance from the map edge, so walls and the cell behind them fit inside.
     */
    private static final int MARGIN = 2;
    /**
     * Cells between the floors of two rooms: a wall each and a cell between for corridors.
     */
    private static final int ROOM_GAP = 3;
    private static final int PLACEMENT_TRIES = 100;
    private static final int DOOR_CHANCE = 50;

    private int width, height;
    private int roomsCount;

    private int[][] map;
    private List<Room> rooms;

    /**
     * A map too small for the largest room is enlarged until one fits.
     */
    public RoomGenerator(int width, int height, int roomsCount) {
        // Keeps the nextInt bounds in generate at least 1: at the least width, 12 - 2 * 2 - 8 + 1
        // = 1.
        this.width = Math.max(width, MAX_ROOM_SIZE + 2 * MARGIN);
        this.height = Math.max(height, MAX_ROOM_SIZE + 2 * MARGIN);
        this.roomsCount = roomsCount;
    }

    /**
     * Places up to roomsCount rooms; the first always fits, later ones are dropped when no free
     * spot turns up.
     */
    public Output generate() {
        map = new int[width][height];
        rooms = new ArrayList<>();

        // Attempts are capped at PLACEMENT_TRIES per wanted room, 500 for 5 rooms; roomsCount 0 or
        // less places no room.
        for (int i = 0; i < PLACEMENT_TRIES * roomsCount && rooms.size() < roomsCount; i++) {
            int roomWidth = MIN_ROOM_SIZE + DungeonGenerator.random.nextInt(MAX_ROOM_SIZE - MIN_ROOM_SIZE + 1);
            int roomHeight = MIN_ROOM_SIZE + DungeonGenerator.random.nextInt(MAX_ROOM_SIZE - MIN_ROOM_SIZE + 1);
            // x runs from MARGIN to width - MARGIN - roomWidth, so the floor ends at least MARGIN
            // cells from the edge.
            int x = MARGIN + DungeonGenerator.random.nextInt(width - 2 * MARGIN - roomWidth + 1);
            int y = MARGIN + DungeonGenerator.random.nextInt(height - 2 * MARGIN - roomHeight + 1);
            Room room = new Room(x, y, roomWidth, roomHeight);
            // The first room is always free because there is nothing yet to clash with.
            if (isFree(room)) {
                rooms.add(room);
                fill(room);
            }
        }

        // Each room joins the one placed just before it, so every room is reachable from the
        // first.
        for (int i = 1; i < rooms.size(); i++) {
            connect(rooms.get(i - 1), rooms.get(i));
        }

        // Walls come after all corridors so that corridors get walls too, and doors come after
        // walls because placeDoor looks for wall cells.
        buildWalls();
        for (Room room : rooms) {
            placeDoors(room);
        }

        return new Output(width, height, map, rooms);
    }

    private boolean isFree(Room room) {
        for (Room other : rooms) {
            // Rooms clash when their floors, each stretched by ROOM_GAP, overlap on both axes. A
            // room right of one at x 2 with width 4 must start at x 9 or more, leaving cells 6 to
            // 8 between them.
            if (room.x < other.x + other.width + ROOM_GAP && other.x < room.x + room.width + ROOM_GAP
                    && room.y < other.y + other.height + ROOM_GAP && other.y < room.y + room.height + ROOM_GAP)
                return false;
        }
        return true;
    }

    private void fill(Room room) {
        for (int i = room.x; i < room.x + room.width; i++) {
            for (int j = room.y; j < room.y + room.height; j++) {
                map[i][j] = DungeonGenerator.TILE_FLOOR;
            }
        }
    }

    /**
     * Digs from the centre of one room to the centre of the other, along x or y first at random.
     * Room floor it crosses stays floor.
     */
    private void connect(Room from, Room to) {
        // Halves round down: a room at x 10 with width 5 has its centre at x 12.
        int fromX = from.x + from.width / 2, fromY = from.y + from.height / 2;
        int toX = to.x + to.width / 2, toY = to.y + to.height / 2;
        if (DungeonGenerator.random.nextBoolean()) {
            // The two legs meet at the corner (toX, fromY), which both of them dig.
            dig(fromX, toX, fromY, true);
            dig(fromY, toY, toX, false);
        } else {
            dig(fromY, toY, fromX, false);
            dig(fromX, toX, toY, true);
        }
    }

    private void dig(int from, int to, int at, boolean alongX) {
        for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
            int x = alongX ? i : at;
            int y = alongX ? at : i;
            // Only empty cells turn into corridor, so floor and earlier corridor stay as they are.
            if (map[x][y] == DungeonGenerator.TILE_EMPTY)
                map[x][y] = DungeonGenerator.TILE_CORRIDOR;
        }
    }

    /**
     * Every empty cell touching a floor or corridor cell, diagonals included, becomes wall.
     */
    private void buildWalls() {
        // The outer ring of the map is skipped so that the 3x3 look around a cell never leaves the
        // array; MARGIN keeps all floor two cells in, so its walls land on index 1 or more.
        for (int i = 1; i < width - 1; i++) {
            for (int j = 1; j < height - 1; j++) {
                if (map[i][j] != DungeonGenerator.TILE_EMPTY)
                    continue;
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        if (map[i + dx][j + dy] == DungeonGenerator.TILE_FLOOR || map[i + dx][j + dy] == DungeonGenerator.TILE_CORRIDOR)
                            map[i][j] = DungeonGenerator.TILE_WALL;
                    }
                }
            }
        }
    }

    /**
     * A corridor cell in the room's wall ring, leading straight out of the room between two wall
     * cells, may become a door.
     */
    private void placeDoors(Room room) {
        for (int i = room.x; i < room.x + room.width; i++) {
            placeDoor(i, room.y - 1, 0, -1);
            placeDoor(i, room.y + room.height, 0, 1);
        }
        for (int j = room.y; j < room.y + room.height; j++) {
            placeDoor(room.x - 1, j, -1, 0);
            placeDoor(room.x + room.width, j, 1, 0);
        }
    }

    private void placeDoor(int x, int y, int outX, int outY) {
        // The two cells beside the door, across the way out, must be wall, and the cell one step
        // further out must be corridor. The random draw comes last, so only cells that pass the
        // other tests use up a random number; reordering changes every random number drawn after
        // it.
        if (map[x][y] == DungeonGenerator.TILE_CORRIDOR
                && map[x + outY][y + outX] == DungeonGenerator.TILE_WALL && map[x - outY][y - outX] == DungeonGenerator.TILE_WALL
                && map[x + outX][y + outY] == DungeonGenerator.TILE_CORRIDOR
                && DungeonGenerator.random.nextInt(100) < DOOR_CHANCE) {
            map[x][y] = DungeonGenerator.TILE_DOOR;
        }
    }

    /**
     * Hands out the very array and list generate filled.
     */
    public static class Output {
        private int width, height;
        private int[][] map;
        private List<Room> rooms;

        private Output(int width, int height, int[][] map, List<Room> rooms) {
            this.width = width;
            this.height = height;
            this.map = map;
            this.rooms = rooms;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int[][] getMap() {
            return map;
        }

        /**
         * The first room is the start, the last one the end.
         */
        public List<Room> getRooms() {
            return rooms;
        }
    }
}
