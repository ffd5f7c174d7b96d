/*
 * Creates the eight player spells in fixed slots and restores each one's level from the stats
 * pack, matched by fully qualified class name. getSpell finds a spell by that same name.
 */
package com.solnotix.ciernypetrzlen.engine.player;

import com.solnotix.ciernypetrzlen.engine.player.spell.AcidSpray;
import com.solnotix.ciernypetrzlen.engine.player.spell.Blackhole;
import com.solnotix.ciernypetrzlen.engine.player.spell.Fireball;
import com.solnotix.ciernypetrzlen.engine.player.spell.Heal;
import com.solnotix.ciernypetrzlen.engine.player.spell.Regeneration;
import com.solnotix.ciernypetrzlen.engine.player.spell.Roar;
import com.solnotix.ciernypetrzlen.engine.player.spell.Spell;
import com.solnotix.ciernypetrzlen.engine.player.spell.Stomp;
import com.solnotix.ciernypetrzlen.engine.player.spell.ThrowAxe;

import java.util.HashMap;

public class SpellsPack {
	private Spell[] spells = new Spell[8];
	private StatsPack statsPack;
	
	public SpellsPack(StatsPack statsPack, boolean load){
		spells[0] = new Roar();
		spells[1] = new ThrowAxe();
		spells[2] = new Fireball();
		spells[3] = new Heal();
		spells[4] = new Stomp();
		spells[5] = new AcidSpray();
		spells[6] = new Blackhole();
		spells[7] = new Regeneration();
		this.statsPack = statsPack;
		
		// With no stats pack, or no saved entry for a spell, that spell keeps its default level.
		if(statsPack != null){
			HashMap<String, Integer> sl = statsPack.getSpellLevels();
			for(int i = 0; i < spells.length; i++){
				if(sl.containsKey(spells[i].getClass().getName())){
					spells[i].setLevel(sl.get(spells[i].getClass().getName()));
				}
			}
		}
	}

	/**
	 * Linear search by class name; returns null when no slot holds a spell of that class.
	 */
	public Spell getSpell(String className){
		for(Spell s : spells){
			if(s != null && s.getClass().getName().equals(className)){
				return s;
			}
		}
		return null;
	}
	
	public Spell[] getSpells(){
		return spells;
	}
}
