/*
 * Holds a character's level, experience, stat points, gold, premium currency, spell levels and
 * saved buffs. Combat values such as damage, defense, hitpoints and mana are not stored but
 * recomputed on each call from allocated points plus equipment points. Allocated points move only
 * between the free pool and attack, defense or vitality, and rewardExperience adds one free point
 * per level gained.
 */
package com.solnotix.ciernypetrzlen.engine.player;

import com.badlogic.gdx.math.MathUtils;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.PersistentBuff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatsPack {
	private int level = 1;
	private int pointsFree = 1;
	private int pointsAttack = 0;
	private int pointsDefense = 0;
	private int pointsVitality = 0;
	
	private int equipmentPointsAttack = 0;
	private int equipmentPointsDefense = 0;
	private int equipmentPointsVitality = 0;
	
	private int currentExperience = 0; // related to next level
	
	private int gold = 0;
	
	private int currentHealth = -1;
	private int currentMana = -1;
	
	private int premiumCurrencyAdded = 0;
	private int premiumCurrency = 5000;
	
	private HashMap<String, Integer> spellLevels = new HashMap<String, Integer>();
	private ArrayList<PersistentBuff> buffs = new ArrayList<PersistentBuff>();
	
	/**
	 * The map and list are shallow clones, so the copy has its own containers but shares the
	 * PersistentBuff objects.
	 */
	public StatsPack copy() {
		StatsPack ret = new StatsPack();
		
		ret.level = level;
		ret.pointsFree = pointsFree;
		ret.pointsAttack = pointsAttack;
		ret.pointsDefense = pointsDefense;
		ret.pointsVitality = pointsVitality;
		ret.equipmentPointsAttack = equipmentPointsAttack;
		ret.equipmentPointsDefense = equipmentPointsDefense;
		ret.equipmentPointsVitality = equipmentPointsVitality;
		ret.currentExperience = currentExperience;
		ret.gold = gold;
		ret.currentHealth = currentHealth;
		ret.currentMana = currentMana;
		ret.premiumCurrencyAdded = premiumCurrencyAdded;
		ret.premiumCurrency = premiumCurrency;
		ret.spellLevels = (HashMap<String, Integer>) spellLevels.clone();
		ret.buffs = (ArrayList<PersistentBuff>) buffs.clone();
		return ret;
	}
	public float getAttackSpeedCoefficient(){return 1.f;}
	public float getMovementSpeedCoefficient(){return 1.f;}
	
	public int getLowAttackDamage(){
		int ptAtt = pointsAttack + equipmentPointsAttack + 1;
		// With no points ptAtt is 1, giving low 2 and high 3; with 9 points ptAtt is 10, giving
		// low 21 and high 31.
		return ptAtt * 2 + ptAtt / 9;
	}
	public int getHighAttackDamage(){
		int ptAtt = pointsAttack + equipmentPointsAttack + 1;
		return ptAtt * 2 + ptAtt + ptAtt / 7;
	}
	public int getAttackDamage(){
		int low = getLowAttackDamage();
		int high = getHighAttackDamage();
		// MathUtils.random(int) includes its bound, so the result lies in low..high inclusive.
		return low + MathUtils.random(high - low);
	}
	public float getPercentualDefense(){
		// Rises toward 1 without reaching it: 0 points give 0.4, and 10 points give 11/12.5 =
		// 0.88.
		return (1.f + pointsDefense + equipmentPointsDefense) / (2.5f + pointsDefense + equipmentPointsDefense);
	}
	
	public int getHitpoints(){
		return (3 + pointsVitality + equipmentPointsVitality) * 27;
	}
	public int getHitpointRegeneration(){
		// Base hitpoints are 81, and integer division keeps regeneration at 1 until hitpoints
		// reach 200.
		return Math.max(getHitpoints() / 100, 1);
	}
	public int getMana(){
		return (2 + pointsVitality + equipmentPointsVitality) * 22;
	}
	public int getManaRegeneration(){
		return Math.max(getMana() / 50, 1);
	}
	
	// level stat points stuff
	public int getCurrentExperience(){
		return this.currentExperience;
	}
	public int getRequiredExperience(){
		// Level 1 needs 5, level 2 needs 20 and level 3 needs 45; the float product is truncated.
		return (int) (level * 10 * 1.5f * (((float)level) / 3.f));
	}
	/**
	 * Reward experience. Returns true, if level was increased
	 */
	public boolean rewardExperience(int experience){
		currentExperience += experience;
		boolean result = false;
		// Loops so one large reward can raise several levels: at level 1, 30 experience reaches
		// level 3 with 5 left over and 2 free points gained.
		while(currentExperience >= getRequiredExperience()){
			currentExperience -= getRequiredExperience();
			level++;
			pointsFree++;
			result = true;
		}
		return result;
	}
	public int getLevel(){
		return this.level;
	}
	public int getGold(){
		return gold;
	}
	public void changeGold(int value){
		gold += value;
		// value cannot be increased more than 1 000 000 000
		if(gold > 1000000000){
			gold = 1000000000;
		}
	}
	public int getPointsFree(){
		return this.pointsFree;
	}
	public int getPointsAttack(){
		return this.pointsAttack;
	}
	public int getPointsDefense(){
		return this.pointsDefense;
	}
	public int getPointsVitality(){
		return this.pointsVitality;
	}

	public void changePointAttack(int value){
		// A positive value is capped at the free points and a negative one at the points already
		// spent, so asking for 5 with 2 free moves 2, and 0 changes nothing.
		if(value > 0){
			if(value > pointsFree){
				value = pointsFree;
			}
			pointsFree -= value;
			pointsAttack += value;
		}else{
			value = Math.abs(value);
			if(value > pointsAttack){
				value = pointsAttack;
			}
			pointsFree += value;
			pointsAttack -= value;
		}
	}
	public void changePointDefense(int value){
		if(value > 0){
			if(value > pointsFree){
				value = pointsFree;
			}
			pointsFree -= value;
			pointsDefense += value;
		}else{
			value = Math.abs(value);
			if(value > pointsDefense){
				value = pointsDefense;
			}
			pointsFree += value;
			pointsDefense -= value;
		}
	}
	public void changePointVitality(int value){
		if(value > 0){
			if(value > pointsFree){
				value = pointsFree;
			}
			pointsFree -= value;
			pointsVitality += value;
		}else{
			value = Math.abs(value);
			if(value > pointsVitality){
				value = pointsVitality;
			}
			pointsFree += value;
			pointsVitality -= value;
		}
	}
	public void setEquipmentPointsAttack(int value){
		equipmentPointsAttack = value;
	}
	public void setEquipmentPointsDefense(int value){
		equipmentPointsDefense = value;
	}
	public void setEquipmentPointsVitality(int value){
		equipmentPointsVitality = value;
	}
	public int getEquipmentPointsAttack(){
		return equipmentPointsAttack;
	}
	public int getEquipmentPointsDefense(){
		return equipmentPointsDefense;
	}
	public int getEquipmentPointsVitality(){
		return equipmentPointsVitality;
	}
	
	/**
	 * Returns the live map, which SpellsPack reads to restore spell levels.
	 */
	public HashMap<String, Integer> getSpellLevels(){
		return spellLevels;
	}

	public int getCurrentHealth(){
		return currentHealth;
	}
	public int getCurrentMana(){
		return currentMana;
	}
	
	public void setCurrentHealth(int value){
		currentHealth = value;
	}
	public void setCurrentMana(int value){
		currentMana = value;
	}

	public ArrayList<PersistentBuff> getBuffs(){
		return buffs;
	}
	public void setBuffs(HashMap<Class<? extends Buff>, Buff> buffs){
		// The old list is cleared first, so if save throws, the list keeps only the buffs saved
		// before the failure.
		this.buffs.clear();
		try{
			for(Map.Entry<Class<? extends Buff>, Buff> bu : buffs.entrySet()){
				if(bu.getValue() != null){
					this.buffs.add(bu.getValue().save());
				}
			}
		}catch(Exception e){
			e.printStackTrace(System.err);
		}
	}
}
