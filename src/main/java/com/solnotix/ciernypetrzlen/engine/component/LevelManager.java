/*
 * Draws the static level geometry with a point-light shader whose light sits 4 units above the
 * camera look-at point. The constructor compiles the shader from two GLSL files, throwing with the
 * compile log if that fails, and builds the meshes from the level. beginShader binds the level
 * texture and sets the projection and light uniforms; a caller draws its meshes and then calls
 * endShader. ThreeDimensionalEntityGroup uses the same pair to draw doors and stairs under the
 * same lighting.
 */
package com.solnotix.ciernypetrzlen.engine.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.level.Level;
import com.solnotix.ciernypetrzlen.engine.component.level.LevelMeshes;

public class LevelManager implements Disposable{

    private final ShaderProgram shader;

    float testAngle = 0;

    private final Engine.Controls engineControls ;

    private LevelMeshes levelMeshes;

    public LevelManager(Level level, Engine.Controls controls) {
        this.engineControls = controls;

        shader = new ShaderProgram(Gdx.files.internal("data/shaders/pointlight-vs.glsl"), Gdx.files.internal("data/shaders/pointlight-fs.glsl"));
        // A shader that fails to compile stops construction, and the exception carries the GLSL
        // log.
        if (!shader.isCompiled())
            throw new RuntimeException(shader.getLog());

        levelMeshes = new LevelMeshes(level);
    }

    public void tick() { }


    /**
     * Assumes a rectangular grid: every row of mesh is taken to be as long as mesh[0].
     */
    public void render() {

        beginShader(null);
        Mesh[][] mesh = levelMeshes.getMeshes();

        for (int j = 0; j < mesh[0].length; j++){
            for (int i = 0; i < mesh.length; i++){
                mesh[i][j].render(shader, GL20.GL_TRIANGLES);
            }
        }
        endShader();
    }

    /**
     * With a null transformation the camera matrix is used as it is. Otherwise a copy of combined
     * is multiplied by the transformation, so the camera's own matrix is left unchanged.
     */
    public void beginShader(Matrix4 transformation){
        levelMeshes.getTexturePack().getTexture().bind();

        Vector3 cameraPos = engineControls.getCameraLookAt();
        shader.begin();
        if (transformation == null) {
            shader.setUniformMatrix("u_projTrans", engineControls.getCamera().combined);
        } else {
            shader.setUniformMatrix("u_projTrans", engineControls.getCamera().combined.cpy().mul(transformation));
        }
        shader.setUniformf("u_lightIntensity", engineControls.getLightIntensity());
        // The light sits 4 units above the look-at point, matching the point EntityManager.render
        // uses for decal brightness.
        shader.setUniformf("u_lightPos", cameraPos.add(0,4,0));
        shader.setUniformf("u_lightColor", engineControls.getLightColor());

    }

    public void endShader(){
        shader.end();
    }

    public ShaderProgram getShader() {
        return shader;
    }

    public LevelMeshes getLevelMeshes(){
        return levelMeshes;
    }

    @Override
    public void dispose() {
        // Frees the level meshes.
        levelMeshes.dispose();
    }
}
