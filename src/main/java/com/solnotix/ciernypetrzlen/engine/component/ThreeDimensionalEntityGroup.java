/*
 * Group for doors and stairs, which are drawn as meshes with the level's lighting shader, not only
 * as decals. reload runs create again on each of them, and EntityManager.reload triggers it.
 */
package com.solnotix.ciernypetrzlen.engine.component;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Door;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Stairs;

public class ThreeDimensionalEntityGroup extends EntityGroup {

    public ThreeDimensionalEntityGroup(Engine.Controls engineControls) {
        super(engineControls);
    }

    @Override
    public void reload() {
        for (Entity entity : entities){
            if (entity instanceof Door || entity instanceof  Stairs){
                entity.create();
            }
        }
    }

    @Override
    protected void renderEntities(ShaderProgram shaderProgram) {
        LevelManager levelManager = engineControls.getLevelManager();
        levelManager.beginShader(null);
        super.renderEntities(levelManager.getShader());
        levelManager.endShader();
    }

    @Override
    public boolean accept(Entity entity) {
        return (entity instanceof Door || entity instanceof Stairs);
    }
}
