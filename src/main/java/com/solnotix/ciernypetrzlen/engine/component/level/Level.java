/*
 * Loads a dungeon level from a text file into a tile grid, a parallel grid of script characters, a
 * spawn point and a list of entities, and derives a walkability map from the tiles. The first line
 * gives width, height and an optional texture pack class name, or the word "random", which makes
 * load read a locally stored generated level, generating and writing that file first when it is
 * absent. The next height lines are tile rows, one line is skipped, the next height lines are
 * script rows, and any later line binds a script character to an entity kind placed at every cell
 * holding that character. Most entity classes are resolved by name through reflection in fixed
 * packages.
 */
package com.solnotix.ciernypetrzlen.engine.component.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Arena;
import com.solnotix.ciernypetrzlen.engine.component.entity.Door;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.entity.Stairs;
import com.solnotix.ciernypetrzlen.engine.component.entity.arena.ArenaSpawner;
import com.solnotix.ciernypetrzlen.engine.component.level.texturepack.DefaultTexturePack;
import com.solnotix.ciernypetrzlen.engine.component.level.texturepack.LevelTexturePack;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableItem;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableRecipe;
import com.solnotix.ciernypetrzlen.engine.pathfinding.CollisionMap;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.tutorial.Tutorial;
import com.solnotix.ciernypetrzlen.generator.DungeonGenerator;
import com.solnotix.ciernypetrzlen.generator.GeneratorTestFailed;
import com.solnotix.ciernypetrzlen.util.Point;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class Level {
	/**
	 * Pairs a pack's localized display name with the file names of its first and last level.
	 */
	public static class LevelPack {
		public String name;
		public String beginLevel;
		public String lastLevel;

		public LevelPack(String name, String beginLevel, String lastLevel) {
			this.name = name;
			this.beginLevel = beginLevel;
			this.lastLevel = lastLevel;
		}
	}

	/**
	 * Generated random levels are written here and read back on later loads until resetRandom
	 * deletes the file.
	 */
	public static String RANDOM_LEVEL_FILE_PATH = "saves/_random.txt";
	/**
	 * Pack names are looked up through Localization once, when the class is initialized.
	 */
	public static LevelPack[] levelPacks = new LevelPack[]{
		new LevelPack(Localization.get().get("level-pack-1"), "tutorial.txt", "final.txt"),
		new LevelPack(Localization.get().get("level-pack-2"), "dlc1-1.txt", "dlc1-final.txt"),
		new LevelPack(Localization.get().get("level-pack-3"), "dlc2-1.txt", "dlc2-final.txt")
	};


	/**
	 * Stays as this placeholder until load runs, so the buildCollisionMap error message can always
	 * name something.
	 */
	private String levelFile = "NOT_LOADED_YET";

	/**
	 * Indexed [x][y]: load stores the character at column i of tile row r into tileLayout[i][r].
	 */
	private Tile[][] tileLayout;
	/**
	 * Same [x][y] indexing as tileLayout; cells past the end of a short script row stay null.
	 */
	private Character[][] scriptLayout = null;
	private int width;
	private int height;
	private Vector2 spawnPoint;
	/**
	 * Created before load runs, so a nested load of the generated random file appends to the same
	 * list.
	 */
	private List<Entity> entities;
	private LevelTexturePack texturePack;

	public Level(FileHandle fileHandle, Engine.Controls controls) {
		this.entities = new ArrayList<>();

		// load returns false only when the file does not exist, which the constructor turns into
		// an exception.
		if (!load(fileHandle, controls)) {
			throw new IllegalArgumentException("Level " + fileHandle.name() + " is missing from the internal /data/levels/ folder.");
		}
	}

	/**
	 *
	 * @param fileHandle File to load level from
	 * @return whether the level file exists
	 */
	public boolean load(FileHandle fileHandle, Engine.Controls controls) {
		// Kept only for the error message in buildCollisionMap.
		levelFile = fileHandle.nameWithoutExtension() + "." + fileHandle.extension();
		if (fileHandle.exists()) {
			BufferedReader br = new BufferedReader(fileHandle.reader());
			try {
				String line;
				int lineCounter = 0;
				while ((line = br.readLine()) != null) {
					if (lineCounter == 0) {
						String[] firstLinePars = line.split(" ");
						if (firstLinePars[0].equals("random")) {
							// A nested load fills this level from the cached generated file and
							// returns true when it exists, so generation is skipped.
							if (!this.load(Gdx.files.local(RANDOM_LEVEL_FILE_PATH), controls)) {
								FileHandle handle = Gdx.files.local(RANDOM_LEVEL_FILE_PATH);

								DungeonGenerator dng = new DungeonGenerator(
										Integer.parseInt(firstLinePars[1]),
										Integer.parseInt(firstLinePars[2]),
										Integer.parseInt(firstLinePars[3]),
										firstLinePars[4]);

								// Up to 25 attempts: each failure is reported and retried, and
								// status ends the loop at the first success.
								boolean status = false;
								for (int i = 0; i < 25 && !status; i++) {
									try {
										long startTime = System.currentTimeMillis();
										// A new PrintStream on the same file each attempt, so
										// every try overwrites the previous output.
										dng.generate(new PrintStream(handle.file()), firstLinePars[5]);
										long endTime = System.currentTimeMillis();
										// Reports the generation time in milliseconds under this
										// level's file name.
										GoogleAnalyticsHandler.getClient().trackTiming("Level Generator", endTime-startTime, fileHandle.name(), "");
										status = true;
									} catch (GeneratorTestFailed e) {
										GoogleAnalyticsHandler.getClient().trackException("Dungeon generator test failed!", e, false);
									} catch (Exception e) {
										GoogleAnalyticsHandler.getClient().trackException("Exception in dungeon generator!", e, false);
									}
								}
								if (!status) {
									IllegalStateException e = new IllegalStateException("Generator didn't generate successfully in 25 tries. Aborting.");
									GoogleAnalyticsHandler.getClient().trackException("Level generation failed.", e, false);
									// Not caught by the IOException handler below, so it escapes
									// load and the constructor.
									throw e;
								}
								// Reads back the file just written, filling width, height, layouts
								// and entities of this level.
								this.load(Gdx.files.local(RANDOM_LEVEL_FILE_PATH), controls);
							}
						} else {
							// Example header "40 30 Name" gives width 40, height 30 and the
							// texture pack class Name in the texturepack package.
							this.width = Integer.parseInt(firstLinePars[0]);
							this.height = Integer.parseInt(firstLinePars[1]);

							this.texturePack = new DefaultTexturePack();
							if (firstLinePars.length >= 3) {
								try {
									// If the named class cannot be created or cast, the stack
									// trace is printed and DefaultTexturePack stays in use.
									this.texturePack = (LevelTexturePack) Class.forName("com.solnotix.ciernypetrzlen.engine.component.level.texturepack." + firstLinePars[2]).newInstance();
								} catch (Exception e) {
									e.printStackTrace(System.err);
								}
							}

							// Both grids are allocated here, so the header must come before any
							// row or directive line.
							this.tileLayout = new Tile[this.width][this.height];
							this.scriptLayout = new Character[this.width][this.height];
						}
					} else if (lineCounter > 0 && lineCounter <= this.height) {
						Tile[] tiles = Tile.values();
						// Every column up to width is read with charAt, so each tile row must be
						// at least width characters long.
						for (int i = 0; i < this.width; i++) {
							Tile tile = null;
							for (Tile t : tiles) {
								if (t.getCharRepresentation() == line.charAt(i)) {
									tile = t;
									break;
								}
							}
							// An unknown character stops the load, reporting 1-based line and
							// column numbers.
							if (tile == null) {
								throw new IllegalArgumentException("Missing character recognition for: " + line.charAt(i) + " at line " + (lineCounter + 1) + " character " + (i + 1));
							}
							this.tileLayout[i][lineCounter - 1] = tile;
						}
					} else if (lineCounter > this.height + 1 && lineCounter <= this.height * 2 + 1) {
						// Script rows may be shorter than width, and characters beyond width are
						// ignored; line height+2 maps to row 0.
						for (int i = 0; i < line.length() && i < this.width; i++) {
							this.scriptLayout[i][lineCounter - (this.height + 2)] = line.charAt(i);
						}
					} else if (lineCounter > this.height * 2 + 1 && line.length() > 2) {
						String[] pars = line.split(" "); // scriptChar parameter
						for (Point pos : this.getCharacterPosInScriptLayout(pars[0].charAt(0))) {
							Vector2 vPos = pos.getCenteredVector2();

							if (pars[1].equals("begin")) {
								// With several matching cells, the last one in x-then-y scan order
								// becomes the spawn point.
								this.spawnPoint = vPos;
							} else if (pars[1].equals("debris")) {
								try {
									DebrisType type = DebrisType.valueOf(pars[2]);
									this.entities.add(new Debris(vPos, type, controls));
								} catch (IllegalArgumentException ex) {
									// An unknown debris name is reported and that cell gets no
									// debris.
									System.err.println("Unknown debris type of: " + pars[2]);
								}
							} else if (pars[1].equals("door")) {
								// The optional third token is a localization key, not the label
								// text.
								String label = pars.length > 2 ? Localization.get().get(pars[2]) : null;

								this.entities.add(new Door(vPos, controls, label, false, false, null, null));
							} else if (pars[1].equals("lockedDoor")) {
								String label = pars.length > 2 ? Localization.get().get(pars[2]) : null;

								this.entities.add(new Door(vPos, controls, label, true, true, null, null));
							} else if (pars[1].equals("keyDoor") && pars.length > 2) {
								String key = pars[2];
								String label = pars.length > 3 ? Localization.get().get(pars[3]) : null;

								this.entities.add(new Door(vPos, controls, label, true, false, key, null));
							} else if (pars[1].equals("tutorialDoor") && pars.length > 2) {
								String tutorialName = pars[2];

								Tutorial tutorial = null;
								try {
									// The tutorial class must have a constructor taking Controls;
									// on any failure the door is still added with a null tutorial.
									tutorial = (Tutorial) Class.forName("com.solnotix.ciernypetrzlen.engine.player.tutorial." + tutorialName).getConstructor(Engine.Controls.class).newInstance(controls);
								} catch (Exception ex) {
									ex.printStackTrace(System.err);
								}

								this.entities.add(new Door(vPos, controls, null, false, false, null, tutorial));
							} else if (pars[1].equals("stairs") && pars.length > 2) {
								// Unlike door labels, the stairs label is used as written, and a
								// direction other than up or down adds nothing.
								String label = pars.length > 3 ? pars[3] : null;
								if (pars[2].equals("up")) {
									this.entities.add(new Stairs(vPos, label, true, controls));
								} else if (pars[2].equals("down")) {
									this.entities.add(new Stairs(vPos, label, false, controls));
								}
							} else if (pars[1].equals("spawn") && pars.length > 3) {
								// Tokens: monster class in the units package, a level offset, and
								// an optional loot item class in the inventory package.
								String loot = pars.length > 4 ? pars[4] : null;
								try {
									Item item = (loot != null) ? (Item) Class.forName("com.solnotix.ciernypetrzlen.engine.player.inventory." + loot).newInstance() : null;

									Monster monster = (Monster) Class.forName("com.solnotix.ciernypetrzlen.engine.component.entity.units." + pars[2])
											.getConstructor(Vector2.class, int.class, int.class, Engine.Controls.class)
											.newInstance(
													vPos.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f),
													2,
													controls.getPersistedHeroLevel() + Integer.parseInt(pars[3]),
													controls
											);
									if (item != null) {
										monster.addItemToLoot(item);
									}

									this.entities.add(monster);
								} catch (Exception ex) {
									ex.printStackTrace(System.err);
								}
							} else if (pars[1].equals("item") && pars.length > 2) {
								try {
									Item item = (Item) Class.forName("com.solnotix.ciernypetrzlen.engine.player.inventory." + pars[2]).newInstance();

									// Same in-place jitter of up to 0.3 per axis as for monsters.
									this.entities.add(new PickableItem(vPos.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), controls, item));
								} catch (Exception ex) {
									ex.printStackTrace(System.err);
								}
							} else if (pars[1].equals("recipe") && pars.length > 2) {
								try {
									// The token must match a RecipeList constant name; otherwise
									// valueOf throws and nothing is added.
									RecipeList recipe = RecipeList.valueOf(pars[2]);

									this.entities.add(new PickableRecipe(vPos.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), controls, recipe.getNewRecipe()));
								} catch (Exception ex) {
									ex.printStackTrace(System.err);
								}
							} else if (pars[1].equals("arena")) {
								// Tokens: the closing-door character, the spawner class, the
								// spawn-point character, then optional localization keys for the
								// arena label and the arena door label.
								Point[] doorPos = this.getCharacterPosInScriptLayout(pars[2].charAt(0));
								String waveName = pars[3];
								Point[] spawnPos = this.getCharacterPosInScriptLayout(pars[4].charAt(0));
								String label = pars.length >= 6 ? Localization.get().get(pars[5]) : null;
								String keyPickLabel = pars.length >= 7 ? Localization.get().get(pars[6]) : null;

								// The arena's own door sits on the directive's cell, so each such
								// cell gets its own Arena with its own closing doors and spawn
								// points.
								Door arenaDoor = new Door(pos.getCenteredVector2(), controls, keyPickLabel, false, false, null, null);
								Arena arena = new Arena(arenaDoor, label, controls);
								this.entities.add(arenaDoor);
								this.entities.add(arena);

								for (Point doorPoint : doorPos) {
									Door door = new Door(doorPoint.getCenteredVector2(), controls, null, false, false, null, null);
									arena.addClosingDoor(door);
									this.entities.add(door);
								}
								for (Point spawnPoint : spawnPos) {
									arena.addSpawnPoint(spawnPoint.getCenteredVector2());
								}
								try {
									// The spawner class needs a constructor taking Arena, int and
									// Controls; on failure the arena is left without a spawner.
									Constructor<?> ctor = Class.forName("com.solnotix.ciernypetrzlen.engine.component.entity.arena." + waveName).getConstructor(Arena.class, int.class, Engine.Controls.class);
									ArenaSpawner spawner = (ArenaSpawner) ctor.newInstance(arena, controls.getPersistedHeroLevel(), controls);
									arena.setSpawner(spawner);
								} catch (Exception ex) {
									ex.printStackTrace(System.err);
								}
							}
						}
					}
					lineCounter++;
				}
			} catch (IOException ex) {
				// A read error is logged and parsing stops, but the method still reports success
				// if the file exists.
				Logger.getLogger(Level.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
			} finally {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException ex) {
					// Do nothing...
				}
			}
		}
		// Reflects only whether the file exists, not whether every line parsed into an entity.
		return fileHandle.exists();
	}

	public Tile[][] getTileLayout() {
		return this.tileLayout;
	}

	public LevelTexturePack getTexturePack() {
		return this.texturePack;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public Vector2 getSpawnPoint() {
		return this.spawnPoint;
	}

	public List<Entity> getEntities() {
		return this.entities;
	}

	/**
	 * Produces a grid in the same [x][y] shape, true where the tile is walkable; needs a loaded
	 * tile layout.
	 */
	public CollisionMap buildCollisionMap() {
		if (this.tileLayout == null) {
			throw new IllegalStateException("TileLayout is null. Level file is: " + this.levelFile);
		}

		boolean[][] cm = new boolean[this.tileLayout.length][this.tileLayout[0].length];
		for (int i = 0; i < this.tileLayout.length; i++) {
			for (int j = 0; j < this.tileLayout[i].length; j++) {
				cm[i][j] = this.tileLayout[i][j].isWalkable();
			}
		}

		return new CollisionMap(cm);
	}

	/**
	 * Scans x then y and returns matching cells in that order, skipping null cells; returns an
	 * empty array when none match.
	 */
	protected final Point[] getCharacterPosInScriptLayout(Character character) {
		List<Point> results = new ArrayList<>();
		for (int i = 0; i < this.scriptLayout.length; i++) {
			for (int j = 0; j < this.scriptLayout[i].length; j++) {
				if (this.scriptLayout[i][j] != null && this.scriptLayout[i][j].equals(character)) {
					results.add(new Point(i, j));
				}
			}
		}

		Point[] output = new Point[results.size()];
		results.toArray(output);
		return output;
	}

	/**
	 * Deleting the cached file makes the next load of a "random" level generate a new one.
	 */
	public static void resetRandom() {
		FileHandle handle = Gdx.files.local(RANDOM_LEVEL_FILE_PATH);
		if (handle.exists()) {
			handle.delete();
		}
	}
}
