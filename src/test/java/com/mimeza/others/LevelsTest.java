/*
 * Checks all 120 levels: one test counts each parsed board's blocks, iced cells and mushrooms
 * against its goals, and the other plays each level with a greedy player on up to five seeds and
 * fails a level no seed wins. The player tries every swap on copies of the board and keeps the
 * best-scored one.
 */
package com.mimeza.others;

import static com.mimeza.screen.game.icon.IconM.*;
import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Random;

/** Every one of the 120 levels holds what its goals need and can be won in its steps. */
public class LevelsTest {

	@Test
	public void boardsHoldTheirGoals() {
		assertEquals(120, MapData.conditions.length);
		for (int gid = 0; gid < 120; gid++) {
			int[] cond = MapData.conditions[gid];
			int[][] ice = new int[ROWS][COLS];
			int[][] g = MyMap.parse(MapData.boards[gid], ice);
			assertEquals(ROWS, g.length);
			int blocks = 0, iced = 0, mushrooms = 0;
			for (int r = 0; r < ROWS; r++) {
				assertEquals(COLS, g[r].length);
				for (int c = 0; c < COLS; c++) {
					// A block is wood or one of the three values just above SNOW.
					blocks += g[r][c] == WOOD || (g[r][c] > SNOW && g[r][c] <= SNOW + 3) ? 1 : 0;
					iced += ice[r][c] > 0 ? 1 : 0;
					mushrooms += g[r][c] == MUSHROOM ? 1 : 0;
				}
			}
			String level = "level " + (gid + 1);
			assertTrue(level, cond[1] == -1 || cond[1] == blocks);
			assertTrue(level, cond[2] == -1 || cond[2] == iced);
			// A goal of -1 means the level lacks it; a mushroom level must need exactly 3 or 5.
			assertTrue(level, cond[3] == -1 || (cond[3] == mushrooms && (cond[3] == 3 || cond[3] == 5)));
			// a timed level has its seconds and no steps
			assertTrue(level, cond[5] == -1 || (gid < Properties.times.length && cond[0] == -1));
		}
	}

	@Test
	public void aPlainPlayerWinsEveryLevel() {
		for (int gid = 0; gid < 120; gid++) {
			boolean won = false;
			for (int seed = 0; seed < 5 && !won; seed++) {
				// Seeds gid*100 to gid*100+4 keep runs repeatable; level 3 tries 200 to 204.
				won = play(gid, new Random(gid * 100 + seed));
			}
			assertTrue("level " + (gid + 1), won);
		}
	}

	/** Plays the move that gains most towards the goals, until won or out of steps (60 moves timed). */
	private boolean play(int gid, Random rnd) {
		int[][] ice = new int[ROWS][COLS];
		int[][] g = MyMap.parse(MapData.boards[gid], ice);
		fill(g, rnd);
		int[] cond = MapData.conditions[gid].clone();
		int score = 0;
		// A timed level, with cond[5] set, gets 60 moves in place of steps.
		int steps = cond[5] != -1 ? 60 : cond[0];
		for (int move = 0; move < steps && !goalsMet(cond, score); move++) {
			if (!hasMove(g)) {
				shuffle(g, rnd);
			}
			double best = -1e9;
			Object[] next = null;
			for (int r = 0; r < ROWS; r++) {
				for (int c = 0; c < COLS; c++) {
					for (int d = 0; d < 2; d++) {
						// d 0 swaps with the right neighbour, d 1 with the cell below.
						int r2 = r + d, c2 = c + 1 - d;
						int[][] g2 = copy(g), ice2 = copy(ice);
						if (r2 >= ROWS || c2 >= COLS || !swap(g2, r, c, r2, c2)) {
							continue;
						}
						int[] cond2 = cond.clone();
						int points = 0, combo = 0;
						// The first match looks at the swapped cells; later calls pass -1 to find
						// cascades, each raising combo for scoring.
						for (Clear cl = match(g2, ice2, r, c, r2, c2); cl != null; cl = match(g2, ice2, -1, -1, -1, -1)) {
							points += scoreOf(cl, ++combo);
							countGoals(cond2, cl);
							fall(g2, rnd);
							for (int n; (n = collectMushrooms(g2)) > 0; fall(g2, rnd)) {
								cond2[3] = Math.max(0, cond2[3] - n);
							}
						}
						double value = points / 1000.0 + rnd.nextDouble() * 0.01;
						for (int i = 1; i < 11; i++) {
							// Each unit of goal progress adds 5, or 20 for mushrooms at index 3,
							// far more than points or the tie-breaking random term.
							value += cond[i] > 0 ? (cond[i] - cond2[i]) * (i == 3 ? 20 : 5) : 0;
						}
						// Each mushroom costs its row number, favouring moves that leave mushrooms
						// in lower-numbered rows.
						for (int r3 = 0; r3 < ROWS; r3++) {
							for (int v : g2[r3]) {
								value -= v == MUSHROOM ? r3 : 0;
							}
						}
						if (value > best) {
							best = value;
							next = new Object[]{g2, ice2, cond2, points};
						}
					}
				}
			}
			g = (int[][]) next[0];
			ice = (int[][]) next[1];
			cond = (int[]) next[2];
			score += (Integer) next[3];
		}
		return goalsMet(cond, score);
	}

	private static int[][] copy(int[][] a) {
		int[][] b = new int[a.length][];
		for (int i = 0; i < a.length; i++) {
			b[i] = a[i].clone();
		}
		return b;
	}
}
