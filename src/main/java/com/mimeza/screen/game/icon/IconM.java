/*
 * Keeps a match-three board as an int grid plus a separate ice grid, both shared with MyMap, and
 * plays it as a scene2d actor. The static rules work on any grid: findRuns finds lines, match
 * groups crossing lines and places specials, clear fires specials and breaks blocks and ice, fall
 * compacts columns and refills them, and fill, hasMove and shuffle keep a still board playable.
 * The actor drives a state machine from act: a swap (SWAP, or BACK when no line forms), then CLEAR
 * and FALL in turn until match finds nothing, then settle decides win, fail or play on. Each step
 * waits until every MyIcon has reached its target and wait has run out; icons stays index-aligned
 * with grid, so drop rebuilds it from fall's source rows.
 */
package com.mimeza.screen.game.icon;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyMusic;
import com.mimeza.listener.PropClickListener;
import com.mimeza.others.MyMap;
import com.mimeza.others.Properties;
import com.mimeza.screen.game.MyFail;
import com.mimeza.screen.game.MyGameView;
import com.mimeza.screen.game.SuccessOfConfirm;
import com.mimeza.screen.game.pe.MyEff;
import com.mimeza.screen.game.pe.ScoreRecorder;
import com.mimeza.screen.game.pe.Zhuan;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The board: its rules (static, on an int grid, row 0 the bottom row) and the actor that plays
 * them: swaps, clears, falls, cascades, goals, steps and time.
 * <p>
 * A cell holds HOLE (no cell), EMPTY (to be filled), an element (colour 0..4 plus its special
 * kind: LINE_H clears its row, LINE_V its column, BOMB the 3x3 around it, FIVE every element of
 * its colour), or WOOD, ROCK, SNOW + layers (1..3), MUSHROOM. Ice lies in its own grid (layers
 * 0..2) under the element of a cell.
 */
public class IconM extends Actor {

	/**
	 * Set by init to the board that ran it last; MyWin and others reach the board through it.
	 */
	public static IconM iconM;

	public static final int COLS = 8, ROWS = 9, COLORS = 5;
	public static final int HOLE = -2, EMPTY = -1;
	public static final int LINE_H = 10, LINE_V = 20, BOMB = 30, FIVE = 40;
	public static final int WOOD = 100, ROCK = 101, SNOW = 110, MUSHROOM = 120;

	/** Board place on the stage: cell (r, c) has its bottom-left at X0 + c * CELL, Y0 + r * CELL. */
	public static final float X0 = 16, Y0 = 160, CELL = 56;

	public static Random random = new Random();

	// ------------------------------------------------------------------ rules

	public static boolean isElement(int v) {
		// Elements are 0..49: colour in the ones digit, kind in the tens, e.g. 23 is a LINE_V of
		// colour 3; blocks and mushrooms start at 100, and EMPTY and HOLE are negative.
		return v >= 0 && v < 50;
	}

	public static int colorOf(int v) {
		return v % 10;
	}

	public static int kindOf(int v) {
		// kindOf(34) is 30 (BOMB); a plain element gives 0.
		return v / 10 * 10;
	}

	/** Wood, rock and snow stay where they are; elements and mushrooms fall past them. */
	public static boolean isBlock(int v) {
		// SNOW itself is not a block: only SNOW + 1..3 are.
		return v == WOOD || v == ROCK || (v > SNOW && v <= SNOW + 3);
	}

	static boolean isSlot(int v) {
		// Slots are the cells falling content can take: empty cells, elements and mushrooms, not
		// holes or blocks.
		return v != HOLE && !isBlock(v);
	}

	/** Runs of three or more elements of one colour: {row, col, length, 1 if horizontal}. */
	public static List<int[]> findRuns(int[][] g) {
		List<int[]> runs = new ArrayList<int[]>();
		// Horizontal runs are listed first, then vertical; a is the row (or column) and b walks
		// along it.
		for (int horizontal = 1; horizontal >= 0; horizontal--) {
			int lines = horizontal == 1 ? g.length : g[0].length;
			int len = horizontal == 1 ? g[0].length : g.length;
			for (int a = 0; a < lines; a++) {
				int start = 0;
				// b runs one past the end so the last run of a line is closed by the same check as
				// the others.
				for (int b = 1; b <= len; b++) {
					int prev = horizontal == 1 ? g[a][b - 1] : g[b - 1][a];
					boolean same = false;
					if (b < len) {
						int v = horizontal == 1 ? g[a][b] : g[b][a];
						// Only colours are compared, so a special matches plain elements of its
						// colour; anything that is not an element breaks a run.
						same = isElement(v) && isElement(prev) && colorOf(v) == colorOf(prev);
					}
					if (!same) {
						// Example: a row 2, 2, 12, 4 gives at b = 3 the run {row, 0, 3, 1};
						// non-elements never form a run since same is false at each of them,
						// keeping b - start at 1.
						if (b - start >= 3 && isElement(prev)) {
							runs.add(horizontal == 1 ? new int[]{a, start, b - start, 1} : new int[]{start, a, b - start, 0});
						}
						start = b;
					}
				}
			}
		}
		return runs;
	}

	/** The cells of all runs. */
	public static boolean[][] findMatches(int[][] g) {
		boolean[][] mark = new boolean[g.length][g[0].length];
		for (int[] run : findRuns(g)) {
			for (int k = 0; k < run[2]; k++) {
				mark[run[0] + (run[3] == 1 ? 0 : k)][run[1] + (run[3] == 1 ? k : 0)] = true;
			}
		}
		return mark;
	}

	public static boolean adjacent(int r1, int c1, int r2, int c2) {
		return Math.abs(r1 - r2) + Math.abs(c1 - c2) == 1;
	}

	/**
	 * Swaps two neighbouring elements; keeps the swap only when it makes a line, else swaps back.
	 */
	public static boolean swap(int[][] g, int r1, int c1, int r2, int c2) {
		if (!adjacent(r1, c1, r2, c2) || !isElement(g[r1][c1]) || !isElement(g[r2][c2])) {
			return false;
		}
		exchange(g, r1, c1, r2, c2);
		// findRuns looks at the whole board, so the swap is kept whenever any line stands, not
		// just one through these two cells.
		if (findRuns(g).isEmpty()) {
			exchange(g, r1, c1, r2, c2);
			return false;
		}
		return true;
	}

	/** Swaps any two cells, no rule asked. */
	public static void exchange(int[][] g, int r1, int c1, int r2, int c2) {
		int t = g[r1][c1];
		g[r1][c1] = g[r2][c2];
		g[r2][c2] = t;
	}

	/** What one clear took away. */
	public static class Clear {
		/** Cells whose element went. */
		public boolean[][] cleared;
		/** Elements cleared, by colour. */
		public int[] colors = new int[COLORS];
		/** Elements cleared, wood and snow blocks broken away, ice cells freed, specials fired. */
		public int cells, wood, ice, fired;
		/** Special kinds made and fired in this clear (LINE_H..FIVE), 0 for none. */
		public int made, firedKind;
	}

	/**
	 * One clear of all lines on the board; the swapped cells (fr, fc) and (tr, tc) (or -1) take a
	 * special element made by the line through them. Returns null when there is no line.
	 */
	public static Clear match(int[][] g, int[][] ice, int fr, int fc, int tr, int tc) {
		List<int[]> runs = findRuns(g);
		if (runs.isEmpty()) {
			return null;
		}
		int rows = g.length, cols = g[0].length;
		boolean[][] mark = new boolean[rows][cols];
		// The special to leave in each cell after the clear, -1 for none.
		int[][] made = new int[rows][cols];
		for (int[] row : made) {
			java.util.Arrays.fill(row, -1);
		}
		// runs sharing a cell make one group (an L or T)
		int[] group = new int[runs.size()];
		for (int i = 0; i < group.length; i++) {
			group[i] = i;
		}
		int[][] owner = new int[rows][cols];
		for (int[] row : owner) {
			java.util.Arrays.fill(row, -1);
		}
		for (int i = 0; i < runs.size(); i++) {
			int[] run = runs.get(i);
			for (int k = 0; k < run[2]; k++) {
				int r = run[0] + (run[3] == 1 ? 0 : k), c = run[1] + (run[3] == 1 ? k : 0);
				mark[r][c] = true;
				if (owner[r][c] >= 0) {
					// Hangs this run's root under the root of the earlier run that owns the cell.
					group[root(group, i)] = root(group, owner[r][c]);
				}
				owner[r][c] = i;
			}
		}
		for (int i = 0; i < runs.size(); i++) {
			// Each group is handled once, from its root run.
			if (root(group, i) != i) {
				continue;
			}
			int longest = 0, place[] = null;
			boolean h = false, v = false, lineH = false;
			for (int j = 0; j < runs.size(); j++) {
				if (root(group, j) != i) {
					continue;
				}
				int[] run = runs.get(j);
				h |= run[3] == 1;
				v |= run[3] == 0;
				if (run[2] > longest) {
					longest = run[2];
					lineH = run[3] == 1;
				}
				for (int k = 0; k < run[2]; k++) {
					int r = run[0] + (run[3] == 1 ? 0 : k), c = run[1] + (run[3] == 1 ? k : 0);
					// owner keeps the later run, so a shared cell reads as a crossing only while
					// the earlier run is walked.
					boolean cross = owner[r][c] != j;
					// Where the special goes: a swapped cell wins (2), then a crossing cell (1),
					// else the second cell of the last run walked (0); a lone horizontal run from
					// column 2, with no swap, puts it at column 3.
					if ((r == fr && c == fc) || (r == tr && c == tc)) {
						place = new int[]{r, c, 2};
					} else if (place == null || (place[2] == 0 && cross)) {
						place = new int[]{r, c, cross ? 1 : 0};
					} else if (place[2] == 0 && k == 1) {
						place = new int[]{r, c, 0};
					}
				}
			}
			// FIVE for a run of five or more, BOMB for an L or T (even with a run of four in it),
			// a line element along the longest run for a straight four (a horizontal four gives
			// LINE_H), nothing for three.
			int kind = longest >= 5 ? FIVE : h && v ? BOMB : longest == 4 ? (lineH ? LINE_H : LINE_V) : 0;
			if (kind > 0) {
				// The colour is read before clear empties the cell; clear writes the special in
				// afterwards.
				made[place[0]][place[1]] = colorOf(g[place[0]][place[1]]) + kind;
			}
		}
		return clear(g, ice, mark, made);
	}

	private static int root(int[] group, int i) {
		while (group[i] != i) {
			i = group[i];
		}
		return i;
	}

	/**
	 * Clears the marked cells and what the specials among them reach; a cell of made (not -1)
	 * takes that special instead. Ice under a cleared element loses a layer; wood and snow beside
	 * a cleared element (or in a special's reach) lose one, once a clear; rock and mushrooms stay.
	 */
	public static Clear clear(int[][] g, int[][] ice, boolean[][] mark, int[][] made) {
		int rows = g.length, cols = g[0].length;
		Clear res = new Clear();
		// area is every cell the clear reaches; queue grows while it is walked, so a special
		// reached by another special fires too.
		boolean[][] area = new boolean[rows][cols];
		List<int[]> queue = new ArrayList<int[]>();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				if (mark[r][c]) {
					area[r][c] = true;
					queue.add(new int[]{r, c});
				}
			}
		}
		for (int q = 0; q < queue.size(); q++) {
			int r = queue.get(q)[0], c = queue.get(q)[1], v = g[r][c];
			// Reach is worked out on the board as it was, since nothing is emptied until this loop
			// ends; a FIVE thus takes every element of its colour, specials included, and those
			// fire in turn.
			if (!isElement(v) || kindOf(v) == 0) {
				continue;
			}
			res.fired++;
			res.firedKind = Math.max(res.firedKind, kindOf(v));
			for (int r2 = 0; r2 < rows; r2++) {
				for (int c2 = 0; c2 < cols; c2++) {
					boolean in;
					switch (kindOf(v)) {
						case LINE_H: in = r2 == r; break;
						case LINE_V: in = c2 == c; break;
						// A BOMB at (4, 4) reaches rows and columns 3..5, nine cells; r2 and c2
						// never leave the board.
						case BOMB: in = Math.abs(r2 - r) <= 1 && Math.abs(c2 - c) <= 1; break;
						default: in = isElement(g[r2][c2]) && colorOf(g[r2][c2]) == colorOf(v);
					}
					// area keeps a cell from being queued twice, so a special fires once even when
					// two others reach it.
					if (in && !area[r2][c2]) {
						area[r2][c2] = true;
						queue.add(new int[]{r2, c2});
					}
				}
			}
		}
		boolean[][] hit = new boolean[rows][cols];
		res.cleared = new boolean[rows][cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				if (!area[r][c]) {
					continue;
				}
				int v = g[r][c];
				// Blocks in the reach are hit directly; holes, mushrooms and empty cells in it are
				// left as they are.
				if (isBlock(v)) {
					hit[r][c] = true;
				} else if (isElement(v)) {
					res.cleared[r][c] = true;
					res.cells++;
					res.colors[colorOf(v)]++;
					// Ice loses one layer per clear of the element above it; only the clear that
					// takes it to 0 counts in res.ice, so a two-layer cell counts once, on its
					// second clear.
					if (ice[r][c] > 0 && --ice[r][c] == 0) {
						res.ice++;
					}
					g[r][c] = EMPTY;
					// All four neighbours on the board are marked; only the blocks among them are
					// damaged below.
					int[][] nb = {{r + 1, c}, {r - 1, c}, {r, c + 1}, {r, c - 1}};
					for (int[] n : nb) {
						if (n[0] >= 0 && n[0] < rows && n[1] >= 0 && n[1] < cols) {
							hit[n[0]][n[1]] = true;
						}
					}
				}
				// The special is written after the cell is emptied, so the line that made it does
				// not take it away.
				if (made[r][c] >= 0) {
					g[r][c] = made[r][c];
					res.made = Math.max(res.made, kindOf(made[r][c]));
				}
			}
		}
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int v = g[r][c];
				// A block loses at most one layer per clear however often it was hit; rock never
				// breaks.
				if (!hit[r][c] || !isBlock(v) || v == ROCK) {
					continue;
				}
				// WOOD and SNOW + 1 become EMPTY and count in res.wood; SNOW + 3 becomes SNOW + 2.
				g[r][c] = v > SNOW + 1 ? v - 1 : EMPTY;
				if (g[r][c] == EMPTY) {
					res.wood++;
				}
			}
		}
		return res;
	}

	/**
	 * Lets elements and mushrooms fall into the empty cells below them (past blocks and holes),
	 * and fills the top of each column with new elements. Returns, for each cell, the row its
	 * content came from; a new element counts from rows + 0, rows + 1, ... above the board.
	 */
	public static int[][] fall(int[][] g, Random rnd) {
		int rows = g.length, cols = g[0].length;
		int[][] from = new int[rows][cols];
		for (int c = 0; c < cols; c++) {
			// put is the next slot to fill from the bottom; slots lists the column's slot rows
			// from bottom to top.
			int put = 0;
			int[] slots = new int[rows];
			int n = 0;
			for (int r = 0; r < rows; r++) {
				from[r][c] = r;
				if (isSlot(g[r][c])) {
					slots[n++] = r;
				}
			}
			// Content keeps its order and drops past blocks and holes. Example: slots at rows 0,
			// 1, 3 (wood at 2), row 0 EMPTY, A at 1 and B at 3 give A at 0 (from 1), B at 1 (from
			// 3) and a new element at 3, from row 9.
			for (int k = 0; k < n; k++) {
				int v = g[slots[k]][c];
				if (v != EMPTY) {
					g[slots[put]][c] = v;
					from[slots[put]][c] = slots[k];
					put++;
				}
			}
			for (int k = put; k < n; k++) {
				// New elements are plain, of a random colour, and may form lines, which the next
				// CLEAR takes.
				g[slots[k]][c] = rnd.nextInt(COLORS);
				from[slots[k]][c] = rows + k - put;
			}
		}
		return from;
	}

	/** Takes away the mushrooms that stand on the lowest cell of their column; returns how many. */
	public static int collectMushrooms(int[][] g) {
		int n = 0;
		for (int c = 0; c < g[0].length; c++) {
			for (int r = 0; r < g.length; r++) {
				// Only the lowest slot of each column is looked at; the loop stops there whatever
				// it holds.
				if (isSlot(g[r][c])) {
					if (g[r][c] == MUSHROOM) {
						g[r][c] = EMPTY;
						n++;
					}
					break;
				}
			}
		}
		return n;
	}

	/** Whether some swap of two neighbouring elements makes a line. */
	public static boolean hasMove(int[][] g) {
		for (int r = 0; r < g.length; r++) {
			for (int c = 0; c < g[0].length; c++) {
				// Tries each cell with its right and upper neighbour; a kept swap is put back by
				// undo, which returns true to end the test, and a refused one was already put
				// back, so the board comes out unchanged.
				if ((c + 1 < g[0].length && swap(g, r, c, r, c + 1) && undo(g, r, c, r, c + 1))
						|| (r + 1 < g.length && swap(g, r, c, r + 1, c) && undo(g, r, c, r + 1, c))) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean undo(int[][] g, int r1, int c1, int r2, int c2) {
		exchange(g, r1, c1, r2, c2);
		return true;
	}

	/** Gives the EMPTY cells elements that make no line, so the board starts still. */
	public static void fill(int[][] g, Random rnd) {
		for (int r = 0; r < g.length; r++) {
			for (int c = 0; c < g[0].length; c++) {
				if (g[r][c] == EMPTY) {
					int v = rnd.nextInt(COLORS);
					// Tries the colours in turn from a random one; the left and lower pairs each
					// rule out at most one colour, so one of the five fits by the third try.
					for (int k = 0; k < COLORS; k++) {
						g[r][c] = (v + k) % COLORS;
						if (!makesLine(g, r, c)) {
							break;
						}
					}
				}
			}
		}
	}

	private static boolean makesLine(int[][] g, int r, int c) {
		// Looks only left and down, where fill, walking bottom-up and left to right, has already
		// been.
		int v = colorOf(g[r][c]);
		return (c >= 2 && same(g, r, c - 1, v) && same(g, r, c - 2, v))
				|| (r >= 2 && same(g, r - 1, c, v) && same(g, r - 2, c, v));
	}

	private static boolean same(int[][] g, int r, int c, int color) {
		return isElement(g[r][c]) && colorOf(g[r][c]) == color;
	}

	/** Mixes the elements among their cells until no line stands and a move exists. */
	public static void shuffle(int[][] g, Random rnd) {
		List<int[]> cells = new ArrayList<int[]>();
		for (int r = 0; r < g.length; r++) {
			for (int c = 0; c < g[0].length; c++) {
				if (isElement(g[r][c])) {
					cells.add(new int[]{r, c});
				}
			}
		}
		for (int tries = 0; tries < 200; tries++) {
			// A Fisher-Yates mix of the element values, specials included, over the element cells
			// only; holes and blocks stay where they are.
			for (int i = cells.size() - 1; i > 0; i--) {
				int[] a = cells.get(i), b = cells.get(rnd.nextInt(i + 1));
				exchange(g, a[0], a[1], b[0], b[1]);
			}
			// Up to 200 mixes are tried; the first with no standing line and at least one move is
			// kept.
			if (findRuns(g).isEmpty() && hasMove(g)) {
				return;
			}
		}
		// too few elements to mix into a move: give them new colours
		for (int tries = 0; tries < 200; tries++) {
			for (int[] a : cells) {
				// Every element, specials included, is emptied and refilled by fill; after 200
				// tries without a move the last fill stays.
				g[a[0]][a[1]] = EMPTY;
			}
			fill(g, rnd);
			if (hasMove(g)) {
				return;
			}
		}
	}

	/** Points of one clear: 10 an element, 20 a block or ice, 50 a special fired, times the combo. */
	public static int scoreOf(Clear cl, int combo) {
		// Example: 8 elements, one wood broken and one special fired at combo 2 give (80 + 20 +
		// 50) * 2 = 300.
		return (cl.cells * 10 + (cl.wood + cl.ice) * 20 + cl.fired * 50) * combo;
	}

	/** Counts a clear down from the goals left in condition (columns 1, 2 and 6..10). */
	public static void countGoals(int[] condition, Clear cl) {
		condition[1] = countDown(condition[1], cl.wood);
		condition[2] = countDown(condition[2], cl.ice);
		for (int i = 0; i < COLORS; i++) {
			condition[6 + i] = countDown(condition[6 + i], cl.colors[i]);
		}
	}

	static int countDown(int left, int n) {
		// -1 marks a goal the level does not have and stays -1; counts stop at 0, so clearing 5 of
		// a colour with 3 left leaves 0.
		return left == -1 ? -1 : Math.max(0, left - n);
	}

	/** All goals met: every set item column at 0, and the score reached on a timed level. */
	public static boolean goalsMet(int[] condition, int score) {
		// Column 0 (steps) is skipped by starting at 1, and 4 and 5 are left out; a -1 column
		// never blocks the win.
		for (int i = 1; i < condition.length; i++) {
			if (i != 4 && i != 5 && condition[i] > 0) {
				return false;
			}
		}
		// Column 5 is the score target, -1 on a level without one; init makes the same test to set
		// timed.
		return condition[5] == -1 || score >= condition[5];
	}

	// ------------------------------------------------------------------ the board on screen

	private enum State {IDLE, SWAP, BACK, CLEAR, FALL, OVER}

	/**
	 * The same arrays MyMap holds, so changes here are MyMap's too.
	 */
	public int[][] grid, ice;
	/**
	 * icons[r][c] is the sprite of grid[r][c]; it is swapped and rebuilt along with grid so the
	 * two stay aligned.
	 */
	public MyIcon[][] icons;
	/**
	 * combo counts the clears since the last move or prop and multiplies each clear's points.
	 */
	public int score, combo;
	/** Seconds left on a timed level. */
	public float timeLeft;
	public boolean timed, won;
	private State state = State.IDLE;
	/**
	 * Seconds act still waits after a clear or fall before the next step.
	 */
	private float wait;
	/**
	 * The cells of the last swap, {r1, c1, r2, c2}; CLEAR gives the special of their line to one
	 * of them.
	 */
	private int[] move;
	/**
	 * downR/downC is the cell pressed for a drag, selR/selC the cell picked by a tap; -1 means
	 * none.
	 */
	private int downR = -1, downC, selR = -1, selC;
	private TextureAtlas atlas;
	/**
	 * Indexed by grid value: kind + colour for elements, then WOOD, ROCK, SNOW + 1..3 and
	 * MUSHROOM; other indices stay null and draw nothing.
	 */
	private TextureRegion[] regions = new TextureRegion[MUSHROOM + 1];
	private TextureRegion[] iceRegions = new TextureRegion[3];

	public void init(Stage stage, InputMultiplexer input) {
		iconM = this;
		atlas = Loader.loader.getLoad("imgs/screen/game/pe/icon/tl/icon.pack");
		// Suffix k matches kind k * 10, so "_h" is LINE_H (10) and "_five" FIVE (40).
		String[] kinds = {"", "_h", "_v", "_bomb", "_five"};
		for (int k = 0; k < kinds.length; k++) {
			for (int i = 0; i < COLORS; i++) {
				regions[k * 10 + i] = atlas.findRegion("ele" + i + kinds[k]);
			}
		}
		regions[WOOD] = atlas.findRegion("wood");
		regions[ROCK] = atlas.findRegion("rock");
		for (int i = 1; i <= 3; i++) {
			regions[SNOW + i] = atlas.findRegion("snow" + i);
		}
		regions[MUSHROOM] = atlas.findRegion("mushroom");
		iceRegions[1] = atlas.findRegion("ice1");
		iceRegions[2] = atlas.findRegion("ice2");

		grid = MyMap.myMap.grid;
		ice = MyMap.myMap.ice;
		// fill gives the map's EMPTY cells elements; a shuffle follows only when no move exists.
		fill(grid, random);
		if (!hasMove(grid)) {
			shuffle(grid, random);
		}
		icons = new MyIcon[ROWS][COLS];
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				icons[r][c] = new MyIcon(X0 + c * CELL, Y0 + r * CELL);
			}
		}
		score = 0;
		// A score target in column 5 makes the level timed, with seconds from Properties.times;
		// otherwise steps count down in column 0.
		timed = MyMap.condition[5] != -1;
		timeLeft = timed ? Properties.times[Properties.gid] : 0;
		// The bounds cover the board, so touch coordinates arrive relative to its bottom-left
		// corner and divide straight into rows and columns.
		setBounds(X0, Y0, COLS * CELL, ROWS * CELL);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer starts a touch; returning false while the board is busy
				// lets the stage drop the rest of that touch.
				return pointer == 0 && touch(x, y);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				drag(x, y);
			}
		});
		stage.addActor(this);
	}

	private boolean canTouch() {
		// Moves are taken only when the board is idle and no pause, touch lock or click flag is
		// set.
		return state == State.IDLE && !Def.isGameStop && !Def.isGameTouch && !MyGameView.isClick;
	}

	private boolean touch(float x, float y) {
		downR = -1;
		if (!canTouch()) {
			return false;
		}
		int r = (int) (y / CELL), c = (int) (x / CELL);
		if (r < 0 || r >= ROWS || c < 0 || c >= COLS || !isElement(grid[r][c])) {
			// A touch off the elements is still kept (true) but picks nothing.
			return true;
		}
		// Tap, then tap: a second tap next to the picked cell swaps the two; any other tap picks
		// the new cell.
		if (selR >= 0 && adjacent(selR, selC, r, c)) {
			trySwap(selR, selC, r, c);
			return true;
		}
		select(r, c);
		downR = r;
		downC = c;
		return true;
	}

	private void drag(float x, float y) {
		if (downR < 0 || !canTouch()) {
			return;
		}
		float dx = x - (downC + 0.5f) * CELL, dy = y - (downR + 0.5f) * CELL;
		// The finger must leave the pressed cell's centre by 0.6 of a cell, 33.6 px; the larger
		// axis picks the neighbour, and up (dy > 0) is the next row since row 0 is at the bottom.
		if (Math.max(Math.abs(dx), Math.abs(dy)) < CELL * 0.6f) {
			return;
		}
		int r0 = downR, c0 = downC, r = downR, c = downC;
		if (Math.abs(dx) > Math.abs(dy)) {
			c += dx > 0 ? 1 : -1;
		} else {
			r += dy > 0 ? 1 : -1;
		}
		// Cleared first, so one press makes at most one swap.
		downR = -1;
		if (r >= 0 && r < ROWS && c >= 0 && c < COLS) {
			trySwap(r0, c0, r, c);
		}
	}

	private void select(int r, int c) {
		selR = r;
		selC = c;
		if (Zhuan.zhuan != null) {
			Zhuan.zhuan.show(X0 + c * CELL + CELL / 2, Y0 + r * CELL + CELL / 2);
		}
	}

	private void unselect() {
		selR = -1;
		if (Zhuan.zhuan != null) {
			Zhuan.zhuan.hide();
		}
	}

	/** Swaps two neighbouring cells on screen; a swap that makes no line goes back. */
	public void trySwap(int r1, int c1, int r2, int c2) {
		// The pick is dropped even when the swap is refused.
		unselect();
		if (!adjacent(r1, c1, r2, c2) || !isElement(grid[r1][c1]) || !isElement(grid[r2][c2])) {
			return;
		}
		MyMusic.getMusic().playSound(11);
		move = new int[]{r1, c1, r2, c2};
		// Only the sprites move now; act swaps and tests the grid once they arrive, so a refused
		// swap is seen to go and come back.
		swapIcons(r1, c1, r2, c2);
		state = State.SWAP;
	}

	private void swapIcons(int r1, int c1, int r2, int c2) {
		MyIcon a = icons[r1][c1];
		icons[r1][c1] = icons[r2][c2];
		icons[r2][c2] = a;
		place(r1, c1);
		place(r2, c2);
	}

	private void place(int r, int c) {
		icons[r][c].tx = X0 + c * CELL;
		icons[r][c].ty = Y0 + r * CELL;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The clock runs only while the board is not over and the game is neither paused nor in a
		// click; it stops at 0.
		if (timed && state != State.OVER && !Def.isGameStop && !MyGameView.isClick && timeLeft > 0) {
			timeLeft = Math.max(0, timeLeft - delta);
		}
		boolean moving = false;
		for (MyIcon[] row : icons) {
			for (MyIcon icon : row) {
				// moveOn's result is read as the icon still moving; at 600 px a second a 56 px
				// cell takes under a tenth of a second.
				moving |= icon.moveOn(delta * 600);
			}
		}
		wait -= delta;
		// Each state step waits for all icons to settle and for wait to pass, so clears, falls and
		// refills play one after another.
		if (moving || wait > 0) {
			return;
		}
		switch (state) {
			case SWAP:
				// Kept only when a line forms; then one step is spent on a level with steps and
				// combo starts anew.
				if (swap(grid, move[0], move[1], move[2], move[3])) {
					PropClickListener.keepMove(move);
					if (!timed) {
						MyMap.condition[0]--;
					}
					combo = 0;
					state = State.CLEAR;
				} else {
					// A refused swap sends the sprites back; BACK waits for them before moves are
					// taken again.
					swapIcons(move[0], move[1], move[2], move[3]);
					state = State.BACK;
				}
				break;
			case BACK:
				state = State.IDLE;
				break;
			case CLEAR:
				// move is cleared after this use, so later clears of the cascade pass -1 and place
				// specials by match's own rule.
				Clear cl = move != null ? match(grid, ice, move[0], move[1], move[2], move[3]) : match(grid, ice, -1, -1, -1, -1);
				move = null;
				if (cl == null) {
					settle();
				} else {
					cleared(cl);
				}
				break;
			case FALL:
				drop();
				break;
			case IDLE:
				// Running out of time is acted on only when idle, so a running cascade finishes
				// and can still win first.
				if (timed && timeLeft <= 0) {
					MyMusic.getMusic().playSound(40);
					over();
					new MyFail().init(MyGameView.stage1);
				}
				break;
			default:
				break;
		}
	}

	/** Counts, scores and shows one clear, then lets the board fall. */
	protected void cleared(Clear cl) {
		combo++;
		// Scored with combo 1, 2, ... so each later clear of a cascade weighs more.
		int points = scoreOf(cl, combo);
		score += points;
		countGoals(MyMap.condition, cl);
		float sx = 0, sy = 0;
		// sx, sy end at the last cleared cell in scan order (topmost row, rightmost in it), where
		// the points are shown; with nothing cleared they stay 0.
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				if (cl.cleared[r][c]) {
					if (MyEff.myEff != null) {
						MyEff.myEff.play(X0 + c * CELL + CELL / 2, Y0 + r * CELL + CELL / 2, cl.fired > 0);
					}
					sx = X0 + c * CELL + CELL / 2;
					sy = Y0 + r * CELL + CELL / 2;
				}
			}
		}
		MyMusic.getMusic().playSound(18);
		if (cl.made > 0) {
			MyMusic.getMusic().playSound(49);
		}
		if (cl.firedKind == LINE_H || cl.firedKind == LINE_V) {
			MyMusic.getMusic().playSound(50);
		} else if (cl.firedKind == BOMB) {
			MyMusic.getMusic().playSound(51);
		} else if (cl.firedKind == FIVE) {
			MyMusic.getMusic().playSound(52);
		}
		if (cl.ice > 0) {
			MyMusic.getMusic().playSound(46);
		}
		if (cl.wood > 0) {
			MyMusic.getMusic().playSound(48);
		}
		if (ScoreRecorder.scoreRecorder != null) {
			ScoreRecorder.scoreRecorder.show(points, sx, sy, combo);
		}
		// A short pause lets the clear effects play before the fall.
		wait = 0.2f;
		state = State.FALL;
	}

	/** Falls and refills the board, takes the mushrooms that reached the bottom, then clears again. */
	private void drop() {
		int[][] from = fall(grid, random);
		MyIcon[][] old = icons;
		icons = new MyIcon[ROWS][COLS];
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				int f = from[r][c];
				// A cell keeps its sprite if nothing moved, takes the sprite of the row its
				// content fell from, or gets a new one at its source row above the board, from
				// which place makes it fall; from 9 starts at y = 160 + 9 * 56 = 664.
				icons[r][c] = f < ROWS && f != r ? old[f][c] : f == r ? old[r][c] : new MyIcon(X0 + c * CELL, Y0 + f * CELL);
				place(r, c);
			}
		}
		// Mushrooms are taken only after a fall; emptying them needs another fall, so the state
		// stays FALL, while none leads back to CLEAR to test the new board.
		int mushrooms = collectMushrooms(grid);
		if (mushrooms > 0) {
			MyMap.condition[3] = countDown(MyMap.condition[3], mushrooms);
			Properties.setMushroom(mushrooms);
			MyMusic.getMusic().playSound(62);
			wait = 0.2f;
			state = State.FALL;
		} else {
			state = State.CLEAR;
		}
	}

	/** The board is still: the level is won, out of steps, or goes on (shuffled when stuck). */
	protected void settle() {
		// Reached only once match finds no line, so goals are tested once per move; won keeps win
		// from opening the overlay twice.
		if (goalsMet(MyMap.condition, score)) {
			state = State.OVER;
			if (!won) {
				won = true;
				win();
			}
		} else if (!timed && MyMap.condition[0] <= 0) {
			over();
			new MyFail().init(MyGameView.stage1);
		} else {
			// A board with no move is mixed before input returns.
			if (!hasMove(grid)) {
				shuffle(grid, random);
			}
			state = State.IDLE;
		}
	}

	/** All goals met: the victory overlay. */
	public void win() {
		Image mask = WidgetFactory.getMaskBg();
		// The mask is added first so SuccessOfConfirm, which is handed it, draws above it.
		MyGameView.stage1.addActor(mask);
		MyGameView.stage1.addActor(new SuccessOfConfirm(mask));
	}

	/**
	 * Out of steps (or of time on a timed level), goals not met: the board takes no more moves.
	 * The fail panel opens after it; giving more steps or time and calling goOn() plays on.
	 */
	public void over() {
		state = State.OVER;
	}

	/** Plays on after over(), e.g. once steps were added. */
	public void goOn() {
		// On a timed level timeLeft must be raised first, since IDLE with no time left fails the
		// level again at once.
		state = State.IDLE;
	}

	/** Clears the board's lines again after a change from outside (a prop). */
	public void resolve() {
		// For after a prop changes the grid; the next CLEAR runs match and, when nothing is left,
		// settle as after a move.
		combo = 0;
		state = State.CLEAR;
	}

	public boolean isIdle() {
		return state == State.IDLE;
	}

	/** Won, or out of steps or time. */
	public boolean isOver() {
		return state == State.OVER;
	}

	/** Turns the element under icon into a line element of its colour. */
	public void turnToSE(MyIcon icon) {
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				if (icons[r][c] == icon && isElement(grid[r][c])) {
					// A random LINE_H or LINE_V; a special already there is replaced, its colour
					// kept.
					grid[r][c] = colorOf(grid[r][c]) + (random.nextBoolean() ? LINE_H : LINE_V);
				}
			}
		}
	}

	/** Fires every special element on the board, then the board falls and clears as after a move. */
	public void eliminateSE() {
		boolean[][] mark = new boolean[ROWS][COLS];
		int[][] made = new int[ROWS][COLS];
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				// Every special is marked, so clear fires them all at once from their own cells.
				mark[r][c] = isElement(grid[r][c]) && kindOf(grid[r][c]) > 0;
				made[r][c] = -1;
			}
		}
		combo = 0;
		// cleared sets FALL directly, whatever state the board was in.
		cleared(clear(grid, ice, mark, made));
	}

	/** Clears the marked cells (a prop's reach), then the board falls and clears as after a move. */
	public void clearCells(boolean[][] mark) {
		int[][] made = new int[ROWS][COLS];
		for (int[] row : made) {
			java.util.Arrays.fill(row, -1);
		}
		combo = 0;
		cleared(clear(grid, ice, mark, made));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch is flushed before clipping and again after, so only what lies in the board
		// rectangle is drawn, hiding new icons while they are still above it.
		batch.end();
		clipBegin(X0, Y0, COLS * CELL, ROWS * CELL);
		batch.begin();
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				// Ice is drawn first, under the elements.
				if (ice[r][c] > 0) {
					batch.draw(iceRegions[ice[r][c]], X0 + c * CELL, Y0 + r * CELL, CELL, CELL);
				}
			}
		}
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				int v = grid[r][c];
				TextureRegion region = v >= 0 ? regions[v] : null;
				if (region != null) {
					MyIcon icon = icons[r][c];
					// The value comes from grid but the position from the icon, so an element
					// shows where its sprite is on the way to its cell.
					batch.draw(region, icon.x, icon.y, CELL, CELL);
				}
			}
		}
		batch.end();
		clipEnd();
		batch.begin();
	}
}
