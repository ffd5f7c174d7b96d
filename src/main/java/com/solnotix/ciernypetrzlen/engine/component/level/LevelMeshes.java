/*
 * Builds the level's 3D geometry as a grid of static meshes, one per block of up to 32x32 tiles,
 * using regions from the level's texture pack. The constructor runs the whole build at once: it
 * builds the pack's tile atlas, sizes the chunk grid, then fills each chunk by scanning its tiles
 * and appending quads. Each quad is two triangles of six vertices, eight floats each (position,
 * normal, UV). Floor tiles get a ground quad at height 0, wall tiles a top quad at height 1, and
 * floor and empty tiles also get side faces toward neighbouring walls. dispose releases the meshes
 * and the texture pack.
 */
package com.solnotix.ciernypetrzlen.engine.component.level;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.FloatArray;
import com.solnotix.ciernypetrzlen.engine.component.level.texturepack.LevelTexturePack;

/**
 * Builds the level {@link Mesh} chunks (32x32 tiles each) using the texture pack's tile atlas.
 */
public class LevelMeshes {

	/**
	 * Indexed [chunkX][chunkY], where chunkX is the tile column divided by 32; null after dispose.
	 */
	private Mesh[][] meshes;

	/**
	 * Taken from the level during build and disposed by this class in dispose.
	 */
	private LevelTexturePack texturePack;

	private Level level;

	/**
	 * Builds every chunk right away, so the level's size, tile layout and texture pack must
	 * already be set.
	 */
	public LevelMeshes(Level level) {
		this.level = level;
		build();
	}

	private void build() {
		this.texturePack = level.getTexturePack();
		// The atlas has to exist before the chunk builds below ask the pack for texture regions.
		this.texturePack.buildTileAtlas();
		// Example: a 70x40 level gives ceil(70/32)=3 by ceil(40/32)=2 chunks.
		meshes = new Mesh[(int) Math.ceil(level.getWidth() / 32d)][(int) Math.ceil(level.getHeight() / 32d)];
		// Builds all level based on texturePack and level
		for (int y = 0; y < level.getHeight(); y += 32) {
			for (int x = 0; x < level.getWidth(); x += 32) {
				// Clips the last chunk in a row: at x=64 in a 70-wide level the chunk is 6 tiles
				// wide.
				int width = x + 32 > level.getWidth() ? level.getWidth() - x : 32;
				int height = y + 32 > level.getHeight() ? level.getHeight() - y : 32;
				meshes[x/32][y/32] = build(level, x, y, width, height);
			}
		}
	}

	/**
	 * Appends floats in exactly the order the attributes at the Mesh constructor declare them:
	 * position x,y,z, then normal, then u,v.
	 */
	private Mesh build(Level level, int startX, int startY, int batchWidth, int batchHeight) {
		Tile[][] tiles = level.getTileLayout();
		FloatArray verticesArray = new FloatArray(level.getWidth() * level.getHeight() * 6 * 8);
		for (int y = startY; y < startY + batchHeight; y++) {
			for (int x = startX; x < startX + batchWidth; x++) {
				// A null cell, or one outside the tile layout, is built as plain floor.
				Tile tile = Tile.FLOOR;
				Tile tileAtPos = getTile(tiles, x, y);
				if (tileAtPos != null) {
					tile = getTile(tiles, x, y);
				}
				if (tile == Tile.FLOOR || tile == Tile.SPECIAL_FLOOR) {
					TextureRegion texture = null;
					if (tile == Tile.FLOOR) {
						texture = texturePack.getRandomFloorTexture();
					} else if (tile == Tile.SPECIAL_FLOOR) {
						texture = texturePack.getRandomSpecialFloorTexture();
					}
					// Tile column x becomes world X and tile row y becomes world Z; world Y is
					// height.
					float xTemp = x;
					float yTemp = y;
					// Floor - horizontal quad
					newQuad(verticesArray, xTemp, 0, yTemp, texture);
					// Side walls
					Tile left = getTile(tiles, x - 1, y);
					// Only WALL and SPECIAL_WALL neighbours add a face; neighbours outside the
					// layout come back null and add none. The left face sits at x facing +X into
					// this tile, the right face at x+1 facing -X.
					if (left == Tile.WALL) {
						newVerticalQuad(verticesArray, xTemp, yTemp, texturePack.getRandomWallTexture(), 1f);
					} else if (left == Tile.SPECIAL_WALL) {
						newVerticalQuad(verticesArray, xTemp, yTemp, texturePack.getRandomSpecialWallTexture(), 1f);
					}
					Tile right = getTile(tiles, x + 1, y);
					if (right == Tile.WALL) {
						newVerticalQuad(verticesArray, xTemp + 1, yTemp, texturePack.getRandomWallTexture(), -1f);
					} else if (right == Tile.SPECIAL_WALL) {
						newVerticalQuad(verticesArray, xTemp + 1, yTemp, texturePack.getRandomSpecialWallTexture(), -1f);
					}
					// The top neighbour (y-1) gives a face at z=y facing +Z, the down neighbour
					// (y+1) a face at z=y+1 facing -Z.
					Tile top = getTile(tiles, x, y - 1);
					if (top == Tile.WALL) {
						newHorizontalQuad(verticesArray, xTemp, yTemp, texturePack.getRandomWallTexture(), 1f);
					} else if (top == Tile.SPECIAL_WALL) {
						newHorizontalQuad(verticesArray, xTemp, yTemp, texturePack.getRandomSpecialWallTexture(), 1f);
					}
					Tile down = getTile(tiles, x, y + 1);
					if (down == Tile.WALL) {
						newHorizontalQuad(verticesArray, xTemp, yTemp + 1, texturePack.getRandomWallTexture(), -1f);
					} else if (down == Tile.SPECIAL_WALL) {
						newHorizontalQuad(verticesArray, xTemp, yTemp + 1, texturePack.getRandomSpecialWallTexture(), -1f);
					}
				} else if (tile == Tile.WALL || tile == Tile.SPECIAL_WALL) {
					// Wall part
					TextureRegion texture = null;
					if (tile == Tile.WALL) {
						texture = texturePack.getRandomWallTexture();
					} else if (tile == Tile.SPECIAL_WALL) {
						texture = texturePack.getRandomSpecialWallTexture();
					}
					float xTemp = x;
					float yTemp = y;
					// A wall tile only gets a top quad at height 1; its sides come from the floor
					// or empty tiles next to it.
					newQuad(verticesArray, xTemp, 1, yTemp, texture);
				} else if (tile == Tile.EMPTY) {
					// Side walls
					Tile left = getTile(tiles, x - 1, y);
					// Empty tiles get the same wall faces as floors but no ground quad.
					if (left == Tile.WALL) {
						newVerticalQuad(verticesArray, x, y, texturePack.getRandomWallTexture(), 1f);
					} else if (left == Tile.SPECIAL_WALL) {
						newVerticalQuad(verticesArray, x, y, texturePack.getRandomSpecialWallTexture(), 1f);
					}
					Tile right = getTile(tiles, x + 1, y);
					if (right == Tile.WALL) {
						newVerticalQuad(verticesArray, x + 1, y, texturePack.getRandomWallTexture(), -1f);
					} else if (right == Tile.SPECIAL_WALL) {
						newVerticalQuad(verticesArray, x + 1, y, texturePack.getRandomSpecialWallTexture(), -1f);
					}
					Tile top = getTile(tiles, x, y - 1);
					if (top == Tile.WALL) {
						newHorizontalQuad(verticesArray, x, y, texturePack.getRandomWallTexture(), 1f);
					} else if (top == Tile.SPECIAL_WALL) {
						newHorizontalQuad(verticesArray, x, y, texturePack.getRandomSpecialWallTexture(), 1f);
					}
					Tile down = getTile(tiles, x, y + 1);
					if (down == Tile.WALL) {
						newHorizontalQuad(verticesArray, x, y + 1, texturePack.getRandomWallTexture(), -1f);
					} else if (down == Tile.SPECIAL_WALL) {
						newHorizontalQuad(verticesArray, x, y + 1, texturePack.getRandomSpecialWallTexture(), -1f);
					}
				}
			}
		}

		// setVertices below uploads the whole backing array, so shrink trims it to size first and
		// no unused trailing floats are sent.
		verticesArray.shrink();
		// Static mesh with no index buffer; position (3) + normal (3) + texcoords (2) makes the
		// eight floats per vertex written by the quad helpers.
		Mesh mesh = new Mesh(true, verticesArray.size / 5, 0, VertexAttribute.Position(),
				VertexAttribute.Normal(), VertexAttribute.TexCoords(0));
		mesh.setVertices(verticesArray.items);

		return mesh;
	}

	/**
	 * Returns null for any position outside the array; the y bound comes from column 0, so the
	 * layout is taken as rectangular.
	 */
	private Tile getTile(Tile[][] tiles, int x, int y) {
		if (x < 0) {
			return null;
		} else if (x >= tiles.length) {
			return null;
		}
		if (y < 0) {
			return null;
		} else if (y >= tiles[0].length) {
			return null;
		}
		return tiles[x][y];
	}

	/**
	 * Adds a flat unit square at height y covering (x,z) to (x+1,z+1): triangles
	 * (x,z),(x+1,z),(x+1,z+1) and (x+1,z+1),(x,z+1),(x,z), normal straight up, region corners
	 * mapped to square corners.
	 */
	private void newQuad(FloatArray vertices, float x, float y, float z, TextureRegion textureRegion) {
		vertices.add(x);
		vertices.add(y);
		vertices.add(z);

		vertices.add(0);
		vertices.add(1);
		vertices.add(0);

		vertices.add(textureRegion.getU());
		vertices.add(textureRegion.getV());

		vertices.add(x + 1);
		vertices.add(y);
		vertices.add(z);

		vertices.add(0);
		vertices.add(1);
		vertices.add(0);

		vertices.add(textureRegion.getU2());
		vertices.add(textureRegion.getV());

		vertices.add(x + 1);
		vertices.add(y);
		vertices.add(z + 1);

		vertices.add(0);
		vertices.add(1);
		vertices.add(0);

		vertices.add(textureRegion.getU2());
		vertices.add(textureRegion.getV2());

		vertices.add(x + 1);
		vertices.add(y);
		vertices.add(z + 1);

		vertices.add(0);
		vertices.add(1);
		vertices.add(0);

		vertices.add(textureRegion.getU2());
		vertices.add(textureRegion.getV2());

		vertices.add(x);
		vertices.add(y);
		vertices.add(z + 1);

		vertices.add(0);
		vertices.add(1);
		vertices.add(0);

		vertices.add(textureRegion.getU());
		vertices.add(textureRegion.getV2());

		vertices.add(x);
		vertices.add(y);
		vertices.add(z);

		vertices.add(0);
		vertices.add(1);
		vertices.add(0);

		vertices.add(textureRegion.getU());
		vertices.add(textureRegion.getV());
	}

	/**
	 * Adds a one-unit-high face in the plane X=x spanning z to z+1; the sign of normalX picks
	 * which side it faces.
	 */
	private void newVerticalQuad(FloatArray vertices, float x, float z, TextureRegion textureRegion, float normalX) {
		vertices.add(x);
		vertices.add(0);
		vertices.add(z);

		vertices.add(normalX);
		vertices.add(0);
		vertices.add(0);

		vertices.add(textureRegion.getU());
		vertices.add(textureRegion.getV());

		vertices.add(x);
		vertices.add(0);
		vertices.add(z + 1);

		vertices.add(normalX);
		vertices.add(0);
		vertices.add(0);

		vertices.add(textureRegion.getU2());
		vertices.add(textureRegion.getV());

		vertices.add(x);
		vertices.add(1);
		vertices.add(z + 1);

		vertices.add(normalX);
		vertices.add(0);
		vertices.add(0);

		vertices.add(textureRegion.getU2());
		vertices.add(textureRegion.getV2());

		vertices.add(x);
		vertices.add(1);
		vertices.add(z + 1);

		vertices.add(normalX);
		vertices.add(0);
		vertices.add(0);

		vertices.add(textureRegion.getU2());
		vertices.add(textureRegion.getV2());

		vertices.add(x);
		vertices.add(1);
		vertices.add(z);

		vertices.add(normalX);
		vertices.add(0);
		vertices.add(0);

		vertices.add(textureRegion.getU());
		vertices.add(textureRegion.getV2());

		vertices.add(x);
		vertices.add(0);
		vertices.add(z);

		vertices.add(normalX);
		vertices.add(0);
		vertices.add(0);

		vertices.add(textureRegion.getU());
		vertices.add(textureRegion.getV());
	}

	/**
	 * Adds a one-unit-high face in the plane Z=z spanning x to x+1; the sign of normalZ picks
	 * which side it faces.
	 */
	private void newHorizontalQuad(FloatArray vertices, float x, float z, TextureRegion textureRegion, float normalZ) {
		vertices.add(x);
		vertices.add(0);
		vertices.add(z);

		vertices.add(0);
		vertices.add(0);
		vertices.add(normalZ);

		vertices.add(textureRegion.getU());
		vertices.add(textureRegion.getV());

		vertices.add(x + 1);
		vertices.add(0);
		vertices.add(z);

		vertices.add(0);
		vertices.add(0);
		vertices.add(normalZ);

		vertices.add(textureRegion.getU2());
		vertices.add(textureRegion.getV());

		vertices.add(x + 1);
		vertices.add(1);
		vertices.add(z);

		vertices.add(0);
		vertices.add(0);
		vertices.add(normalZ);

		vertices.add(textureRegion.getU2());
		vertices.add(textureRegion.getV2());

		vertices.add(x + 1);
		vertices.add(1);
		vertices.add(z);

		vertices.add(0);
		vertices.add(0);
		vertices.add(normalZ);

		vertices.add(textureRegion.getU2());
		vertices.add(textureRegion.getV2());

		vertices.add(x);
		vertices.add(1);
		vertices.add(z);

		vertices.add(0);
		vertices.add(0);
		vertices.add(normalZ);

		vertices.add(textureRegion.getU());
		vertices.add(textureRegion.getV2());

		vertices.add(x);
		vertices.add(0);
		vertices.add(z);

		vertices.add(0);
		vertices.add(0);
		vertices.add(normalZ);

		vertices.add(textureRegion.getU());
		vertices.add(textureRegion.getV());
	}

	public Mesh[][] getMeshes() {
		return meshes;
	}

	public LevelTexturePack getTexturePack() {
		return texturePack;
	}

	/**
	 * Every grid cell is filled by build, so each mesh is disposed; nulling both fields makes a
	 * second call do nothing, and getMeshes returns null afterwards.
	 */
	public void dispose() {
		if (meshes != null) {
			for (int i = 0; i < meshes.length; i++) {
				for (Mesh mesh : meshes[i]) {
					mesh.dispose();
				}
			}
			meshes = null;
		}

		if (texturePack != null) {
			texturePack.dispose();
			texturePack = null;
		}
	}

}
