/*
 * Keeps the three waves as rows of monster kinds. ArenaSpawner asks for the row count and a row's
 * length, and on each spawn for the kind at (wave, index), which becomes a Zombie, Skeleton or
 * SkeletonArcher on MONSTER_TEAM at the arena's level. The waves hold 3, 4 and 5 monsters.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.arena;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Arena;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.entity.units.Skeleton;
import com.solnotix.ciernypetrzlen.engine.component.entity.units.SkeletonArcher;
import com.solnotix.ciernypetrzlen.engine.component.entity.units.Zombie;

/**
 * Three growing waves of zombies, skeletons and skeleton archers at the hero's level.
 */
public class MonsterWaveSpawner extends ArenaSpawner {

    private static final int ZOMBIE = 0, SKELETON = 1, ARCHER = 2;

    /**
     * Each row is one wave in spawn order, so index is the position in the row; for example, wave
     * 1, index 2 is ARCHER.
     */
    private static final int[][] WAVES = new int[][] {
            {ZOMBIE, ZOMBIE, SKELETON},
            {SKELETON, ZOMBIE, ARCHER, ZOMBIE},
            {SKELETON, ARCHER, SKELETON, ARCHER, ZOMBIE}
    };

    public MonsterWaveSpawner(Arena arena, int level, Engine.Controls engineControls) {
        super(arena, level, engineControls);
    }

    @Override
    protected int getWavesCount() {
        return WAVES.length;
    }

    @Override
    protected int getWaveSize(int wave) {
        return WAVES[wave].length;
    }

    @Override
    protected Monster createMonster(int wave, int index, Vector2 position) {
        switch (WAVES[wave][index]) {
            case ZOMBIE:
                return new Zombie(position, MONSTER_TEAM, level, engineControls);
            case SKELETON:
                return new Skeleton(position, MONSTER_TEAM, level, engineControls);
            default:
                // ARCHER and any value not matched above both end up here.
                return new SkeletonArcher(position, MONSTER_TEAM, level, engineControls);
        }
    }
}
