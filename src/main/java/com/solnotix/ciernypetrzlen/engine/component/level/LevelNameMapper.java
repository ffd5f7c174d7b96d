/*
 * Turns a level file name into a display name shown to the player. A fixed table maps each known
 * file name to a localization key, which is resolved through Localization at call time, so the
 * result follows the current language. Unknown names pass through unchanged.
 */
package com.solnotix.ciernypetrzlen.engine.component.level;

import com.solnotix.ciernypetrzlen.Localization;

import java.util.HashMap;

public class LevelNameMapper {

	/**
	 * Filled once in the static block and only read afterwards; keys are bare file names matched
	 * exactly, so a name with a directory prefix or different case is not found.
	 */
	private static final HashMap<String, String> MAP;
	
	static {
		MAP = new HashMap<>();
		MAP.put("tutorial.txt", "level-name-tutorial.txt");
		MAP.put("1.txt", "level-name-1.txt");
		MAP.put("2.txt", "level-name-2.txt");
		MAP.put("3.txt", "level-name-3.txt");
		MAP.put("4.txt", "level-name-4.txt");
		MAP.put("5.txt", "level-name-5.txt");
		
		MAP.put("6-random.txt", "level-name-6-random.txt");
		MAP.put("6.txt", "level-name-6.txt");
		MAP.put("7-random.txt", "level-name-7-random.txt");
		MAP.put("7.txt", "level-name-7.txt");
		MAP.put("8-random.txt", "level-name-8-random.txt");
		MAP.put("8.txt", "level-name-8.txt");
		MAP.put("9.txt", "level-name-9.txt");
		MAP.put("10-random.txt", "level-name-10-random.txt");
		MAP.put("10.txt", "level-name-10.txt");
		MAP.put("11.txt", "level-name-11.txt");
		MAP.put("final.txt", "level-name-final.txt");
		
		MAP.put("dlc1-1-random.txt", "level-name-dlc1-1-random.txt");
		MAP.put("dlc1-1.txt", "level-name-dlc1-1.txt");
		MAP.put("dlc1-2.txt", "level-name-dlc1-2.txt");
		MAP.put("dlc1-3.txt", "level-name-dlc1-3.txt");
		MAP.put("dlc1-4-random.txt", "level-name-dlc1-4-random.txt");
		MAP.put("dlc1-4.txt", "level-name-dlc1-4.txt");
		MAP.put("dlc1-5.txt", "level-name-dlc1-5.txt");
		MAP.put("dlc1-6.txt", "level-name-dlc1-6.txt");
		MAP.put("dlc1-7-random.txt", "level-name-dlc1-7-random.txt");
		MAP.put("dlc1-7.txt", "level-name-dlc1-7.txt");
		MAP.put("dlc1-8-random.txt", "level-name-dlc1-8-random.txt");
		MAP.put("dlc1-8.txt", "level-name-dlc1-8.txt");
		MAP.put("dlc1-9-random.txt", "level-name-dlc1-9-random.txt");
		MAP.put("dlc1-9.txt", "level-name-dlc1-9.txt");
		MAP.put("dlc1-10-random.txt", "level-name-dlc1-10-random.txt");
		MAP.put("dlc1-10.txt", "level-name-dlc1-10.txt");
		MAP.put("dlc1-final.txt", "level-name-dlc1-final.txt");
		
		MAP.put("dlc2-1.txt", "level-name-dlc2-1.txt");
		MAP.put("dlc2-2.txt", "level-name-dlc2-2.txt");
		MAP.put("dlc2-3.txt", "level-name-dlc2-3.txt");
		MAP.put("dlc2-4.txt", "level-name-dlc2-4.txt");
		MAP.put("dlc2-5.txt", "level-name-dlc2-5.txt");
		MAP.put("dlc2-6.txt", "level-name-dlc2-6.txt");
		MAP.put("dlc2-7.txt", "level-name-dlc2-7.txt");
		MAP.put("dlc2-8.txt", "level-name-dlc2-8.txt");
		MAP.put("dlc2-9.txt", "level-name-dlc2-9.txt");
		MAP.put("dlc2-10.txt", "level-name-dlc2-10.txt");
		MAP.put("dlc2-final.txt", "level-name-dlc2-final.txt");
	}

	/**
	 * Example: "3.txt" looks up key "level-name-3.txt" and returns its localized text, while
	 * "custom.txt" is returned as is.
	 */
	public static String getName(String fileName) {
		if(MAP.containsKey(fileName)) {
			return Localization.get().get(MAP.get(fileName));
		}
		return fileName;
	}
	
}
