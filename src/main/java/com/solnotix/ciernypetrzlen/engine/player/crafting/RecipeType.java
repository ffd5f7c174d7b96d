/*
 * Lists the three recipe kinds: item, enchant and research.
 */
package com.solnotix.ciernypetrzlen.engine.player.crafting;

public enum RecipeType {
    ITEM,
    ENCHANT,
    RESEARCH
}
