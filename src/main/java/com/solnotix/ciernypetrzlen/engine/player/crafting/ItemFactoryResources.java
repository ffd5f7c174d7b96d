/*
 * Supplies the items a recipe consumes as its cost.
 */
package com.solnotix.ciernypetrzlen.engine.player.crafting;

import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;

public interface ItemFactoryResources {

    Item[] getItems();

}
