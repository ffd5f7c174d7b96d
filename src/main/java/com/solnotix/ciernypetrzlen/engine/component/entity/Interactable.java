/*
 * Contract for world objects the hero can target: ray picking, highlight state toggled by Hero
 * when targets change, health fraction, name, position and interaction.
 */
package com.solnotix.ciernypetrzlen.engine.component.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

public interface Interactable {

	public float getPercentualHealth();

	public boolean getClosestIntersection(Ray r, Vector3 closestIntersection);

	public void highlight();

	public void dehighlight();

	public boolean isHighlighted();

	public void renderHighlight();

	public void interact();

	public String getName();

	public Vector2 getPosition();
	
}
