/*
 * Declares the full crafting catalogue as enum constants, each carrying a tier, a craft time built
 * from DateFormatter unit constants, a cost, a factory for the input resources and a factory for
 * the reward. The overload each constant calls, chosen by the type of its reward factory, fixes
 * its RecipeType as ITEM, ENCHANT or RESEARCH. getNewRecipe turns a constant into an ItemRecipe,
 * EnchantRecipe or ResearchRecipe and passes the factories along. Research constants return arrays
 * of other constants as their reward, grouping recipes by tier. getRandomUnknownRecipe draws one
 * eligible non-research constant for a player, and getRecipesCount caches how many non-research
 * constants exist.
 */
package com.solnotix.ciernypetrzlen.engine.player.crafting;

import com.badlogic.gdx.math.MathUtils;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.inventory.BigHealthPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.BigManaPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.BigOozePotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Broadsword;
import com.solnotix.ciernypetrzlen.engine.player.inventory.FoodBeef;
import com.solnotix.ciernypetrzlen.engine.player.inventory.FoodChicken;
import com.solnotix.ciernypetrzlen.engine.player.inventory.FoodFish;
import com.solnotix.ciernypetrzlen.engine.player.inventory.IronChest;
import com.solnotix.ciernypetrzlen.engine.player.inventory.IronHelmet;
import com.solnotix.ciernypetrzlen.engine.player.inventory.IronShield;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.JadeChest;
import com.solnotix.ciernypetrzlen.engine.player.inventory.JadeHammer;
import com.solnotix.ciernypetrzlen.engine.player.inventory.JadeHelmet;
import com.solnotix.ciernypetrzlen.engine.player.inventory.JadeShield;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MagicalBroadsword;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MagicalChest;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MagicalHelmet;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MagicalShield;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MegaHealthPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MegaManaPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MegaOozePotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MoltenChest;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MoltenHelmet;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MoltenShield;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Picklock;
import com.solnotix.ciernypetrzlen.engine.player.inventory.SapphireAxe;
import com.solnotix.ciernypetrzlen.engine.player.inventory.SapphireChest;
import com.solnotix.ciernypetrzlen.engine.player.inventory.SapphireHelmet;
import com.solnotix.ciernypetrzlen.engine.player.inventory.SapphireShield;
import com.solnotix.ciernypetrzlen.engine.player.inventory.SmallHealthPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.SmallManaPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.SmallOozePotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.SwordSkeletonSlayer;
import com.solnotix.ciernypetrzlen.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.Enchant;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.chest.Defense1Vitality2;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.chest.Defense2Vitality3;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.chest.Defense3Vitality4;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.chest.Defense6Vitality6;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.chest.Vitality2;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.helmet.Speed11;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.helmet.Speed3;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.helmet.Speed5;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.helmet.Speed8;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.shield.Defense1;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.shield.Defense1Vitality1;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.shield.Defense2Vitality2;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.shield.Thorns1;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.shield.Thorns2;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.weapon.Attack1;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.weapon.Attack3;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.weapon.Attack6;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.weapon.ExplosiveWeapon;
import com.solnotix.ciernypetrzlen.engine.player.inventory.enchants.weapon.ExtraPunch;
import com.solnotix.ciernypetrzlen.util.DateFormatter;

/**
 * Declaration order matters here: values() walks the constants in this order, so it decides which
 * constant a random index maps to in getRandomUnknownRecipe. The catalogue holds 67 non-research
 * constants followed by 5 research constants.
 */
public enum RecipeList {

    /**
     * Tier 0, so it passes getRandomUnknownRecipe's tier check at any research tier of 0 or more.
     * 6 red mushrooms and 3 firewood yield 3 potions, which is 2 mushrooms and 1 firewood per
     * potion.
     */
    ITEM_SMALL_HEALTH_POTION(
            0,
            45 * DateFormatter.SECOND_MILLIS,
            3,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    // setCount is chained on a freshly constructed potion, so the single returned
                    // Item stands for a stack of 3 and each call builds a new instance.
                    return new SmallHealthPotion().setCount(3);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    // The array is rebuilt on each getItems call, and the counts are for one
                    // craft.
                    return new Item[]{ResourceItem.RED_MUSHROOM.getItem().setCount(6),
                            ResourceItem.FIREWOOD.getItem().setCount(3)};
                }
            }
    ),
    /**
     * Same shape as the small health potion, with vattyplea bloom in the herb slot and a cost of 4
     * instead of 3.
     */
    ITEM_SMALL_MANA_POTION(
            0,
            45 * DateFormatter.SECOND_MILLIS,
            4,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new SmallManaPotion().setCount(3);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.VATTYPLEA_BLOOM.getItem().setCount(6),
                            ResourceItem.FIREWOOD.getItem().setCount(3)};
                }
            }
    ),
    /**
     * Tier 0 food that converts raw chicken one to one: 4 raw and 2 firewood give 4 cooked, so
     * half a firewood per piece.
     */
    ITEM_COOKED_CHICKEN(
            0,
            30 * DateFormatter.SECOND_MILLIS,
            2,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new FoodChicken().setCount(4);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.FOOD_CHICKEN_RAW.getItem().setCount(4),
                            ResourceItem.FIREWOOD.getItem().setCount(2)};
                }
            }
    ),
    /**
     * Passing an EnchantFactoryReward selects the ENCHANT constructor, so itemReward stays null
     * for this constant and getItemReward returns null for it.
     */
    ENCHANT_WEAPON_ATTACK_1(
            0,
            2 * DateFormatter.MINUTE_MILLIS,
            12,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    // A new Attack1 is built on every call. getNewRecipe calls this once only to
                    // read the enchant's name and name color.
                    return new Attack1();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_1.getItem().setCount(1),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(3)};
                }
            }
    ),
    /**
     * First tier 1 constant and one of the 9 that RESEARCH_TIER_1 names. The Picklock reward has
     * no setCount, so its count is whatever the Picklock constructor sets.
     */
    ITEM_PICKLOCK(
            1,
            2 * DateFormatter.MINUTE_MILLIS,
            14,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new Picklock();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.METAL_SCRAPS.getItem().setCount(20)};
                }
            }
    ),
    /**
     * 10 iron ore and 5 metal scraps make 5 iron bars, so each bar takes 2 ore and 1 scrap. The
     * four iron base recipes below consume these bars.
     */
    ITEM_IRON_BAR(
            1,
            3 * DateFormatter.MINUTE_MILLIS,
            7,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    // The reward is the same ResourceItem kind that later recipes request in
                    // getItems, which lets crafted bars feed the base recipes directly.
                    return ResourceItem.BAR_IRON.getItem().setCount(5);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.IRON_ORE.getItem().setCount(10),
                            ResourceItem.METAL_SCRAPS.getItem().setCount(5)};
                }
            }
    ),
    /**
     * Ten bars means two ITEM_IRON_BAR crafts, or 20 ore and 10 scraps, behind one weapon base.
     * The time is 4 minutes plus 34 seconds.
     */
    ITEM_IRON_WEAPON_BASE(
            1,
            4 * DateFormatter.MINUTE_MILLIS + 34 * DateFormatter.SECOND_MILLIS,
            9,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BASE_WEAPON_IRON.getItem().setCount(1);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BAR_IRON.getItem().setCount(10)};
                }
            }
    ),
    /**
     * 12 bars need three ITEM_IRON_BAR crafts, which give 15 bars and leave 3 spare. The craft
     * itself takes 5 minutes plus 2 seconds.
     */
    ITEM_IRON_HELMET_BASE(
            1,
            5 * DateFormatter.MINUTE_MILLIS + 2 * DateFormatter.SECOND_MILLIS,
            11,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BASE_HELMET_IRON.getItem().setCount(1);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BAR_IRON.getItem().setCount(12)};
                }
            }
    ),
    /**
     * 13 bars also need three bar crafts, leaving 2 spare. The base it makes is consumed by
     * ITEM_IRON_CHEST and ITEM_MAGIC_CHEST.
     */
    ITEM_IRON_CHEST_BASE(
            1,
            5 * DateFormatter.MINUTE_MILLIS + 14 * DateFormatter.SECOND_MILLIS,
            13,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BASE_CHEST_IRON.getItem().setCount(1);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BAR_IRON.getItem().setCount(13)};
                }
            }
    ),
    /**
     * 14 bars need three bar crafts with 1 spare. The base is consumed by ITEM_IRON_SHIELD and
     * ITEM_MAGIC_SHIELD.
     */
    ITEM_IRON_SHIELD_BASE(
            1,
            5 * DateFormatter.MINUTE_MILLIS + 21 * DateFormatter.SECOND_MILLIS,
            15,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BASE_SHIELD_IRON.getItem().setCount(1);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BAR_IRON.getItem().setCount(14)};
                }
            }
    ),
    /**
     * One iron helmet base plus 3 rugged leather. From ore, the chain is three bar crafts, then
     * the base craft, then this one.
     */
    ITEM_IRON_HELMET(
            1,
            6 * DateFormatter.MINUTE_MILLIS + 45 * DateFormatter.SECOND_MILLIS,
            12,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new IronHelmet();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_HELMET_IRON.getItem().setCount(1),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(3)};
                }
            }
    ),
    /**
     * Uses the ITEM_IRON_WEAPON_BASE output together with 5 firewood and 13 metal scraps. Counting
     * the 10 scraps in the two bar crafts behind the base, one sword takes 23 scraps in all.
     */
    ITEM_BROADSWORD(
            1,
            8 * DateFormatter.MINUTE_MILLIS,
            17,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new Broadsword();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_WEAPON_IRON.getItem().setCount(1),
                            ResourceItem.FIREWOOD.getItem().setCount(5),
                            ResourceItem.METAL_SCRAPS.getItem().setCount(13)};
                }
            }
    ),
    /**
     * One iron shield base plus 5 rugged leather. RESEARCH_TIER_1 does not name it, but its tier
     * of 1 lets getRandomUnknownRecipe pick it once the research tier reaches 1.
     */
    ITEM_IRON_SHIELD(
            1,
            6 * DateFormatter.MINUTE_MILLIS + 27 * DateFormatter.SECOND_MILLIS,
            14,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new IronShield();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_SHIELD_IRON.getItem().setCount(1),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(5)};
                }
            }
    ),
    /**
     * One iron chest base plus 10 rugged leather, the most leather of the three iron armour
     * pieces, which take 3, 5 and 10.
     */
    ITEM_IRON_CHEST(
            1,
            6 * DateFormatter.MINUTE_MILLIS + 15 * DateFormatter.SECOND_MILLIS,
            13,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new IronChest();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_CHEST_IRON.getItem().setCount(1),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(10)};
                }
            }
    ),
    /**
     * Tier 1 potion in the same 6-plus-3 shape as the tier 0 potions, with frogs in the herb slot,
     * giving 3 potions per craft.
     */
    ITEM_SMALL_OOZE_POTION(
            1,
            2 * DateFormatter.MINUTE_MILLIS + 15 * DateFormatter.SECOND_MILLIS,
            7,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new SmallOozePotion().setCount(3);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.FROG.getItem().setCount(6),
                            ResourceItem.FIREWOOD.getItem().setCount(3)};
                }
            }
    ),
    /**
     * Tier 1 shield enchant made from one aquamarine and 4 door ghost residue; RESEARCH_TIER_1
     * names it.
     */
    ENCHANT_SHIELD_1_DEFENSE(
            1,
            2 * DateFormatter.MINUTE_MILLIS + 47 * DateFormatter.SECOND_MILLIS,
            15,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Defense1();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.AQUAMARINE_1.getItem().setCount(1),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(4)};
                }
            }
    ),
    /**
     * Needs one ruby, one aquamarine and 4 residue, with a craft time of 2 minutes plus 35
     * seconds.
     */
    ENCHANT_CHEST_2_VITALITY(
            1,
            2 * DateFormatter.MINUTE_MILLIS + 35 * DateFormatter.SECOND_MILLIS,
            14,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Vitality2();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_1.getItem().setCount(1),
                            ResourceItem.AQUAMARINE_1.getItem().setCount(1),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(4)};
                }
            }
    ),
    /**
     * Doubles the gems of ENCHANT_CHEST_2_VITALITY to 2 ruby and 2 aquamarine, adds one residue,
     * and takes a flat 3 minutes.
     */
    ENCHANT_HELMET_3_SPEED(
            1,
            3 * DateFormatter.MINUTE_MILLIS,
            16,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Speed3();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_1.getItem().setCount(2),
                            ResourceItem.AQUAMARINE_1.getItem().setCount(2),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(5)};
                }
            }
    ),
    /**
     * Tier 2 armour that consumes an iron chest base rather than a finished iron chest, plus 2
     * magic crystals and 4 residue; RESEARCH_TIER_2 names it.
     */
    ITEM_MAGIC_CHEST(
            2,
            12 * DateFormatter.MINUTE_MILLIS,
            21,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new MagicalChest();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_CHEST_IRON.getItem().setCount(1),
                            ResourceItem.MAGIC_CRYSTAL.getItem().setCount(2),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(4)};
                }
            }
    ),
    /**
     * Iron shield base plus 2 magic crystals and 6 residue, over 15 minutes.
     */
    ITEM_MAGIC_SHIELD(
            2,
            15 * DateFormatter.MINUTE_MILLIS,
            17,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new MagicalShield();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_SHIELD_IRON.getItem().setCount(1),
                            ResourceItem.MAGIC_CRYSTAL.getItem().setCount(2),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(6)};
                }
            }
    ),
    /**
     * Takes 2 iron weapon bases, so 20 iron bars, or four ITEM_IRON_BAR crafts, stand behind one
     * sword, plus one magic crystal and 4 residue.
     */
    ITEM_MAGIC_SWORD(
            2,
            16 * DateFormatter.MINUTE_MILLIS,
            18,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new MagicalBroadsword();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_WEAPON_IRON.getItem().setCount(2),
                            ResourceItem.MAGIC_CRYSTAL.getItem().setCount(1),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(4)};
                }
            }
    ),
    /**
     * Iron helmet base plus 2 magic crystals and 5 residue, with a 13 minute craft and a cost of
     * 20.
     */
    ITEM_MAGIC_HELMET(
            2,
            13 * DateFormatter.MINUTE_MILLIS,
            20,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new MagicalHelmet();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_HELMET_IRON.getItem().setCount(1),
                            ResourceItem.MAGIC_CRYSTAL.getItem().setCount(2),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(5)};
                }
            }
    ),
    /**
     * Tier 2 shield enchant named by RESEARCH_TIER_2, needing 2 ruby, 4 aquamarine and 5 residue.
     */
    ENCHANT_SHIELD_1_DEFENSE_1_VITALITY(
            2,
            12 * DateFormatter.MINUTE_MILLIS,
            22,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Defense1Vitality1();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_1.getItem().setCount(2),
                            ResourceItem.AQUAMARINE_1.getItem().setCount(4),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(5)};
                }
            }
    ),
    /**
     * 3 ruby, 5 aquamarine and 6 residue over 10 minutes, the shortest craft time among the tier 2
     * constants.
     */
    ENCHANT_CHEST_1_DEFENSE_2_VITALITY(
            2,
            10 * DateFormatter.MINUTE_MILLIS,
            19,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Defense1Vitality2();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_1.getItem().setCount(3),
                            ResourceItem.AQUAMARINE_1.getItem().setCount(5),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(6)};
                }
            }
    ),
    /**
     * The only gem it uses is ruby, as with ENCHANT_WEAPON_ATTACK_1: 3 ruby and 8 residue. Its 18
     * minutes is the longest tier 2 time.
     */
    ENCHANT_WEAPON_3_ATTACK(
            2,
            18 * DateFormatter.MINUTE_MILLIS,
            25,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Attack3();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_1.getItem().setCount(3),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(8)};
                }
            }
    ),
    /**
     * Tier 3 food: 4 raw fish and 4 firewood give 4 roasted fish, so one firewood per fish,
     * against half a firewood per piece for chicken.
     */
    ITEM_ROASTED_FISH(
            3,
            2 * DateFormatter.MINUTE_MILLIS,
            5,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new FoodFish().setCount(4);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.FOOD_FISH_RAW.getItem().setCount(4),
                            ResourceItem.FIREWOOD.getItem().setCount(4)};
                }
            }
    ),
    /**
     * Adds bone to the potion pattern: 8 mushrooms, 4 bones and 4 firewood give 3 potions.
     */
    ITEM_BIG_HEALTH_POTION(
            3,
            6 * DateFormatter.MINUTE_MILLIS,
            8,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new BigHealthPotion().setCount(3);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RED_MUSHROOM.getItem().setCount(8),
                            ResourceItem.BONE.getItem().setCount(4), ResourceItem.FIREWOOD.getItem().setCount(4)};
                }
            }
    ),
    /**
     * Mana counterpart of ITEM_BIG_HEALTH_POTION with vattyplea bloom, taking 7 minutes instead of
     * 6.
     */
    ITEM_BIG_MANA_POTION(
            3,
            7 * DateFormatter.MINUTE_MILLIS,
            9,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new BigManaPotion().setCount(3);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.VATTYPLEA_BLOOM.getItem().setCount(8),
                            ResourceItem.BONE.getItem().setCount(4), ResourceItem.FIREWOOD.getItem().setCount(4)};
                }
            }
    ),
    /**
     * Ooze counterpart using 8 frogs, with 10 minutes and a cost of 14.
     */
    ITEM_BIG_OOZE_POTION(
            3,
            10 * DateFormatter.MINUTE_MILLIS,
            14,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new BigOozePotion().setCount(3);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.FROG.getItem().setCount(8),
                            ResourceItem.BONE.getItem().setCount(4), ResourceItem.FIREWOOD.getItem().setCount(4)};
                }
            }
    ),
    /**
     * Kohorite bars follow the iron ratio: 10 ore plus 5 scraps give 5 bars, so 2 ore and 1 scrap
     * per bar.
     */
    ITEM_KOHORITE_BAR(
            3,
            6 * DateFormatter.MINUTE_MILLIS,
            10,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BAR_KOHORITE.getItem().setCount(5);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.KOHORITE_ORE.getItem().setCount(10),
                            ResourceItem.METAL_SCRAPS.getItem().setCount(5)};
                }
            }
    ),
    /**
     * 10 kohorite bars, which is two ITEM_KOHORITE_BAR crafts. The base is consumed by
     * ITEM_SWORD_SKELETON_SLAYER and, two at a time, by ITEM_SAPPHIRE_AXE.
     */
    ITEM_KOHORITE_WEAPON_BASE(
            3,
            9 * DateFormatter.MINUTE_MILLIS,
            24,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BASE_WEAPON_KOHORITE.getItem().setCount(1);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BAR_KOHORITE.getItem().setCount(10)};
                }
            }
    ),
    /**
     * 12 kohorite bars. The base feeds ITEM_MOLTEN_HELMET and ITEM_SAPPHIRE_HELMET.
     */
    ITEM_KOHORITE_HELMET_BASE(
            3,
            10 * DateFormatter.MINUTE_MILLIS,
            26,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BASE_HELMET_KOHORITE.getItem().setCount(1);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BAR_KOHORITE.getItem().setCount(12)};
                }
            }
    ),
    /**
     * 13 kohorite bars. The base feeds ITEM_MOLTEN_CHEST and ITEM_SAPPHIRE_CHEST.
     */
    ITEM_KOHORITE_CHEST_BASE(
            3,
            11 * DateFormatter.MINUTE_MILLIS,
            28,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BASE_CHEST_KOHORITE.getItem().setCount(1);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BAR_KOHORITE.getItem().setCount(13)};
                }
            }
    ),
    /**
     * 14 kohorite bars. The base feeds ITEM_MOLTEN_SHIELD and ITEM_SAPPHIRE_SHIELD.
     */
    ITEM_KOHORITE_SHIELD_BASE(
            3,
            12 * DateFormatter.MINUTE_MILLIS,
            30,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BASE_SHIELD_KOHORITE.getItem().setCount(1);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BAR_KOHORITE.getItem().setCount(14)};
                }
            }
    ),
    /**
     * One kohorite weapon base, one molten core and 4 magic dust, over 33 minutes at a cost of 35.
     */
    ITEM_SWORD_SKELETON_SLAYER(
            3,
            33 * DateFormatter.MINUTE_MILLIS,
            35,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new SwordSkeletonSlayer();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_WEAPON_KOHORITE.getItem().setCount(1),
                            ResourceItem.MOLTEN_CORE.getItem().setCount(1),
                            ResourceItem.MAGIC_DUST.getItem().setCount(4)};
                }
            }
    ),
    /**
     * Kohorite helmet base, 2 molten cores and 4 magic dust; RESEARCH_TIER_3 names it.
     */
    ITEM_MOLTEN_HELMET(
            3,
            28 * DateFormatter.MINUTE_MILLIS,
            33,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new MoltenHelmet();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_HELMET_KOHORITE.getItem().setCount(1),
                            ResourceItem.MOLTEN_CORE.getItem().setCount(2),
                            ResourceItem.MAGIC_DUST.getItem().setCount(4)};
                }
            }
    ),
    /**
     * Kohorite shield base, 2 molten cores and 5 magic dust, over 30 minutes.
     */
    ITEM_MOLTEN_SHIELD(
            3,
            30 * DateFormatter.MINUTE_MILLIS,
            36,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new MoltenShield();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_SHIELD_KOHORITE.getItem().setCount(1),
                            ResourceItem.MOLTEN_CORE.getItem().setCount(2),
                            ResourceItem.MAGIC_DUST.getItem().setCount(5)};
                }
            }
    ),
    /**
     * Kohorite chest base with the most cores of the molten set, 3, plus 6 magic dust.
     */
    ITEM_MOLTEN_CHEST(
            3,
            39 * DateFormatter.MINUTE_MILLIS,
            41,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new MoltenChest();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_CHEST_KOHORITE.getItem().setCount(1),
                            ResourceItem.MOLTEN_CORE.getItem().setCount(3),
                            ResourceItem.MAGIC_DUST.getItem().setCount(6)};
                }
            }
    ),
    /**
     * Tier 3 weapon enchant that uses RUBY_2 and AQUAMARINE_2 and takes magic dust in place of
     * door ghost residue: 4, 2 and 8.
     */
    ENCHANT_WEAPON_EXTRA_PUNCH_1(
            3,
            35 * DateFormatter.MINUTE_MILLIS,
            34,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new ExtraPunch();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_2.getItem().setCount(4),
                            ResourceItem.AQUAMARINE_2.getItem().setCount(2),
                            ResourceItem.MAGIC_DUST.getItem().setCount(8)};
                }
            }
    ),
    /**
     * 2 RUBY_2, 4 AQUAMARINE_2 and 6 magic dust. ENCHANT_SHIELD_2_DEFENSE_2_VITALITY has the same
     * gem counts but needs 9 dust.
     */
    ENCHANT_CHEST_2_DEFENSE_3_VITALITY(
            3,
            38 * DateFormatter.MINUTE_MILLIS,
            37,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Defense2Vitality3();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_2.getItem().setCount(2),
                            ResourceItem.AQUAMARINE_2.getItem().setCount(4),
                            ResourceItem.MAGIC_DUST.getItem().setCount(6)};
                }
            }
    ),
    /**
     * 3 of each second gem and 9 dust. Its 40 minutes is the longest tier 3 craft time.
     */
    ENCHANT_HELMET_5_SPEED(
            3,
            40 * DateFormatter.MINUTE_MILLIS,
            38,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Speed5();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_2.getItem().setCount(3),
                            ResourceItem.AQUAMARINE_2.getItem().setCount(3),
                            ResourceItem.MAGIC_DUST.getItem().setCount(9)};
                }
            }
    ),
    /**
     * 2 RUBY_2, 4 AQUAMARINE_2 and 9 dust, with a cost of 41, the same as ITEM_MOLTEN_CHEST's.
     */
    ENCHANT_SHIELD_2_DEFENSE_2_VITALITY(
            3,
            36 * DateFormatter.MINUTE_MILLIS,
            41,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Defense2Vitality2();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_2.getItem().setCount(2),
                            ResourceItem.AQUAMARINE_2.getItem().setCount(4),
                            ResourceItem.MAGIC_DUST.getItem().setCount(9)};
                }
            }
    ),
    /**
     * Tier 4 craft times are built from HOUR_MILLIS as well. This one takes a kohorite shield
     * base, 3 sapphire crystals and 10 magic dust.
     */
    ITEM_SAPPHIRE_SHIELD(
            4,
            1 * DateFormatter.HOUR_MILLIS + 30 * DateFormatter.MINUTE_MILLIS,
            56,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new SapphireShield();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_SHIELD_KOHORITE.getItem().setCount(1),
                            ResourceItem.SAPPHIRE_CRYSTAL.getItem().setCount(3),
                            ResourceItem.MAGIC_DUST.getItem().setCount(10)};
                }
            }
    ),
    /**
     * Kohorite chest base, 4 sapphire crystals and 12 dust, over one hour plus 39 minutes.
     */
    ITEM_SAPPHIRE_CHEST(
            4,
            1 * DateFormatter.HOUR_MILLIS + 39 * DateFormatter.MINUTE_MILLIS,
            70,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new SapphireChest();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_CHEST_KOHORITE.getItem().setCount(1),
                            ResourceItem.SAPPHIRE_CRYSTAL.getItem().setCount(4),
                            ResourceItem.MAGIC_DUST.getItem().setCount(12)};
                }
            }
    ),
    /**
     * Takes two kohorite weapon bases, so 20 kohorite bars stand behind it. Its cost of 90 is the
     * highest among the tier 4 constants.
     */
    ITEM_SAPPHIRE_AXE(
            4,
            1 * DateFormatter.HOUR_MILLIS + 48 * DateFormatter.MINUTE_MILLIS,
            90,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new SapphireAxe();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_WEAPON_KOHORITE.getItem().setCount(2),
                            ResourceItem.SAPPHIRE_CRYSTAL.getItem().setCount(2),
                            ResourceItem.MAGIC_DUST.getItem().setCount(6)};
                }
            }
    ),
    /**
     * Kohorite helmet base, 2 sapphire crystals and 8 magic dust, at a cost of 86.
     */
    ITEM_SAPPHIRE_HELMET(
            4,
            1 * DateFormatter.HOUR_MILLIS + 52 * DateFormatter.MINUTE_MILLIS,
            86,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new SapphireHelmet();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_HELMET_KOHORITE.getItem().setCount(1),
                            ResourceItem.SAPPHIRE_CRYSTAL.getItem().setCount(2),
                            ResourceItem.MAGIC_DUST.getItem().setCount(8)};
                }
            }
    ),
    /**
     * 6 each of RUBY_2 and AQUAMARINE_2 plus 10 magic dust; RESEARCH_TIER_4 names it.
     */
    ENCHANT_SHIELD_THORNS_1(
            4,
            2 * DateFormatter.HOUR_MILLIS + 34 * DateFormatter.MINUTE_MILLIS,
            81,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Thorns1();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_2.getItem().setCount(6),
                            ResourceItem.AQUAMARINE_2.getItem().setCount(6),
                            ResourceItem.MAGIC_DUST.getItem().setCount(10)};
                }
            }
    ),
    /**
     * 4 of each second gem and 12 dust. Two hours plus 40 minutes is the longest tier 4 craft
     * time.
     */
    ENCHANT_HELMET_8_SPEED(
            4,
            2 * DateFormatter.HOUR_MILLIS + 40 * DateFormatter.MINUTE_MILLIS,
            65,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Speed8();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_2.getItem().setCount(4),
                            ResourceItem.AQUAMARINE_2.getItem().setCount(4),
                            ResourceItem.MAGIC_DUST.getItem().setCount(12)};
                }
            }
    ),
    /**
     * Like the two earlier attack enchants, it uses no aquamarine: 3 RUBY_2 and 10 dust.
     */
    ENCHANT_WEAPON_6_ATTACK(
            4,
            2 * DateFormatter.HOUR_MILLIS + 10 * DateFormatter.MINUTE_MILLIS,
            74,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Attack6();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_2.getItem().setCount(3),
                            ResourceItem.MAGIC_DUST.getItem().setCount(10)};
                }
            }
    ),
    /**
     * 3 RUBY_2, 5 AQUAMARINE_2 and 14 magic dust, the most magic dust any constant asks for.
     */
    ENCHANT_CHEST_3_DEFENSE_4_VITALITY(
            4,
            2 * DateFormatter.HOUR_MILLIS + 25 * DateFormatter.MINUTE_MILLIS,
            69,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Defense3Vitality4();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_2.getItem().setCount(3),
                            ResourceItem.AQUAMARINE_2.getItem().setCount(5),
                            ResourceItem.MAGIC_DUST.getItem().setCount(14)};
                }
            }
    ),
    /**
     * Tier 5 food: 4 raw beef and 4 firewood give 4 roasted beef, over 7 minutes.
     */
    ITEM_ROASTED_BEEF(
            5,
            7 * DateFormatter.MINUTE_MILLIS,
            14,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new FoodBeef().setCount(4);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.FOOD_BEEF_RAW.getItem().setCount(4),
                            ResourceItem.FIREWOOD.getItem().setCount(4)};
                }
            }
    ),
    /**
     * Vorium doubles the batch but keeps the ratio: 20 ore plus 10 scraps give 10 bars, still 2
     * ore and 1 scrap per bar.
     */
    ITEM_VORIUM_BAR(
            5,
            30 * DateFormatter.MINUTE_MILLIS,
            25,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BAR_VORIUM.getItem().setCount(10);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.VORIUM_ORE.getItem().setCount(20),
                            ResourceItem.METAL_SCRAPS.getItem().setCount(10)};
                }
            }
    ),
    /**
     * Every vorium base takes 15 bars, which two ITEM_VORIUM_BAR crafts cover with 5 left over.
     */
    ITEM_VORIUM_WEAPON_BASE(
            5,
            1 * DateFormatter.HOUR_MILLIS + 10 * DateFormatter.MINUTE_MILLIS,
            45,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BASE_WEAPON_VORIUM.getItem().setCount(1);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BAR_VORIUM.getItem().setCount(15)};
                }
            }
    ),
    /**
     * Same 15-bar input as the other vorium bases; only craft time and cost differ.
     */
    ITEM_VORIUM_HELMET_BASE(
            5,
            1 * DateFormatter.HOUR_MILLIS + 30 * DateFormatter.MINUTE_MILLIS,
            47,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BASE_HELMET_VORIUM.getItem().setCount(1);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BAR_VORIUM.getItem().setCount(15)};
                }
            }
    ),
    /**
     * 15 vorium bars again. The base is consumed by ITEM_JADE_CHEST.
     */
    ITEM_VORIUM_CHEST_BASE(
            5,
            1 * DateFormatter.HOUR_MILLIS + 25 * DateFormatter.MINUTE_MILLIS,
            46,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BASE_CHEST_VORIUM.getItem().setCount(1);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BAR_VORIUM.getItem().setCount(15)};
                }
            }
    ),
    /**
     * 15 vorium bars, with the longest vorium base time: one hour plus 40 minutes.
     */
    ITEM_VORIUM_SHIELD_BASE(
            5,
            1 * DateFormatter.HOUR_MILLIS + 40 * DateFormatter.MINUTE_MILLIS,
            50,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return ResourceItem.BASE_SHIELD_VORIUM.getItem().setCount(1);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BAR_VORIUM.getItem().setCount(15)};
                }
            }
    ),
    /**
     * Vorium weapon base, 2 jade pearls and 12 faerie dust. Four hours plus 53 minutes is the
     * longest jade craft.
     */
    ITEM_JADE_HAMMER(
            5,
            4 * DateFormatter.HOUR_MILLIS + 53 * DateFormatter.MINUTE_MILLIS,
            153,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new JadeHammer();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_WEAPON_VORIUM.getItem().setCount(1),
                            ResourceItem.JADE_PEARL.getItem().setCount(2),
                            ResourceItem.FAERIE_DUST.getItem().setCount(12)};
                }
            }
    ),
    /**
     * Vorium shield base, 3 jade pearls and 10 faerie dust, at a cost of 134.
     */
    ITEM_JADE_SHIELD(
            5,
            4 * DateFormatter.HOUR_MILLIS + 28 * DateFormatter.MINUTE_MILLIS,
            134,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new JadeShield();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_SHIELD_VORIUM.getItem().setCount(1),
                            ResourceItem.JADE_PEARL.getItem().setCount(3),
                            ResourceItem.FAERIE_DUST.getItem().setCount(10)};
                }
            }
    ),
    /**
     * Vorium chest base with the most pearls of the jade set, 4, plus 13 faerie dust.
     */
    ITEM_JADE_CHEST(
            5,
            4 * DateFormatter.HOUR_MILLIS + 45 * DateFormatter.MINUTE_MILLIS,
            192,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new JadeChest();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_CHEST_VORIUM.getItem().setCount(1),
                            ResourceItem.JADE_PEARL.getItem().setCount(4),
                            ResourceItem.FAERIE_DUST.getItem().setCount(13)};
                }
            }
    ),
    /**
     * Vorium helmet base, 2 pearls and 14 faerie dust. Its cost of 214 is the highest of the jade
     * items.
     */
    ITEM_JADE_HELMET(
            5,
            4 * DateFormatter.HOUR_MILLIS + 48 * DateFormatter.MINUTE_MILLIS,
            214,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new JadeHelmet();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.BASE_HELMET_VORIUM.getItem().setCount(1),
                            ResourceItem.JADE_PEARL.getItem().setCount(2),
                            ResourceItem.FAERIE_DUST.getItem().setCount(14)};
                }
            }
    ),
    /**
     * Mega potions use dandelion as the extra ingredient: 10 mushrooms, 5 dandelions and 5
     * firewood give 3 potions.
     */
    ITEM_MEGA_HEALTH_POTION(
            5,
            13 * DateFormatter.MINUTE_MILLIS,
            18,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new MegaHealthPotion().setCount(3);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RED_MUSHROOM.getItem().setCount(10),
                            ResourceItem.DANDELION.getItem().setCount(5), ResourceItem.FIREWOOD.getItem().setCount(5)};
                }
            }
    ),
    /**
     * Mana counterpart of ITEM_MEGA_HEALTH_POTION with vattyplea bloom, taking 15 minutes instead
     * of 13.
     */
    ITEM_MEGA_MANA_POTION(
            5,
            15 * DateFormatter.MINUTE_MILLIS,
            18,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new MegaManaPotion().setCount(3);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.VATTYPLEA_BLOOM.getItem().setCount(10),
                            ResourceItem.DANDELION.getItem().setCount(5), ResourceItem.FIREWOOD.getItem().setCount(5)};
                }
            }
    ),
    /**
     * 6 frogs, 3 dandelions and 3 firewood give 3 potions, over 24 minutes at a cost of 26.
     */
    ITEM_MEGA_OOZE_POTION(
            5,
            24 * DateFormatter.MINUTE_MILLIS,
            26,
            new ItemFactoryReward() {
                @Override
                public Item getReward() {
                    return new MegaOozePotion().setCount(3);
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.FROG.getItem().setCount(6),
                            ResourceItem.DANDELION.getItem().setCount(3),
                            ResourceItem.FIREWOOD.getItem().setCount(3)};
                }
            }
    ),
    /**
     * Tier 5 weapon enchant that uses RUBY_3 and AQUAMARINE_3 with faerie dust: 6, 6 and 30.
     */
    ENCHANT_WEAPON_EXPLOSIVE_1(
            5,
            6 * DateFormatter.HOUR_MILLIS + 10 * DateFormatter.MINUTE_MILLIS,
            203,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new ExplosiveWeapon();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_3.getItem().setCount(6),
                            ResourceItem.AQUAMARINE_3.getItem().setCount(6),
                            ResourceItem.FAERIE_DUST.getItem().setCount(30)};
                }
            }
    ),
    /**
     * 5 RUBY_3, 6 AQUAMARINE_3 and 32 faerie dust, the most faerie dust any constant asks for.
     */
    ENCHANT_CHEST_6_DEFENSE_6_VITALITY(
            5,
            6 * DateFormatter.HOUR_MILLIS + 25 * DateFormatter.MINUTE_MILLIS,
            197,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Defense6Vitality6();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_3.getItem().setCount(5),
                            ResourceItem.AQUAMARINE_3.getItem().setCount(6),
                            ResourceItem.FAERIE_DUST.getItem().setCount(32)};
                }
            }
    ),
    /**
     * 8 of each third gem but only 16 faerie dust, over 6 hours plus 40 minutes.
     */
    ENCHANT_HELMET_11_SPEED(
            5,
            6 * DateFormatter.HOUR_MILLIS + 40 * DateFormatter.MINUTE_MILLIS,
            182,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Speed11();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_3.getItem().setCount(8),
                            ResourceItem.AQUAMARINE_3.getItem().setCount(8),
                            ResourceItem.FAERIE_DUST.getItem().setCount(16)};
                }
            }
    ),
    /**
     * Seven hours is the longest craft time in the catalogue, and its cost of 225 is the highest.
     */
    ENCHANT_SHIELD_THORNS_2(
            5,
            7 * DateFormatter.HOUR_MILLIS,
            225,
            new EnchantFactoryReward() {
                @Override
                public Enchant getEnchant() {
                    return new Thorns2();
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.RUBY_3.getItem().setCount(6),
                            ResourceItem.AQUAMARINE_3.getItem().setCount(6),
                            ResourceItem.FAERIE_DUST.getItem().setCount(19)};
                }
            }
    ),
    /**
     * The String-taking overload makes this a RESEARCH constant with persist false. The first
     * string is a Localization key resolved in getNewRecipe, and the second is a texture key
     * passed on unchanged.
     */
    RESEARCH_TIER_1(
            1,
            3 * DateFormatter.MINUTE_MILLIS,
            10,
            "recipe-research-tier-1",
            "icon-research-tier-1",
            new ResearchFactoryReward() {
                // Builds a new array on each call, so the constants it names are read only when it
                // runs, after the enum is initialized. All 9 named here are tier 1.
                @Override
                public RecipeList[] getRecipes() {
                    return new RecipeList[]{RecipeList.ITEM_PICKLOCK,
                            RecipeList.ITEM_IRON_BAR,
                            RecipeList.ITEM_IRON_WEAPON_BASE,
                            RecipeList.ITEM_IRON_HELMET_BASE,
                            RecipeList.ITEM_IRON_CHEST_BASE,
                            RecipeList.ITEM_IRON_SHIELD_BASE,
                            RecipeList.ITEM_BROADSWORD,
                            RecipeList.ENCHANT_SHIELD_1_DEFENSE,
                            RecipeList.ITEM_IRON_HELMET};
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.IRON_ORE.getItem().setCount(10),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(5),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(5)};
                }
            }
    ),
    /**
     * Tier 2 research names 4 recipes and doubles tier 1's inputs to 20 iron ore, 10 rugged
     * leather and 10 residue.
     */
    RESEARCH_TIER_2(
            2,
            10 * DateFormatter.MINUTE_MILLIS,
            20,
            "recipe-research-tier-2",
            "icon-research-tier-2",
            new ResearchFactoryReward() {
                @Override
                public RecipeList[] getRecipes() {
                    return new RecipeList[]{RecipeList.ITEM_MAGIC_CHEST,
                            RecipeList.ITEM_MAGIC_SHIELD,
                            RecipeList.ENCHANT_SHIELD_1_DEFENSE_1_VITALITY,
                            RecipeList.ENCHANT_CHEST_1_DEFENSE_2_VITALITY};
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.IRON_ORE.getItem().setCount(20),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(10),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(10)};
                }
            }
    ),
    /**
     * Tier 3 research names 12 recipes and triples tier 1's inputs to 30, 15 and 15.
     */
    RESEARCH_TIER_3(
            3,
            20 * DateFormatter.MINUTE_MILLIS,
            30,
            "recipe-research-tier-3",
            "icon-research-tier-3",
            new ResearchFactoryReward() {
                @Override
                public RecipeList[] getRecipes() {
                    return new RecipeList[]{
                            RecipeList.ITEM_ROASTED_FISH,
                            RecipeList.ITEM_BIG_HEALTH_POTION,
                            RecipeList.ITEM_BIG_MANA_POTION,
                            RecipeList.ITEM_KOHORITE_BAR,
                            RecipeList.ITEM_KOHORITE_WEAPON_BASE,
                            RecipeList.ITEM_KOHORITE_HELMET_BASE,
                            RecipeList.ITEM_KOHORITE_CHEST_BASE,
                            RecipeList.ITEM_KOHORITE_SHIELD_BASE,
                            RecipeList.ITEM_SWORD_SKELETON_SLAYER,
                            RecipeList.ITEM_MOLTEN_HELMET,
                            RecipeList.ENCHANT_WEAPON_EXTRA_PUNCH_1,
                            RecipeList.ENCHANT_CHEST_2_DEFENSE_3_VITALITY
                    };
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.IRON_ORE.getItem().setCount(30),
                            ResourceItem.RUGGED_LEATHER.getItem().setCount(15),
                            ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(15)};
                }
            }
    ),
    /**
     * Tier 4 research switches to kohorite ore, strong leather and magic dust (30, 15 and 15) and
     * names 4 recipes.
     */
    RESEARCH_TIER_4(
            4,
            1 * DateFormatter.HOUR_MILLIS + 30 * DateFormatter.MINUTE_MILLIS,
            40,
            "recipe-research-tier-4",
            "icon-research-tier-4",
            new ResearchFactoryReward() {
                @Override
                public RecipeList[] getRecipes() {
                    return new RecipeList[]{
                            RecipeList.ITEM_SAPPHIRE_SHIELD,
                            RecipeList.ITEM_SAPPHIRE_CHEST,
                            RecipeList.ENCHANT_HELMET_8_SPEED,
                            RecipeList.ENCHANT_SHIELD_THORNS_1
                    };
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.KOHORITE_ORE.getItem().setCount(30),
                            ResourceItem.STRONG_LEATHER.getItem().setCount(15),
                            ResourceItem.MAGIC_DUST.getItem().setCount(15)};
                }
            }
    ),
    /**
     * Tier 5 research raises the inputs to 45 kohorite ore, 22 strong leather and 22 magic dust,
     * and names 12 recipes.
     */
    RESEARCH_TIER_5(
            5,
            4 * DateFormatter.HOUR_MILLIS + 56 * DateFormatter.MINUTE_MILLIS,
            80,
            "recipe-research-tier-5",
            "icon-research-tier-5",
            new ResearchFactoryReward() {
                @Override
                public RecipeList[] getRecipes() {
                    return new RecipeList[]{
                            RecipeList.ITEM_ROASTED_BEEF,
                            RecipeList.ITEM_MEGA_HEALTH_POTION,
                            RecipeList.ITEM_MEGA_MANA_POTION,
                            RecipeList.ITEM_VORIUM_BAR,
                            RecipeList.ITEM_VORIUM_WEAPON_BASE,
                            RecipeList.ITEM_VORIUM_HELMET_BASE,
                            RecipeList.ITEM_VORIUM_CHEST_BASE,
                            RecipeList.ITEM_VORIUM_SHIELD_BASE,
                            RecipeList.ITEM_JADE_HAMMER,
                            RecipeList.ITEM_JADE_SHIELD,
                            RecipeList.ENCHANT_WEAPON_EXPLOSIVE_1,
                            RecipeList.ENCHANT_CHEST_6_DEFENSE_6_VITALITY
                    };
                }
            },
            new ItemFactoryResources() {
                @Override
                public Item[] getItems() {
                    return new Item[]{ResourceItem.KOHORITE_ORE.getItem().setCount(45),
                            ResourceItem.STRONG_LEATHER.getItem().setCount(22),
                            ResourceItem.MAGIC_DUST.getItem().setCount(22)};
                }
            }
    )
    ;

    // Cached number of non-research recipes, -1 until first computed
    private static int RECIPES_SIZE = -1;

    /**
     * The initializer's true is overwritten by every constructor. Only the research constructor
     * stores false.
     */
    private boolean persist = true;
    /**
     * Set by whichever constructor ran, and used to choose the branch in getNewRecipe and the
     * filters in the static helpers.
     */
    private RecipeType type;
    private int recipeTier;
    private long craftTime;
    private int cost;
    /**
     * Only the factory that matches type is set. The other reward fields stay null, so an ITEM
     * constant has null enchantReward and researchReward.
     */
    private EnchantFactoryReward enchantReward;
    private ItemFactoryResources resources;
    /**
     * Null for ENCHANT and RESEARCH constants, which is what getItemReward then returns.
     */
    private ItemFactoryReward itemReward;
    private ResearchFactoryReward researchReward;
    /**
     * Localization key used only by RESEARCH constants and null for the others; no getter exposes
     * it, so it reaches callers only through getNewRecipe.
     */
    private String researchName;
    /**
     * Texture key for RESEARCH constants only, passed straight into ResearchRecipe.
     */
    private String researchTexture;

    /**
     * Overload resolution on the EnchantFactoryReward argument routes every anonymous enchant
     * factory here.
     */
    RecipeList(int recipeTier, long craftTime, int cost, EnchantFactoryReward reward, ItemFactoryResources resources) {
        this.type = RecipeType.ENCHANT;
        this.recipeTier = recipeTier;
        this.craftTime = craftTime;
        this.cost = cost;
        this.enchantReward = reward;
        this.resources = resources;
        this.persist = true;
    }

    /**
     * Chosen when the reward argument is an ItemFactoryReward, which makes the constant an ITEM
     * recipe.
     */
    RecipeList(int recipeTier, long craftTime, int cost, ItemFactoryReward reward, ItemFactoryResources resources) {
        this.type = RecipeType.ITEM;
        this.recipeTier = recipeTier;
        this.craftTime = craftTime;
        this.cost = cost;
        this.itemReward = reward;
        this.resources = resources;
        this.persist = true;
    }

    /**
     * The only constructor that takes name and texture strings, and the only one that sets persist
     * to false.
     */
    RecipeList(int recipeTier, long craftTime, int cost, String name, String texture, ResearchFactoryReward reward, ItemFactoryResources resources) {
        this.type = RecipeType.RESEARCH;
        this.recipeTier = recipeTier;
        this.craftTime = craftTime;
        this.cost = cost;
        this.researchReward = reward;
        this.researchName = name;
        this.researchTexture = texture;
        this.resources = resources;
        this.persist = false;
    }

    public RecipeType getType() {
        return type;
    }

    public int getRecipeTier() {
        return recipeTier;
    }

    /**
     * Returns null unless type is ITEM, so callers must check getType first.
     */
    public ItemFactoryReward getItemReward() {
        return itemReward;
    }

    public ItemFactoryResources getResources() {
        return resources;
    }

    /**
     * The value is the sum of the DateFormatter unit constants written in each constant.
     */
    public long getCraftTime() {
        return craftTime;
    }

    public int getCost() {
        return cost;
    }

    /**
     * False only for the five RESEARCH constants, because only their constructor sets persist to
     * false.
     */
    public boolean doPersist() {
        return persist;
    }

    /**
     * Builds a new Recipe of the subtype that matches type, handing over the stored factories
     * rather than built rewards.
     */
    public Recipe getNewRecipe() {
        switch (type) {
            case ITEM:
                // One reward is built here only to read its name and name color; the factory
                // itself, not this instance, goes into ItemRecipe.
                Item reward = itemReward.getReward();
                return new ItemRecipe(this, reward.getName(), reward.getNameColor(), craftTime, cost, resources, itemReward);
            case ENCHANT:
                // Same pattern for enchants: one Enchant is built to read its name and color, and
                // enchantReward is passed on.
                Enchant enchant = enchantReward.getEnchant();
                return new EnchantRecipe(this, enchant.getName(), enchant.getNameColor(), craftTime, cost, resources, enchantReward);
            case RESEARCH:
                    // The name is looked up through Localization on every call, and recipeTier is
                    // passed along, which the item and enchant branches do not do.
                    return new ResearchRecipe(this, Localization.get().get(researchName), craftTime, cost, researchTexture, recipeTier, resources, researchReward);
            default:
                // Each constructor sets type to ITEM, ENCHANT or RESEARCH, so this branch runs
                // only if type holds some other RecipeType value.
                throw new IllegalArgumentException("Unknown type!");
        }
    }

    // Picks a random non-research recipe the player doesn't know yet and can use at their research tier; may return null
    public static RecipeList getRandomUnknownRecipe(Player player) {
        // Two passes over the same values() array apply the same three-part filter: not yet known,
        // tier at or below the player's research tier, and not research. The filters must stay
        // identical, or count and index drift apart.
        RecipeList[] lists = values();
        // Counts eligible constants so that the random draw below covers exactly that many
        // positions.
        int count = 0;
        for (RecipeList list : lists) {
            // hasRecipe and getResearchTier are queried once per constant in each pass, so every
            // call scans the whole catalogue twice.
            if (!player.getCrafting().hasRecipe(list)) {
                if (list.getRecipeTier() <= player.getCrafting().getResearchTier()) {
                    if (list.getType() != RecipeType.RESEARCH) {
                        count++;
                    }
                }
            }
        }
        // libGDX MathUtils.random(int) returns 0 through range inclusive. For example, count 5
        // gives random(4), one of 0 to 4; count 0 gives random(0), which is 0, and the second pass
        // then matches nothing.
        int random = MathUtils.random(Math.max(count - 1, 0));
        // Counts only constants that pass the filter, so it lines up with the positions counted in
        // the first pass.
        int index = 0;
        for (RecipeList list : lists) {
            if (!player.getCrafting().hasRecipe(list)) {
                if (list.getRecipeTier() <= player.getCrafting().getResearchTier()) {
                    if (list.getType() != RecipeType.RESEARCH) {
                        // With random 2, this returns the third eligible constant in declaration
                        // order and skips any known, higher-tier or research constants between
                        // them.
                        if (index == random) {
                            return list;
                        }
                        index++;
                    }
                }
            }
        }
        // This is reached only when nothing matches at all.
        return null;
    }

    /**
     * Returns the number of non-research constants, which is 67 for the constants declared here.
     * The value is computed on the first call and reused afterwards.
     */
    public static int getRecipesCount() {
        // -1 marks the count as not yet computed; any other value is returned without a rescan.
        if (RECIPES_SIZE == -1) {
            RecipeList[] lists = values();
            // Reset from the -1 marker to 0 before counting, so the count starts from zero.
            RECIPES_SIZE = 0;
            for (RecipeList list : lists) {
                if (list.getType() != RecipeType.RESEARCH) {
                    RECIPES_SIZE++;
                }
            }
        }
        return RECIPES_SIZE;
    }

}
