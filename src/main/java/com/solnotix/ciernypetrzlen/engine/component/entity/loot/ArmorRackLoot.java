/*
 * Gives an armor rack one roll: a 33% chance of a single green chest, head or shield piece, picked
 * by addRandomArmor.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.loot;

import com.solnotix.ciernypetrzlen.engine.player.Player;

public class ArmorRackLoot extends Loot {

    @Override
    protected void addItems(int depth, int researchTier, Player player) {
        addRandomArmor(33, depth);
    }

}
