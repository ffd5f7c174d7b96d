package com.solnotix.ciernypetrzlen.engine.component.entity.arena;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.Arena;
import com.solnotix.ciernypetrzlen.engine.component.entity.Monster;
import com.solnotix.ciernypetrzlen.engine.component.particle.ParticleArenaSpawn;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the fight of an arena in waves. Once started, the monsters of a wave come out one by one at
 * the arena's spawn points, taken round-robin from the first point for every wave. The next wave
 * comes after a pause once every monster of the previous one is dead. Subclasses say what the
 * waves hold; Level finds them by name in this package and builds them with the public
 * (Arena, int level, Engine.Controls) constructor.
 */
public abstract class ArenaSpawner {

    /**
     * Ticks from the start, or from the end of a wave, until the next wave begins.
     */
    private static final int WAVE_PAUSE = 120;
    /**
     * Ticks between two spawns of one wave.
     */
    private static final int SPAWN_DELAY = 30;
    /**
     * Team of the level's monsters, as in Level's spawn command.
     */
    protected static final int MONSTER_TEAM = 2;

    protected Arena arena;
    protected int level;
    protected Engine.Controls engineControls;

    private boolean started = false;
    private int wave = 0;
    private int spawned = 0;
    private int timer = 0;
    private List<Monster> waveMonsters = new ArrayList<>();

    public ArenaSpawner(Arena arena, int level, Engine.Controls engineControls) {
        this.arena = arena;
        this.level = level;
        this.engineControls = engineControls;
    }

    protected abstract int getWavesCount();

    protected abstract int getWaveSize(int wave);

    /**
     * Builds the index-th monster of the wave, standing at the given position.
     */
    protected abstract Monster createMonster(int wave, int index, Vector2 position);

    /**
     * Called every tick by the arena, also before the start, when it does nothing.
     */
    public void tick() {
        // Idle before start and after the last wave; finished() turns true at that same point.
        if (!started || wave >= getWavesCount())
            return;

        // One counter serves for both the spawn delay and the wave pause. A wave of three comes
        // out 121, 152 and 183 ticks after start.
        if (timer > 0) {
            timer--;
        } else if (spawned < getWaveSize(wave)) {
            // Every wave begins again at the first spawn point.
            if (spawned == 0) {
                arena.resetSpawnPointOrder();
            }
            // A copy, so neither the particle nor the offset touches the arena's own vector.
            spawn(arena.getSpawnPoint().cpy());
            spawned++;
            timer = SPAWN_DELAY;
        } else if (isWaveDead()) {
            wave++;
            spawned = 0;
            waveMonsters.clear();
            // The pause counts from the tick the last monster is found dead.
            timer = WAVE_PAUSE;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        timer = WAVE_PAUSE;
        SoundData.playSound("arena-begin", 0.5f);
    }

    /**
     * True once every wave has come out and died.
     */
    public boolean finished() {
        // False before start, even with no waves.
        return started && wave >= getWavesCount();
    }

    private void spawn(Vector2 point) {
        engineControls.addEntity(new ParticleArenaSpawn(point, 1, engineControls));
        // Moved a little off the point, as Level does for its spawns, so monsters sharing a point
        // do not stand on each other.
        Monster monster = createMonster(wave, spawned, point.cpy().add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f));
        engineControls.addEntity(monster);
        waveMonsters.add(monster);
        SoundData.playSound("arena-spawn", 0.5f);
    }

    private boolean isWaveDead() {
        // An empty wave counts as dead at once.
        for (Monster monster : waveMonsters) {
            if (!monster.isDead())
                return false;
        }
        return true;
    }
}
