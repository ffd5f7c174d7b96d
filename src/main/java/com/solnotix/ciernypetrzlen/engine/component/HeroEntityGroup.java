/*
 * Group for Hero entities only. When it queues decals it places the hero's equipment decals around
 * the hero's own decal, in an order that depends on which way the hero faces. Brightness uses the
 * same distance formula as the base group, but this group never applies the highlight tint.
 */
package com.solnotix.ciernypetrzlen.engine.component;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;
import com.solnotix.ciernypetrzlen.engine.component.entity.Hero;

public class HeroEntityGroup extends EntityGroup {

    public HeroEntityGroup(Engine.Controls engineControls) {
        super(engineControls);
    }

    @Override
    public boolean accept(Entity entity) {
        return (entity instanceof Hero);
    }

    @Override
    protected void renderDecals(Vector3 cameraPos, DecalBatch decalBatch) {
        for (Entity entity : entities){
            if (entity.remove())
                continue;
            Hero hero = (Hero) entity;

            Decal decal = hero.getDecal();

            if (decal == null)
                continue;

            float distance = cameraPos.dst(decal.getPosition());
            float brightness = 1.0f / ((engineControls.getLightIntensity()+0.01f) * distance*distance) * 1.0f;
            if (brightness > 1f)
                brightness = 1f;

            // Hero.EQUIPMENT_RENDER_ORDER[dir] gives, for this facing, the order in which decals
            // are queued: a negative entry means the hero's own decal, and any other entry is an
            // index into the equipment packs.
            int dir = hero.getDirectionIndex();
            Hero.EquipmentPack[] packs = hero.getEquipmentPacks();
            for (int i = 0; i < Hero.EQUIPMENT_RENDER_ORDER[dir].length; i++){
                int p = Hero.EQUIPMENT_RENDER_ORDER[dir][i];
                // a negative entry stands for the hero's own decal
                if (p < 0){
                    decal.setColor(brightness, brightness, brightness, 1f);
                    decalBatch.add(decal);
                }else{
                    // Packs whose use flag is false are skipped; every decal that is queued gets
                    // the hero's brightness.
                    if (packs[p].use) {
                        packs[p].decal.setColor(brightness, brightness, brightness, 1f);
                        decalBatch.add(packs[p].decal);
                    }
                }
            }
        }
    }

}
