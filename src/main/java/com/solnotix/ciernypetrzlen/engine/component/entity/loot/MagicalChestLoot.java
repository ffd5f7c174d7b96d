/*
 * Builds a chest's loot in its constructor from inherited Loot adders, passing a fixed 100f and 1
 * for the magical equipment entry.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.loot;

import com.badlogic.gdx.math.MathUtils;

public class MagicalChestLoot extends Loot{
    
    public MagicalChestLoot(){      
        addRandomFood(10, 1);
        addRandomFood(10, 1);
        addRandomFood(10, 10);
        addRandomFood(10, 10);
        addPicklock(10f);
        // Each MathUtils.random(15) call draws a fresh int from 0 to 15 inclusive, so the four
        // potions differ independently.
        addRandomPotion(10f, MathUtils.random(15));
        addRandomPotion(10f, MathUtils.random(15));
        addRandomPotion(10f, MathUtils.random(15));
        addRandomPotion(10f, MathUtils.random(15));
        addRandomEquipment(5f, MathUtils.random(15));
        addRandomEquipment(5f, MathUtils.random(15));
        addRandomEquipment(5f, MathUtils.random(15));
        addRandomMagicalEquipment(100f, 1);
    }
    
}
