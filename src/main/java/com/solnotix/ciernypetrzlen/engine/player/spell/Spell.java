/*
 * Abstract base for player spells that holds the current level, the targeting type and the
 * per-level upgrade tables. Subclasses supply the mana cost, icon, name, text and range test, and
 * override whichever cast overload fits their Type; the base cast methods do nothing. The level
 * starts at 0 and upgrade raises it up to maxLevel, so subclass tables read at every level need
 * maxLevel + 1 entries. upgradeCost and requiredLevel need exactly maxLevel entries. The tooltip
 * draws the mana cost, then the description, and, below max level, the required player level.
 */
package com.solnotix.ciernypetrzlen.engine.player.spell;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.solnotix.ciernypetrzlen.DrawableData;
import com.solnotix.ciernypetrzlen.Localization;
import com.solnotix.ciernypetrzlen.engine.Engine;
import com.solnotix.ciernypetrzlen.engine.component.entity.Attackable;
import com.solnotix.ciernypetrzlen.util.RenderUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

public abstract class Spell {
	/**
	 * Ranges from 0 to maxLevel inclusive when changed through upgrade; setLevel does no bounds
	 * check.
	 */
	protected int level = 0;
	protected Type type;
	
	/**
	 * Entry i of this array and of requiredLevel is read only while the spell is at level i.
	 */
	protected int[] upgradeCost;
	protected int[] requiredLevel;

	protected int maxLevel;

	public Spell(final int[] upgradeCost, final int[] requiredLevel, final int maxLevel, final Type type) {
		this.type = type;
		// The lengths must equal maxLevel because both arrays are indexed by level only while
		// level < maxLevel.
		if (upgradeCost.length != maxLevel || requiredLevel.length != maxLevel)
			throw new IllegalArgumentException(
					"You have to specify upgrade cost/level requirements for all levels.");
		this.upgradeCost = upgradeCost;
		this.requiredLevel = requiredLevel;
		this.maxLevel = maxLevel;
	}

	public abstract int getManaCost();

	public abstract TextureRegion getIcon();

	public void render(final int leftX, final int bottomY, final int cellSize) {
		RenderUtils.blit(getIcon(), leftX, bottomY, cellSize, cellSize, 0.0f, false);
	}

	public abstract String getName();

	public abstract String getText();

	public void renderTooltip(final float leftX, final float bottomY, final int widthInCells,
			final int cellSize, final int playerLevel, int playerMaxMana) {
		final float width = widthInCells * cellSize;
		// Text is laid out upward starting 1.5 cells above bottomY; each draw advances y by the
		// height of the block it drew.
		float y = bottomY + 1.5f * cellSize;
		DrawableData.setFontScale(cellSize);
		// The mana cost line is blue; the colour is reset to white before the description is
		// drawn.
		DrawableData.setFontColor(new Color(0, 0, 1, 1));

		y += DrawableData
				.getCurrentFont()
				.draw(DrawableData.spriteBatch,
						Localization.get().format("spell-tooltip-mana-cost", getManaCost()),
						leftX,
						y,
						width,
						Align.center,
						true).height
				+ cellSize;
		DrawableData.setFontColor(Color.WHITE);

		y += DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, getText(), leftX, y,
				width, Align.center, true).height;
		// Three cells of gap before the required-level line.
		y += 3 * cellSize;

		if (getLevel() < getMaxLevel()) {
			
			// Green when the player level meets the requirement for the next upgrade, red
			// otherwise.
			if(getRequiredLevel()<=playerLevel){
				DrawableData.getCurrentFont().setColor(Color.GREEN);
			} else {
				DrawableData.getCurrentFont().setColor(Color.RED);
			}
			
			y += DrawableData
					.getCurrentFont()
					.draw(DrawableData.spriteBatch,
							Localization.get().format("spell-tooltip-required-level", getRequiredLevel()),
							leftX,
							y,
							width,
							Align.center,
							true).height;
		}
	}

	public void setLevel(final int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public Type getType() {
		return type;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public int getUpgradeCost() {
		// Returns 0 at max level, where no further upgrade exists; for example, Heal at level 7
		// returns 0.
		if (level < maxLevel)
			return upgradeCost[level];
		else
			return 0;
	}

	public void upgrade() {
		// Calls at max level are ignored; each successful step sends an analytics event carrying
		// the new level.
		if (level < maxLevel) {
			level++;
			GoogleAnalyticsHandler.getClient().trackEvent("Spell Upgrade", getName(),
					"Level: " + level, level);
		}
	}

	/**
	 * Overridden by the SELF-type spells, which act on the caster alone.
	 */
	public void cast(final Engine.Controls controls, final Attackable attackable) {
		// Nothing
	}

	/**
	 * Overridden by the POSITION-type spells, which receive the aimed world position.
	 */
	public void cast(final Engine.Controls controls, final Attackable attackable, final Vector2 aimPosition) {
		// Nothing
	}

	public void cast(final Engine.Controls controls, final Attackable caster, final Attackable aimCharacter) {
		// Nothing
	}

	public int getRequiredLevel() {
		// Same bound as getUpgradeCost: returns 0 at max level.
		if(level < maxLevel){
			return requiredLevel[level];
		} else {
			return 0;
		}
	}

	public enum Type {
		SELF, POSITION, TARGET
	};

	public abstract boolean inRange(Vector2 fromPos, Vector2 toPos);
}
