/*
 * Supplies the item that an item recipe hands out.
 */
package com.solnotix.ciernypetrzlen.engine.player.crafting;

import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;

public interface ItemFactoryReward {

    Item getReward();

}
