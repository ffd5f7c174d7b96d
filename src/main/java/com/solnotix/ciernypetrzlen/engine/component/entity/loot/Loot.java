/*
 * Builds a death drop and spawns it into the world. onDeath first calls the subclass's addItems,
 * which fills the items and recipes lists and the gold field through the protected roll helpers.
 * It then turns each item and recipe into a pickable entity, and adds one gold pickup if gold is
 * positive. Most helpers compare a percent chance against MathUtils.random(100f), a float in [0,
 * 100), so a chance of 0 never passes and a chance of 100 or more always does. Nothing here clears
 * the lists or gold, so entries added earlier through addItem or addRecipe are spawned as well.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity.loot;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableGold;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableItem;
import com.solnotix.ciernypetrzlen.engine.component.pickable.PickableRecipe;
import com.solnotix.ciernypetrzlen.engine.player.Player;
import com.solnotix.ciernypetrzlen.engine.player.crafting.Recipe;
import com.solnotix.ciernypetrzlen.engine.player.crafting.RecipeList;
import com.solnotix.ciernypetrzlen.engine.player.inventory.BigHealthPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.BigManaPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.BigOozePotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MegaHealthPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MegaManaPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.MegaOozePotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.SmallHealthPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.SmallManaPotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.SmallOozePotion;
import com.solnotix.ciernypetrzlen.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.ciernypetrzlen.generator.DynamicEquipmentGenerator;

import java.util.ArrayList;

public abstract class Loot {

    /**
     * Items for the drop; onDeath turns each one into a PickableItem.
     */
    protected ArrayList<Item> items = new ArrayList<>();
    protected ArrayList<Recipe> recipes = new ArrayList<>();
    /**
     * Gold for the drop. addGoldAndGems overwrites this value rather than adding to it, and 0
     * means no gold pickup.
     */
    protected int gold = 0;

    public void onDeath(Engine.Controls controls, Vector2 position, int depth) {
        // The research tier comes from the player's crafting, so potion and resource tiers follow
        // the player's progress.
        addItems(depth, controls.getPlayer().getCrafting().getResearchTier(), controls.getPlayer());

        items.forEach(item -> {
            // Work on a copy so that add does not move the caller's position vector.
            Vector2 dropPosition = position.cpy();

            // MathUtils.random(0.6f) gives [0, 0.6), so each axis is offset by up to 0.3 either
            // way.
            float x = MathUtils.random(0.6f) - 0.3f;
            float y = MathUtils.random(0.6f) - 0.3f;

            // The offset is kept only when the shifted point is walkable; otherwise the drop lands
            // exactly on the death position.
            if (controls.getCollisionMap().isWalkable(dropPosition.x + x, dropPosition.y + y)) {
                dropPosition = dropPosition.add(x, y);
            }

            controls.addEntity(new PickableItem(dropPosition, controls, item));
        });

        recipes.forEach(recipe -> {
            Vector2 dropPosition = position.cpy();


            float x = MathUtils.random(0.6f) - 0.3f;
            float y = MathUtils.random(0.6f) - 0.3f;

            if (controls.getCollisionMap().isWalkable(dropPosition.x + x, dropPosition.y + y)) {
                dropPosition = dropPosition.add(x, y);
            }

            controls.addEntity(new PickableRecipe(dropPosition, controls, recipe));
        });

        if (gold > 0) {
            Vector2 dropPosition = position.cpy();

            float x = MathUtils.random(0.6f) - 0.3f;
            float y = MathUtils.random(0.6f) - 0.3f;

            // Unlike items and recipes, gold may also be nudged onto a debris tile.
            if (controls.getCollisionMap().isWalkable(dropPosition.x + x, dropPosition.y + y)
                    || controls.getCollisionMap().isDebris(dropPosition.x + x, dropPosition.y + y)) {
                dropPosition = dropPosition.add(x, y);
            }

            controls.addEntity(new PickableGold(dropPosition, controls, gold));
        }
    }

    /**
     * Subclasses fill items, recipes and gold here. It runs once per onDeath call, before anything
     * is spawned.
     */
    protected abstract void addItems(int depth, int researchTier, Player player);


    public void addItem(Item item) {
        items.add(item);
    }

    public void addRecipe(Recipe recipe) {
        recipes.add(recipe);
    }

    public int getGold() {
        return gold;
    }

    /**
     * Example: depth 7 gives maxGold (7/5+1)*5 = 10 and minGold max(1, 10-3) = 7, so 7 to 10 gold,
     * or 35 to 50 with gems. Depth 0 gives 4 to 5.
     */
    public void addGoldAndGems(float chance, int depth, boolean gems) {
        if (MathUtils.random(100f) < chance) {
            int maxGold = depth / 5 + 1;
            maxGold *= 5;

            int minGold = Math.max(1, maxGold - maxGold / 3);
            int goldAmount = MathUtils.random(minGold, maxGold);
            gold = gems ? goldAmount * 5 : goldAmount;
        }
    }

    /**
     * A tier below 3 gives small potions, tier 3 or 4 gives big ones, and tier 5 and up gives mega
     * ones. MathUtils.random(2) returns 0, 1 or 2 inclusive, which map to ooze, health and mana
     * with equal odds.
     */
    public static Item getPotion(int researchTier) {
        int potion = MathUtils.random(2);
        if (researchTier < 3) {
            if (potion == 1) {
                return new SmallHealthPotion();
            } else if (potion == 2) {
                return new SmallManaPotion();
            } else {
                return new SmallOozePotion();
            }
        } else if (researchTier < 5) {
            if (potion == 1) {
                return new BigHealthPotion();
            } else if (potion == 2) {
                return new BigManaPotion();
            } else {
                return new BigOozePotion();
            }
        } else {
            if (potion == 1) {
                return new MegaHealthPotion();
            } else if (potion == 2) {
                return new MegaManaPotion();
            } else {
                return new MegaOozePotion();
            }
        }
    }

    protected void addPotion(float chance, int researchTier) {
        if (MathUtils.random(100f) < chance) {
            addItem(getPotion(researchTier));
        }
    }

    protected void addRandomArmor(float chance, int depth) {
        if (MathUtils.random(100f) < chance) {
            // part runs from 0 to 100 inclusive, so chest and head each get 33 of 101 values and
            // shield gets the remaining 35.
            int part = MathUtils.random(100);
            if (part < 33) {
                addRandomEquipment(Equipment.Slot.CHEST, depth, DynamicEquipmentGenerator.Rarity.GREEN);
            } else if (part < 66) {
                addRandomEquipment(Equipment.Slot.HEAD, depth, DynamicEquipmentGenerator.Rarity.GREEN);
            } else {
                addRandomEquipment(Equipment.Slot.SHIELD, depth, DynamicEquipmentGenerator.Rarity.GREEN);
            }

        }
    }

    protected void addRandomWeapon(float chance, int depth) {
        if (MathUtils.random(100f) < chance) {
            addRandomEquipment(Equipment.Slot.WEAPON, depth, DynamicEquipmentGenerator.Rarity.GREEN);
        }
    }

    /**
     * The green and blue rolls are independent, so one call adds zero, one or two pieces. Each
     * piece picks its slot uniformly from every Equipment.Slot value.
     */
    protected void addRandomEquipment(int depth, float greenChance, float blueChance) {
        if (MathUtils.random(100f) < greenChance) {
            Equipment.Slot[] allSlots = Equipment.Slot.values();
            Equipment.Slot slot = allSlots[MathUtils.random.nextInt(allSlots.length)];
            addRandomEquipment(slot, depth, DynamicEquipmentGenerator.Rarity.GREEN);
        }
        if (MathUtils.random(100f) < blueChance) {
            Equipment.Slot[] allSlots = Equipment.Slot.values();
            Equipment.Slot slot = allSlots[MathUtils.random.nextInt(allSlots.length)];
            addRandomEquipment(slot, depth, DynamicEquipmentGenerator.Rarity.BLUE);
        }

    }

    protected void addRandomEquipment(Equipment.Slot slot, int depth, DynamicEquipmentGenerator.Rarity rarity) {
        addItem(DynamicEquipmentGenerator.getRandomEquipment(slot, depth, rarity));
    }

    /**
     * One roll against a threshold set by tier: 5% at tier 1 or below, 3% at tier 2, 2% at 3, 1%
     * at 4, 0.5% at 5, and no chance above tier 5. Nothing is added when getRandomUnknownRecipe
     * returns null.
     */
    protected void addUnknownRecipe(Player player) {
        float random = MathUtils.random(100f);
        int tier = player.getCrafting().getResearchTier();

        boolean addRecipe = random < 5 && tier <= 1;
        addRecipe = addRecipe || random < 3 && tier == 2;
        addRecipe = addRecipe || random < 2 && tier == 3;
        addRecipe = addRecipe || random < 1 && tier == 4;
        addRecipe = addRecipe || random < 0.5f && tier == 5;

        if (addRecipe) {
            RecipeList recipe = RecipeList.getRandomUnknownRecipe(player);
            if (recipe != null) {
                addRecipe(recipe.getNewRecipe());
            }
        }
    }

    protected void addResource(ResourceItem resource, float chance) {
        if (MathUtils.random(100f) < chance) {
            addItem(resource.getItem());
        }
    }

    /**
     * chance is a base percent that each resource scales by its own factor. The rare roll uses
     * twice the base and picks one item by depth and tier. Every resource after it rolls
     * independently, so one call can add many items.
     */
    protected void addRandomResource(float chance, int depth, int researchTier) {
        float fChance = 2 * chance;

        if (MathUtils.random(100f) < fChance) {
            // Example: depth 25 with tier 4 passes the first two tests but not the third, giving
            // sapphire crystal. Depth 25 with tier 2 fails the first test and gives magic crystal.
            if (depth > 15 && researchTier > 2) {
                if (depth > 22 && researchTier > 3) {
                    if (depth > 30 && researchTier > 4) {
                        addItem(ResourceItem.JADE_PEARL.getItem());
                    } else {
                        addItem(ResourceItem.SAPPHIRE_CRYSTAL.getItem());
                    }
                } else {
                    addItem(ResourceItem.MOLTEN_CORE.getItem());
                }
            } else {
                addItem(ResourceItem.MAGIC_CRYSTAL.getItem());
            }
        }


        addResource(ResourceItem.FIREWOOD, 15 * chance);
        addResource(ResourceItem.FROG, 5 * chance);
        addResource(ResourceItem.VATTYPLEA_BLOOM, 5 * chance);
        addResource(ResourceItem.RED_MUSHROOM, 5 * chance);
        addResource(ResourceItem.METAL_SCRAPS, 10 * chance);

        // Depth over 30 with tier 5 or more gets the top set, depth over 15 with tier 3 or more
        // gets the middle set, and everything else gets the base set. Example: with base chance 1
        // in the base set, iron ore drops 35% of the time and each ruby 3%.
        if (depth > 15 && researchTier >= 3) {
            if (depth > 30 && researchTier >= 5) {
                addResource(ResourceItem.VORIUM_ORE, 15 * chance);
                addResource(ResourceItem.FAERIE_DUST, 5 * chance);
                addResource(ResourceItem.FINE_LEATHER, 2.5f * chance);
                addResource(ResourceItem.FOOD_BEEF_RAW, 5 * chance);
                addResource(ResourceItem.DANDELION, 2.5f * chance);

                addResource(ResourceItem.RUBY_3, 1 * chance);
                addResource(ResourceItem.AQUAMARINE_3, 1 * chance);
            } else {
                addResource(ResourceItem.KOHORITE_ORE, 25 * chance);
                addResource(ResourceItem.MAGIC_DUST, 15 * chance);
                addResource(ResourceItem.STRONG_LEATHER, 5 * chance);
                addResource(ResourceItem.FOOD_FISH_RAW, 7.5f * chance);
                addResource(ResourceItem.BONE, 5 * chance);

                addResource(ResourceItem.RUBY_2, 2 * chance);
                addResource(ResourceItem.AQUAMARINE_2, 2 * chance);
            }
        } else {
            addResource(ResourceItem.IRON_ORE, 35 * chance);
            addResource(ResourceItem.DOOR_GHOST_RESIDUE, 20 * chance);
            addResource(ResourceItem.RUGGED_LEATHER, 10 * chance);
            addResource(ResourceItem.FOOD_CHICKEN_RAW, 10 * chance);

            addResource(ResourceItem.RUBY_1, 3 * chance);
            addResource(ResourceItem.AQUAMARINE_1, 3 * chance);
        }
    }

}
