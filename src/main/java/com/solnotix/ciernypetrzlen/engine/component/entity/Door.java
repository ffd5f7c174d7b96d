package com.solnotix.ciernypetrzlen.engine.component.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.YellText;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.tutorial.Tutorial;
import com.solnotix.ciernypetrzlen.gui.InventoryUnifiedWindow;

/**
 * A one-tile door. Closed, it is a wall-like block that blocks its collision cell and can be
 * picked; open, it lies flat on the floor, frees the cell and is no longer picked. It owns two GPU
 * meshes and must be disposed.
 */
public class Door extends Entity implements Interactable, Disposable {

    /**
     * Asked first on every interaction with a closed door. True lets the door go on as usual,
     * false makes the interaction do nothing.
     */
    public interface DoorListener {
        boolean onInteract();
    }

    /**
     * Simple class name of the item that opens a locked door without a key.
     */
    private static final String PICKLOCK_ITEM = "Picklock";
    /**
     * The open door lies this high above the floor, so it is not drawn into the floor quad.
     */
    private static final float OPEN_HEIGHT = 0.01f;

    private final Vector2 position;
    /**
     * The tile corner: the mesh, the outline and the collision cell sit on this grid cell, while
     * position keeps the tile centre that getPosition() reports.
     */
    private final Vector2 tile;
    private final String label;
    private boolean locked;
    private final boolean picklock;
    private final String keyItemClassName;
    private final Tutorial tutorial;

    private DoorListener doorListener;
    /**
     * Starts closed, so create blocks the cell until the door is opened.
     */
    private boolean open = false;
    private boolean highlighted = false;
    private Mesh closedMesh;
    private Mesh openMesh;
    /**
     * Pairs of outline endpoints, six floats per line, in the (x, z-row, -height) layout of the
     * turned shape renderer (see Stairs).
     */
    private float[] highlightVertices;
    /**
     * Triangles of the closed block for picking, nine floats each, (x, height, z).
     */
    private float[] collisionVertices;
    private YellText tmpText;

    /**
     * locked means the door does not open by itself: with keyItemClassName set it needs that key,
     * else with picklock it needs a Picklock, else it stays shut.
     */
    public Door(Vector2 position, Engine.Controls controls, String label, boolean locked, boolean picklock, String keyItemClassName, Tutorial tutorial) {
        super(controls);
        this.position = position;
        // The cast truncates: a centre of (3.5, 7.5) gives the cell (3, 7).
        this.tile = new Vector2((int) position.x, (int) position.y);
        this.label = label;
        this.locked = locked;
        this.picklock = picklock;
        this.keyItemClassName = keyItemClassName;
        this.tutorial = tutorial;
    }

    public void setDoorListener(DoorListener doorListener) {
        this.doorListener = doorListener;
    }

    public void openDoor() {
        open = true;
        engineControls.getCollisionMap().setWalkable(tile.x, tile.y, true);
        SoundData.playSound("door", 0.5f);
    }

    /**
     * Blocks the cell again, even if a unit stands in it.
     */
    public void closeDoor() {
        open = false;
        engineControls.getCollisionMap().setWalkable(tile.x, tile.y, false);
    }

    /**
     * Builds both meshes from the level's door tiles, the outline and the picking triangles, and
     * sets the cell by the door's state. Runs again on reload, when the old meshes are released
     * first and the tiles come from the rebuilt tile atlas.
     */
    @Override
    public void create() {
        disposeMeshes();

        TextureRegion[] tiles;
        if (keyItemClassName != null) {
            tiles = engineControls.getLevel().getTexturePack().getKeyDoorTiles();
        } else if (picklock) {
            tiles = engineControls.getLevel().getTexturePack().getPicklockDoorTiles();
        } else {
            tiles = engineControls.getLevel().getTexturePack().getNormalDoorTiles();
        }
        // A sheet holds the closed look and, if it has a second tile, the open look.
        TextureRegion closedTile = tiles[0];
        TextureRegion openTile = tiles.length > 1 ? tiles[1] : tiles[0];

        float x = tile.x;
        float z = tile.y;
        FloatArray vertices = new FloatArray();
        FloatArray triangles = new FloatArray();
        // The corners of each face go bottom-left, bottom-right, top-right, top-left as the tile
        // image is seen, so the image stands upright on the sides.
        // Top
        addQuad(vertices, triangles, closedTile, 0, 1, 0,
                x, 1, z + 1,    x + 1, 1, z + 1,    x + 1, 1, z,    x, 1, z);
        // Front, toward the camera
        addQuad(vertices, triangles, closedTile, 0, 0, 1,
                x, 0, z + 1,    x + 1, 0, z + 1,    x + 1, 1, z + 1,    x, 1, z + 1);
        // Back
        addQuad(vertices, triangles, closedTile, 0, 0, -1,
                x + 1, 0, z,    x, 0, z,    x, 1, z,    x + 1, 1, z);
        // Left
        addQuad(vertices, triangles, closedTile, -1, 0, 0,
                x, 0, z,    x, 0, z + 1,    x, 1, z + 1,    x, 1, z);
        // Right
        addQuad(vertices, triangles, closedTile, 1, 0, 0,
                x + 1, 0, z + 1,    x + 1, 0, z,    x + 1, 1, z,    x + 1, 1, z + 1);
        // Five faces of six vertices give 30 vertices of eight floats, 240 floats; there is no
        // bottom face, as the block stands on the floor.
        closedMesh = newMesh(vertices);
        // The same 30 corners, 90 floats, are kept as plain positions for picking.
        collisionVertices = triangles.toArray();

        vertices.clear();
        // The open quad's triangles go to a throwaway array, so picking keeps only the closed
        // block.
        addQuad(vertices, new FloatArray(), openTile, 0, 1, 0,
                x, OPEN_HEIGHT, z + 1,    x + 1, OPEN_HEIGHT, z + 1,    x + 1, OPEN_HEIGHT, z,    x, OPEN_HEIGHT, z);
        openMesh = newMesh(vertices);

        // The twelve edges of the closed block.
        highlightVertices = new float[]{
                x, z, 0,            x + 1, z, 0,
                x, z + 1, 0,        x + 1, z + 1, 0,
                x, z, 0,            x, z + 1, 0,
                x + 1, z, 0,        x + 1, z + 1, 0,
                x, z, -1,           x + 1, z, -1,
                x, z + 1, -1,       x + 1, z + 1, -1,
                x, z, -1,           x, z + 1, -1,
                x + 1, z, -1,       x + 1, z + 1, -1,
                x, z, 0,            x, z, -1,
                x + 1, z, 0,        x + 1, z, -1,
                x, z + 1, 0,        x, z + 1, -1,
                x + 1, z + 1, 0,    x + 1, z + 1, -1,
        };

        // Set from the current state, so a door opened before a reload stays walkable.
        engineControls.getCollisionMap().setWalkable(tile.x, tile.y, open);
    }

    /**
     * Appends one quad as two triangles of (position, normal, texcoord) vertices, and its two
     * triangles as plain positions to triangles.
     */
    private static void addQuad(FloatArray vertices, FloatArray triangles, TextureRegion region,
                                float nx, float ny, float nz, float... corners) {
        // Corners 0 and 1 are the bottom of the image and take V2, corners 2 and 3 the top and
        // take V.
        float[] u = {region.getU(), region.getU2(), region.getU2(), region.getU()};
        float[] v = {region.getV2(), region.getV2(), region.getV(), region.getV()};
        // Triangles 0-1-2 and 2-3-0; with the corner order above, each face winds
        // counter-clockwise seen from outside, matching its normal (the top face gives (0, 1, 0)).
        for (int corner : new int[]{0, 1, 2, 2, 3, 0}) {
            // Each corner is three floats in corners, so corner k starts at k * 3.
            vertices.addAll(corners, corner * 3, 3);
            vertices.addAll(nx, ny, nz, u[corner], v[corner]);
            triangles.addAll(corners, corner * 3, 3);
        }
    }

    private static Mesh newMesh(FloatArray vertices) {
        // Eight floats per vertex: three of position, three of normal, two of texture coordinates;
        // static, with no index buffer.
        Mesh mesh = new Mesh(true, vertices.size / 8, 0, VertexAttribute.Position(),
                VertexAttribute.Normal(), VertexAttribute.TexCoords(0));
        mesh.setVertices(vertices.items, 0, vertices.size);
        return mesh;
    }

    @Override
    public void tick() {

    }

    @Override
    public void render(ShaderProgram shader) {
        (open ? openMesh : closedMesh).render(shader, GL20.GL_TRIANGLES);
    }

    @Override
    public void renderHighlight() {
        // An open door is not picked, so only the closed block gets an outline.
        if (highlighted && !open) {
            // With depth testing off, the whole outline shows over whatever stands in front of the
            // door.
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);

            DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            DrawableData.shapeRenderer.setColor(0, 0, 1, 1);
            for (int i = 0; i < highlightVertices.length; i += 6) {
                DrawableData.shapeRenderer.line(highlightVertices[i], highlightVertices[i + 1], highlightVertices[i + 2],
                        highlightVertices[i + 3], highlightVertices[i + 4], highlightVertices[i + 5]);
            }
            DrawableData.shapeRenderer.end();

            // Turned back on for the drawing that follows.
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        }
    }

    /**
     * An open door is not picked, so a click on its cell walks through it.
     */
    @Override
    public boolean getClosestIntersection(Ray ray, Vector3 hit) {
        return !open && Intersector.intersectRayTriangles(ray, collisionVertices, hit);
    }

    /**
     * An open door does nothing. Otherwise, once the listener lets it, the label is yelled, a
     * tutorial door hands over its tutorial, and the door opens unless it is locked and the
     * player lacks its key or a Picklock.
     */
    @Override
    public void interact() {
        if (open) {
            return;
        }
        // Asked before the label, tutorial and key, so a refusal leaves all of them untouched.
        if (doorListener != null && !doorListener.onInteract()) {
            return;
        }
        if (label != null) {
            yell(label);
        }
        // Handed over only once, since the door then stays open.
        if (tutorial != null) {
            engineControls.getPlayer().getTutorialManager().addTutorial(tutorial);
        }
        // unlock runs only for a locked door; when it fails, the label has still been yelled and
        // the tutorial handed over.
        if (locked && !unlock()) {
            return;
        }
        openDoor();
    }

    /**
     * Uses up the key, or one Picklock of the stack, and tells whether the door is now unlocked.
     */
    private boolean unlock() {
        Player player = engineControls.getPlayer();
        InventoryUnifiedWindow inventory = player.getInventory();
        if (keyItemClassName != null) {
            Item key = inventory.getItem(keyItemClassName);
            if (key == null) {
                return false;
            }
            // The key is taken whole, whatever its stack.
            inventory.removeItem(key);
        } else if (picklock) {
            Item picklockItem = inventory.getItem(PICKLOCK_ITEM);
            if (picklockItem == null) {
                return false;
            }
            // As with used items in ActionBar, the slot is emptied when the last one is taken.
            if (!picklockItem.removeFromStack()) {
                inventory.removeItem(picklockItem);
            }
            player.onPicklock();
        } else {
            return false;
        }
        // Once unlocked, the door opens without a key after any later closeDoor.
        locked = false;
        return true;
    }

    private void yell(String text) {
        Vector3 pos = new Vector3();
        // The text appears one tile back along the z axis from the door, as for Stairs.
        pos.set(position.x, 0, position.y - 1);

        // Only one yell per door shows at a time: the previous text is destroyed first.
        if (tmpText != null) {
            tmpText.destroy();
        }
        tmpText = new YellText(engineControls, pos, text, Color.WHITE);
        engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
    }

    @Override
    public String getName() {
        return label != null ? label : Localization.get().get("entity-door");
    }

    @Override
    public Decal getDecal() {
        // Drawn by render with its own meshes, not as a decal.
        return null;
    }

    @Override
    public boolean remove() {
        // The manager never removes a door.
        return false;
    }

    @Override
    public void onRemove() {

    }

    @Override
    public float getPercentualHealth() {
        return 0;
    }

    @Override
    public Vector2 getPosition() {
        return position;
    }

    @Override
    public void highlight() {
        highlighted = true;
    }

    @Override
    public void dehighlight() {
        highlighted = false;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    private void disposeMeshes() {
        // openMesh is built right after closedMesh, so this one check covers both.
        if (closedMesh != null) {
            closedMesh.dispose();
            openMesh.dispose();
            closedMesh = null;
            openMesh = null;
        }
    }

    /**
     * Safe to call twice: the meshes are released once.
     */
    @Override
    public void dispose() {
        disposeMeshes();
    }
}
