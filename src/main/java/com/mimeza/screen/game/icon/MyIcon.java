/*
 * Holds a drawn position that trails a target position; each moveOn call steps it in a straight
 * line towards tx, ty, snapping onto the target once within one step.
 */
package com.mimeza.screen.game.icon;

/**
 * Where one board cell's content is drawn: x, y (stage, bottom-left) move towards the cell's
 * own place tx, ty, so swaps and falls show as moves.
 */
public class MyIcon {

	public float x, y;
	float tx, ty;

	MyIcon(float x, float y) {
		this.x = x;
		this.y = y;
		tx = x;
		ty = y;
	}

	/** Moves towards the target by at most step; true while not there yet. */
	boolean moveOn(float step) {
		float dx = tx - x, dy = ty - y;
		float d = (float) Math.sqrt(dx * dx + dy * dy);
		if (d <= step) {
			x = tx;
			y = ty;
			return false;
		}
		x += dx / d * step;
		y += dy / d * step;
		return true;
	}
}
