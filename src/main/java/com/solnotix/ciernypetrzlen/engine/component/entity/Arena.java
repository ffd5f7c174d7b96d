/*
 * Runs an arena encounter. Interacting with the trigger door starts the spawner, closes every
 * registered closing door and shows a red yell text. Each tick then drives the spawner. Once the
 * spawner reports it has finished, the trigger door reopens and the arena becomes removable.
 * setSpawner must be called before the first tick or door interaction, because spawner is used
 * without a null check. Spawn points are handed out in a round-robin cycle.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.arena.ArenaSpawner;
import com.solnotix.ciernypetrzlen.engine.player.YellText;

import java.util.ArrayList;

public class Arena extends Entity {
    private ArenaSpawner spawner;
    private ArrayList<Door> closingDoors;
    private ArrayList<Vector2> spawningPoints;

    private boolean finished;
    private int currentSpawnPoint;

    private Door triggerDoor;
    private String triggerText;

    public Arena(Door triggerDoor, String text, Engine.Controls engineControls) {
        super(engineControls);
        closingDoors = new ArrayList<Door>();
        spawningPoints = new ArrayList<Vector2>();
        finished = false;
        currentSpawnPoint = 0;
        
        this.triggerText = text;
        this.triggerDoor = triggerDoor;
        // Acts only on the first interaction, while the spawner has not started. Later
        // interactions do nothing, and the listener always returns false.
        triggerDoor.setDoorListener(new Door.DoorListener() {
            @Override
            public boolean onInteract() {
                if (!spawner.isStarted()) {
                    spawner.start();

                    for(Door door : closingDoors)
                        door.closeDoor();

                    Vector3 position = new Vector3();
                    // The text appears at the door's x, at height 0, and one unit less along z
                    // than the door's 2D y, which serves as the 3D z.
                    position.set(Arena.this.triggerDoor.getPosition().x, 0, Arena.this.triggerDoor.getPosition().y - 1);

                    Arena.this.engineControls.getPlayer().getTextEffectManager().addTextEffect(
                            new YellText(Arena.this.engineControls, position, Arena.this.triggerText, Color.RED));
                }

                return false;
            }
            
        });
    }

    public void setSpawner(ArenaSpawner spawner) {
        this.spawner = spawner;
    }

    @Override
    public void tick() {
        // The spawner is ticked every frame, whatever its state, so an arena with no spawner set
        // fails here.
        spawner.tick();

        // The finished flag makes the door open exactly once. It also makes remove() return true
        // from then on.
        if (spawner.isStarted() && spawner.finished() && !finished) {
            finished = true;
            triggerDoor.openDoor();
        }
    }

    @Override
    public void create() {

    }

    @Override
    public boolean remove() {
        return finished;
    }

    @Override
    public void onRemove() {

    }

    @Override
    public Decal getDecal() {
        return null;
    }

    public void addClosingDoor(Door door) {
        closingDoors.add(door);
        door.setDoorListener(new Door.DoorListener() {
            @Override
            public boolean onInteract() {
                // Returns true before the fight starts or after the arena finishes, and false
                // while the spawner is running.
                return !spawner.isStarted() || finished;
            }

        });
    }

    public void addSpawnPoint(Vector2 point) {
        spawningPoints.add(point);
    }

    public void resetSpawnPointOrder() {
        currentSpawnPoint = 0;
    }

    /**
     * Cycles through points in insertion order: with three points, calls return 0, 1, 2, 0, and so
     * on. An empty list makes get throw IndexOutOfBoundsException.
     */
    public Vector2 getSpawnPoint() {
        Vector2 point = spawningPoints.get(currentSpawnPoint);
        currentSpawnPoint++;

        if (currentSpawnPoint >= spawningPoints.size())
            currentSpawnPoint = 0;

        return point;
    }
}
