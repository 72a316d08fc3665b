/*
 * Drives whole match-3 levels on a simulated phone: each test boots the app, opens a level with
 * open, waits with ready until the goal panel has gone, lays a known board with setBoard, then
 * moves by screen taps and drags. Checks read the game's statics (IconM.iconM, MyMap.condition,
 * GameScreen.stage) through on, which runs them on the GL thread and fails at once on a render
 * error. A cell is reached at its centre, with row 0 at the bottom and y growing upward. Each test
 * starts its own Phone, and the @After stop ends it.
 */
package com.mimeza.screen.game;

import static com.mimeza.screen.game.icon.IconM.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.others.Guidance;
import com.mimeza.others.MapData;
import com.mimeza.others.MyMap;
import com.mimeza.others.Properties;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.screen.game.pe.ScoreRecorder;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import phone.Phone;

/** The match-3 level through the Phone: open, swap, cascade, specials, obstacles, goals, time. */
@RunWith(RobolectricTestRunner.class)
public class GameLevelTest {

	private Phone phone;

	/** Opens level gid (its guide taken as seen) and checks the loading bar with a tip. */
	private void open(int gid) {
		phone = Phone.start();
		phone.waitSeconds(1);
		phone.runOnGl(() -> {
			// All guides are marked as seen so none covers the board; clearing IconM.iconM lets
			// the checks tell when this level's board has been built.
			Guidance.guideGame1 = Guidance.guideGame4 = Guidance.guideGame3 = Guidance.guideGame12 = true;
			IconM.iconM = null;
			Properties.gid = gid;
			MyGame.mg.switchScreen(MyGame.SCREEN_GAME);
		});
		phone.waitSeconds(0.3);
		// 0.3 s in, the loader is still on the game stage, no board exists yet, and the loader
		// shows one of its tips.
		assertTrue(on(() -> Loader.loader.getStage() == GameScreen.stage && IconM.iconM == null
				&& Arrays.asList(Loader.loader.strTips).contains(Loader.loader.pString)));
	}

	/** Waits up to 12 s for what is asked; says whether it came. */
	private boolean until(Callable<Boolean> what) {
		// 240 polls 0.05 s apart make the 12 s.
		for (int i = 0; i < 240; i++) {
			if (on(what)) {
				return true;
			}
			phone.waitSeconds(0.05);
		}
		return false;
	}

	/** Waits until the goal panel has gone and the board takes moves. */
	private void ready() {
		// The result is ignored here, so a board that never settles shows up as a failed check
		// later.
		until(() -> IconM.iconM != null && !MyGameView.isClick && IconM.iconM.isIdle());
	}

	private <T> T on(Callable<T> code) {
		// Raising the render error first makes a crash in the game loop fail with its own message
		// instead of a timeout.
		if (phone.renderError() != null) {
			throw new AssertionError(phone.renderError());
		}
		return phone.callOnGl(code);
	}

	private void dragCell(int r, int c, int r2, int c2) {
		// Column c gives x = X0 + (c + 0.5) × CELL and row r gives y = Y0 + (r + 0.5) × CELL, so
		// row 0 is the bottom row; the 2 s wait lets swap, clear and fall finish.
		phone.drag(X0 + (c + 0.5f) * CELL, Y0 + (r + 0.5f) * CELL, X0 + (c2 + 0.5f) * CELL, Y0 + (r2 + 0.5f) * CELL);
		phone.waitSeconds(2);
	}

	/**
	 * A board of colours 3 and 4 in a checkerboard (no line), then the given cells {r, c, v}; the
	 * item goals set go up to 99, so that cascades do not win the level.
	 */
	private void setBoard(int[]... cells) {
		phone.runOnGl(() -> {
			for (int i = 1; i < 11; i++) {
				// The score goal at index 5 and absent goals (-1) are kept; the colour goals sit
				// at 6 + colour, so the filler colours 3 and 4 land on indices 9 and 10 and start
				// at 99.
				MyMap.condition[i] = i != 5 && MyMap.condition[i] != -1 ? 99 : MyMap.condition[i];
			}
			int[][] g = IconM.iconM.grid;
			for (int r = 0; r < ROWS; r++) {
				for (int c = 0; c < COLS; c++) {
					// Colours alternate with r + c, so no two neighbours in a row or column match
					// until the given cells are laid on.
					g[r][c] = 3 + (r + c) % 2;
				}
			}
			for (int[] cell : cells) {
				g[cell[0]][cell[1]] = cell[2];
			}
		});
	}

	/**
	 * Parses level gid's board text into a fresh ice array, to compare with the ice the game
	 * built.
	 */
	private static int[][] iceOf(int gid) {
		int[][] ice = new int[ROWS][COLS];
		MyMap.parse(MapData.boards[gid], ice);
		return ice;
	}

	@After
	public void stop() {
		phone.stop();
	}

	@Test
	public void opensTheBoardAndGoalPanelThatLeavesAfterFourSeconds() {
		open(9);
		// While the goal panel (LevelTarget) is up, isClick holds the board, and the level's
		// conditions and ice are those of MapData entry 9.
		assertTrue(until(() -> IconM.iconM != null && IconM.iconM.getStage() == GameScreen.stage && MyGameView.isClick
				&& Arrays.equals(MyMap.condition, MapData.conditions[9])
				&& Arrays.deepEquals(IconM.iconM.ice, iceOf(9))
				&& Arrays.stream(GameScreen.stage.getActors().toArray()).anyMatch(a -> a instanceof LevelTarget)));
		ready();
		assertTrue(on(() -> !MyGameView.isClick && MyGameView.ibtnBlank.getStage() == null && !Def.isGameStop
				&& Arrays.stream(GameScreen.stage.getActors().toArray()).noneMatch(a -> a instanceof LevelTarget)));
		assertNull(phone.renderError());
	}

	@Test
	public void aSwapThatMakesALineClearsItOneThatDoesNotGoesBack() {
		open(3);
		ready();
		// Row 0 gets 0s at columns 0 and 1, and a 0 waits at (1, 2); dragging it down completes 0
		// 0 0.
		setBoard(new int[]{0, 0, 0}, new int[]{0, 1, 0}, new int[]{1, 2, 0});
		// Tapping (0, 2) then (0, 3) swaps a 3 and a 4, which makes no line, so the swap is undone
		// and no step is spent.
		phone.tap(X0 + 2.5f * CELL, Y0 + 0.5f * CELL);
		phone.tap(X0 + 3.5f * CELL, Y0 + 0.5f * CELL);
		phone.waitSeconds(1);
		int steps = MapData.conditions[3][0];
		assertTrue(on(() -> MyMap.condition[0] == steps && IconM.iconM.grid[0][2] == 3 && IconM.iconM.isIdle()));
		dragCell(1, 2, 0, 2);
		assertTrue(until(() -> MyMap.condition[0] == steps - 1 && IconM.iconM.score > 0 && IconM.iconM.isIdle()
				&& findRuns(IconM.iconM.grid).isEmpty()));
	}

	@Test
	public void aFallThatMakesALineClearsAgainWithAComboAndPraise() {
		open(3);
		ready();
		// Swapping the 0 at (2, 1) into (2, 0) makes column 0 read 0 0 0 from the bottom; once it
		// clears, the 1 at (3, 0) falls to (0, 0) beside the 1s at (0, 1) and (0, 2), a second
		// clear, so combo reaches 2.
		setBoard(new int[]{0, 0, 0}, new int[]{1, 0, 0}, new int[]{2, 0, 2}, new int[]{2, 1, 0}, new int[]{3, 0, 1},
				new int[]{0, 1, 1}, new int[]{0, 2, 1});
		phone.drag(X0 + 1.5f * CELL, Y0 + 2.5f * CELL, X0 + 0.5f * CELL, Y0 + 2.5f * CELL);
		// The praise is looked for as an Image among ScoreRecorder's children.
		assertTrue(until(() -> IconM.iconM.combo >= 2 && IconM.iconM.score >= 90
				&& Arrays.stream(ScoreRecorder.scoreRecorder.getChildren().toArray()).anyMatch(a -> a instanceof Image)));
	}

	@Test
	public void fourInALineMakesALineElementThatClearsItsRow() {
		open(3);
		ready();
		setBoard(new int[]{0, 0, 0}, new int[]{0, 1, 0}, new int[]{0, 3, 0}, new int[]{1, 2, 0});
		// Moving the 0 at (1, 2) down fills row 0 with four 0s, and the line element is made on
		// the cell moved into.
		phone.drag(X0 + 2.5f * CELL, Y0 + 1.5f * CELL, X0 + 2.5f * CELL, Y0 + 0.5f * CELL);
		assertTrue(until(() -> IconM.iconM.grid[0][2] == LINE_H));
		ready();
		// Now row 0 reads 0, 2, LINE_H; moving the 0 from (1, 1) into (0, 1) makes a line through
		// LINE_H, which fires along the row.
		setBoard(new int[]{0, 0, 0}, new int[]{1, 1, 0}, new int[]{0, 1, 2}, new int[]{0, 2, LINE_H});
		dragCell(1, 1, 0, 1);
		// Both filler goals start at 99, sum 198; the fired row must take at least five
		// filler-coloured cells, so the sum must be 193 or less.
		assertTrue(on(() -> MyMap.condition[9] + MyMap.condition[10]) <= 198 - 5);
	}

	@Test
	public void obstaclesBreakAsTheirRulesSay() {
		open(2);
		ready();
		setBoard(new int[]{0, 0, 0}, new int[]{0, 1, 0}, new int[]{1, 2, 0}, new int[]{1, 1, WOOD},
				new int[]{1, 0, SNOW + 2}, new int[]{1, 3, ROCK});
		// Double ice under (0, 0), a matched cell, must lose at least one layer.
		phone.runOnGl(() -> IconM.iconM.ice[0][0] = 2);
		dragCell(1, 2, 0, 2);
		assertTrue(on(() -> MyMap.condition[1] < 99 && IconM.iconM.grid[1][1] != WOOD
				&& IconM.iconM.grid[1][0] != SNOW + 2 && IconM.iconM.grid[1][3] == ROCK && IconM.iconM.ice[0][0] < 2));
	}

	@Test
	public void aTimedLevelCountsTimeAndIsWonByItsScore() {
		open(11);
		ready();
		float t = on(() -> IconM.iconM.timeLeft);
		// The countdown has started and has run less than 2 s by the time the board is idle.
		assertTrue(t < Properties.times[11] && t > Properties.times[11] - 2);
		setBoard(new int[]{0, 0, 0}, new int[]{0, 1, 0}, new int[]{1, 2, 0});
		// Ten short of the score goal at index 5, so the line made by the drag below must reach
		// it.
		phone.runOnGl(() -> IconM.iconM.score = MapData.conditions[11][5] - 10);
		phone.drag(X0 + 2.5f * CELL, Y0 + 1.5f * CELL, X0 + 2.5f * CELL, Y0 + 0.5f * CELL);
		assertTrue(until(() -> {
			for (Actor a : GameScreen.stage.getActors()) {
				if (a instanceof SuccessOfConfirm) {
					a.remove();
					return true;
				}
			}
			return false;
		}));
		// -1 at index 0 shows that the timed level keeps no step count.
		assertEquals(-1, MyMap.condition[0]);
	}

	@Test
	public void outOfStepsTheBoardTakesNoMoreMoves() {
		open(3);
		ready();
		// Besides the move that spends the last step, 1s at (5, 0), (5, 1) and (6, 2) make a
		// second move, (6, 2) down to (5, 2), ready.
		setBoard(new int[]{0, 0, 0}, new int[]{0, 1, 0}, new int[]{1, 2, 0}, new int[]{5, 0, 1}, new int[]{5, 1, 1},
				new int[]{6, 2, 1});
		phone.runOnGl(() -> MyMap.condition[0] = 1);
		dragCell(1, 2, 0, 2);
		assertTrue(until(() -> IconM.iconM.isOver()));
		int score = on(() -> IconM.iconM.score);
		dragCell(6, 2, 5, 2);
		// That second move is refused: steps stay at 0 and the score does not change.
		assertTrue(on(() -> MyMap.condition[0] == 0 && IconM.iconM.isOver() && IconM.iconM.score == score));
	}
}
