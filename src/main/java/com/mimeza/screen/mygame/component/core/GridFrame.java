/*
 * Draws a cell image at every spot marked 1 in the frame layout; fitBoard gives it, and EleView,
 * the same bounds, centred across the screen and on height 470.
 */
package com.mimeza.screen.mygame.component.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mimeza.config.GlobalConfig;
import com.mimeza.config.LayoutConfig;
import com.mimeza.utils.Loader;

/**
 * 网格: 画出 frame_layout 标出的格子. 布局第一行在最上面.
 */
public class GridFrame extends Actor {

	/** 格子边长 */
	public static final float CELL = 60;
	/** 网格中心的高度 */
	private static final float CENTER_Y = 470;

	private TextureRegion trCell;

	public GridFrame() {
		trCell = Loader.loader.getTextureAtlas("image/screen/game/game.pack").findRegion("cell");
		fitBoard(this);
	}

	/** 把网格的位置和大小给一个组件 */
	public static void fitBoard(Actor actor) {
		int rows = LayoutConfig.frame_layout.length;
		int cols = LayoutConfig.frame_layout[0].length;
		// E.g. nine rows of 60 make the board span y 200 to 740.
		actor.setBounds((GlobalConfig.getScWidth() - cols * CELL) / 2, CENTER_Y - rows * CELL / 2,
				cols * CELL, rows * CELL);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		int[][] layout = LayoutConfig.frame_layout;
		for (int i = 0; i < layout.length; i++) {
			for (int j = 0; j < layout[i].length; j++) {
				if (layout[i][j] == 1) {
					// Layout rows are flipped so layout row 0 is drawn at the top.
					batch.draw(trCell, getX() + j * CELL, getY() + (layout.length - 1 - i) * CELL, CELL, CELL);
				}
			}
		}
	}
}
