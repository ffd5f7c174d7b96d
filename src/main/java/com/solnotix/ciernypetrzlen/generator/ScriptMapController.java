package com.solnotix.ciernypetrzlen.generator;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The script part of a generated level: a [x][y] grid of marker chars and the command each char
 * stands for, written in the layout Level.load reads after the tile rows.
 */
public class ScriptMapController {

    /**
     * Markers are handed out in order from '!', so they stay printable ASCII and are never ' ',
     * which marks an unused cell. The 94 chars up to '~' are far more than the commands of one
     * level: begin, both stairs, door, one per debris type and one per spawned class and offset.
     */
    private static final char FIRST_CHAR = '!';

    private char[][] scriptMap;
    private Map<String, Character> commands = new LinkedHashMap<>();

    /**
     * @param scriptMap initial markers, or null for a width x height map with every cell unused
     */
    public ScriptMapController(int width, int height, char[][] scriptMap) {
        // A new char array holds '\0', which isUsed would count as used, so every cell is set to '
        // '.
        if (scriptMap == null) {
            scriptMap = new char[width][height];
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    scriptMap[i][j] = ' ';
                }
            }
        }
        this.scriptMap = scriptMap;
    }

    /**
     * Returns the marker of the command, allocating a new one the first time the command is seen.
     */
    public char map(String command) {
        Character c = commands.get(command);
        if (c == null) {
            // The marker is FIRST_CHAR plus the number of earlier commands: the first command gets
            // '!', the third '#'.
            c = (char) (FIRST_CHAR + commands.size());
            commands.put(command, c);
        }
        return c;
    }

    public void set(int x, int y, String command) {
        // Overwrites any marker already in the cell; callers test isUsed first when that matters.
        scriptMap[x][y] = map(command);
    }

    public boolean isUsed(int x, int y) {
        return scriptMap[x][y] != ' ';
    }

    public char[][] getScriptMap() {
        return scriptMap;
    }

    /**
     * Writes the separator line, the script rows and one "marker command" line per command.
     */
    public void print(PrintStream writer) {
        writer.println();
        // Rows go by y and columns by x, the reverse of the [x][y] storage; the height is read
        // from column 0, so the map needs at least one column.
        for (int y = 0; y < scriptMap[0].length; y++) {
            for (int x = 0; x < scriptMap.length; x++) {
                writer.print(scriptMap[x][y]);
            }
            writer.println();
        }
        // The LinkedHashMap yields the commands in the order they were first seen, which is marker
        // order.
        for (Map.Entry<String, Character> command : commands.entrySet()) {
            writer.println(command.getValue() + " " + command.getKey());
        }
    }
}
