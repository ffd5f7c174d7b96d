/*
 * Supplies the enchant that an enchant recipe hands out.
 */
package com.solnotix.ciernypetrzlen.engine.player.crafting;

import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;

public interface EnchantFactoryReward {

    Enchant getEnchant();

}
