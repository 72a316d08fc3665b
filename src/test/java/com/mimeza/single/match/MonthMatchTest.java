/*
 * Tests the monthly match: its map icon, its dialog and its match level. toMap boots and sets
 * MatchData and the guide flags on the GL thread, leaving str_time null so the icon tap must fetch
 * the network time. toLevel instead switches straight to the match game with mid 0. until polls a
 * GL-thread condition and fails at once on a render error. lineAtRow1 rigs the board so one drag
 * makes a known line. The dialog shows mid + 1 as the level and mtd as the tickets.
 */
package com.mimeza.single.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mimeza.MyGame;
import com.mimeza.others.Guidance;
import com.mimeza.others.MyMap;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.screen.mmgame.MMGameScreen;
import com.mimeza.screen.mmgame.MMGameView;
import com.mimeza.screen.mmgame.MMMap;
import com.mimeza.screen.mmgame.icon.MMIconM;
import com.mimeza.screen.rest.Rest;
import com.mimeza.screen.rest.RestGroup;
import com.mimeza.utils.Def;
import com.mimeza.utils.MyPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MonthMatchTest {
	private Phone phone;

	@After
	public void down() {
		phone.stop();
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Boots, sets the match state (network time not fetched yet), goes to the map. */
	private void toMap(int mid, int mtd, int pnt, String date) {
		phone = Phone.start();
		phone.waitSeconds(2);
		// The statics are set before the switch, so the new rest screen is built from them.
		phone.runOnGl(() -> {
			Guidance.guideRest = true;
			RestGroup.isOpenLibao = false;
			RestGroup.isOpenTarget = false;
			MatchData.mid = mid;
			MatchData.mtd = mtd;
			MatchData.pnt = pnt;
			MatchData.str_date = date;
			MatchData.str_time = null;
			MyGame.mg.switchScreen(MyGame.SCREEN_REST);
		});
		phone.waitSeconds(3);
	}

	/** Taps the month-match icon; what was said and then shown. */
	private String tapIcon() {
		// tap returns what was said during the tap, such as toasts, and the screen is read a
		// second later.
		String said = phone.tap(57, 495);
		phone.waitSeconds(1);
		return said + phone.screen();
	}

	private int saved(String key) {
		// -1 marks a key that was never saved.
		return phone.callOnGl(() -> MyPreferences.getInt(key, -1));
	}

	@Test
	public void iconNeedsTheNetworkAndItsTimeBeforeTheDialogOpens() {
		toMap(0, 0, 0, today());
		ConnectivityManager cm = (ConnectivityManager) phone.activity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the tap only toasts and str_time stays null. The old NetworkInfo
		// is restored afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		String said = tapIcon();
		assertTrue(said.contains("toast: 对不起，没有网络了！"));
		assertFalse(said.contains("MonthMatch"));
		assertEquals(null, MatchData.str_time);

		shadowOf(cm).setActiveNetworkInfo(network);
		assertTrue(tapIcon().contains("MonthMatch"));
		// After a tap with the network back, str_time holds milliseconds within a minute of now.
		long time = Long.parseLong(MatchData.str_time);
		assertTrue(Math.abs(time - System.currentTimeMillis()) < 60_000);
	}

	@Test
	public void dialogShowsTicketsAndLevelAndANewDayResetsTheCounts() {
		toMap(2, 3, 4, today());
		String screen = tapIcon();
		assertTrue(screen.contains("name=level number/mm_times3"));
		assertTrue(screen.contains("name=tickets number/mm_times3"));
		phone.stop();

		// 2000-01-01 is never today, so the tap resets pnt and mtd to 0, saves them and stores
		// today as mm_date. mid 2 still shows level 3.
		toMap(2, 3, 4, "2000-01-01");
		screen = tapIcon();
		assertTrue(screen.contains("name=level number/mm_times3"));
		assertTrue(screen.contains("name=tickets number/mm_times0"));
		assertEquals(0, saved("mm_pnt"));
		assertEquals(0, saved("mm_mtd"));
		assertEquals(today(), phone.callOnGl(() -> MyPreferences.getStr("mm_date", "")));
	}

	@Test
	public void startTakesATicketAndOpensTheMatchLevelAndWithoutOneSaysSo() {
		toMap(0, 1, 0, today());
		tapIcon();
		// 240,290 is the dialog's start button. With mtd 1 it spends the ticket, 1 to 0, and opens
		// the match screen.
		phone.tap(240, 290);
		assertTrue(phone.callOnGl(() -> MyGame.mg.getScreen() instanceof MMGameScreen));
		assertEquals(0, saved("mm_mtd"));
		phone.stop();

		toMap(0, 0, 0, today());
		tapIcon();
		assertTrue(phone.tap(240, 290).contains("toast: 没有门票了"));
		assertTrue(phone.callOnGl(() -> MyGame.mg.getScreen() instanceof Rest));
	}

	/** Opens the match level of mid 0 (its board has red envelopes at row 1, columns 3 and 4). */
	private void toLevel() {
		phone = Phone.start();
		phone.waitSeconds(2);
		phone.runOnGl(() -> {
			MatchData.mid = 0;
			MatchData.reds = 0;
			// Clearing iconM lets the waits tell when the screen has created its new MMIconM.
			IconM.iconM = null;
			MyGame.mg.switchScreen(MyGame.SCREEN_MMGAME);
		});
	}

	/** Waits up to 15 s for what is asked; says whether it came. */
	private boolean until(Callable<Boolean> what) {
		// 300 polls of 0.05 s make the 15 s. A render error ends the wait at once rather than
		// running out the time.
		for (int i = 0; i < 300; i++) {
			if (phone.renderError() != null) {
				throw new AssertionError(phone.renderError());
			}
			if (phone.callOnGl(what)) {
				return true;
			}
			phone.waitSeconds(0.05);
		}
		return false;
	}

	/** Row 1 all but (1, 4) colour 0 at columns 2..3, (0, 4) colour 0, the rest a checkerboard. */
	private void lineAtRow1() {
		phone.runOnGl(() -> {
			int[][] g = IconM.iconM.grid;
			for (int r = 0; r < IconM.ROWS; r++) {
				for (int c = 0; c < IconM.COLS; c++) {
					// (r + c) % 2 alternates 3 and 4, so no three neighbours match before the
					// drag.
					g[r][c] = 3 + (r + c) % 2;
				}
			}
			// Setting (1,2), (1,3) and (0,4) to 0 means that swapping (0,4) down into (1,4) makes
			// columns 2 to 4 of row 1 a line of three.
			g[1][2] = g[1][3] = g[0][4] = 0;
		});
		// 4.5 cells is column 4's centre, and the drag runs from row 0's centre to row 1's.
		float x = IconM.X0 + 4.5f * IconM.CELL;
		phone.drag(x, IconM.Y0 + 0.5f * IconM.CELL, x, IconM.Y0 + 1.5f * IconM.CELL);
	}

	@Test
	public void matchLevelCollectsRedEnvelopesCountsStepsAndPauses() {
		toLevel();
		assertTrue(until(() -> IconM.iconM instanceof MMIconM && MMGameScreen.stage.getActors().size > 0));
		assertTrue(phone.screen().contains("Reel"));
		// The reel is gone once touch is released and the board is idle.
		assertTrue(until(() -> !Def.isGameTouch && IconM.iconM.isIdle()));
		String screen = phone.screen();
		assertTrue(screen.matches("(?s).*Image 0,724(\\.0)? 480x126 bg_top_all.*"));
		// Steps start at 20, printed as the digits 2 and 0.
		assertTrue(screen.contains("name=step_num 2") && screen.contains("name=step_num 0"));
		assertFalse(screen.contains("Reel"));
		lineAtRow1();
		// The line covers (1,3) and (1,4), both red envelopes, so at least two are collected.
		assertTrue(until(() -> IconM.iconM.isIdle() && MMMap.myMap.getCollectedReds() >= 2));
		assertTrue(phone.callOnGl(() -> !MMMap.myMap.reds[1][3] && !MMMap.myMap.reds[1][4] && MyMap.condition[0] == 19
				&& MMGameView.score == IconM.iconM.score && MMGameView.score > 0));
		screen = phone.screen();
		// One move takes steps from 20 to 19, the value of condition[0].
		assertTrue(screen.contains("name=step_num 1") && screen.contains("name=step_num 9"));
		assertEquals(2, digits(screen, "step_num"));
		assertEquals(String.valueOf(MMGameView.score).length(), digits(screen, "score_num"));
		assertEquals(String.valueOf(MMMap.myMap.getCollectedReds()).length(), digits(screen, "target_num"));
		assertTrue(screen.contains(" login#"));
		// A frame already shown is not added again.
		phone.runOnGl(() -> MMGameScreen.gs.updateProgress(0));
		int frames = phone.screen().split(" login#", -1).length;
		phone.runOnGl(() -> MMGameScreen.gs.updateProgress(0));
		assertEquals(frames, phone.screen().split(" login#", -1).length);

		// 441,753 pauses the level. 240,465 resumes it with stop and touch cleared, and after a
		// second pause 240,385 returns to the map.
		phone.tap(441, 753);
		phone.waitSeconds(0.5);
		assertTrue(phone.screen().contains("btn_resume"));
		assertTrue(phone.callOnGl(() -> Def.isGameStop));
		phone.tap(240, 465);
		phone.waitSeconds(0.5);
		assertFalse(phone.screen().contains("btn_resume"));
		assertFalse(phone.callOnGl(() -> Def.isGameStop || Def.isGameTouch));
		phone.tap(441, 753);
		phone.waitSeconds(0.5);
		phone.tap(240, 385);
		assertTrue(phone.callOnGl(() -> MyGame.mg.getScreen() instanceof Rest));
	}

	/** How many digit images of the top bar's field are on the screen. */
	private static int digits(String screen, String field) {
		// Counts the "name=field " entries, one per digit image: a score of 120 gives 3.
		return screen.split("name=" + field + " ", -1).length - 1;
	}

	@Test
	public void outOfStepsTheMatchIsWonSavedAndTheDialogOpensAgain() {
		toLevel();
		assertTrue(until(() -> IconM.iconM instanceof MMIconM && !Def.isGameTouch && IconM.iconM.isIdle()));
		// With one step left, the rigged move ends the match. mid advancing to 1 shows the result
		// was taken as won and saved.
		phone.runOnGl(() -> MyMap.condition[0] = 1);
		lineAtRow1();
		assertTrue(until(() -> MatchData.mid == 1));
		int reds = phone.callOnGl(() -> MMMap.myMap.getCollectedReds());
		int score = phone.callOnGl(() -> MMGameView.score);
		assertEquals(reds, saved("mm_reds"));
		assertEquals(score, saved("mm_score"));
		assertEquals(1, saved("mm_mid"));
		String screen = phone.screen();
		assertTrue(screen.contains("btn_ok"));
		// The reds label prints the first digit of the count.
		assertTrue(screen.contains("name=reds " + String.valueOf(reds).charAt(0)));
		phone.tap(240, 290);
		phone.waitSeconds(4);
		screen = phone.screen();
		assertTrue(screen.contains("MonthMatch"));
		// With mid now 1, the reopened dialog shows level 2.
		assertTrue(screen.contains("name=level number/mm_times2"));
	}
}
