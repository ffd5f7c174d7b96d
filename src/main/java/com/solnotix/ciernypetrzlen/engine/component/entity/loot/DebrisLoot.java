/*
 * Debris drop: a small chance of paper or brick, plus 1% green weapon and armor rolls and resource
 * rolls at a tiny base chance.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.loot;

import com.badlogic.gdx.math.MathUtils;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Brick;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Paper;

public class DebrisLoot extends Loot {

    @Override
    protected void addItems(int depth, int researchTier, Player player) {
        // MathUtils.random(100) returns an int from 0 to 100 inclusive, so this passes for 5 of
        // 101 values, and the inner split gives paper for 50 of 101.
        if (MathUtils.random(100) < 5) {
            // add paper or brick
            if (MathUtils.random(100) < 50) {
                items.add(new Paper());
            } else {
                items.add(new Brick());
            }
        }

        addRandomWeapon(1, depth);
        addRandomArmor(1, depth);
        // Base chance 0.1 makes the rare resource roll 0.2% and firewood 1.5%.
        addRandomResource(0.1f, depth, researchTier);
    }
}
