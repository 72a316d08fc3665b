/*
 * Drives the game through Phone to a dialog showing share buttons, then checks one share with
 * WeChat reported installed and one with it reported missing. Static game state is set on the
 * render thread before switching screens. Taps use Phone's game coordinates, with the origin at
 * the bottom left.
 */
package com.mimeza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mimeza.MyGame;
import com.mimeza.others.Guidance;
import com.mimeza.screen.rest.RestGroup;
import com.mimeza.single.match.MatchData;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private Phone phone;

	@After
	public void down() {
		// Runs after each test even when it fails, so the next test starts with WeChat reported
		// installed after this test turned that off.
		WXAPIFactory.setInstalledForTest(true);
		phone.stop();
	}

	/** Boots, goes to the map and opens the month-match dialog with its share buttons. */
	private void openMonthMatch() {
		phone = Phone.start();
		phone.waitSeconds(2);
		// Game statics are written on the render thread between frames, where the game's own code
		// reads them.
		phone.runOnGl(() -> {
			Guidance.guideRest = true;
			RestGroup.isOpenLibao = false;
			RestGroup.isOpenTarget = false;
			// Starts at 0 so the test can see the first share raise it to 1.
			MatchData.mtd = 0;
			MatchData.str_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			MyGame.mg.switchScreen(MyGame.SCREEN_REST);
		});
		phone.waitSeconds(3);
		phone.tap(57, 495);
		phone.waitSeconds(1);
		String screen = phone.screen();
		assertTrue(screen, screen.contains("btn_enjoin1") && screen.contains("btn_enjoin2"));
	}

	/** One test: the app registers its share-result receiver once, on its first start. */
	@Test
	public void chatShareGivesATicketAndWithoutWeChatNothingIsSent() {
		openMonthMatch();
		// The one-second wait's output is appended, so toasts and activities that appear after the
		// tap are part of what is asserted.
		String out = phone.tap(320, 365) + phone.waitSeconds(1);
		assertTrue(out, out.contains("toast: 正在分享到微信..."));
		assertTrue(out, out.contains("WXEntryActivity"));
		assertEquals(1, (int) phone.callOnGl(() -> MatchData.mtd));

		WXAPIFactory.setInstalledForTest(false);
		out = phone.tap(160, 365) + phone.waitSeconds(1);
		assertTrue(out, out.contains("toast: 对不起，您的手机没有安装微信哟！"));
		assertFalse(out, out.contains("WXEntryActivity"));
	}
}
