/*
 * Drops nothing: the lists stay empty and gold stays 0, so onDeath spawns no entities.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.loot;

import com.solnotix.ciernypetrzlen.engine.player.Player;

public class EmptyLoot extends Loot {
    @Override
    protected void addItems(int depth, int researchTier, Player player) {
        // nothing, empty loot :)
    }
}
