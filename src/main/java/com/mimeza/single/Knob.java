/*
 * Draws a left-hand slice of a texture region, set by setKnobWidth, at the region's full height;
 * the slice is a separate TextureRegion, so trimming it leaves the given region unchanged.
 */
package com.mimeza.single;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A bar that shows its region from the left up to the knob width.
 */
public class Knob extends Actor {

	private final TextureRegion region;
	private final TextureRegion shown;

	public Knob(TextureRegion region) {
		this.region = region;
		this.shown = new TextureRegion(region);
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public void setKnobWidth(float width) {
		// The cast truncates, so a width of 12.7 shows 12 texture pixels stretched over 12.7
		// units.
		shown.setRegionWidth((int) width);
		setWidth(width);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (shown.getRegionWidth() > 0) {
			batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
			batch.draw(shown, getX(), getY(), getWidth(), region.getRegionHeight());
			// Resets the batch tint so later draws are not coloured by this actor.
			batch.setColor(1, 1, 1, 1);
		}
	}
}
