/*
 * Exercises props, pausing and level guides on a simulated phone. open boots the app, resets
 * static flags left over from an earlier test, opens a level and waits until the board is idle.
 * Props are tapped in a row of buttons with tapProp and cells with tapCell, each returning the
 * text phone.tap reports. setBoard lays a known board, grid snapshots it and free reads a prop's
 * free uses, all through on, which runs on the GL thread and fails at once on a render error. Some
 * props write to MyPreferences, so the tests read the saved values as well as the statics.
 */
package com.mimeza.screen.game;

import static com.mimeza.listener.PropClickListener.*;
import static com.mimeza.screen.game.icon.IconM.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mimeza.MyGame;
import com.mimeza.listener.PropClickListener;
import com.mimeza.others.Guidance;
import com.mimeza.others.MyMap;
import com.mimeza.others.Properties;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.utils.Def;
import com.mimeza.utils.MyPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import phone.Phone;

/** Props, the pause panel and the guides of a level, through the Phone. */
@RunWith(RobolectricTestRunner.class)
public class PropPauseGuideTest {

	private Phone phone;

	/** Opens level gid with its guide taken as seen unless guide is set, and waits for the board. */
	private void open(int gid, boolean guide) {
		phone = Phone.start();
		phone.waitSeconds(1);
		phone.runOnGl(() -> {
			Guidance.guideGame4 = !guide;
			// the statics outlive the app of an earlier test, paused by its stop
			Guidance.isGuiding = MyGamePause.isOpen = false;
			IconM.iconM = null;
			Properties.gid = gid;
			MyGame.mg.switchScreen(MyGame.SCREEN_GAME);
		});
		// Unlike the plain polls, a board that never settles within 12 s fails the test here.
		assertTrue(until(() -> IconM.iconM != null && !MyGameView.isClick && IconM.iconM.isIdle()));
	}

	private boolean until(Callable<Boolean> what) {
		for (int i = 0; i < 240; i++) {
			if (on(what)) {
				return true;
			}
			phone.waitSeconds(0.05);
		}
		return false;
	}

	private <T> T on(Callable<T> code) {
		if (phone.renderError() != null) {
			throw new AssertionError(phone.renderError());
		}
		return phone.callOnGl(code);
	}

	private String tapCell(int r, int c) {
		return phone.tap(X0 + (c + 0.5f) * CELL, Y0 + (r + 0.5f) * CELL);
	}

	private String tapProp(int id) {
		// Buttons sit 66 apart from x = 44 at y = 100, so prop id 2 is tapped at x = 176.
		return phone.tap(44 + id * 66, 100);
	}

	/** A 3/4 checkerboard (no line) and the given cells {r, c, v}; the item goals go up to 99. */
	private void setBoard(int[]... cells) {
		phone.runOnGl(() -> {
			for (int i = 1; i < 11; i++) {
				// Keeps the score goal (index 5) and absent goals (-1); the rest start at 99, so
				// clearing the checker colours 3 and 4 cannot finish a goal.
				MyMap.condition[i] = i != 5 && MyMap.condition[i] != -1 ? 99 : MyMap.condition[i];
			}
			for (int r = 0; r < ROWS; r++) {
				for (int c = 0; c < COLS; c++) {
					IconM.iconM.grid[r][c] = 3 + (r + c) % 2;
				}
			}
			for (int[] cell : cells) {
				IconM.iconM.grid[cell[0]][cell[1]] = cell[2];
			}
		});
	}

	private int[][] grid() {
		return on(() -> {
			int[][] g = new int[ROWS][];
			for (int r = 0; r < ROWS; r++) {
				// Each row is cloned so the snapshot stays fixed while the game goes on writing
				// its own arrays.
				g[r] = IconM.iconM.grid[r].clone();
			}
			return g;
		});
	}

	private int free(int id) {
		return on(() -> Properties.props_use_times[id]);
	}

	private long pauses() {
		// Counting MyGamePause actors on the stage shows whether a second pause panel was added.
		return on(() -> java.util.Arrays.stream(GameScreen.stage.getActors().toArray()).filter(a -> a instanceof MyGamePause).count());
	}

	@After
	public void stop() {
		phone.stop();
	}

	@Test
	public void eachPropDoesItsWorkAndTakesAFreeUseThatIsSaved() {
		open(3, false);
		// A 3 at (8, 0) for the mallet, and a 0 at (0, 0) and a 1 at (8, 7) for the exchange.
		setBoard(new int[]{8, 0, 3}, new int[]{0, 0, 0}, new int[]{8, 7, 1});
		int steps = on(() -> MyMap.condition[0]);
		tapProp(MALLET);
		assertTrue(on(() -> PropClickListener.isProp));
		tapCell(8, 0);
		// The mallet breaks the single 3, so the goal at index 9 goes from 99 to 98, and prop mode
		// ends.
		assertTrue(until(() -> MyMap.condition[9] == 98 && IconM.iconM.score >= 10 && IconM.iconM.isIdle()
				&& !PropClickListener.isProp));
		assertEquals(1, free(MALLET));
		assertEquals(1, (int) on(() -> MyPreferences.getInt(String.format(Properties.PROPS_USE_TIMES_FORMAT, 0), -1)));

		tapProp(EXCHANGE);
		tapCell(0, 0);
		// Picking the first cell spends nothing; the use is counted once the second cell is
		// picked, and the two cells swap although no line forms.
		assertEquals(2, free(EXCHANGE));
		tapCell(8, 7);
		assertTrue(until(() -> IconM.iconM.grid[0][0] == 1 && IconM.iconM.grid[8][7] == 0 && IconM.iconM.isIdle()));
		assertEquals(1, free(EXCHANGE));

		tapProp(MAGIC);
		// A second tap on the same prop leaves prop mode.
		tapProp(MAGIC);
		assertFalse(on(() -> PropClickListener.isProp));
		tapProp(MAGIC);
		tapCell(4, 4);
		// Magic turns an ordinary cell into a line element of either direction.
		assertTrue(on(() -> kindOf(IconM.iconM.grid[4][4]) == LINE_H || kindOf(IconM.iconM.grid[4][4]) == LINE_V));

		int[][] before = grid();
		tapProp(SHUFFLE);
		// The shuffle must leave a board with no line, at least one move, and a layout unlike the
		// snapshot.
		assertTrue(until(() -> IconM.iconM.isIdle() && findRuns(IconM.iconM.grid).isEmpty() && hasMove(IconM.iconM.grid)
				&& !java.util.Arrays.deepEquals(before, IconM.iconM.grid)));

		tapProp(ADD_STEPS);
		// Adding steps needs no cell: five are added at once and one use is taken.
		assertEquals(steps + 5, (int) on(() -> MyMap.condition[0]));
		assertEquals(1, free(ADD_STEPS));
	}

	@Test
	public void undoTakesBackTheLastMoveOnlyOnce() {
		open(3, false);
		setBoard(new int[]{0, 0, 0}, new int[]{0, 1, 0}, new int[]{1, 2, 0});
		int[][] before = grid();
		int[] condition = on(() -> MyMap.condition.clone());
		// Undo before any move spends no use: the count stays at 2.
		tapProp(UNDO);
		assertEquals(2, free(UNDO));
		phone.drag(X0 + 2.5f * CELL, Y0 + 1.5f * CELL, X0 + 2.5f * CELL, Y0 + 0.5f * CELL);
		assertTrue(until(() -> IconM.iconM.isIdle() && MyMap.condition[0] == condition[0] - 1));
		tapProp(UNDO);
		// After the move, undo restores the snapshot's grid, every condition and a zero score.
		assertTrue(on(() -> java.util.Arrays.deepEquals(before, IconM.iconM.grid)
				&& java.util.Arrays.equals(condition, MyMap.condition) && IconM.iconM.score == 0));
		assertEquals(1, free(UNDO));
		// A second undo has no move to take back and spends nothing.
		tapProp(UNDO);
		assertEquals(1, free(UNDO));
	}

	@Test
	public void boughtUsesGoFirstThenThePropIsOfferedForDiamonds() {
		open(3, false);
		phone.runOnGl(() -> {
			// No free use, one bought use and 500 diamonds.
			Properties.props_use_times[SHUFFLE] = 0;
			PropClickListener.temp_use_times[SHUFFLE] = 1;
			Properties.myMoney = 500;
		});
		tapProp(SHUFFLE);
		// The bought use is spent first, and the free count stays at 0.
		assertTrue(until(() -> IconM.iconM.isIdle() && PropClickListener.temp_use_times[SHUFFLE] == 0));
		assertEquals(0, free(SHUFFLE));
		tapProp(SHUFFLE);
		phone.waitSeconds(0.5);
		// With no uses left, the offer panel stops the game.
		assertTrue(on(() -> Def.isGameStop && Def.isGameTouch));
		// The price, 1000 as the later purchase shows, is above 500, so confirming only shows the
		// message and lets play go on with nothing spent.
		assertTrue(phone.tap(240, 328).contains("钻石不足"));
		assertTrue(on(() -> !Def.isGameStop && Properties.myMoney == 500 && PropClickListener.temp_use_times[SHUFFLE] == 0));

		phone.runOnGl(() -> Properties.myMoney = 5000);
		tapProp(SHUFFLE);
		phone.waitSeconds(0.5);
		phone.tap(240, 328);
		assertTrue(until(() -> IconM.iconM.isIdle() && !Def.isGameStop));
		// Buying took 1000 and saved the new total; the bought use was played at once, so both
		// counts are 0.
		assertTrue(on(() -> Properties.myMoney == 4000 && MyPreferences.getInt("金钱", 0) == 4000
				&& PropClickListener.temp_use_times[SHUFFLE] == 0 && Properties.props_use_times[SHUFFLE] == 0));
	}

	@Test
	public void pauseStopsPlayOpensOnceAndGoesOnOrBackToTheMap() {
		open(3, false);
		setBoard(new int[]{0, 0, 0}, new int[]{0, 1, 0}, new int[]{1, 2, 0});
		int steps = on(() -> MyMap.condition[0]);
		phone.tap(444, 100);
		phone.waitSeconds(0.5);
		// While paused, the drag below must not move anything: the steps are unchanged after (240,
		// 465) resumes play.
		assertTrue(on(() -> MyGamePause.isOpen && Def.isGameStop && Def.isGameTouch));
		phone.drag(X0 + 2.5f * CELL, Y0 + 1.5f * CELL, X0 + 2.5f * CELL, Y0 + 0.5f * CELL);
		phone.tap(240, 465);
		phone.waitSeconds(0.6);
		assertTrue(on(() -> !MyGamePause.isOpen && !Def.isGameStop && MyMap.condition[0] == steps));
		assertEquals(0, pauses());

		// Two home presses in a row must leave just one pause panel.
		phone.home();
		phone.home();
		assertEquals(1, pauses());
		assertTrue(on(() -> MyGamePause.isOpen));
		phone.waitSeconds(0.6);
		// This pause-panel button leads back to the Rest map screen.
		phone.tap(240, 385);
		assertTrue(until(() -> MyGame.mg.getScreen() instanceof com.mimeza.screen.rest.Rest));
	}

	@Test
	public void aLevelGuideShowsItsHandAndTextUntilAMoveAndItsSwitchIsSaved() {
		open(8, true);
		assertTrue(on(() -> Guidance.isGuiding));
		Image hand = on(() -> {
			for (Actor a : GameScreen.stage.getActors()) {
				// Only the children of each top-level group are searched for the hand image.
				for (Actor b : a instanceof Group ? ((Group) a).getChildren().toArray() : new Actor[0]) {
					if (b instanceof Image && ((Image) b).getDrawable() instanceof TextureRegionDrawable && "hand".equals(
							((AtlasRegion) ((TextureRegionDrawable) ((Image) b).getDrawable()).getRegion()).name)) {
						return (Image) b;
					}
				}
			}
			return null;
		});
		assertNotNull(hand);
		// the hand over the first rock, in row 2, column 7
		assertEquals(X0 + 7.5f * CELL, hand.getX(), 0.1f);
		// Home during a guide must not open the pause panel.
		phone.home();
		assertEquals(0, pauses());
		setBoard(new int[]{0, 0, 0}, new int[]{0, 1, 0}, new int[]{1, 2, 0});
		// A move ends the guide: the hand leaves the stage, and guideGame9 is set and saved.
		phone.drag(X0 + 2.5f * CELL, Y0 + 1.5f * CELL, X0 + 2.5f * CELL, Y0 + 0.5f * CELL);
		assertTrue(until(() -> !Guidance.isGuiding && hand.getStage() == null && Guidance.guideGame9
				&& MyPreferences.getBoolean("guideGame9", false)));
	}
}
