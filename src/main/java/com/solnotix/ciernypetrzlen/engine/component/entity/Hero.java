/*
 * The player-controlled unit. Each tick it reloads equipment from the player's inventory and runs
 * mana and health regeneration. It then recomputes speed, the mana cap and max health from the
 * stats pack plus buff and equipment percentage modifiers, all before the base Unit tick runs.
 * Attacks scale damage the same way, set a cooldown and pass hits to equipment hooks. Targeting
 * holds at most one of a ground position or an interactable and moves the highlight between
 * interactables. Rendering builds a body decal plus equipment decals cut at the same frame offset,
 * and a layered 2D portrait.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.engine.Animation;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.SoundData;
import com.solnotix.ciernypetrzlen.engine.component.entity.behaviour.HeroBehaviour;
import com.solnotix.ciernypetrzlen.engine.component.entity.loot.EmptyLoot;
import com.solnotix.ciernypetrzlen.engine.component.entity.units.TutorialZombie;
import com.solnotix.ciernypetrzlen.engine.component.particle.HeroDeathParticle;
import com.solnotix.ciernypetrzlen.engine.player.StatsPack;
import com.solnotix.ciernypetrzlen.engine.player.inventory.Equipment;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.Buff;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.ReturningBonusBuff;
import com.solnotix.ciernypetrzlen.engine.player.spell.buff.RevivedBuff;
import com.solnotix.ciernypetrzlen.engine.player.tutorial.CastSpellTutorial;
import com.solnotix.ciernypetrzlen.util.ManagedRegion;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

public class Hero extends Unit {

	public static final int HEALTH = 200;
	/**
	 * Base speed per tick; tick multiplies it by the summed speed coefficients, so a coefficient
	 * of 1 with no modifiers gives 5/120, about 0.042.
	 */
	public static final float SPEED = 5f/120f;
	public static final float ATTACK_RANGE = 1.1f;
	public static final int ATTACK_COOLDOWN = 40;
	/**
	 * getHit sets combatTick to this when damage is positive, and health regeneration stays off
	 * until it counts back down to 0.
	 */
	public static final int COMBAT_STEPS = 300;
	/**
	 * Every this many ticks mana regenerates, and health too when out of combat.
	 */
	public static final int REGEN_STEPS = 60;
	public static final Vector2 SIZE = new Vector2(1f,1f);

	/**
	 * Rows are indexed by animation direction and columns give drawing order; -1 draws the hero
	 * body, any other value is an equipment slot index.
	 */
	public static final int[][] EQUIPMENT_RENDER_ORDER = new int[][]{{-1,3,2,1,0},{1,0,-1,3,2},{0,-1,3,2,1},{1,-1,3,2,0}};
	
	/**
	 * Ticks per attack animation frame, and also the divisor of animationStep when picking an
	 * attack frame.
	 */
	public static final int ATTACK_STEP = 5;


	protected StatsPack statsPack;
	protected Equipment[] equipment;
	protected int mana;

	protected Vector2 targetPosition;
	protected Interactable targetInteractable;

	protected int attackCooldown = 0;
	protected int regenTick = 0;
	protected int combatTick = 0;

	protected static final String TEXTURE_NAME = "unit-hero";
	/**
	 * These sheets are static and shared by every hero; getEquipmentPacks measures the current
	 * frame's offset from this texture's base region.
	 */
	protected static ManagedRegion[][] stand = Animation.cutAnimation4way(TEXTURE_NAME,0,17,17,2);
	protected static ManagedRegion[][] walk = Animation.cutAnimation4way(TEXTURE_NAME,34,17,17,4);
	protected static ManagedRegion[][] attack = Animation.cutAnimation4way(TEXTURE_NAME,102,17,17,4);

	protected HeroDeathParticle deathParticle;

	/**
	 * One pack per equipment slot, built in create(); getEquipmentPacks indexes it by equipment
	 * slot, so equipment may have at most four slots.
	 */
	protected EquipmentPack[] equipmentPacks;

	public Hero(Vector2 position, int team, StatsPack statsPack, Engine.Controls engineControls) {
		super(position, SIZE, team, 0, SPEED, new EmptyLoot(), new HeroBehaviour(),engineControls);
		this.statsPack = statsPack;
		// This starts at base hitpoints; tick later raises it by the HEALTH modifiers.
		this.maxHealth = statsPack.getHitpoints();
		this.health = maxHealth;
		mana = statsPack.getMana();
	}

	@Override
	public void create() {
		// create must run before getDecal or getEquipmentPacks, since the decal and the packs stay
		// null until here.
		decal = engineControls.createDecal(position, size.x, size.y, stand[Animation.DOWN][0]);
		equipmentPacks = new EquipmentPack[4];
		for(int i = 0; i < equipmentPacks.length; i++) {
			equipmentPacks[i] = new EquipmentPack();
			// The pack texture is still empty here; getEquipmentPacks fills it before the decal is
			// used.
			equipmentPacks[i].decal = engineControls.createDecal(position, size.x, size.y, equipmentPacks[i].texture);
		}
	}
	
	@Override
	public void tick() {
		// Reloaded every tick so equipment changes take effect at once.
		equipment = engineControls.getPlayer().getInventory().getEquipment();
		if(combatTick > 0) {
			combatTick--;
		}
		regenTick++;
		if(regenTick >= REGEN_STEPS) {
			regenTick = 0;
			// Regenerated mana is not capped here; the clamp below handles it.
			mana += statsPack.getManaRegeneration();
			if(combatTick <= 0) {
				health += statsPack.getHitpointRegeneration();
			}
		}
		
		// Example: coefficient 1.0, buff +0.2 and equipment +0.1 give 1.3 times SPEED.
		speed = (statsPack.getMovementSpeedCoefficient() + getPercentualModifier(Buff.Stat.MOVEMENT_SPEED) + Equipment.getPercentualModifier(equipment,Buff.Stat.MOVEMENT_SPEED))*SPEED;
		if(!canMove()) {
			speed = 0;
		}
		
		// Mana only gets clamped once it exceeds base mana, and the cap then includes the MANA
		// modifiers. Mana above base mana is therefore kept up to that boosted cap.
		if(mana > statsPack.getMana()) { 
			mana = Math.min(mana, (int)(statsPack.getMana()*(1f+getPercentualModifier(Buff.Stat.MANA)+Equipment.getPercentualModifier(equipment,Buff.Stat.MANA))));
		}
		// Example: 200 base hitpoints with +0.25 total modifiers gives 250, truncated to int;
		// current health is cut down to it.
		maxHealth = (int) (statsPack.getHitpoints()*(1f+getPercentualModifier(Buff.Stat.HEALTH)+Equipment.getPercentualModifier(equipment,Buff.Stat.HEALTH)));
		if(health > maxHealth) {
			health = maxHealth;
		}
		
		// The base tick runs after the stats update so movement uses this tick's speed.
		super.tick();
		
		if(attackCooldown > 0) {
			attackCooldown--;
		}
		// The reference is dropped once the particle reports it is removable.
		if(deathParticle != null && deathParticle.remove()) {
			deathParticle = null;
		}
	}

	@Override
	public Decal getDecal() {
		ManagedRegion[][] anim;
		int step;
		// Walk and stand frames advance every 20 animation steps; attack frames advance every
		// ATTACK_STEP.
		if(currentAction == Action.WALK || currentAction == Action.STAND) {
			step = 20;
			anim = currentAction == Action.WALK ? walk : stand;
		}
		else {
			anim = attack;
			step = Hero.ATTACK_STEP;
		}
		decal.setTextureRegion(Animation.getTexture(anim, direction, animationStep/step));
		// The decal keeps its own height, and the world x/y map onto the decal's x/z.
		decal.setPosition(position.x, decal.getY(), position.y);
		return decal;
	}

	public int getDirectionIndex() {
		return Animation.getDirectionIndex(direction);
	}

	public EquipmentPack[] getEquipmentPacks() {
		if(equipment == null ) {
			equipment = engineControls.getPlayer().getInventory().getEquipment();
		}
		
		TextureRegion currentFrame = decal.getTextureRegion();
		TextureRegion base = DrawableData.textureAtlas.findRegion(TEXTURE_NAME);
		// Example: a base region at x 100 and the current frame at x 134 give xOffSet 34. Each
		// equipment region is cut at that same offset with a 16x16 size.
		int xOffSet = currentFrame.getRegionX() - base.getRegionX();
		int yOffSet = currentFrame.getRegionY() - base.getRegionY();
		
		for(int i = 0; i < equipment.length; i++) {
			if(equipment[i] == null ) {
				// An empty slot is only flagged unused; its decal keeps whatever texture it had
				// last.
				equipmentPacks[i].use = false;
			}
			else {
				equipmentPacks[i].use = true;
				equipmentPacks[i].texture.setRegion(DrawableData.textureAtlas.findRegion(equipment[i].getEquipTextureName()),xOffSet,yOffSet,16,16);
				equipmentPacks[i].decal.setTextureRegion(equipmentPacks[i].texture);
				equipmentPacks[i].decal.setPosition(position.x, decal.getY(), position.y);
			}
		}
		
		return equipmentPacks;
	}

	@Override
	public void render(ShaderProgram shaderProgram) {
		if(getTargetPosition() != null) {
			// Depth testing is turned off so the target circle is not hidden by the scene, then
			// turned back on.
			Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
			DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			DrawableData.shapeRenderer.setColor(1f, 1f, 1f, 1f);
			
			DrawableData.shapeRenderer.setColor(1f, 1f, 1f, 1f);
			Vector2 tPos = getTargetPosition();
			DrawableData.shapeRenderer.circle(tPos.x, tPos.y, 0.25f, 25);
			
			DrawableData.shapeRenderer.end();
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		}
	}
	
	@Override
	public void debugRender() {
		DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		DrawableData.shapeRenderer.setColor(1f, 1f, 1f, 1f);
		DrawableData.shapeRenderer.rect(position.x - size.x/2f, position.y - size.y/2f, size.x, size.y);
		DrawableData.shapeRenderer.line(position.x, position.y, position.x + direction.x, position.y + direction.y);
		if(path != null) {
			DrawableData.shapeRenderer.setColor(0f, 1f, 1f, 1f);
			for(Vector2 v : path) {
				DrawableData.shapeRenderer.circle(v.x, v.y, 0.25f, 10);
			}
		}
		DrawableData.shapeRenderer.end();
	}
	
	/**
	 * Layers follow the DOWN row of EQUIPMENT_RENDER_ORDER; equipment is cut at row offset DOWN*17
	 * with a 16x16 size, and null slots are skipped.
	 */
	public void renderCharacter2D(float cX, float cY, float characterSize, Equipment[] equip) {
		
		for(int i = 0; i < EQUIPMENT_RENDER_ORDER[Animation.DOWN].length; i++) {
			if(EQUIPMENT_RENDER_ORDER[Animation.DOWN][i] < 0) {
				RenderUtils.blit(stand[Animation.DOWN][0],cX,cY,characterSize,characterSize,0,true);
			}
			else if(equip[EQUIPMENT_RENDER_ORDER[Animation.DOWN][i]] != null){
				RenderUtils.blit(DrawableData.textureAtlas.findRegion(equip[EQUIPMENT_RENDER_ORDER[Animation.DOWN][i]].getEquipTextureName()),cX,cY,characterSize,characterSize,0,Animation.DOWN*17,16,16,0,true);
			}
		}
	}
	
	public void renderCharacter2D(float cX, float cY, float characterSize) {
		renderCharacter2D(cX,cY,characterSize,engineControls.getPlayer().getInventory().getEquipment());		
	}

	public class EquipmentPack {
		public Decal decal;
		public boolean use = false;
		public TextureRegion texture = new TextureRegion();
	}
	
	@Override
	public boolean remove() {
		// The hero becomes removable as soon as it is dead, which leads to onRemove spawning the
		// death particle.
		return isDead();
	}

	@Override
	public void onRemove() {
		super.onRemove();
		SoundData.playSound("bones",0.25f);
		deathParticle = new HeroDeathParticle(position,1.25f,engineControls);
		engineControls.addEntity(deathParticle);
	}
	
	public boolean deathParticleFinished() {
		// True only while a particle exists and reports it is removable.
		return deathParticle != null && deathParticle.remove();
	}
	
	@Override
	public void interact() {
	}
	
	@Override
	public String getName() {
		return "Hero";
	}

	/*-------------------------------------------------------------------------
	 * Attackable
	 */
	
	@Override
	public boolean isInRangeForAttack(Attackable target) {
		// The test is strict, so a target exactly 1.1 away is out of range.
		return ((position.dst(target.getPosition())) < ATTACK_RANGE);
	}

	@Override
	public void attack(Attackable attackable) {
		// The hero turns to face the target on every call, even during cooldown.
		direction.set(attackable.getPosition()).sub(position).nor();
		if(attackCooldown == 0) {
			int damage = (int)((statsPack.getAttackDamage())*(1f+getPercentualModifier(Buff.Stat.ATTACK)+Equipment.getPercentualModifier(equipment,Buff.Stat.ATTACK)));
			// The animation lasts ATTACK_STEP ticks per attack frame.
			setAttack(Hero.ATTACK_STEP*Hero.attack[0].length, Hero.ATTACK_STEP*3, attackable, damage);
			// Cooldown is ATTACK_COOLDOWN divided by the summed speed coefficients; for example
			// 1.0 plus 0.25 gives 40/1.25 = 32 ticks.
			attackCooldown = (int)((1f/(statsPack.getAttackSpeedCoefficient() +getPercentualModifier(Buff.Stat.ATTACK_SPEED) + Equipment.getPercentualModifier(equipment,Buff.Stat.ATTACK_SPEED)))*ATTACK_COOLDOWN);
		}
	}
	
	public void onInteract() {
		setAttack(Hero.ATTACK_STEP*Hero.attack[0].length, Hero.ATTACK_STEP*3, null, 10);
	}
	
	@Override
	protected void doAttack(int attack, Attackable target) {
		// Dead targets are skipped. Equipment hooks receive the damage before defense, while the
		// listener receives the amount the target reports.
		if(!target.isDead()) {
			int realDamage = target.getHit(attack,this);
	    	Equipment.onAttack(equipment, this, target,attack,target.isDead());
			if(actionListener != null) {
				actionListener.damageDealtAttack(realDamage,target);
			}
			SoundData.playSound("sword",1f);
		}
	}

	/*-------------------------------------------------------------------------
	 * Targets - getters & setters
	 */
	
	public Interactable getTargetInteractable() {
		return targetInteractable;
	}

	public void setTargetInteractable(Interactable targetInteractable) {
		// The spell tutorial is queued only when a fresh hero (level 1, zero experience) targets a
		// TutorialZombie.
		if(targetInteractable instanceof TutorialZombie && statsPack.getCurrentExperience() == 0 && statsPack.getLevel() == 1) {
			engineControls.getPlayer().getTutorialManager().addTutorial(new CastSpellTutorial(engineControls));
		}
		// Setting an interactable clears the ground target, so the two targets never coexist.
		targetPosition = null;
		if(this.targetInteractable != null) {
			this.targetInteractable.dehighlight();
		}
		if(targetInteractable != null) {
			targetInteractable.highlight();
		}
		this.targetInteractable = targetInteractable;
		((HeroBehaviour)behaviour).clearInteracted();
	}

	public Vector2 getTargetPosition() {
		return targetPosition;
	}

	public void setTargetPosition(Vector2 targetPosition) {
		this.targetPosition = targetPosition;
		if(targetInteractable != null) {
			targetInteractable.dehighlight();
			targetInteractable = null;
		}
	}

	
	/*-------------------------------------------------------------------------
	 * Get hit
	 */

	@Override
	public int getHit(int damage, Attackable source) {
		// The hero only retaliates when idle, meaning it has no target and the source is known.
		if(targetPosition == null && targetInteractable == null && source != null) {
			setTargetInteractable(source);
		}
		Equipment.onGetHit(equipment, this, source, damage);
		// Example: defense 0.2 plus 0.1 turns 50 damage into round(35) = 35.
		damage = Math.round(damage*(1f-(statsPack.getPercentualDefense()+getPercentualModifier(Buff.Stat.DEFENSE)+Equipment.getPercentualModifier(equipment,Buff.Stat.DEFENSE))));
		// Only positive damage restarts the combat timer.
		if(damage > 0) {
			combatTick = COMBAT_STEPS;
		}
		return super.getHit(damage,source);
	}
	
	@Override
	protected void onDeath() {
		loot.onDeath(engineControls, position, statsPack.getLevel());
	}
	
	/*-------------------------------------------------------------------------
	 * XP&lvl
	 */

	public void rewardExperience(int experience, Attackable target) {
		if(hasBuff(ReturningBonusBuff.class)) {
			// A 30% bonus, truncated: 100 becomes 130.
			experience = (int)(experience*1.3f);
		}
		GoogleAnalyticsHandler.getClient().trackEvent("Experience",target.getClass().getSimpleName(),target.getName(),experience);
		// On level-up, health and mana refill to the new base values.
		if(statsPack.rewardExperience(experience)) {
			health = statsPack.getHitpoints();
			mana = statsPack.getMana();
			engineControls.startLevelUpEffect();
		}
	}
	


	/*-------------------------------------------------------------------------
	 * Mana
	 */

	public int getMana() {
		return mana;
	}

	public void changeMana(int mana) {
		if(!isDead()) {
			this.mana += mana;
			// Unlike tick, this caps mana at base mana and ignores the MANA modifiers.
			if(this.mana > statsPack.getMana()) {
				this.mana = statsPack.getMana();
			}
			if(this.mana < 0) {
				this.mana = 0;
			}
		}
	}

	public void setMana(int mana) {
		this.mana = mana;
	}
	
	public void setHealth(int health) {
		this.health = health;
	}
	
	public float getPercentualMana() {
		// This is measured against base mana, so it can exceed 1 while MANA modifiers let mana
		// rise above base.
		return (float)mana/(float)statsPack.getMana();
	}

	public float getPercentualExperience() {
		return (float)statsPack.getCurrentExperience()/(float)statsPack.getRequiredExperience();
	}
	
	public void revive() {
		// Health refills to the current maxHealth, including modifiers.
		health = maxHealth;
		mana = statsPack.getMana();
		addBuff(new RevivedBuff());
	}
	
	public void onSpellCast() {
		// Equipment hooks run first, then the attack animation plays with no target.
		Equipment.onSpellCast(equipment, this);
		onInteract();
	}
	
	public Engine.Controls getEngineControls() {
		return engineControls;
	}
}
