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
import com.mimeza.screen.mmgame.MMGameScreen;
import com.mimeza.screen.rest.Rest;
import com.mimeza.utils.MyPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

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
		phone.runOnGl(() -> {
			Guidance.guideRest = true;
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
		String said = phone.tap(57, 495);
		phone.waitSeconds(1);
		return said + phone.screen();
	}

	private int saved(String key) {
		return phone.callOnGl(() -> MyPreferences.getInt(key, -1));
	}

	@Test
	public void iconNeedsTheNetworkAndItsTimeBeforeTheDialogOpens() {
		toMap(0, 0, 0, today());
		ConnectivityManager cm = (ConnectivityManager) phone.activity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		String said = tapIcon();
		assertTrue(said.contains("toast: 对不起，没有网络了！"));
		assertFalse(said.contains("MonthMatch"));
		assertEquals(null, MatchData.str_time);

		shadowOf(cm).setActiveNetworkInfo(network);
		assertTrue(tapIcon().contains("MonthMatch"));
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
		phone.tap(240, 290);
		assertTrue(phone.callOnGl(() -> MyGame.mg.getScreen() instanceof MMGameScreen));
		assertEquals(0, saved("mm_mtd"));
		phone.stop();

		toMap(0, 0, 0, today());
		tapIcon();
		assertTrue(phone.tap(240, 290).contains("toast: 没有门票了"));
		assertTrue(phone.callOnGl(() -> MyGame.mg.getScreen() instanceof Rest));
	}
}
