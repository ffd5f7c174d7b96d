/*
 * Runs one play session's 3D world: a tilted perspective camera, a decal batch, the level with its
 * collision map, the level and entity managers, and the player. These parts reach each other
 * through Controls instances. A screen calls create first, then tick at the fixed step, render for
 * the world and renderUI for the HUD, and dispose at the end. create can run again after dispose,
 * reusing the loaded level and reloading entities and the player. A reload request only sets a
 * flag, and the screen switch happens at the end of the next tick.
 */
package com.solnotix.ciernypetrzlen.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.MainApplicationListener;
import com.solnotix.ciernypetrzlen.engine.component.EntityManager;
import com.solnotix.ciernypetrzlen.engine.component.LevelManager;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.level.Level;
import com.solnotix.ciernypetrzlen.engine.pathfinding.CollisionMap;
import com.solnotix.ciernypetrzlen.engine.persistence.PersistentData;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.screens.MainGameScreen;
import com.solnotix.ciernypetrzlen.screens.MainMenuScreen;
import com.solnotix.ciernypetrzlen.screens.Screen;
import com.solnotix.ciernypetrzlen.screens.WonGameScreen;

import java.util.Comparator;

public class Engine implements Disposable {
    
    /**
     * Each component receives its own instance, but every instance reads and writes the same
     * Engine fields.
     */
    public class Controls {
        
        public LevelManager getLevelManager() {
            return levelManager;
        }
        
        public EntityManager getEntityManager() {
            return entityManager;
        }
        
        public void addEntity(Entity entity) {
            getEntityManager().addEntity(entity);
        }
        
        public Player getPlayer() {
            return player;
        }
        
        public boolean isGamePaused() {
            return gamePaused;
        }
        
        public void pauseGame(boolean pause) {
            gamePaused = pause;
        }
        
        public CollisionMap getCollisionMap() {
            return collisionMap;
        }
        
        public Level getLevel() {
            return levelData;
        }
        
        public DecalBatch getDecalBatch() {
            return decalBatch;
        }
        
        public Decal createDecal(Vector2 position, float width, float height, TextureRegion region) {
            return createDecal(position, width, height, 0.2f, region);
        }
        
        /**
         * Maps the 2D position onto the ground: x stays x, y becomes the 3D z, and z is the height
         * above ground. Pointing the decal toward its position plus the camera direction lines it
         * up with the view, so it faces the screen head-on.
         */
        public Decal createDecal(Vector2 position, float width, float height, float z, TextureRegion region) {
            Decal decal = Decal.newDecal(width, height, region, true);
            decal.setPosition(position.x, z, position.y);
            decal.lookAt(decal.getPosition().cpy().add(camera.direction), Vector3.Y);
            return decal;
        }
        
        public void startLevelUpEffect() {
            SoundData.playSound("level-up", 0.5f);
            levelupEffect = true;
        }
        
        public Color getLightColor() {
            return lightColor;
        }
        
        public float getLightIntensity() {
            return lightIntensity;
        }
        
        public PerspectiveCamera getCamera() {
            return camera;
        }
        
        /**
         * Casts the view ray onto the y = 0 plane to find the point at the screen centre, then
         * moves the camera by that point's offset from the target, keeping its angle. For example,
         * looking at (3, 0, 5) with target (1, 2) gives an offset of (2, 0, 3), and the camera
         * moves by (−2, 0, −3).
         */
        public void focusCamera(Vector2 position) {            
            ray.set(camera.position, camera.direction);
            Intersector.intersectRayPlane(ray, plane, intersection);
            camera.position.sub(intersection.sub(position.x, 0, position.y));
        }
        
        /**
         * Returns the shared lookAt vector, which every call overwrites, so a caller that keeps
         * the point must copy it.
         */
        public Vector3 getCameraLookAt() {
            ray.set(camera.position, camera.direction);
            Intersector.intersectRayPlane(ray, plane, lookAt);
            return lookAt;
        }
        
        public void reload() {
            Engine.this.reload();
        }
        
        public MainApplicationListener.Controls getMainControls() {
            return mainControls;
        }
        
        public void goToMainMenu() {
            Engine.this.mainControls.setScreen(new MainMenuScreen(mainControls));
        }

        public InputMultiplexer getInputMultiplexer() {
            return owner.getInputMultiplexer();
        }
        
        public int getPersistedHeroLevel() {
            if (PersistentData.get().statsPack == null) {
                return 1;
            }
            return PersistentData.get().statsPack.getLevel();
        }
        
        public float getActionBarScale() {
            return PersistentData.get().actionBarScale;
        }
        
        /**
         * Density d maps to (d − 1)/2 + 1, rounded down to a multiple of 0.25, then multiplied by
         * the user's setting. d = 2 gives 1.5, d = 3 gives 2 and d = 1.5 gives 1.25.
         */
        public float getTextEffectScale() {
            return PersistentData.get().textEffectsScale
                    * (int) (((DrawableData.getDensity() - 1) / 2.0f + 1) / 0.25f) * 0.25f;
        }
        
    }
    
    /**
     * Deferred so the screen switch happens only after all components have finished their tick.
     */
    private boolean reload = false;
    private boolean gamePaused = false;
    
    /**
     * Current light level; the level-up effect dips it from normalLightIntensity down past
     * levelupIntensity and back.
     */
    private float lightIntensity = 0.04f;
    private boolean levelupEffect = false;
    private boolean levelupLowering = true;
    
    private final float normalLightIntensity = 0.04f;
    private final float levelupIntensity = 0.005f;
    
    private CollisionMap collisionMap;
    private DecalBatch decalBatch;
    
    private Level levelData;
    private LevelManager levelManager;
    
    private EntityManager entityManager;
    
    private Player player;
    
    private final Vector3 intersection = new Vector3();
    private final Plane plane = new Plane(new Vector3(0, 1, 0), 0);
    private Ray ray = new Ray(new Vector3(), new Vector3());
    private Vector3 lookAt = new Vector3();
    
    private Screen owner;
    
    private MainApplicationListener.Controls mainControls;
    
    private PerspectiveCamera camera;
    
    private Color lightColor;
    
    public Engine(Screen owner, MainApplicationListener.Controls mainControls) {
        this.owner = owner;
        
        this.mainControls = mainControls;
        
        // The camera sits about 6.67 units up and 2 units back from the origin and looks down at
        // it with a 67 degree field of view.
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());        
        camera.near = 1f;
        camera.far = 100;
        camera.position.set(0, 400f / 60f, 2);
        camera.lookAt(0, 0, 0);
        
        lightColor = new Color(0.9f, 0.9f, 0.9f, 1);
    }
    
    public void create() {
        // Orders decals by ascending z, the ground's depth axis; signum turns any difference, even
        // below 1, into −1, 0 or 1 instead of truncating it to zero.
        decalBatch = new DecalBatch(new CameraGroupStrategy(camera, new Comparator<Decal>() {

        	@Override
        	public int compare(Decal o1, Decal o2) {
        		return (int) Math.signum(o1.getPosition().z - o2.getPosition().z);
        	}
        }));
        
        // The level file and collision map load once per Engine. Later create calls reuse them,
        // while the level manager is rebuilt each time and the entities and player reload.
        if (levelData == null) {
            levelData = new Level(Gdx.files.internal("data/level/" + PersistentData.get().currentLevel), new Controls());
            collisionMap = levelData.buildCollisionMap();
        }
        
        levelManager = new LevelManager(levelData, new Controls());
        
        if (entityManager == null) {
            entityManager = new EntityManager(levelData, new Controls());
        } else {
            entityManager.reload();
        }
        
        if (player == null) {
            player = new Player(new Controls());
        } else {
            player.reload();
        }
    }
    
    public void tick() {
        // Pausing stops world updates, but the player's UI keeps ticking.
        if (!gamePaused) {
            levelManager.tick();
            entityManager.tick();
            player.tick();
        }
        
        player.tickUI(); // UI is updated even on pause.
                
        // Checked after the ticks, so a reload requested during them opens a new game screen, or
        // the won-game screen when the persisted level is WIN_GAME_SCREEN.
        if (reload) {
            if (PersistentData.get().currentLevel.equals("WIN_GAME_SCREEN")) {
                mainControls.setScreen(new WonGameScreen(mainControls));
            } else {
                mainControls.setScreen(new MainGameScreen(mainControls));
            }
            reload = false;
        }
    }
    
    public void render() {                
        // Level-up effect: dim the light, then bring it back up
        if (levelupEffect) {
            if (levelupLowering) {
                lightIntensity -= 0.0026250002f;
                if (lightIntensity <= levelupIntensity) {
                    levelupLowering = false;
                }
            } else {
                lightIntensity += 0.000875f;
                if (lightIntensity >= normalLightIntensity) {
                    lightIntensity = normalLightIntensity;
                    levelupLowering = true;
                    levelupEffect = false;
                    
                    player.onLevelUp();
                }
            }
        }
        
        camera.update();
        
        DrawableData.shapeRenderer.setProjectionMatrix(camera.combined);
        // Rotating 90° about X lays the shape renderer's flat XY drawing on the XZ ground plane;
        // identity at the end undoes it before the UI pass.
        DrawableData.shapeRenderer.rotate(1, 0, 0, 90);
        
        // Depth testing is on only for the world pass, so the UI drawn afterwards is not
        // depth-tested.
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthFunc(GL20.GL_LEQUAL);
        
        levelManager.render();
        entityManager.render();
        
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        
        DrawableData.shapeRenderer.identity();
    }
    
    public void renderUI() {
        player.renderUI();
    }

    @Override
    public void dispose() {
        levelManager.dispose();
        entityManager.dispose();
        player.dispose();
        
        decalBatch.dispose();
    }

    public void resize(int width, int height) {
        // The new size takes effect at the next camera.update in render.
        camera.viewportWidth = width;
        camera.viewportHeight = height;
        
        player.resize(width, height);
    }
    
    public void reload() {
        reload = true;
    }
    
}
