/*
 * Builds a chest's loot from inherited Loot adders, matching the other chests but passing 22 with
 * the final magical equipment entry.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.loot;

import com.badlogic.gdx.math.MathUtils;

public class SapphireChestLoot extends Loot{
    
    public SapphireChestLoot() {
        addRandomFood(10f, 1);
        addRandomFood(10f, 1);
        addRandomFood(10f, 10);
        addRandomFood(10f, 10);
        addPicklock(10f);
        addRandomPotion(10f, MathUtils.random(15));
        addRandomPotion(10f, MathUtils.random(15));
        addRandomPotion(10f, MathUtils.random(15));
        addRandomPotion(10f, MathUtils.random(15));
        // Equipment values come from MathUtils.random(15), 0 to 15 inclusive, drawn separately for
        // each of the three calls.
        addRandomEquipment(5f, MathUtils.random(15));
        addRandomEquipment(5f, MathUtils.random(15));
        addRandomEquipment(5f, MathUtils.random(15));
        
        addRandomMagicalEquipment(100f, 22);    
    }
    
}
