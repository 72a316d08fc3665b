/*
 * Builds the month-match map: picks a board text by match id, turns it into the grid and a table
 * of red-envelope cells, and sets a step budget with no goals. collect is called after each clear,
 * taking envelopes from cleared cells and returning the running share collected.
 */
package com.mimeza.screen.mmgame;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.mimeza.others.MyMap;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.single.match.MatchData;
import com.mimeza.utils.Loader;

import java.util.Arrays;

/**
 * The month-match level's map, a level's map without goals: its board (by MatchData.mid), the
 * steps left, and the red envelopes lying on the board, which a match on their cell collects.
 */
public class MMMap extends MyMap {

	public static MMMap myMap;

	/** Steps of a month-match level. */
	public static final int STEPS = 20;

	/** The boards in turn, top row first: '.' a cell, '#' no cell, 'H' a cell with a red envelope. */
	private static final String[][] BOARDS = {
			{"........", ".H....H.", "........", "...HH...", "........", ".H....H.", "........", "...HH...", "........"},
			{"#......#", "..H..H..", "........", ".H.HH.H.", "........", "..H..H..", "........", "...HH...", "#......#"},
			{"H......H", "........", "..H..H..", "........", "H..HH..H", "........", "..H..H..", "........", "H......H"}};

	/** Red envelopes still on the board. */
	public boolean[][] reds;
	private int total, collected;

	public void init(Stage stage) {
		myMap = this;
		MyMap.myMap = this;
		// 没有目标，只有步数
		condition = new int[11];
		// Every goal slot is -1; only index 0 carries the step count read by getSteps.
		Arrays.fill(condition, -1);
		condition[0] = STEPS;
		// The modulo cycles the three boards, so match id 4 uses board 1.
		String[] board = BOARDS[MatchData.mid % BOARDS.length];
		ice = new int[IconM.ROWS][IconM.COLS];
		grid = parse(board, ice);
		reds = new boolean[IconM.ROWS][IconM.COLS];
		total = 0;
		collected = 0;
		for (int i = 0; i < board.length; i++) {
			for (int c = 0; c < board[i].length(); c++) {
				if (board[i].charAt(c) == 'H') {
					// Text rows run top first but grid row 0 is the bottom, so text row 0 of nine
					// lands in row 8.
					reds[board.length - 1 - i][c] = true;
					total++;
				}
			}
		}
		cell = Loader.loader.getLoad("imgs/screen/game/pe/icon/tl/icon.pack").findRegion("cell");
		stage.addActor(this);
	}

	public int getSteps() {
		return condition[0];
	}

	public int getCollectedReds() {
		return collected;
	}

	/** Takes the red envelopes of the cleared cells; returns the share collected, 0 to 100. */
	public float collect(boolean[][] cleared) {
		for (int r = 0; r < IconM.ROWS; r++) {
			for (int c = 0; c < IconM.COLS; c++) {
				if (cleared[r][c] && reds[r][c]) {
					reds[r][c] = false;
					collected++;
				}
			}
		}
		// A cell counts once, since its flag is cleared; the share is cumulative, e.g. 3 of board
		// 0's 8 envelopes gives 37.5.
		return collected * 100f / total;
	}
}
