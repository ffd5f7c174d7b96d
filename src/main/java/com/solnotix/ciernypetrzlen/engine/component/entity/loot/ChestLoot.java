/*
 * Chest contents: four resource rolls at base chance 3, then four potions, two green weapons and
 * two green armor pieces. Each of the potions, weapons and armor pieces has chance 100, so all of
 * them are always added.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.loot;

import com.solnotix.ciernypetrzlen.engine.player.Player;

public class ChestLoot extends Loot {

    @Override
    protected void addItems(int depth, int researchTier, Player player) {
        // At base chance 3, each shallow-band call rolls iron ore at 105%, so it always drops, and
        // rolls the rare resource at 6%.
        addRandomResource(3, depth, researchTier);
        addRandomResource(3, depth, researchTier);
        addRandomResource(3, depth, researchTier);
        addRandomResource(3, depth, researchTier);

        addPotion(100, researchTier);
        addPotion(100, researchTier);
        addPotion(100, researchTier);
        addPotion(100, researchTier);

        addRandomWeapon(100, depth);
        addRandomWeapon(100, depth);

        addRandomArmor(100, depth);
        addRandomArmor(100, depth);
    }
}
