package com.solnotix.ciernypetrzlen.generator;

import com.solnotix.ciernypetrzlen.generator.room.Room;

import java.util.List;

// SKELETON: being written
public class RoomGenerator {
    public RoomGenerator(int width, int height, int roomsCount) { }
    public Output generate() { return null; }
    public static class Output {
        public int getWidth() { return 0; }
        public int getHeight() { return 0; }
        public int[][] getMap() { return null; }
        public List<Room> getRooms() { return null; }
    }
}
