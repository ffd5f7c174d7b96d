/*
 * Lists the five tile kinds a level layout holds, each with a walkability flag and the single
 * character that stands for it.
 */
package com.solnotix.ciernypetrzlen.engine.component.level;

public enum Tile {
	
	EMPTY(false, ' '),
	FLOOR(true, '.'),
	SPECIAL_FLOOR(true, ','),
	WALL(false, 'W'),
	SPECIAL_WALL(false, 'X');
	
	private boolean walkable;
	private char representation;
	
	private Tile(boolean walkable, char representation) {
		this.walkable = walkable;
		this.representation = representation;
	}
	
	public boolean isWalkable() {
		return walkable;
	}
	
	public char getCharRepresentation() {
		return representation;
	}
}
