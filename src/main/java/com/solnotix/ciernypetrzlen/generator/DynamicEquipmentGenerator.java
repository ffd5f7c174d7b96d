/*
 * Creates random equipment items for one slot, at a character level and rarity. Rarity and slot
 * give a per-level coefficient, which sets a point budget. The code then picks a random non-empty
 * subset of attack, defense and health, chooses a localized suffix that matches the subset, and
 * splits the budget among those stats with a random reduction on each. The Skin pool is filtered
 * by slot and minimum level to supply the textures and the base noun, and the name is built as
 * prefix, noun and suffix. The static arrays are only read after class initialization, and all
 * randomness comes from libGDX's shared MathUtils generator.
 */
package com.solnotix.ciernypetrzlen.generator;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.player.inventory.DynamicEquipment;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment.Slot;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Item;

/**
 * Only static members are used; the private constructor stops instantiation.
 */
public final class DynamicEquipmentGenerator {

	/**
	 * Holds localization keys, not text: a key is resolved later together with the chosen skin's
	 * form number. Its length of 20 is the modulus for the prefix index.
	 */
	private static String[] prefixes = {
			"dynamic-equipment-item-prefix_1", "dynamic-equipment-item-prefix_2", "dynamic-equipment-item-prefix_3",
			"dynamic-equipment-item-prefix_4", "dynamic-equipment-item-prefix_5", "dynamic-equipment-item-prefix_6",
			"dynamic-equipment-item-prefix_7", "dynamic-equipment-item-prefix_8", "dynamic-equipment-item-prefix_9",
			"dynamic-equipment-item-prefix_10", "dynamic-equipment-item-prefix_11", "dynamic-equipment-item-prefix_12",
			"dynamic-equipment-item-prefix_13", "dynamic-equipment-item-prefix_14", "dynamic-equipment-item-prefix_15",
			"dynamic-equipment-item-prefix_16", "dynamic-equipment-item-prefix_17", "dynamic-equipment-item-prefix_18",
			"dynamic-equipment-item-prefix_19", "dynamic-equipment-item-prefix_20"
	};

	/**
	 * Unlike the prefixes, these entries are resolved to text once, when the class is initialized.
	 * Localization must therefore be usable before this class is first touched, and the array
	 * keeps the strings from that moment.
	 */
	private static String[] storyText = {
			Localization.get().get("dynamic-equipment-story-text_1"),
			Localization.get().get("dynamic-equipment-story-text_2"),
			Localization.get().get("dynamic-equipment-story-text_3"),
			Localization.get().get("dynamic-equipment-story-text_4"),
			Localization.get().get("dynamic-equipment-story-text_5"),
			Localization.get().get("dynamic-equipment-story-text_6"),
			Localization.get().get("dynamic-equipment-story-text_7"),
			Localization.get().get("dynamic-equipment-story-text_8"),
			Localization.get().get("dynamic-equipment-story-text_9"),
			Localization.get().get("dynamic-equipment-story-text_10"),
			Localization.get().get("dynamic-equipment-story-text_11"),
			Localization.get().get("dynamic-equipment-story-text_12"),
			Localization.get().get("dynamic-equipment-story-text_13"),
			Localization.get().get("dynamic-equipment-story-text_14"),
			Localization.get().get("dynamic-equipment-story-text_15"),
			Localization.get().get("dynamic-equipment-story-text_16"),
			Localization.get().get("dynamic-equipment-story-text_17"),
			Localization.get().get("dynamic-equipment-story-text_18"),
			Localization.get().get("dynamic-equipment-story-text_19"),
			Localization.get().get("dynamic-equipment-story-text_20"),
			Localization.get().get("dynamic-equipment-story-text_21"),
			Localization.get().get("dynamic-equipment-story-text_22"),
			Localization.get().get("dynamic-equipment-story-text_23"),
			Localization.get().get("dynamic-equipment-story-text_24"),
			Localization.get().get("dynamic-equipment-story-text_25"),
			Localization.get().get("dynamic-equipment-story-text_26"),
			Localization.get().get("dynamic-equipment-story-text_27")
	};

	private DynamicEquipmentGenerator() {}

	/**
	 * Preconditions: slot must be WEAPON, CHEST, SHIELD or HEAD, or getLevelToPoingCoef throws
	 * first. Level must be at least 1, because every slot's lowest skin tier has minLevel 1, and
	 * below that getRandomSkin has an empty pool. Each call returns a new item with at least one
	 * non-zero stat.
	 */
	public static DynamicEquipment getRandomEquipment(Slot slot, int level, Rarity rarity) {
		// The float product is floored at 1 and then truncated. For example, level 10, GREEN,
		// WEAPON gives 10 * 0.2 = 2.0, which becomes 2 points. Level 3, GREEN, HEAD gives 0.45,
		// which max raises to 1. Level 9, BLUE, WEAPON gives 2.25, which truncates to 2.
		int levelPoints = (int) Math.max(1, level * rarity.getLevelToPoingCoef(slot));
		boolean isAttack = MathUtils.randomBoolean();
		boolean isDefense = MathUtils.randomBoolean();
		boolean isHealth = MathUtils.randomBoolean();
		// Each flag is an independent coin flip, so about one call in eight gets all three false.
		// This branch then forces exactly one flag on, which guarantees that combination below is
		// between 1 and 3 and never zero.
		if (!isAttack && !isDefense && !isHealth) {
			// MathUtils.random(int) includes both ends, so rnd is 0, 1 or 2, and exactly one of
			// the three branches fires.
			int rnd = MathUtils.random(2);
			if (rnd == 0) isAttack = true;
			else if (rnd == 1) isDefense = true;
			else if (rnd == 2) isHealth = true;
		}
		// The suffix depends on which flags are set: attack alone uses suffix_1, attack+defense
		// uses suffix_2, all three use suffix_3, attack+health uses suffix_4, defense alone uses
		// suffix_5, defense+health uses suffix_6, and health alone uses suffix_7. The nested ifs
		// overwrite the first assignment as more flags match.
		String suffix;
		if (isAttack) {
			suffix = Localization.get().get("dynamic-equipment-item-suffix_1");
			if (isDefense) {
				suffix = Localization.get().get("dynamic-equipment-item-suffix_2");
				if (isHealth) suffix = Localization.get().get("dynamic-equipment-item-suffix_3");
			} else if (isHealth) suffix = Localization.get().get("dynamic-equipment-item-suffix_4");
		} else {
			if (isDefense) {
				suffix = Localization.get().get("dynamic-equipment-item-suffix_5");
				if (isHealth) suffix = Localization.get().get("dynamic-equipment-item-suffix_6");
			} else if (isHealth) {
				suffix = Localization.get().get("dynamic-equipment-item-suffix_7");
			} else {
				suffix = "This is bug";
			}
		}

		// Counts the chosen stats, 1 to 3. It is the divisor for the split that follows.
		int combination = 0;
		if (isAttack) combination += 1;
		if (isDefense) combination += 1;
		if (isHealth) combination += 1;
		// Each chosen stat gets the quotient plus the whole remainder, not a share of it. With 10
		// points and all three stats, each gets 10/3 + 10%3 = 3 + 1 = 4, so the three stats sum to
		// 12. With 2 points and two stats, each gets 1 + 0 = 1. A stat that was not chosen stays
		// 0.
		int attack = isAttack ? levelPoints / combination + levelPoints % combination: 0;
		int defense = isDefense ? levelPoints / combination + levelPoints % combination: 0;
		int health = isHealth ? levelPoints / combination + levelPoints % combination: 0;
		// The reduction is between 0 and (v-1)/2 inclusive, so a stat v keeps at least (v+1)/2.
		// For example, 4 becomes 3 or 4, and 9 becomes a value from 5 to 9. For 0 or 1, the range
		// is 0 by Java's truncating division ((-1)/2 is 0), so those values do not change. Chosen
		// stats therefore stay at least 1, and unchosen stats stay 0.
		attack = attack - MathUtils.random((attack - 1) / 2);
		defense = defense - MathUtils.random((defense - 1) / 2);
		health = health - MathUtils.random((health - 1) / 2);

		// The skin draws from all skins of this slot whose minLevel is at most level. It supplies
		// both textures and the name key, and that key also gives the "-form" entry read below.
		Skin skin = Skin.getRandomSkin(slot, level);
		// The index is level plus 0 to 3, wrapped by the array length. For example, level 18 can
		// reach indices 18, 19, 0 and 1, so high levels cycle back to the first prefixes.
		String prefixKey = prefixes[(level + MathUtils.random(3)) % prefixes.length];
		// The skin name key plus "-form" must resolve to an integer string. Otherwise
		// Integer.parseInt throws NumberFormatException and no item is built.
		int gender = Integer.parseInt(Localization.get().get(skin.getName() + "-form"));
		// The prefix key is formatted with that integer, so a prefix can vary with the noun it
		// precedes.
		String prefix = Localization.get().format(prefixKey, gender);
		// The arguments are passed in this order: slot, the three stats, then the equip texture
		// before the icon texture, the rarity color, twice the stat sum (for example 3+0+2 gives
		// 10), the formatted name built from prefix, localized noun and suffix, and one of the 27
		// story texts picked uniformly with nextInt.
		return new DynamicEquipment(slot, attack, defense, health,
				skin.getEquipTexture(),
				skin.getIconTexture(),
				rarity.getColor(),
				(attack + defense + health) * 2,
				Localization.get().format("dynamic-equipment-item",
						prefix,
						Localization.get().get(skin.getName()),
						suffix),
				storyText[MathUtils.random.nextInt(storyText.length)]);
	}

	/**
	 * Rarity affects two things: the display color, and through getLevelToPoingCoef, how many stat
	 * points each level is worth.
	 */
	public enum Rarity {
		GREEN,
		BLUE;

		/**
		 * Maps each rarity to the matching color constant on Item.
		 */
		public Color getColor() {
			switch (this) {
				case GREEN:
					return Item.GREEN;
				case BLUE:
					return Item.BLUE;
				default:
					throw new IllegalArgumentException("Unknown rarity!");
			}
		}

		/**
		 * Starts from defaults of green 0.15 and blue 0.25, then changes one of them by slot. The
		 * results are: WEAPON and CHEST give green 0.2 and blue 0.25. SHIELD and HEAD give green
		 * 0.15 and blue 0.2. BLUE is therefore worth more per level in every accepted slot. For
		 * example, level 20 BLUE SHIELD gives 4 points.
		 */
		public float getLevelToPoingCoef(Slot slot) {
			float greenCoef = 0.15f;
			float blueCoef = 0.25f;
			// Only these four slots pass. Any other slot value throws IllegalArgumentException,
			// and the rarity is never consulted.
			switch (slot) {
				case WEAPON:
				case CHEST:
					greenCoef = 0.2f;
					break;
				case SHIELD:
				case HEAD:
					blueCoef = 0.2f;
					break;
				default:
					throw new IllegalArgumentException("Unknown slot!");
			}

			// Runs after the slot switch, so the coefficient returned is the slot-adjusted one.
			switch (this) {
				case GREEN:
					return greenCoef;
				case BLUE:
					return blueCoef;
				default:
					throw new IllegalArgumentException("Unknown rarity!");
			}
		}
	}

	/**
	 * Each constant stores a slot, a minimum level, a localization key for the noun, and texture
	 * keys for the icon and the equipped look. Skins with the same slot and minLevel form a tier.
	 * Raising the level adds tiers to the pool but never removes lower ones, so low-tier skins can
	 * still appear at high levels.
	 */
	private enum Skin {
		/**
		 * The level-1 weapon tier starts here. It shares its equip texture across the four icon
		 * variants.
		 */
		W01(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-dagger",
				"item-dynamic-weapon-dagger-1",
				"equip-sword-dagger"
		),
		W02(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-dagger",
				"item-dynamic-weapon-dagger-2",
				"equip-sword-dagger"
		),
		W03(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-dagger",
				"item-dynamic-weapon-dagger-3",
				"equip-sword-dagger"
		),
		W04(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-dagger",
				"item-dynamic-weapon-dagger-4",
				"equip-sword-dagger"
		),
		W05(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-longsword",
				"item-dynamic-weapon-longsword-1",
				"equip-sword-longsword"
		),
		W06(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-longsword",
				"item-dynamic-weapon-longsword-2",
				"equip-sword-longsword"
		),
		W07(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-longsword",
				"item-dynamic-weapon-longsword-3",
				"equip-sword-longsword"
		),
		W08(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-longsword",
				"item-dynamic-weapon-longsword-4",
				"equip-sword-longsword"
		),

		/**
		 * These are eligible from level 9. At level 10 the weapon pool has W01–W12 plus W26–W35,
		 * which is 22 skins.
		 */
		W09(
				Slot.WEAPON,
				9,
				"dynamic-equipment-item-name-broadsword",
				"item-dynamic-weapon-broadsword-1",
				"equip-sword-broadsword"
		),
		W10(
				Slot.WEAPON,
				9,
				"dynamic-equipment-item-name-broadsword",
				"item-dynamic-weapon-broadsword-2",
				"equip-sword-broadsword"
		),
		W11(
				Slot.WEAPON,
				9,
				"dynamic-equipment-item-name-broadsword",
				"item-dynamic-weapon-broadsword-3",
				"equip-sword-broadsword"
		),
		W12(
				Slot.WEAPON,
				9,
				"dynamic-equipment-item-name-broadsword",
				"item-dynamic-weapon-broadsword-4",
				"equip-sword-broadsword"
		),

		/**
		 * W13–W19 reuse the broadsword name key even though their textures differ. They therefore
		 * share that noun and its "-form" number with W09–W12.
		 */
		W13(
				Slot.WEAPON,
				16,
				"dynamic-equipment-item-name-broadsword",
				"item-dynamic-weapon-magicsword-1",
				"equip-sword-magic"
		),
		W14(
				Slot.WEAPON,
				16,
				"dynamic-equipment-item-name-broadsword",
				"item-dynamic-weapon-magicsword-2",
				"equip-sword-magic"
		),
		W15(
				Slot.WEAPON,
				16,
				"dynamic-equipment-item-name-broadsword",
				"item-dynamic-weapon-magicsword-3",
				"equip-sword-magic"
		),
		W16(
				Slot.WEAPON,
				16,
				"dynamic-equipment-item-name-broadsword",
				"item-dynamic-weapon-magicsword-4",
				"equip-sword-magic"
		),

		W17(
				Slot.WEAPON,
				23,
				"dynamic-equipment-item-name-broadsword",
				"item-dynamic-weapon-skeletonslayer-1",
				"equip-sword-skeletonslayer"
		),
		W18(
				Slot.WEAPON,
				23,
				"dynamic-equipment-item-name-broadsword",
				"item-dynamic-weapon-skeletonslayer-2",
				"equip-sword-skeletonslayer"
		),
		W19(
				Slot.WEAPON,
				23,
				"dynamic-equipment-item-name-broadsword",
				"item-dynamic-weapon-skeletonslayer-3",
				"equip-sword-skeletonslayer"
		),

		W20(
				Slot.WEAPON,
				31,
				"dynamic-equipment-item-name-axe",
				"item-dynamic-weapon-sapphireaxe-1",
				"equip-sword-sapphire"
		),
		W21(
				Slot.WEAPON,
				31,
				"dynamic-equipment-item-name-axe",
				"item-dynamic-weapon-sapphireaxe-2",
				"equip-sword-sapphire"
		),
		W22(
				Slot.WEAPON,
				31,
				"dynamic-equipment-item-name-axe",
				"item-dynamic-weapon-sapphireaxe-3",
				"equip-sword-sapphire"
		),

		W23(
				Slot.WEAPON,
				40,
				"dynamic-equipment-item-name-mace",
				"item-dynamic-weapon-jadehammer-1",
				"equip-sword-jadehammer"
		),
		W24(
				Slot.WEAPON,
				40,
				"dynamic-equipment-item-name-mace",
				"item-dynamic-weapon-jadehammer-2",
				"equip-sword-jadehammer"
		),
		W25(
				Slot.WEAPON,
				40,
				"dynamic-equipment-item-name-mace",
				"item-dynamic-weapon-jadehammer-3",
				"equip-sword-jadehammer"
		),

		/**
		 * These are level-1 weapons listed after the higher tiers. The declaration order decides
		 * the index mapping in getRandomSkin. At level 10, for example, index 12 lands on W26,
		 * because W13–W25 are filtered out.
		 */
		W26(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-axe",
				"item-dynamic-weapon-axe",
				"equip-dynamic-weapon-axe"
		),
		W27(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-trident",
				"item-dynamic-weapon-fork",
				"equip-dynamic-weapon-fork"
		),
		W28(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-sword",
				"item-dynamic-weapon-sword-1",
				"equip-dynamic-weapon-sword-1"
		),
		W29(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-sword",
				"item-dynamic-weapon-sword-2",
				"equip-dynamic-weapon-sword-2"
		),
		W30(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-sword",
				"item-dynamic-weapon-sword-3",
				"equip-dynamic-weapon-sword-3"
		),
		W31(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-sword",
				"item-dynamic-weapon-sword-4",
				"equip-dynamic-weapon-sword-4"
		),
		W32(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-sword",
				"item-dynamic-weapon-sword-5",
				"equip-dynamic-weapon-sword-5"
		),
		W33(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-sword",
				"item-dynamic-weapon-sword-6",
				"equip-dynamic-weapon-sword-6"
		),
		W34(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-sword",
				"item-dynamic-weapon-sword-7",
				"equip-dynamic-weapon-sword-7"
		),
		W35(
				Slot.WEAPON,
				1,
				"dynamic-equipment-item-name-mace",
				"item-dynamic-weapon-mace",
				"equip-dynamic-weapon-mace"
		),

		/**
		 * Chest tiers start at levels 1, 7, 16, 23, 31 and 40. All chest skins share a single name
		 * key.
		 */
		C01(
				Slot.CHEST,
				1,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-leather-1",
				"equip-chest-leather"
		),
		C02(
				Slot.CHEST,
				1,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-leather-2",
				"equip-chest-leather"
		),
		C03(
				Slot.CHEST,
				1,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-leather-3",
				"equip-chest-leather"
		),
		C04(
				Slot.CHEST,
				1,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-leather-4",
				"equip-chest-leather"
		),

		C05(
				Slot.CHEST,
				7,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-iron-1",
				"equip-chest-iron"
		),
		C06(
				Slot.CHEST,
				7,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-iron-2",
				"equip-chest-iron"
		),
		C07(
				Slot.CHEST,
				7,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-iron-3",
				"equip-chest-iron"
		),
		C08(
				Slot.CHEST,
				7,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-iron-4",
				"equip-chest-iron"
		),

		C09(
				Slot.CHEST,
				16,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-magic-1",
				"equip-chest-magic"
		),
		C10(
				Slot.CHEST,
				16,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-magic-2",
				"equip-chest-magic"
		),
		C11(
				Slot.CHEST,
				16,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-magic-3",
				"equip-chest-magic"
		),
		C12(
				Slot.CHEST,
				16,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-magic-4",
				"equip-chest-magic"
		),

		C13(
				Slot.CHEST,
				23,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-molten-1",
				"equip-chest-molten"
		),
		C14(
				Slot.CHEST,
				23,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-molten-2",
				"equip-chest-molten"
		),
		C15(
				Slot.CHEST,
				23,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-molten-3",
				"equip-chest-molten"
		),

		C16(
				Slot.CHEST,
				31,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-sapphire-1",
				"equip-chest-sapphire"
		),
		C17(
				Slot.CHEST,
				31,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-sapphire-2",
				"equip-chest-sapphire"
		),
		C18(
				Slot.CHEST,
				31,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-sapphire-3",
				"equip-chest-sapphire"
		),

		C19(
				Slot.CHEST,
				40,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-jade-1",
				"equip-chest-jade"
		),
		C20(
				Slot.CHEST,
				40,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-jade-2",
				"equip-chest-jade"
		),
		C21(
				Slot.CHEST,
				40,
				"dynamic-equipment-item-name-chest",
				"item-dynamic-chest-jade-3",
				"equip-chest-jade"
		),

		/**
		 * Head tiers have no level-7 step. Between levels 1 and 15 only the four H01–H04 skins are
		 * eligible.
		 */
		H01(
				Slot.HEAD,
				1,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-iron-1",
				"equip-helmet-iron"
		),
		H02(
				Slot.HEAD,
				1,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-iron-2",
				"equip-helmet-iron"
		),
		H03(
				Slot.HEAD,
				1,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-iron-3",
				"equip-helmet-iron"
		),
		H04(
				Slot.HEAD,
				1,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-iron-4",
				"equip-helmet-iron"
		),

		H05(
				Slot.HEAD,
				16,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-magic-1",
				"equip-helmet-magic"
		),
		H06(
				Slot.HEAD,
				16,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-magic-2",
				"equip-helmet-magic"
		),
		H07(
				Slot.HEAD,
				16,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-magic-3",
				"equip-helmet-magic"
		),
		H08(
				Slot.HEAD,
				16,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-magic-4",
				"equip-helmet-magic"
		),

		H09(
				Slot.HEAD,
				23,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-molten-1",
				"equip-helmet-molten"
		),
		H10(
				Slot.HEAD,
				23,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-molten-2",
				"equip-helmet-molten"
		),
		H11(
				Slot.HEAD,
				23,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-molten-3",
				"equip-helmet-molten"
		),

		H12(
				Slot.HEAD,
				31,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-sapphire-1",
				"equip-helmet-sapphire"
		),
		H13(
				Slot.HEAD,
				31,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-sapphire-2",
				"equip-helmet-sapphire"
		),
		H14(
				Slot.HEAD,
				31,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-sapphire-3",
				"equip-helmet-sapphire"
		),

		H15(
				Slot.HEAD,
				40,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-jade-1",
				"equip-helmet-jade"
		),
		H16(
				Slot.HEAD,
				40,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-jade-2",
				"equip-helmet-jade"
		),
		H17(
				Slot.HEAD,
				40,
				"dynamic-equipment-item-name-helmet",
				"item-dynamic-helmet-jade-3",
				"equip-helmet-jade"
		),

		/**
		 * Shield tiers follow the chest pattern: 1, 7, 16, 23, 31 and 40.
		 */
		S01(
				Slot.SHIELD,
				1,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-wooden-1",
				"equip-shield-wooden"
		),
		S02(
				Slot.SHIELD,
				1,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-wooden-2",
				"equip-shield-wooden"
		),
		S03(
				Slot.SHIELD,
				1,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-wooden-3",
				"equip-shield-wooden"
		),
		S04(
				Slot.SHIELD,
				1,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-wooden-4",
				"equip-shield-wooden"
		),

		S05(
				Slot.SHIELD,
				7,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-iron-1",
				"equip-shield-iron"
		),
		S06(
				Slot.SHIELD,
				7,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-iron-2",
				"equip-shield-iron"
		),
		S07(
				Slot.SHIELD,
				7,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-iron-3",
				"equip-shield-iron"
		),
		S08(
				Slot.SHIELD,
				7,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-iron-4",
				"equip-shield-iron"
		),

		S09(
				Slot.SHIELD,
				16,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-magic-1",
				"equip-shield-magic"
		),
		S10(
				Slot.SHIELD,
				16,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-magic-2",
				"equip-shield-magic"
		),
		S11(
				Slot.SHIELD,
				16,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-magic-3",
				"equip-shield-magic"
		),
		S12(
				Slot.SHIELD,
				16,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-magic-4",
				"equip-shield-magic"
		),

		S13(
				Slot.SHIELD,
				23,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-molten-1",
				"equip-shield-molten"
		),
		S14(
				Slot.SHIELD,
				23,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-molten-2",
				"equip-shield-molten"
		),
		S15(
				Slot.SHIELD,
				23,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-molten-3",
				"equip-shield-molten"
		),

		S16(
				Slot.SHIELD,
				31,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-sapphire-1",
				"equip-shield-sapphire"
		),
		S17(
				Slot.SHIELD,
				31,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-sapphire-2",
				"equip-shield-sapphire"
		),
		S18(
				Slot.SHIELD,
				31,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-sapphire-3",
				"equip-shield-sapphire"
		),

		S19(
				Slot.SHIELD,
				40,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-jade-1",
				"equip-shield-jade"
		),
		S20(
				Slot.SHIELD,
				40,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-jade-2",
				"equip-shield-jade"
		),
		S21(
				Slot.SHIELD,
				40,
				"dynamic-equipment-item-name-shield",
				"item-dynamic-shield-jade-3",
				"equip-shield-jade"
		),
		/**
		 * The semicolon closes the constant list so that fields and methods can follow.
		 */
		;

		/**
		 * These fields are set once by the constructor. getRandomSkin reads slot and minLevel
		 * directly instead of through getters.
		 */
		Slot slot;
		String name;
		int minLevel;
		String iconTexture;
		String equipTexture;

		/**
		 * The parameter order is slot, minLevel, name, icon, equip, which differs from the field
		 * declaration order. Constants must follow this order, or the texture keys swap.
		 */
		Skin(Slot slot, int minLevel, String name, String iconTexture, String equipTexture) {
			this.slot = slot;
			this.name = name;
			this.minLevel = minLevel;
			this.iconTexture = iconTexture;
			this.equipTexture = equipTexture;
		}

		public Slot getSlot() {
			return slot;
		}

		public String getName() {
			return name;
		}

		public String getIconTexture() {
			return iconTexture;
		}

		public String getEquipTexture() {
			return equipTexture;
		}

		/**
		 * Uses two passes, so no list is allocated. The first pass counts the eligible skins, a
		 * uniform index is drawn, and the second pass walks the same filter to return the skin at
		 * that index. Each eligible skin has an equal chance.
		 */
		public static Skin getRandomSkin(Slot slot, int level) {
			Skin[] values = Skin.values();
			int count = 0;
			for (Skin value : values) {
				if (slot.equals(value.slot) && value.minLevel <= level) count++;
			}
			// java.util.Random.nextInt rejects a bound of 0. An empty pool, such as a level below
			// 1, therefore throws IllegalArgumentException here.
			int chosenIndex = MathUtils.random.nextInt(count);
			int matchIndex = 0;
			// This filter must stay identical to the counting loop. If the two differ, indices
			// shift or the chosen index is never reached.
			for (Skin value : values) {
				if (slot.equals(value.slot) && value.minLevel <= level) {
					if (chosenIndex == matchIndex) {
						return value;
					}
					matchIndex++;
				}
			}
			return null;
		}
	}
}
