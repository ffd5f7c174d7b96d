/*
 * Builds a one-cell staircase entity that either rises one unit above the floor or sinks one unit
 * below it, depending on up. create() reads the stairs texture region and has newStairUp or
 * newStairDown append interleaved vertices into a FloatArray, which it uploads into a static Mesh.
 * It also marks the cell unwalkable and fills the highlight and picking arrays. render,
 * renderHighlight, getClosestIntersection and dispose all read what create() built, so create()
 * must run first. The entity's 2D position maps to world x and z, and world y is height.
 * interact() either hands changeLevel to the player or, when changeLevel is null, shows a random
 * yell text.
 */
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
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.player.YellText;

/**
 * Besides drawing itself, it takes part in highlighting, ray picking and interaction through
 * Interactable, and releases its mesh through Disposable.
 */
public class Stairs extends Entity implements Interactable, Disposable {

    /**
     * Level name that makes interact() pass true as the second argument of setLevelAndSaveExit;
     * any other non-null name passes false.
     */
    public static final String FINISH_SCREEN = "WIN_GAME_SCREEN";

    /**
     * Built in create() and null until then, so render and dispose depend on create() having run.
     */
    protected Mesh mesh;
    /**
     * Set by highlight() and cleared by dehighlight(); renderHighlight draws only while it is
     * true.
     */
    protected boolean highlighted = false;
    /**
     * Guards dispose() so the mesh is released at most once.
     */
    protected boolean disposed = false;
    /**
     * The vector given to the constructor, kept without truncation; getPosition returns it.
     */
    protected Vector2 interactPosition;
    /**
     * Target level for interact(); null makes the stairs show a yell text instead of changing
     * level.
     */
    protected String changeLevel;
    /**
     * Line endpoints, six floats per segment, which renderHighlight reads in steps of six.
     */
    protected float[] highlightVertices;
    /**
     * Triangles for ray picking, nine floats per triangle in world order x, height, z, as
     * intersectRayTriangles expects.
     */
    protected float[] collisionVertices;
    /**
     * Chooses between the rising and the sinking geometry in create().
     */
    protected boolean up;
    /**
     * Last yell text spawned by interact(), kept so the next interaction can destroy it first.
     */
    protected YellText tmpText;
    /**
     * Whole-cell copy of the constructor position; all geometry and the collision cell are built
     * from it.
     */
    protected Vector2 position;
    /**
     * Number of steps in the mesh. Each step is 1/STEPS wide and 1/STEPS high, so four steps give
     * 0.25 by 0.25.
     */
    protected static final int STEPS = 4;

    public Stairs(Vector2 position, String changeLevel, boolean up, Engine.Controls controls) {
        super(controls);
        // Stored by reference, so later changes to the caller's vector show up in getPosition.
        this.interactPosition = position;
        // The int cast truncates toward zero, so (3.7, 5.2) becomes (3, 5) and -0.5 becomes 0,
        // snapping the geometry to the cell's corner.
        this.position = new Vector2((int)position.x, (int)position.y);
        this.changeLevel = changeLevel;
        this.up = up;
    }

    @Override
    public void create() {
        // Every face of the mesh maps this single region from (U, V) to (U2, V2), so each quad
        // shows the whole stairs tile.
        TextureRegion textureRegion  = engineControls.getLevelManager().getLevelMeshes().getTexturePack().getStairsTile();
        // 17 is only the starting capacity; add() grows the array as the builders append.
        FloatArray tmpMesh = new FloatArray(17);
        // Height argument 0 puts the top or rim of the stairs at floor level, and the entity's y
        // becomes world z.
        if (up) {
            newStairUp(tmpMesh, position.x, 0, position.y, STEPS, textureRegion);
        } else {
            newStairDown(tmpMesh, position.x, 0, position.y, STEPS, textureRegion);
        }

        // Trimming the backing array to its size leaves items holding exactly the built floats,
        // which setVertices then uploads whole.
        tmpMesh.shrink();
        // Static mesh without indices. Each vertex is eight floats laid out as position, normal
        // and texture coordinates, the same order the builders append them in.
        mesh = new Mesh(true, tmpMesh.size/5, 0, VertexAttribute.Position(),
                VertexAttribute.Normal(), VertexAttribute.TexCoords(0));

        // After this upload the geometry lives only in the mesh. The call below then marks the
        // cell at the truncated position as not walkable on the collision map.
        mesh.setVertices(tmpMesh.items);

        //Collision
        engineControls.getCollisionMap().setWalkable(position.x, position.y, false);

        //Highlight lines
        if (this.up) {
            // Nine segments for the rising stairs, given as (x, y, third) pairs whose third
            // component is 0 or -1. The first six lie in the planes at y and y + 1, and the last
            // three run from y to y + 1.
            highlightVertices = new float[]{
                    position.x, position.y         , 0,                 position.x + 1, position.y, 0,
                    position.x, position.y         , 0,                 position.x + 1, position.y, -1,
                    position.x + 1, position.y     , 0,                 position.x + 1, position.y, -1,
                    position.x, position.y + 1     , 0,                 position.x + 1, position.y + 1, 0,
                    position.x, position.y + 1     , 0,                 position.x + 1, position.y + 1, -1,
                    position.x + 1, position.y + 1 , 0,                 position.x + 1, position.y + 1, -1,

                    position.x, position.y         , 0,                 position.x, position.y + 1, 0,
                    position.x + 1, position.y     , 0,                 position.x + 1, position.y + 1, 0,
                    position.x + 1, position.y     , -1,                position.x + 1, position.y + 1, -1,
            };

        } else {
            // Nine segments for the sinking stairs, with a third component of 0 or 1. Six lie in
            // the planes at y and y + 1, and three span from y to y + 1.
            highlightVertices = new float[]{
                    position.x, position.y         , 0,                 position.x, position.y, 1,
                    position.x, position.y         , 0,                 position.x + 1, position.y, 1,
                    position.x, position.y         , 1,                 position.x + 1, position.y, 1,
                    position.x, position.y + 1     , 0,                 position.x, position.y + 1, 1,

                    position.x, position.y + 1     , 0,                 position.x + 1, position.y + 1, 1,
                    position.x, position.y + 1     , 1,                 position.x + 1, position.y + 1, 1,

                    position.x, position.y         , 0,                 position.x, position.y + 1, 0,
                    position.x, position.y         , 1,                 position.x, position.y + 1, 1,

                    position.x + 1, position.y     , 1,                 position.x + 1, position.y + 1, 1,
            };
        }

        //Collision triangles for picking
        if (this.up) {
            // Six triangles with entity y as world z. Two close the sides at z = y and z = y + 1,
            // two form the wall at x + 1 up to height 1, and two form the slope from height 0 at x
            // to height 1 at x + 1.
            collisionVertices = new float[]{
                    position.x,        0, position.y    ,      position.x + 1,  0, position.y    ,      position.x + 1,  1, position.y    ,
                    position.x,        0, position.y + 1,      position.x + 1,  0, position.y + 1,      position.x + 1,  1, position.y + 1,

                    position.x + 1,     0, position.y    ,      position.x + 1,  0, position.y + 1,      position.x + 1,  1, position.y + 1,
                    position.x + 1,     0, position.y    ,      position.x + 1,  1, position.y    ,      position.x + 1,  1, position.y + 1,

                    position.x,        0, position.y    ,      position.x + 1,  1, position.y,           position.x + 1,  1, position.y + 1,
                    position.x,        0, position.y    ,      position.x,  0, position.y + 1,          position.x + 1,  1, position.y + 1,
            };

        } else {
            // Four triangles. Two close the sides at y and y + 1, and two form the slope from
            // height 0 at x down to -1 at x + 1.
            collisionVertices = new float[]{
                    position.x,        0, position.y    ,      position.x, -1, position.y    ,      position.x + 1,  -1, position.y    ,
                    position.x,        0, position.y + 1,      position.x, -1, position.y + 1,      position.x + 1,  -1, position.y + 1,
                    position.x,        0, position.y    ,      position.x + 1,  -1, position.y    ,      position.x + 1,  -1, position.y + 1,
                    position.x,        0, position.y    ,      position.x,  0, position.y + 1,      position.x + 1,  -1, position.y + 1,
            };
        }
    }

    @Override
    public void tick() {

    }

    /**
     * Draws the mesh built in create() as a plain triangle list with the caller's shader, which
     * the caller must have bound.
     */
    @Override
    public void render(ShaderProgram shader) {
        mesh.render(shader, GL20.GL_TRIANGLES);
    }

    @Override
    public void debugRender() {

    }

    /**
     * Draws the outline only while highlighted, as one opaque blue line per six floats of
     * highlightVertices.
     */
    @Override
    public void renderHighlight() {
        if (highlighted) {
            // Depth testing is off while the lines draw, so the outline shows through the stairs
            // and anything in front of them.
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);

            DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            DrawableData.shapeRenderer.setColor(0,0,1,1);
            // Each pass consumes one segment of six floats. Both arrays hold a multiple of six
            // floats, so i + 5 stays in bounds.
            for (int i = 0; i < highlightVertices.length; i += 6) {
                DrawableData.shapeRenderer.line(highlightVertices[i], highlightVertices[i + 1], highlightVertices[i + 2],
                        highlightVertices[i + 3], highlightVertices[i + 4], highlightVertices[i + 5]);
            }
            DrawableData.shapeRenderer.end();

            // Re-enabled unconditionally, so depth testing is on after this call whatever its
            // state was before.
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        }
    }

    /**
     * Looked up in the localization table on every call, so it follows the current language.
     */
    @Override
    public String getName() {
        return Localization.get().get("entity-stairs");
    }

    /**
     * Stairs have no decal, so callers get null.
     */
    @Override
    public Decal getDecal() {
        return null;
    }

    /**
     * Always false, so removal checks never drop the stairs.
     */
    @Override
    public boolean remove() {
        return false;
    }

    @Override
    public void onRemove() {

    }

    /**
     * Stairs have no health, and the value is always 0.
     */
    @Override
    public float getPercentualHealth() {
        return 0;
    }

    /**
     * Returns the untruncated constructor position, not the whole-cell copy used for geometry.
     */
    @Override
    public Vector2 getPosition() {
        return interactPosition;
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

    /**
     * Reads collisionVertices, which create() fills, so picking has to wait until create() has
     * run.
     */
    @Override
    public boolean getClosestIntersection(Ray ray, Vector3 hit) {
        // The hit point is written into hit. The return value tells whether any of the collision
        // triangles was hit.
        return Intersector.intersectRayTriangles(ray, collisionVertices, hit);
    }

    /**
     * With no target level it shows a random yell text; otherwise it asks the player to switch to
     * changeLevel.
     */
    @Override
    public void interact() {
        if (changeLevel == null) {
            Vector3 pos = new Vector3();
            // The yell text starts at floor height, one unit toward negative z from the cell's
            // corner.
            pos.set(position.x, 0, position.y - 1);

            // Destroys the previous yell from these stairs first, so repeated interaction keeps at
            // most one of them alive.
            if (tmpText != null) {
                tmpText.destroy();
            }

            // Four localized lines; the order of the keys decides which index picks which line.
            String[] texts = new String[] {Localization.get().get("entity-stairs-up-yell_1"),
                    Localization.get().get("entity-stairs-up-yell_2"),
                    Localization.get().get("entity-stairs-up-yell_3"),
                    Localization.get().get("entity-stairs-up-yell_4")};

            // MathUtils.random(3) returns an int from 0 to 3 inclusive, which matches the four
            // array slots.
            tmpText = new YellText(engineControls, pos, texts[MathUtils.random(3)], Color.WHITE);
            engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
        } else {
            // equals is called on changeLevel, which is non-null in this branch; only an exact
            // match of FINISH_SCREEN passes true.
            if (changeLevel.equals(FINISH_SCREEN)) {
                engineControls.getPlayer().setLevelAndSaveExit(changeLevel, true);
            } else {
                engineControls.getPlayer().setLevelAndSaveExit(changeLevel, false);
            }
        }
    }

    /**
     * Releases the mesh once, and the flag makes later calls do nothing. It relies on create()
     * having set mesh.
     */
    @Override
    public void dispose() {
        if (!disposed) {
            mesh.dispose();
            disposed = true;
        }
    }

    /**
     * Appends the rising stairs. Each step gets a top quad, a riser at the step's near x, and side
     * quads at z and z + 1. After the last step a closing wall goes at x + 1. Each quad is two
     * triangles of six vertices with a shared normal, so four steps give 4 × 24 + 6 = 102
     * vertices.
     */
    private void newStairUp(FloatArray arr, float _x, float _y, float _z, int segments, TextureRegion region) {
        float y = 0;
        // sizeY serves both as the step's width along x and as its rise. With segments 0 the loop
        // does not run and nothing is appended.
        float sizeY = 1f/segments;

        for (int i = 0; i < segments; i++) {
            // x and y both advance by sizeY per step. With four steps, step 2 covers _x + 0.5 to
            // _x + 0.75 and its top sits at 0.75.
            float x = i * sizeY;
            // tmpY is the height of the step's base, and the step's top is tmpY + sizeY.
            float tmpY = _y + y;
            float tmpZ = _z;

            //Top
            arr.add(_x + x);
            // The top sits one rise above the previous step. Its triangles run (x, z), (x+s, z),
            // (x+s, z+1) and then (x+s, z+1), (x, z+1), (x, z), where s is sizeY.
            arr.add(tmpY + sizeY);
            arr.add(tmpZ);
            //Normal
            arr.add(0);
            arr.add(1);
            arr.add(0);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV());

            arr.add(_x + x + sizeY);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ);
            //Normal
            arr.add(0);
            arr.add(1);
            arr.add(0);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV());

            arr.add(_x + x + sizeY);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ + 1);
            //Normal
            arr.add(0);
            arr.add(1);
            arr.add(0);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV2());


            arr.add(_x + x + sizeY);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ + 1);
            //Normal
            arr.add(0);
            arr.add(1);
            arr.add(0);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV2());

            arr.add(_x + x);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ + 1);
            //Normal
            arr.add(0);
            arr.add(1);
            arr.add(0);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV2());

            arr.add(_x + x);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ);
            //Normal
            arr.add(0);
            arr.add(1);
            arr.add(0);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV());

            //Back
            arr.add(_x + x);
            // The riser faces negative x and spans from height 0, not from tmpY, up to the step
            // top, so each step is a solid column down to the floor.
            arr.add(0);
            arr.add(tmpZ);
            //Normal
            arr.add(-1);
            arr.add(0);
            arr.add(0);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV());

            arr.add(_x + x);
            arr.add(0);
            arr.add(tmpZ + 1);
            //Normal
            arr.add(-1);
            arr.add(0);
            arr.add(0);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV());

            arr.add(_x + x);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ + 1);
            //Normal
            arr.add(-1);
            arr.add(0);
            arr.add(0);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV2());


            arr.add(_x + x);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ + 1);
            //Normal
            arr.add(-1);
            arr.add(0);
            arr.add(0);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV2());

            arr.add(_x + x);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ);
            //Normal
            arr.add(-1);
            arr.add(0);
            arr.add(0);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV2());

            arr.add(_x + x);
            arr.add(0);
            arr.add(tmpZ);
            //Normal
            arr.add(-1);
            arr.add(0);
            arr.add(0);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV());

            // Height advances here, but the vertices below still use tmpY from before the
            // increment, so the closing wall and the remaining faces match this step's top.
            y += sizeY;

            //Last Face
            if (i + 1 == segments) {
                // Only after the highest step: a wall at _x + 1 facing positive x, running from 0
                // up to a full height of 1 with four steps.
                arr.add(_x + x + sizeY);
                arr.add(0);
                arr.add(tmpZ);
                //Normal
                arr.add(1);
                arr.add(0);
                arr.add(0);
                //Texture
                arr.add(region.getU());
                arr.add(region.getV());

                arr.add(_x + x + sizeY);
                arr.add(0);
                arr.add(tmpZ + 1);
                //Normal
                arr.add(1);
                arr.add(0);
                arr.add(0);
                //Texture
                arr.add(region.getU2());
                arr.add(region.getV());

                arr.add(_x + x + sizeY);
                arr.add(tmpY + sizeY);
                arr.add(tmpZ + 1);
                //Normal
                arr.add(1);
                arr.add(0);
                arr.add(0);
                //Texture
                arr.add(region.getU2());
                arr.add(region.getV2());


                arr.add(_x + x + sizeY);
                arr.add(tmpY + sizeY);
                arr.add(tmpZ + 1);
                //Normal
                arr.add(1);
                arr.add(0);
                arr.add(0);
                //Texture
                arr.add(region.getU2());
                arr.add(region.getV2());

                arr.add(_x + x + sizeY);
                arr.add(tmpY + sizeY);
                arr.add(tmpZ);
                //Normal
                arr.add(1);
                arr.add(0);
                arr.add(0);
                //Texture
                arr.add(region.getU());
                arr.add(region.getV2());

                arr.add(_x + x + sizeY);
                arr.add(0);
                arr.add(tmpZ);
                //Normal
                arr.add(1);
                arr.add(0);
                arr.add(0);
                //Texture
                arr.add(region.getU());
                arr.add(region.getV());
            }

            //Front
            arr.add(_x + x);
            // The side at z faces negative z and covers this step's x slice from 0 to its top,
            // which gives the staircase profile.
            arr.add(0);
            arr.add(tmpZ);
            //Normal
            arr.add(0);
            arr.add(0);
            arr.add(-1);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV());

            arr.add(_x + x + sizeY);
            arr.add(0);
            arr.add(tmpZ);
            //Normal
            arr.add(0);
            arr.add(0);
            arr.add(-1);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV());

            arr.add(_x + x + sizeY);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ);
            //Normal
            arr.add(0);
            arr.add(0);
            arr.add(-1);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV2());


            arr.add(_x + x + sizeY);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ);
            //Normal
            arr.add(0);
            arr.add(0);
            arr.add(-1);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV2());

            arr.add(_x + x);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ);
            //Normal
            arr.add(0);
            arr.add(0);
            arr.add(-1);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV2());

            arr.add(_x + x);
            arr.add(0);
            arr.add(tmpZ);
            //Normal
            arr.add(0);
            arr.add(0);
            arr.add(-1);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV());

            //Bottom
            arr.add(_x + x);
            // These six vertices form the side at z + 1 with normal +z, the mirror of the side at
            // z.
            arr.add(0);
            arr.add(tmpZ + 1);
            //Normal
            arr.add(0);
            arr.add(0);
            arr.add(1);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV());

            arr.add(_x + x + sizeY);
            arr.add(0);
            arr.add(tmpZ + 1);
            //Normal
            arr.add(0);
            arr.add(0);
            arr.add(1);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV());

            arr.add(_x + x + sizeY);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ + 1);
            //Normal
            arr.add(0);
            arr.add(0);
            arr.add(1);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV2());


            arr.add(_x + x + sizeY);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ + 1);
            //Normal
            arr.add(0);
            arr.add(0);
            arr.add(1);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV2());

            arr.add(_x + x);
            arr.add(tmpY + sizeY);
            arr.add(tmpZ + 1);
            //Normal
            arr.add(0);
            arr.add(0);
            arr.add(1);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV2());

            arr.add(_x + x);
            arr.add(0);
            arr.add(tmpZ + 1);
            //Normal
            arr.add(0);
            arr.add(0);
            arr.add(1);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV());
        }
    }

    /**
     * Appends the sinking stairs. Each step gets a floor quad lowered by one rise and a riser at
     * the step's near x. Two walls then close the sides at z and z + 1 over the whole cell from 0
     * to -1. Four steps give 4 × 12 + 12 = 60 vertices.
     */
    private void newStairDown(FloatArray arr, float _x, float _y, float _z, int segments, TextureRegion region) {
        float y = 0;
        // Same step size as the rising stairs: with four steps, each step is 0.25 wide and 0.25
        // deep.
        float sizeY = 1f/segments;

        //Create down stairs
        for (int i = 0; i < segments; i++) {
            float x = i * sizeY;
            // tmpY is the top of this step's riser: 0 for step 0, -0.25 for step 1, and so on.
            float tmpY = _y - y;

            //Top
            arr.add(_x + x);
            // The floor of step i lies at -(i + 1) × sizeY, so it is -0.25 for the first step and
            // -1 for the last with four steps.
            arr.add(tmpY - sizeY);
            arr.add(_z);
            //Normal
            arr.add(0);
            arr.add(1);
            arr.add(0);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV());

            arr.add(_x + x + sizeY);
            arr.add(tmpY - sizeY);
            arr.add(_z);
            //Normal
            arr.add(0);
            arr.add(1);
            arr.add(0);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV());

            arr.add(_x + x + sizeY);
            arr.add(tmpY - sizeY);
            arr.add(_z + 1);
            //Normal
            arr.add(0);
            arr.add(1);
            arr.add(0);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV2());


            arr.add(_x + x + sizeY);
            arr.add(tmpY - sizeY);
            arr.add(_z + 1);
            //Normal
            arr.add(0);
            arr.add(1);
            arr.add(0);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV2());

            arr.add(_x + x);
            arr.add(tmpY - sizeY);
            arr.add(_z + 1);
            //Normal
            arr.add(0);
            arr.add(1);
            arr.add(0);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV2());

            arr.add(_x + x);
            arr.add(tmpY - sizeY);
            arr.add(_z);
            //Normal
            arr.add(0);
            arr.add(1);
            arr.add(0);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV());

            //Left
            arr.add(_x + x);
            // The riser at _x + x faces positive x and drops from tmpY to tmpY - sizeY, linking
            // this floor to the one before it. For step 0 it drops from the rim at 0.
            arr.add(tmpY);
            arr.add(_z);
            //Normal
            arr.add(1);
            arr.add(0);
            arr.add(0);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV());

            arr.add(_x + x);
            arr.add(tmpY);
            arr.add(_z + 1);
            //Normal
            arr.add(1);
            arr.add(0);
            arr.add(0);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV());

            arr.add(_x + x);
            arr.add(tmpY - sizeY);
            arr.add(_z + 1);
            //Normal
            arr.add(1);
            arr.add(0);
            arr.add(0);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV2());


            arr.add(_x + x);
            arr.add(tmpY - sizeY);
            arr.add(_z + 1);
            //Normal
            arr.add(1);
            arr.add(0);
            arr.add(0);
            //Texture
            arr.add(region.getU2());
            arr.add(region.getV2());

            arr.add(_x + x);
            arr.add(tmpY - sizeY);
            arr.add(_z);
            //Normal
            arr.add(1);
            arr.add(0);
            arr.add(0);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV2());

            arr.add(_x + x);
            arr.add(tmpY);
            arr.add(_z);
            //Normal
            arr.add(1);
            arr.add(0);
            arr.add(0);
            //Texture
            arr.add(region.getU());
            arr.add(region.getV());

            // Advances the depth so the next step starts at this step's floor.
            y += sizeY;
        }


        //Connecting with down:
        arr.add(_x);
        // The side wall at z spans the full cell, from _x to _x + 1 and from height 0 to -1. Its
        // normal is +z, facing into the cell, and it is a plain rectangle rather than a stepped
        // outline.
        arr.add(0);
        arr.add(_z);
        //Normal
        arr.add(0);
        arr.add(0);
        arr.add(1);
        //Texture
        arr.add(region.getU());
        arr.add(region.getV());

        arr.add(_x + 1);
        arr.add(0);
        arr.add(_z);
        //Normal
        arr.add(0);
        arr.add(0);
        arr.add(1);
        //Texture
        arr.add(region.getU2());
        arr.add(region.getV());

        // _x + + 1 applies a unary plus to 1, so the value is _x + 1.
        arr.add(_x + + 1);
        arr.add(-1);
        arr.add(_z);
        //Normal
        arr.add(0);
        arr.add(0);
        arr.add(1);
        //Texture
        arr.add(region.getU2());
        arr.add(region.getV2());


        arr.add(_x + + 1);
        arr.add(-1);
        arr.add(_z);
        //Normal
        arr.add(0);
        arr.add(0);
        arr.add(1);
        //Texture
        arr.add(region.getU2());
        arr.add(region.getV2());

        arr.add(_x);
        arr.add(-1);
        arr.add(_z);
        //Normal
        arr.add(0);
        arr.add(0);
        arr.add(1);
        //Texture
        arr.add(region.getU());
        arr.add(region.getV2());

        arr.add(_x);
        arr.add(0);
        arr.add(_z);
        //Normal
        arr.add(0);
        arr.add(0);
        arr.add(1);
        //Texture
        arr.add(region.getU());
        arr.add(region.getV());


        //Front
        arr.add(_x);
        // The matching wall at z + 1 has normal -z, again facing into the cell, and closes the
        // other side of the pit.
        arr.add(0);
        arr.add(_z + 1);
        //Normal
        arr.add(0);
        arr.add(0);
        arr.add(-1);
        //Texture
        arr.add(region.getU());
        arr.add(region.getV());

        arr.add(_x + 1);
        arr.add(0);
        arr.add(_z + 1);
        //Normal
        arr.add(0);
        arr.add(0);
        arr.add(-1);
        //Texture
        arr.add(region.getU2());
        arr.add(region.getV());

        arr.add(_x + 1);
        arr.add(-1);
        arr.add(_z + 1);
        //Normal
        arr.add(0);
        arr.add(0);
        arr.add(-1);
        //Texture
        arr.add(region.getU2());
        arr.add(region.getV2());


        arr.add(_x + 1);
        arr.add(-1);
        arr.add(_z + 1);
        //Normal
        arr.add(0);
        arr.add(0);
        arr.add(-1);
        //Texture
        arr.add(region.getU2());
        arr.add(region.getV2());

        arr.add(_x);
        arr.add(-1);
        arr.add(_z + 1);
        //Normal
        arr.add(0);
        arr.add(0);
        arr.add(-1);
        //Texture
        arr.add(region.getU());
        arr.add(region.getV2());

        arr.add(_x);
        arr.add(0);
        arr.add(_z + 1);
        //Normal
        arr.add(0);
        arr.add(0);
        arr.add(-1);
        //Texture
        arr.add(region.getU());
        arr.add(region.getV());
    }
}
