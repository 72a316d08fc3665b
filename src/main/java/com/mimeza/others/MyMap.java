/*
 * Loads the current level, Properties.gid, from MapData. init copies its conditions into the
 * static array that play counts down, and parses its board into grid and ice. It then adds the
 * backdrop and this actor, which draws a cell tile under every cell that is not a hole.
 */
package com.mimeza.others;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.utils.Loader;

/**
 * The level's map: a live copy of its conditions, its board read from MapData, and the backdrop
 * with the board's cells.
 */
public class MyMap extends Actor {

	public static MyMap myMap;
	/** The level's conditions as they go down in play; [0] steps left. */
	public static int[] condition;

	public int[][] grid, ice;
	protected TextureRegion cell;

	public void init(Stage stage, InputMultiplexer input) {
		myMap = this;
		// Cloned, so play changes only the copy and MapData keeps the starting values for the next
		// try.
		condition = MapData.conditions[Properties.gid].clone();
		ice = new int[IconM.ROWS][IconM.COLS];
		grid = parse(MapData.boards[Properties.gid], ice);
		stage.addActor(new Image(Loader.loader.getLoad("imgs/screen/game/gameview.pack").findRegion("game_bg")));
		cell = Loader.loader.getLoad("imgs/screen/game/pe/icon/tl/icon.pack").findRegion("cell");
		stage.addActor(this);
	}

	/**
	 * A board of MapData (top row first) as a grid with row 0 at the bottom; '.' cells are left
	 * EMPTY for IconM.fill, and ice layers go into ice.
	 */
	public static int[][] parse(String[] rows, int[][] ice) {
		// The size comes from the strings, while init allocates ice at IconM.ROWS by IconM.COLS,
		// so a board's strings must match those sizes.
		int[][] g = new int[rows.length][rows[0].length()];
		for (int i = 0; i < rows.length; i++) {
			// With 8 strings, string 0 goes to row 7 and string 7 to row 0, so row 0 is at the
			// bottom, as on scene2d's y axis.
			int r = rows.length - 1 - i;
			for (int c = 0; c < rows[i].length(); c++) {
				char ch = rows[i].charAt(c);
				// Every cell starts EMPTY, so ice cells and unknown characters such as '.' leave
				// an empty cell for fill.
				g[r][c] = IconM.EMPTY;
				switch (ch) {
					case '#': g[r][c] = IconM.HOLE; break;
					case 'W': g[r][c] = IconM.WOOD; break;
					case 'R': g[r][c] = IconM.ROCK; break;
					case 'M': g[r][c] = IconM.MUSHROOM; break;
					case 'i': ice[r][c] = 1; break;
					case 'I': ice[r][c] = 2; break;
					// A digit character maps to SNOW plus its value, so '2' gives SNOW + 2.
					case '1': case '2': case '3': g[r][c] = IconM.SNOW + ch - '0'; break;
					default: break;
				}
			}
		}
		return g;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		for (int r = 0; r < IconM.ROWS; r++) {
			for (int c = 0; c < IconM.COLS; c++) {
				if (grid[r][c] != IconM.HOLE) {
					batch.draw(cell, IconM.X0 + c * IconM.CELL, IconM.Y0 + r * IconM.CELL, IconM.CELL, IconM.CELL);
				}
			}
		}
	}
}
