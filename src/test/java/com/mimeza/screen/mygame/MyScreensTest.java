/*
 * Boots the app on a simulated phone and walks MyGame's start, rest and game screens, moving on by
 * taps and back by the back key. The game test reads the description phone.screen() returns and
 * the element grid of MyGameScreen.mgs.getEv(), lays a known pattern, then drives a failed swap
 * and a clearing swap. on tells, on the GL thread, whether the current screen is of a given class.
 */
package com.mimeza.screen.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import com.mimeza.MyGame;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.screen.myrest.MyRestScreen;
import com.mimeza.screen.mystart.MyStartScreen;
import com.mimeza.screen.start.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {
	private Phone phone;

	@Before
	public void boot() {
		phone = Phone.start();
		phone.waitSeconds(2);
	}

	@After
	public void down() {
		phone.stop();
	}

	private boolean on(Class<?> screen) {
		return phone.callOnGl(() -> screen.isInstance(MyGame.mg.getScreen()));
	}

	@Test
	public void startAndRestLeadOnByTapAndBackByKey() {
		phone.runOnGl(() -> MyGame.mg.switchScreen(MyGame.SCREEN_MYSTART));
		assertTrue(phone.screen().contains("Image 0,0 480x850 image/screen/start/bg.jpg"));
		phone.tap(240, 425);
		assertTrue(on(MyRestScreen.class));
		assertTrue(phone.screen().contains("Image 0,0 480x850 image/screen/rest/bg.jpg"));
		phone.back();
		assertTrue(on(MyStartScreen.class));
		phone.back();
		assertTrue(on(Start.class));
		phone.runOnGl(() -> MyGame.mg.switchScreen(MyGame.SCREEN_MYREST));
		phone.tap(240, 425);
		assertTrue(on(MyGameScreen.class));
	}

	private String grid() {
		return phone.callOnGl(() -> Arrays.deepToString(MyGameScreen.mgs.getEv().grid));
	}

	@Test
	public void gameSwapsPerishesRefillsAndSwapsBack() {
		phone.runOnGl(() -> MyGame.mg.switchScreen(MyGame.SCREEN_MYGAME));
		String shown = phone.screen();
		for (String s : new String[] {"MyGameScreen: [1, 1, 1, 0, 1, 1, 1]", "Background 0,0 480x850", " bg",
				"TopBar 0,760 480x90", "top_bar", "bottom_bar", "prop#3", "GridFrame 30,230 420x480", "EleView 30,230"}) {
			assertTrue(s, shown.contains(s));
		}
		assertFalse(shown.contains("PerishView"));
		// row 0 of the grid is the layout's last row; the layout's 0s are holes, the rest elements
		assertTrue(phone.callOnGl(() -> {
			int[][] g = MyGameScreen.mgs.getEv().grid;
			boolean ok = g[0][0] == IconM.HOLE && g[3][3] == IconM.HOLE && g[4][3] == IconM.HOLE
					&& IconM.findRuns(g).isEmpty();
			for (int r = 0; r < 8; r++) {
				for (int c = 1; c < 6; c++) {
					ok &= c == 3 && (r == 3 || r == 4) || IconM.isElement(g[r][c]);
				}
			}
			return ok;
		}));
		phone.runOnGl(() -> {
			int[][] g = MyGameScreen.mgs.getEv().grid;
			for (int r = 0; r < 8; r++) {
				for (int c = 0; c < 7; c++) {
					if (g[r][c] != IconM.HOLE) {
						// (r + 2c) % 5 makes row neighbours differ by 2 and column neighbours by
						// 1, so no line exists; the 0s at (1, 1) and (2, 3) then set up the move.
						g[r][c] = (r + 2 * c) % 5;
					}
				}
			}
			g[1][1] = g[2][3] = 0;
		});
		String before = grid();
		// The grid frame starts at 30,230 with 60-pixel cells (420 by 480 for 7 by 8), so cell (5,
		// 5) is centred at 360, 560.
		phone.drag(360, 560, 420, 560); // (5,5) with (5,6): no line, goes back
		phone.waitSeconds(0.5);
		assertEquals(before, grid());
		// Row 1 reads 1, 0, 0, 2, 4 at columns 0 to 4; the 0 from (2, 3) takes the 2's place,
		// giving 0 0 0 at columns 1 to 3.
		phone.drag(240, 380, 240, 320); // (2,3) down: row 1 gets 0 0 0
		boolean perishShown = false;
		// The screen is sampled up to 40 times with no wait, to catch the short clearing effect.
		for (int i = 0; i < 40 && !perishShown; i++) {
			perishShown = phone.screen().contains("PerishView 30,230");
		}
		assertTrue(perishShown);
		phone.waitSeconds(1.5);
		int[] row1 = phone.callOnGl(() -> MyGameScreen.mgs.getEv().grid[1]);
		// Each cleared cell takes the cell above it: column 1 gets 4 from (2, 1), column 2 gets 1
		// from (2, 2), and column 3 gets the 2 that was swapped up to (2, 3).
		assertEquals("[1, 4, 1, 2, 4]", Arrays.toString(Arrays.copyOf(row1, 5)));
		assertTrue(phone.callOnGl(() -> IconM.findRuns(MyGameScreen.mgs.getEv().grid).isEmpty()));
		assertFalse(phone.screen().contains("PerishView"));
		phone.back();
		assertTrue(on(Start.class));
	}
}
