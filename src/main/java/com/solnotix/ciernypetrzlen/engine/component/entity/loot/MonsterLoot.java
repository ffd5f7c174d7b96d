/*
 * Regular monster drop: gold, potion, equipment, resource and recipe rolls, with every chance
 * except the recipe roll scaled by 1.3 while the hero has ReturningBonusBuff.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.loot;

import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.ReturningBonusBuff;

public class MonsterLoot extends Loot {

    @Override
    protected void addItems(int depth, int researchTier, Player player) {
        float multplier = 1;
        if (player.getHero().hasBuff(ReturningBonusBuff.class)) {
            multplier = 1.3f;
        }

        // With the buff, gold rises from 50% to 65%, potion from 1% to 1.3%, green equipment from
        // 2% to 2.6% and blue from 1% to 1.3%.
        addGoldAndGems(50 * multplier, depth, false);
        addPotion(multplier, researchTier);
        addRandomEquipment(depth, 2 * multplier, multplier);

        addRandomResource(multplier, depth, researchTier);
        addUnknownRecipe(player);

    }
}
