/*
 * Catalogs resource materials as enum constants, each holding an atlas icon name, a rarity color
 * taken from Item, a transmute value and two localization keys. getName and getText turn the keys
 * into display text at call time, and getItem wraps the constant in a new DynamicItem, so every
 * item made this way refers back to one shared constant. The constants are grouped by material
 * type with blank lines, but nothing in the enum reads that grouping.
 */
package com.solnotix.ciernypetrzlen.engine.player.inventory.definitions;

import static com.solnotix.ciernypetrzlen.engine.player.inventory.Item.BLUE;
import static com.solnotix.ciernypetrzlen.engine.player.inventory.Item.GREEN;
import static com.solnotix.ciernypetrzlen.engine.player.inventory.Item.PURPLE;
import static com.solnotix.ciernypetrzlen.engine.player.inventory.Item.WHITE;

import com.badlogic.gdx.graphics.Color;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.inventory.DynamicItem;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;

public enum ResourceItem {
    /**
     * The argument order for each constant is icon region name, rarity color, transmute value,
     * name key, description key. Swapping two of the strings would still compile, because all
     * three have the same type.
     */
    VATTYPLEA_BLOOM("item-resource-vattyplea-bloom", WHITE, 3, "resource-item-name-vattyplea-bloom", "resource-item-description-vattyplea-bloom"),
    FIREWOOD("item-resource-firewood", WHITE, 2, "resource-item-name-firewood", "resource-item-description-firewood"),
    BONE("item-resource-bone", WHITE, 2, "resource-item-name-bone", "resource-item-description-bone"),
    FROG("item-resource-frog", WHITE, 4, "resource-item-name-frog", "resource-item-description-frog"),
    METAL_SCRAPS("item-resource-metal-scraps", WHITE, 2, "resource-item-name-metal-scraps", "resource-item-description-metal-scraps"),
    RED_MUSHROOM("item-resource-red-mushroom", WHITE, 3, "resource-item-name-red-mushroom", "resource-item-description-red-mushroom"),

    /**
     * Ores step up in value from 5 to 10 to 15, with iron white and both of the other ores green.
     */
    IRON_ORE("item-resource-iron-ore", WHITE, 5, "resource-item-name-iron-ore", "resource-item-description-iron-ore"),
    KOHORITE_ORE("item-resource-kohorite-ore", GREEN, 10, "resource-item-name-kohorite-ore", "resource-item-description-kohorite-ore"),
    VORIUM_ORE("item-resource-vorium-ore", GREEN, 15, "resource-item-name-vorium-ore", "resource-item-description-vorium-ore"),

    DOOR_GHOST_RESIDUE("item-resource-door-ghost-residue", WHITE, 2, "resource-item-name-door-ghost-residue", "resource-item-description-door-ghost-residue"),
    MAGIC_DUST("item-resource-magic-dust", GREEN, 7, "resource-item-name-magic-dust", "resource-item-description-magic-dust"),
    FAERIE_DUST("item-resource-faerie-dust", GREEN, 12, "resource-item-name-faerie-dust", "resource-item-description-faerie-dust"),

    RUGGED_LEATHER("item-resource-rugged-leather", WHITE, 3, "resource-item-name-rugged-leather", "resource-item-description-rugged-leather"),
    STRONG_LEATHER("item-resource-strong-leather", GREEN, 8, "resource-item-name-strong-leather", "resource-item-description-strong-leather"),
    FINE_LEATHER("item-resource-fine-leather", GREEN, 13, "resource-item-name-fine-leather", "resource-item-description-fine-leather"),

    DANDELION("item-resource-dandelion", GREEN, 4, "resource-item-name-dandelion", "resource-item-description-dandelion"),


    /**
     * Each bar is worth one more than its matching ore: 6 vs 5, 12 vs 10, 18 vs 15. Item.GREEN and
     * Item.BLUE here are the same fields as the static imports used elsewhere.
     */
    BAR_IRON("item-resource-bar-iron", WHITE, 6, "resource-item-name-bar-iron", "resource-item-description-bar-iron"),
    BAR_KOHORITE("item-resource-bar-kohorite", Item.GREEN, 12, "resource-item-name-bar-kohorite", "resource-item-description-bar-kohorite"),
    BAR_VORIUM("item-resource-bar-vorium", Item.BLUE, 18, "resource-item-name-bar-vorium", "resource-item-description-bar-vorium"),

    FOOD_CHICKEN_RAW("item-resource-food-chicken-raw", WHITE, 2, "resource-item-name-food-chicken-raw", "resource-item-description-food-chicken-raw"),
    FOOD_FISH_RAW("item-resource-food-fish-raw", WHITE, 6, "resource-item-name-food-fish-raw", "resource-item-description-food-fish-raw"),
    FOOD_BEEF_RAW("item-resource-food-beef-raw", WHITE, 10, "resource-item-name-food-beef-raw", "resource-item-description-food-beef-raw"),

    // gemstones
    AQUAMARINE_1("item-resource-aquamarine-1", GREEN, 4, "resource-item-name-aquamarine-1", "resource-item-description-aquamarine-1"),
    /**
     * Each gemstone has three tiers, all GREEN, and only the value rises, by 5 per tier: 4, 9, 14
     * for aquamarine and 5, 10, 15 for ruby.
     */
    AQUAMARINE_2("item-resource-aquamarine-2", GREEN, 9, "resource-item-name-aquamarine-2", "resource-item-description-aquamarine-2"),
    AQUAMARINE_3("item-resource-aquamarine-3", GREEN, 14, "resource-item-name-aquamarine-3", "resource-item-description-aquamarine-3"),

    RUBY_1("item-resource-ruby-1", GREEN, 5, "resource-item-name-ruby-1", "resource-item-description-ruby-1"),
    RUBY_2("item-resource-ruby-2", GREEN, 10, "resource-item-name-ruby-2", "resource-item-description-ruby-2"),
    RUBY_3("item-resource-ruby-3", GREEN, 15, "resource-item-name-ruby-3", "resource-item-description-ruby-3"),

    /**
     * Base pieces move through GREEN, BLUE and PURPLE from iron to kohorite to vorium. Values are
     * set per piece rather than by a formula, for example chest 13, 24, 36 against helmet 15, 25,
     * 35.
     */
    BASE_HELMET_IRON("item-resource-base-helmet-iron", GREEN, 15, "resource-item-name-base-helmet-iron", "resource-item-description-base-helmet-iron"),
    BASE_HELMET_KOHORITE("item-resource-base-helmet-kohorite", BLUE, 25, "resource-item-name-base-helmet-kohorite", "resource-item-description-base-helmet-kohorite"),
    BASE_HELMET_VORIUM("item-resource-base-helmet-vorium", PURPLE, 35, "resource-item-name-base-helmet-vorium", "resource-item-description-base-helmet-vorium"),

    BASE_CHEST_IRON("item-resource-base-chest-iron", GREEN, 13, "resource-item-name-base-chest-iron", "resource-item-description-base-chest-iron"),
    BASE_CHEST_KOHORITE("item-resource-base-chest-kohorite", BLUE, 24, "resource-item-name-base-chest-kohorite", "resource-item-description-base-chest-kohorite"),
    BASE_CHEST_VORIUM("item-resource-base-chest-vorium", PURPLE, 36, "resource-item-name-base-chest-vorium", "resource-item-description-base-chest-vorium"),

    BASE_SHIELD_IRON("item-resource-base-shield-iron", GREEN, 10, "resource-item-name-base-shield-iron", "resource-item-description-base-shield-iron"),
    BASE_SHIELD_KOHORITE("item-resource-base-shield-kohorite", BLUE, 20, "resource-item-name-base-shield-kohorite", "resource-item-description-base-shield-kohorite"),
    BASE_SHIELD_VORIUM("item-resource-base-shield-vorium", PURPLE, 30, "resource-item-name-base-shield-vorium", "resource-item-description-base-shield-vorium"),

    /**
     * The icon names for weapon bases say sword while the localization keys say weapon, so the
     * icon name and the text keys cannot be derived from one another.
     */
    BASE_WEAPON_IRON("item-resource-base-sword-iron", GREEN, 15, "resource-item-name-base-weapon-iron", "resource-item-description-base-weapon-iron"),
    BASE_WEAPON_KOHORITE("item-resource-base-sword-kohorite", BLUE, 26, "resource-item-name-base-weapon-kohorite", "resource-item-description-base-weapon-kohorite"),
    BASE_WEAPON_VORIUM("item-resource-base-sword-vorium", PURPLE, 34,  "resource-item-name-base-weapon-vorium", "resource-item-description-base-weapon-vorium"),

    MAGIC_CRYSTAL("item-resource-magic-crystal", BLUE, 9, "resource-item-name-magic-crystal", "resource-item-description-magic-crystal"),
    MOLTEN_CORE("item-resource-molten-core", PURPLE, 18, "resource-item-name-molten-core", "resource-item-description-molten-core"),
    SAPPHIRE_CRYSTAL("item-resource-sapphire-crystal", PURPLE, 27, "resource-item-name-sapphire-crystal", "resource-item-description-sapphire-crystal"),
    /**
     * Here the icon name and the keys also put the words in different orders (pearl-jade vs
     * jade-pearl). The semicolon ends the constant list, so new constants go before it, and where
     * they are placed changes their ordinal and their position in values().
     */
    JADE_PEARL("item-resource-pearl-jade",PURPLE, 36, "resource-item-name-jade-pearl", "resource-item-description-jade-pearl");

    private String iconTextureName;
    private Color rarityColor;
    private int transmuteValue;
    /**
     * name and text hold localization keys, not display text; getName and getText resolve them.
     */
    private String name;
    private String text;

    /**
     * An enum constructor runs once per constant when the enum class initializes. Only this
     * constructor assigns the private fields, so each constant's values stay as listed above.
     */
    ResourceItem(String iconTextureName, Color rarityColor, int transmuteValue, String name, String text) {
        this.iconTextureName = iconTextureName;
        this.rarityColor = rarityColor;
        this.transmuteValue = transmuteValue;
        this.name = name;
        this.text = text;
    }

    public String getIconTextureName() {
        return iconTextureName;
    }

    public Color getRarityColor() {
        return rarityColor;
    }

    public int getTransmuteValue() {
        return transmuteValue;
    }

    /**
     * Resolves the key through Localization.get() on every call rather than caching the text.
     */
    public String getName() {
        return Localization.get().get(name);
    }

    public String getText() {
        return Localization.get().get(text);
    }

    /**
     * Builds a fresh DynamicItem on every call, so two calls give two distinct item objects that
     * are both constructed from this same constant.
     */
    public DynamicItem getItem() {
        return new DynamicItem(this);
    }
}
