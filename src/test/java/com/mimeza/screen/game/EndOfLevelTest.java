/*
 * Drives the game through a Phone under Robolectric: open starts level 0, play rigs the board and
 * goals so one drag ends the level, and each test then polls on the GL thread for the panels,
 * rewards and saved values it checks. Each test gets a new instance, so open starts a fresh Phone
 * and stop ends it afterwards.
 */
package com.mimeza.screen.game;

import static com.mimeza.screen.game.icon.IconM.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.mimeza.MyGame;
import com.mimeza.others.Guidance;
import com.mimeza.others.MyMap;
import com.mimeza.others.Properties;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.screen.game.icon.LastSteps;
import com.mimeza.screen.game.pe.FireM;
import com.mimeza.screen.rest.OneGK;
import com.mimeza.screen.rest.Rest;
import com.mimeza.screen.rest.RestGroup;
import com.mimeza.single.holy.HolySource;
import com.mimeza.single.mall.Mall;
import com.mimeza.single.mall.RisingStuff;
import com.mimeza.utils.MyPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import phone.Phone;

/** The end of a level through the Phone: victory, rewards, fireworks, failure, back to the map. */
@RunWith(RobolectricTestRunner.class)
public class EndOfLevelTest {

	private Phone phone;

	/** Opens level 0 (its guide taken as seen) and waits until the board takes moves. */
	private void open() {
		if (phone == null) {
			phone = Phone.start();
		}
		phone.waitSeconds(1);
		// Game state is changed on the GL thread, where the render loop reads these statics.
		phone.runOnGl(() -> {
			Guidance.guideGame1 = true;
			HolySource.init();
			RestGroup.isStartLatestGq = true;
			// Cleared so the wait below can only pass on the new screen's board.
			IconM.iconM = null;
			Properties.gid = 0;
			MyGame.mg.switchScreen(MyGame.SCREEN_GAME);
		});
		assertTrue(until(() -> IconM.iconM != null && !MyGameView.isClick && IconM.iconM.isIdle()));
	}

	private boolean until(Callable<Boolean> what) {
		// 400 polls 0.05 seconds apart give up after about 20 seconds.
		for (int i = 0; i < 400; i++) {
			if (on(what)) {
				return true;
			}
			phone.waitSeconds(0.05);
		}
		return false;
	}

	private <T> T on(Callable<T> code) {
		// A render error is raised here, so a crash in the game fails the test instead of timing
		// out.
		if (phone.renderError() != null) {
			throw new AssertionError(phone.renderError());
		}
		return phone.callOnGl(code);
	}

	private static <T extends Actor> T find(Stage stage, Class<T> type) {
		// Only top-level actors are searched, and the first of the type is returned.
		for (Actor a : stage.getActors()) {
			if (type.isInstance(a)) {
				return type.cast(a);
			}
		}
		return null;
	}

	/**
	 * Sets the goals to goal (those the level has), leaves steps + 1 steps and makes the swap that
	 * clears a line of colour 0 on a board of colours 3 and 4 that holds no line.
	 */
	private void play(int goal, int steps) {
		phone.runOnGl(() -> {
			for (int i = 1; i < 11; i++) {
				// Every goal the level has, except index 5, becomes goal: play(0, …) lets the swap
				// win, while play(99, …) leaves the goals unmet.
				MyMap.condition[i] = i != 5 && MyMap.condition[i] != -1 ? goal : MyMap.condition[i];
			}
			// One more than steps, since the swap itself uses one.
			MyMap.condition[0] = steps + 1;
			int[][] g = IconM.iconM.grid;
			for (int r = 0; r < ROWS; r++) {
				for (int c = 0; c < COLS; c++) {
					// A checkerboard of 3 and 4 holds no three in a line, so only the planted 0s
					// can match.
					g[r][c] = 3 + (r + c) % 2;
				}
			}
			g[0][0] = g[0][1] = g[1][2] = 0;
		});
		// The drag goes from the centre of cell (1,2) to (0,2), so the swap completes three 0s at
		// the start of row 0.
		phone.drag(X0 + 2.5f * CELL, Y0 + 1.5f * CELL, X0 + 2.5f * CELL, Y0 + 0.5f * CELL);
	}

	/** Wins level 0 with steps left and waits for the win panel. */
	private void win(int steps) {
		play(0, steps);
		assertTrue(until(() -> {
			MyWin w = find(MyGame.myGameStage, MyWin.class);
			// hasChildren waits until the panel has been filled, not only added.
			return w != null && w.hasChildren();
		}));
	}

	@After
	public void stop() {
		phone.stop();
		// The map's flags outlive the app; the next test class starts from the menu's values.
		RestGroup.isOpenTarget = RestGroup.isNextGame = RestGroup.isStartLatestGq = false;
	}

	@Test
	public void aWinTurnsTheStepsLeftIntoSpecialsThenShowsAndSavesStarsAndRewards() {
		open();
		// Balances before the win, so rewards can be checked as differences.
		int money = on(() -> Properties.myMoney), holy = on(() -> HolySource.myHolyWater), keys = on(() -> Properties.myKey);
		play(0, 8);
		boolean[] seen = new boolean[2];
		assertTrue(until(() -> {
			// Both appear only for a while, so each poll records whether it was ever seen.
			seen[0] |= find(GameScreen.stage, SuccessOfConfirm.class) != null;
			seen[1] |= find(GameScreen.stage, LastSteps.class) != null;
			MyWin w = find(MyGame.myGameStage, MyWin.class);
			return w != null && w.hasChildren();
		}));
		assertTrue(seen[0] && seen[1]);
		assertEquals(0, (int) on(() -> MyMap.condition[0]));
		String screen = phone.screen();
		// split counts occurrences: three star_on pieces give four parts.
		assertEquals(3, screen.split("star_on").length - 1);
		assertTrue(screen.contains("btn_enjoin0"));
		assertTrue(on(() -> Properties.myGk[0] == 1 && Properties.myGk[1] == 0 && Properties.everyGkStar[0] == 3
				&& MyPreferences.getInt("关卡进度1", -1) == 0 && MyPreferences.getInt("关卡星级0", 0) == 3));
		// Three stars pay 300 diamonds, 3 holy water and 1 key, each also found saved.
		assertTrue(on(() -> MyWin.thisMoney == 300 && MyWin.rewardHolyWater == 3 && MyWin.key == 1
				&& Properties.myMoney == money + 300 && MyPreferences.getInt("金钱", 0) == money + 300
				&& HolySource.myHolyWater == holy + 3 && MyPreferences.getInt("my_holy_water", 0) == holy + 3
				&& Properties.myKey == keys + 1 && MyPreferences.getInt("金钥匙", 0) == keys + 1));
	}

	@Test
	public void theWinPanelSharesThePictureOfTheLevelToWeChat() {
		open();
		win(0);
		// Tap and wait outputs are joined so the toast and the WeChat activity are found in one
		// log.
		String out = phone.tap(240, 140) + phone.waitSeconds(1);
		assertTrue(out, out.contains("toast: 正在分享到微信...") && out.contains("WXEntryActivity"));
		assertTrue(new java.io.File(com.mimeza.utils.ShareUtils.getShareImagePath()).length() > 0);
	}

	@Test
	public void fireworksPlayBehindTheWinPanel() throws Exception {
		open();
		win(0);
		assertTrue(on(() -> FireM.fireM.getStage() == MyGame.myGameStage
				&& FireM.fireM.getZIndex() < find(MyGame.myGameStage, MyWin.class).getZIndex()));
		// fireList is private, so reflection reads it; the same list is watched across the polls.
		java.lang.reflect.Field f = FireM.class.getDeclaredField("fireList");
		f.setAccessible(true);
		List<?> fires = (List<?>) f.get(FireM.fireM);
		// At least three fireworks must start, then the list must empty as they end.
		assertTrue(until(() -> fires.size() >= 3));
		assertTrue(until(() -> fires.isEmpty()));
	}

	@Test
	public void nextReturnsToTheMapWhereTheRewardsFlyAndTheNextLevelOpens() {
		open();
		win(0);
		int money = on(() -> Properties.myMoney);
		phone.tap(340, 265);
		boolean[] medalHidden = new boolean[1];
		java.util.Set<Actor> totals = new java.util.HashSet<>();
		assertTrue(until(() -> {
			for (Actor a : MyGame.myGameStage.getActors()) {
				if (a instanceof RisingStuff) {
					totals.add(a);
				}
			}
			// The current stop's medal must hide during the flight and show again at the end.
			medalHidden[0] |= OneGK.currStop != null && !OneGK.currStop.imgMedal.isVisible();
			return Rest.rest != null && Rest.rest.target != null && Rest.rest.target.getStage() != null;
		}));
		// The diamonds' total, and the holy water's from the timeline and from its own flight.
		assertEquals(3, totals.size());
		assertTrue(medalHidden[0]);
		// Money stays as it was after the win: the flight only shows what was already paid.
		assertTrue(on(() -> OneGK.currStop.imgMedal.isVisible() && Properties.getCurrentGQ() == 1
				&& Properties.myMoney == money && !RestGroup.isNextGame));
		assertTrue(phone.screen().contains("GameBeforeGkTarget"));
	}

	@Test
	public void theOtherButtonReturnsToTheMapWithoutTheNextPanel() {
		open();
		win(0);
		phone.tap(140, 265);
		boolean[] flew = new boolean[1];
		assertTrue(until(() -> (flew[0] |= find(MyGame.myGameStage, RisingStuff.class) != null)
				&& OneGK.currStop.imgMedal.isVisible()));
		// Gives a late target panel time to show before checking that none did.
		phone.waitSeconds(1.5);
		assertTrue(on(() -> RestGroup.isOpenTarget && !RestGroup.isNextGame));
		assertFalse(phone.screen().contains("GameBeforeGkTarget"));
	}

	@Test
	public void outOfStepsTheFailPanelSellsStepsRetriesOrLeaves() {
		open();
		phone.runOnGl(() -> Properties.myMoney = 1500);
		play(99, 0);
		assertTrue(until(() -> find(GameScreen.stage, MyFail.class) != null));
		// Buying steps at (240, 450) takes 1000 of the 1500 diamonds for 5 steps, and play
		// resumes.
		phone.tap(240, 450);
		assertTrue(on(() -> MyMap.condition[0] == 5 && Properties.myMoney == 500 && MyPreferences.getInt("金钱", 0) == 500
				&& IconM.iconM.isIdle() && find(GameScreen.stage, MyFail.class) == null));
		play(99, 0);
		assertTrue(until(() -> find(GameScreen.stage, MyFail.class) != null));
		int holy = on(() -> HolySource.myHolyWater);
		IconM board = on(() -> IconM.iconM);
		// The retry at (140, 295) builds a new board and costs 5 holy water.
		phone.tap(140, 295);
		assertTrue(until(() -> IconM.iconM != null && IconM.iconM != board && !MyGameView.isClick && IconM.iconM.isIdle()));
		assertEquals(holy - 5, (int) on(() -> HolySource.myHolyWater));
		play(99, 0);
		assertTrue(until(() -> find(GameScreen.stage, MyFail.class) != null));
		phone.tap(340, 295);
		assertTrue(until(() -> MyGame.mg.getScreen() instanceof Rest));
		assertFalse(on(() -> RestGroup.isOpenTarget));
	}

	@Test
	public void tooFewDiamondsForStepsOpenTheMallAndChangeNothing() {
		open();
		// One short of the 1000 that the steps cost.
		phone.runOnGl(() -> Properties.myMoney = 999);
		play(99, 0);
		assertTrue(until(() -> find(GameScreen.stage, MyFail.class) != null));
		phone.tap(240, 450);
		assertTrue(on(() -> find(GameScreen.stage, Mall.class) != null && Properties.myMoney == 999 && MyMap.condition[0] == 0
				&& IconM.iconM.isOver() && find(GameScreen.stage, MyFail.class) != null));
	}

	@Test
	public void starsAndRewardsFollowWhatWasLeftAndTheBestStarsStay() {
		// With a second argument of 24, a first of 8 gives three stars, 4 to 7 two and 0 to 3 one.
		assertEquals(3, MyWin.starsFor(8, 24));
		assertEquals(2, MyWin.starsFor(7, 24));
		assertEquals(2, MyWin.starsFor(4, 24));
		assertEquals(1, MyWin.starsFor(3, 24));
		assertEquals(1, MyWin.starsFor(0, 24));
		phone = Phone.start();
		int money = on(() -> Properties.myMoney), holy = on(() -> HolySource.myHolyWater), keys = on(() -> Properties.myKey);
		phone.runOnGl(() -> {
			Properties.gid = 5;
			Properties.myGk[5] = 0;
			MyWin.reward(0, 20);
		});
		assertTrue(on(() -> MyWin.thisMoney == 100 && MyWin.rewardHolyWater == 1 && MyWin.key == 0
				&& Properties.myGk[5] == 1 && Properties.myGk[6] == 0 && Properties.everyGkStar[5] == 1 && Properties.everyGkTime[5] == 20));
		phone.runOnGl(() -> MyWin.reward(10, 20));
		// The first three-star result gives the key and replaces the stars and the time.
		assertTrue(on(() -> MyWin.key == 1 && Properties.everyGkStar[5] == 3 && Properties.everyGkTime[5] == 10));
		phone.runOnGl(() -> MyWin.reward(20, 20));
		// A second three-star result pays no key.
		assertEquals(0, (int) on(() -> MyWin.key));
		phone.runOnGl(() -> MyWin.reward(0, 20));
		// A worse result keeps three stars but still pays: 100 + 300 + 300 + 100 diamonds make
		// 800, 1 + 3 + 3 + 1 holy water make 8, and one key in all.
		assertTrue(on(() -> Properties.everyGkStar[5] == 3 && Properties.everyGkTime[5] == 0 && MyPreferences.getInt("关卡星级5", 0) == 3
				&& Properties.myMoney == money + 800 && HolySource.myHolyWater == holy + 8 && Properties.myKey == keys + 1));
	}

	@Test
	public void aWonLevelStaysWonWithItsBestStarsAfterARestart() {
		open();
		win(8);
		// A new start reloads everything from saved preferences.
		phone.stop();
		phone = Phone.start();
		assertTrue(on(() -> Properties.myGk[0] == 1 && Properties.myGk[1] == 0 && Properties.everyGkStar[0] == 3));
		open();
		win(0);
		// A one-star replay pays 100 and keeps the saved three stars.
		assertTrue(on(() -> MyWin.thisMoney == 100 && Properties.myGk[0] == 1 && Properties.myGk[1] == 0
				&& Properties.everyGkStar[0] == 3 && MyPreferences.getInt("关卡星级0", 0) == 3));
	}
}
