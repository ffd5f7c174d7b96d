package com.solnotix.ciernypetrzlen.generator;

import java.io.PrintStream;

// SKELETON: being written
public class ScriptMapController {
    public ScriptMapController(int width, int height, Object init) { }
    public char map(String command) { return 'a'; }
    public void set(int x, int y, String command) { }
    public boolean isUsed(int x, int y) { return false; }
    public char[][] getScriptMap() { return null; }
    public void print(PrintStream writer) { }
}
