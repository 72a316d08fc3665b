/*
 * Draws a burst over every cell that the EleView's perished grid marks, growing and fading as the
 * perish progress runs. act shows the actor only while that grid exists, and draw reads the grid
 * and the progress afresh each frame from the screen's shared EleView.
 */
package com.mimeza.screen.mygame.component.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mimeza.screen.mygame.MyGameScreen;

/**
 * 消除效果: EleView 消除的格子上放大并淡出; 不在消除时不显示.
 */
public class PerishView extends Actor {

	private static final float CELL = GridFrame.CELL;

	private TextureRegion trPerish;

	public PerishView() {
		trPerish = MyGameScreen.mgs.eleAtlas.findRegion("perish");
		GridFrame.fitBoard(this);
		setVisible(false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		setVisible(MyGameScreen.mgs.getEv().getPerished() != null);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		EleView ev = MyGameScreen.mgs.getEv();
		boolean[][] perished = ev.getPerished();
		if (perished == null) {
			return;
		}
		// With progress p at 0.5, the burst is half transparent and drawn at 1.5 times the cell
		// size around the cell's centre.
		float p = ev.getPerishProgress();
		// A copy is kept because the batch colour is changed below and must be restored for the
		// actors drawn after this one.
		Color old = batch.getColor().cpy();
		batch.setColor(1, 1, 1, (1 - p) * parentAlpha);
		for (int r = 0; r < perished.length; r++) {
			for (int c = 0; c < perished[r].length; c++) {
				if (perished[r][c]) {
					batch.draw(trPerish, getX() + c * CELL, getY() + r * CELL, CELL / 2, CELL / 2, CELL, CELL,
							1 + p, 1 + p, 0);
				}
			}
		}
		batch.setColor(old);
	}
}
