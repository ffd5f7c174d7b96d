/*
 * Holds a buff's fully qualified class name together with its fields, stored as string key-value
 * pairs.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell.buff;

import java.util.HashMap;

public class PersistentBuff {

	public String buffClassName;
	public HashMap<String, String> data = new HashMap<String, String>();
	
}
