package com.solnotix.ciernypetrzlen.generator.room;

import com.solnotix.ciernypetrzlen.engine.component.level.Tile;
import com.solnotix.ciernypetrzlen.generator.DebrisGenerator;
import com.solnotix.ciernypetrzlen.generator.ScriptMapController;

// SKELETON: being written
public class Room {
    public void createStart(int width, int height, Tile[][] tiles, ScriptMapController script) { }
    public void createEnd(int width, int height, Tile[][] tiles, ScriptMapController script, String nextLevel) { }
    public void createDebris(int width, int height, Tile[][] tiles, ScriptMapController script, DebrisGenerator debrisGenerator) { }
    public void createEnemies(int width, int height, Tile[][] tiles, ScriptMapController script, int depth, String texturePack) { }
}
