/*
 * Makes random choices for enemy spawns: a level from 0 to 2, a rare boss roll, and lists of
 * monster or boss names chosen per texture pack, all drawn from DungeonGenerator's shared random
 * source.
 */
package com.solnotix.ciernypetrzlen.generator;

import java.util.ArrayList;
import java.util.List;

public final class MonsterGenerator {
    public static final String DEFAULT_TEXTURE_PACK = "DefaultTexturePack";
    public static final String DLC1_TEXTURE_PACK = "Dlc1TexturePack";
    public static final String DLC2_TEXTURE_PACK = "Dlc2TexturePack";
    /**
     * Candidate names for each pack; each pick in getMonsters is uniform over the chosen pack's
     * array.
     */
    private static final String[] defaultTexturePackPossible = new String[]{"Zombie", "Skeleton", "SkeletonArcher", "SkeletonMage"};
    private static final String[] dlc1TexturePackPossible = new String[]{"Zombie", "Skeleton", "SkeletonArcher", "SkeletonMage", "Troll", "MiniGolem"};
    private static final String[] dlc2TexturePackPossible = new String[]{"Zombie", "Skeleton", "SkeletonArcher", "SkeletonMage", "Troll", "Imp", "Vampire"};

    private MonsterGenerator() {}

    /**
     * Uniform over 0, 1 and 2.
     */
    public static int getLevel(int currentDepth) {
        return DungeonGenerator.random.nextInt(3);
    }

    /**
     * nextFloat lies in [0, 1), so a draw above 0.96 is roughly a 4 in 100 chance.
     */
    public static boolean spawnBoss() {
        return DungeonGenerator.random.nextFloat() > 0.96F;
    }

    public static List<String> getMonsters(String texturePack) {
        // Two to four monsters, since nextInt(3) yields 0 to 2.
        int count = DungeonGenerator.random.nextInt(3) + 2;
        String[] possible;
        // Names must match exactly; an unknown name throws IllegalArgumentException, and a null
        // one throws NullPointerException from equals.
        if (texturePack.equals(DEFAULT_TEXTURE_PACK)) {
            possible = defaultTexturePackPossible;
        } else if (texturePack.equals(DLC1_TEXTURE_PACK)) {
            possible = dlc1TexturePackPossible;
        } else if (texturePack.equals(DLC2_TEXTURE_PACK)) {
            possible = dlc2TexturePackPossible;
        } else {
            throw new IllegalArgumentException("Unknown texture pack " + texturePack);
        }

        List<String> out = new ArrayList<>();
        // Picks with replacement, so the same monster can appear more than once.
        for (int i = 0; i < count; i++)
            out.add(possible[DungeonGenerator.random.nextInt(possible.length)]);
        return out;
    }

    /**
     * Always returns a one-element list, and both DLC packs share the same boss.
     */
    public static List<String> getBosses(String texturePack) {
        String boss;
        if (texturePack.equals(DEFAULT_TEXTURE_PACK)) {
            boss = "SkeletonBoss";
        } else if (texturePack.equals(DLC1_TEXTURE_PACK) || texturePack.equals(DLC2_TEXTURE_PACK)) {
            boss = "ZombieBoss";
        } else {
            throw new IllegalArgumentException("Unknown texture pack " + texturePack);
        }

        List<String> out = new ArrayList<>();
        out.add(boss);
        return out;
    }
}
