/*
 * Boss drop: two blue equipment pieces, which always drop because a green chance of 0 never passes
 * and a blue chance of 100 always does. It also gives a guaranteed potion, two resource rolls at
 * base chance 3 and a recipe roll that depends on research tier.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.loot;

import com.solnotix.ciernypetrzlen.engine.player.Player;

public class BossLoot extends Loot {

    @Override
    protected void addItems(int depth, int researchTier, Player player) {
        addRandomEquipment(depth, 0, 100);
        addRandomEquipment(depth, 0, 100);
        addPotion(100, researchTier);
        addRandomResource(3, depth, researchTier);
        addRandomResource(3, depth, researchTier);
        addUnknownRecipe(player);
    }


}
