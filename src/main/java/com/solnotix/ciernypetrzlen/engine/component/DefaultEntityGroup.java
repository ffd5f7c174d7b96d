/*
 * Catch-all group that accepts every entity; EntityManager puts it last, so it takes whatever the
 * more specific groups decline.
 */
package com.solnotix.ciernypetrzlen.engine.component;

import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Entity;

public class DefaultEntityGroup extends EntityGroup {

    public DefaultEntityGroup(Engine.Controls engineControls) {
        super(engineControls);
    }

    @Override
    public boolean accept(Entity entity) {
        return true;
    }
}
