/*
 * Builds a chest's loot with the same entries as the magical chest, except the magical equipment
 * entry gets 15 instead of 1.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.loot;

import com.badlogic.gdx.math.MathUtils;

public class MoltenChestLoot extends Loot{

    public MoltenChestLoot() {
        addRandomFood(10, 1);
        addRandomFood(10, 1);
        addRandomFood(10, 10);
        addRandomFood(10, 10);
        addPicklock(10f);
        addRandomPotion(10f, MathUtils.random(15));
        addRandomPotion(10f, MathUtils.random(15));
        addRandomPotion(10f, MathUtils.random(15));
        addRandomPotion(10f, MathUtils.random(15));
        // The equipment entries pass a lower first argument, 5f, than the 10f used for food,
        // picklock and potions.
        addRandomEquipment(5f, MathUtils.random(15));
        addRandomEquipment(5f, MathUtils.random(15));
        addRandomEquipment(5f, MathUtils.random(15));
        addRandomMagicalEquipment(100f, 15);
    }
    
}
