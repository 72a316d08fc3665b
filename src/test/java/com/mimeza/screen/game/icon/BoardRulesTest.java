/*
 * Checks IconM's static board rules directly on int grids, without the app: line finding,
 * swapping, matching with specials and obstacles, falling and refilling, goal counting and
 * shuffling. board builds each grid from text, and the ice field it creates is the ice the
 * following match calls read and change. Random is seeded, so falls and refills come out the same
 * on every run. Grids are indexed [row][column] with row 0 at the bottom.
 */
package com.mimeza.screen.game.icon;

import static com.mimeza.screen.game.icon.IconM.*;
import static org.junit.Assert.*;

import com.mimeza.others.MyMap;

import org.junit.Test;

import java.util.Random;

/** The board's rules on an int grid, as IconM plays them. */
public class BoardRulesTest {

	private int[][] ice;

	/** Rows top first: 'a'..'e' elements 0..4, else MapData's letters ('.' stays EMPTY). */
	private int[][] board(String... rows) {
		// A new ice array for each board, so ice set for an earlier board never carries over.
		ice = new int[rows.length][rows[0].length()];
		int[][] g = MyMap.parse(rows, ice);
		for (int i = 0; i < rows.length; i++) {
			for (int c = 0; c < rows[i].length(); c++) {
				char ch = rows[i].charAt(c);
				if (ch >= 'a' && ch <= 'e') {
					// Text rows are top first but grid row 0 is the bottom, so text row i goes to
					// grid row rows.length - 1 - i.
					g[rows.length - 1 - i][c] = ch - 'a';
				}
			}
		}
		return g;
	}

	@Test
	public void findsLinesOfThreeOrMoreOnly() {
		// From the bottom the rows read cdac, bbbd, aacb, abcd; only row 1's bbb is a line,
		// starting at column 0 with length 3.
		int[][] g = board("abcd", "aacb", "bbbd", "cdac");
		assertEquals(1, findRuns(g).size());
		assertArrayEquals(new int[]{1, 0, 3, 1}, findRuns(g).get(0));
		assertTrue(findRuns(board("abab", "baba", "abab")).isEmpty());
		// The column reads b, a, a, a from the bottom, so rows 1 to 3 are marked and row 0 is not.
		boolean[][] m = findMatches(board("a", "a", "a", "b"));
		assertTrue(m[1][0] && m[2][0] && m[3][0] && !m[0][0]);
	}

	@Test
	public void swapWithoutLineGoesBackAndCostsNothing() {
		int[][] g = board("abc", "bca", "cab");
		// Row 0 is cab; swapping c and a gives acb, no line, so the grid is put back.
		assertFalse(swap(g, 0, 0, 0, 1));
		assertArrayEquals(board("abc", "bca", "cab"), g);
		g = board("aba", "cad", "ede");
		// Cells (0, 0) and (2, 2) are not neighbours; swapping (1, 1) and (2, 1) brings an a into
		// the top row's a b a, making a a a.
		assertFalse(swap(g, 0, 0, 2, 2));
		assertTrue(swap(g, 1, 1, 2, 1));
		assertEquals(0, g[2][1]);
	}

	@Test
	public void clearFallsRefillsAndCascades() {
		int[][] g = board("b", "c", "a", "a", "a", "R", "d");
		// From the bottom: d, rock, three a, c, b; the three a are cleared, all of colour 0.
		Clear cl = match(g, ice, -1, -1, -1, -1);
		assertEquals(3, cl.cells);
		assertEquals(3, cl.colors[0]);
		int[][] from = fall(g, new Random(1));
		// b and c fall past the rock to the bottom cells above it; three new ones come from above
		assertEquals(1, g[3][0]);
		assertEquals(2, g[2][0]);
		// from holds each cell's source row: the b now at row 3 came from row 6.
		assertEquals(6, from[3][0]);
		assertEquals(ROCK, g[1][0]);
		assertEquals(3, g[0][0]);
		// Row 6 is refilled from row 7 or above, outside the board.
		assertTrue(from[6][0] >= 7 && isElement(g[6][0]));
		// a cascade: the fall makes a new line
		g = board("a", "b", "b", "b", "a", "a");
		match(g, ice, -1, -1, -1, -1);
		fall(g, new Random(2));
		assertEquals(3, match(g, ice, -1, -1, -1, -1).cells);
	}

	@Test
	public void specialsAreMadeAndClearTheirArea() {
		int[][] g = board("ccbdc", "aaaab", "bdcdd");
		// Row 1 holds four a; the swap coordinates put the special on the moved cell (1, 2).
		Clear cl = match(g, ice, 1, 2, 0, 2);
		assertEquals(LINE_H, cl.made);
		assertEquals(LINE_H, g[1][2]);
		g = board("cdcdc", "aabcd");
		// Row 0 becomes a a LINE_H, which fires and clears all five cells of the row.
		g[0][2] = LINE_H;
		cl = match(g, ice, -1, -1, -1, -1);
		assertEquals(LINE_H, cl.firedKind);
		assertEquals(5, cl.cells);
		// an L makes the bomb where the lines cross; five in a line the colour-clearing one
		g = board("adc", "aeb", "aaa");
		assertEquals(BOMB, match(g, ice, -1, -1, -1, -1).made);
		assertEquals(BOMB, g[0][0]);
		// Row 1 is five b; 1 + FIVE is the colour-clearing special of colour b.
		g = board("bbbbb", "cdcdb");
		match(g, ice, 1, 2, 0, 2);
		assertEquals(1 + FIVE, g[1][2]);
		g[0][0] = 1 + FIVE;
		g[0][1] = 1;
		g[0][2] = 1;
		assertEquals(5, match(g, ice, -1, -1, -1, -1).cells);
	}

	@Test
	public void obstacles() {
		// wood breaks from a match beside it, snow loses a layer, rock stays
		int[][] g = board("W3R", "aaa");
		// Row 0's aaa clears under a wood, a three-layer snow and a rock.
		Clear cl = match(g, ice, -1, -1, -1, -1);
		assertEquals(1, cl.wood);
		assertEquals(EMPTY, g[1][0]);
		assertEquals(SNOW + 2, g[1][1]);
		assertEquals(ROCK, g[1][2]);
		// snow of one layer goes and counts as a block
		g = board("1", "a", "a", "a");
		assertEquals(1, match(g, ice, -1, -1, -1, -1).wood);
		// ice breaks only from a match on it, double ice in two
		g = board("b", "a", "a", "a");
		ice[0][0] = 2;
		ice[3][0] = 1;
		// The match covers rows 0 to 2: the double ice at row 0 loses one layer and counts nothing
		// yet, and the ice under b at row 3 is untouched.
		assertEquals(0, match(g, ice, -1, -1, -1, -1).ice);
		assertEquals(1, ice[0][0]);
		assertEquals(1, ice[3][0]);
		g = board("b", "a", "a", "a");
		ice[1][0] = 1;
		// Single ice under a matched cell breaks and counts 1.
		assertEquals(1, match(g, ice, -1, -1, -1, -1).ice);
		// a mushroom is collected when it reaches the bottom cell of its column
		g = board("M", "a", "R");
		g[1][0] = EMPTY;
		// The mushroom at row 2 is not yet in the bottom cell above the rock; after the fall it is
		// at row 1, is collected and leaves the cell EMPTY.
		assertEquals(0, collectMushrooms(g));
		fall(g, new Random(3));
		assertEquals(1, collectMushrooms(g));
		assertEquals(EMPTY, g[1][0]);
	}

	@Test
	public void goalsCountDownAndAreMet() {
		int[] cond = {10, 2, 3, -1, -1, -1, 4, -1, -1, -1, -1};
		Clear cl = new Clear();
		cl.wood = 3;
		cl.ice = 1;
		cl.colors[0] = 2;
		cl.colors[1] = 5;
		countGoals(cond, cl);
		// Wood 3 takes goal 1 from 2 down to 0, not below; ice 1 takes goal 2 from 3 to 2; colour
		// k counts on index 6 + k, so colour 0 takes 4 to 2, while colour 1's -1 stays.
		assertArrayEquals(new int[]{10, 0, 2, -1, -1, -1, 2, -1, -1, -1, -1}, cond);
		assertFalse(goalsMet(cond, 0));
		cond[2] = 0;
		cond[6] = 0;
		// Goals are met once every counted goal is 0; the steps at index 0 and the -1 entries do
		// not matter.
		assertTrue(goalsMet(cond, 0));
		// a timed level: its goal is the score
		int[] timed = {-1, -1, -1, -1, -1, 3000, -1, -1, -1, -1, -1};
		assertFalse(goalsMet(timed, 2990));
		assertTrue(goalsMet(timed, 3000));
		assertEquals(160, scoreOf(cl, 2));
	}

	@Test
	public void fillMakesNoLinesAndShuffleFindsAMove() {
		Random rnd = new Random(4);
		int[][] g = board("........", "........", "........", "........", "........");
		// fill on an all-EMPTY 5 by 8 grid must make no line.
		fill(g, rnd);
		assertTrue(findRuns(g).isEmpty());
		g = board("abab", "cdcd");
		// abab over cdcd has no swap that makes a line; shuffle rearranges it so one exists
		// without forming a line.
		assertFalse(hasMove(g));
		shuffle(g, rnd);
		assertTrue(hasMove(g) && findRuns(g).isEmpty());
	}
}
