/*
 * Exercises the start menu on a simulated phone. Before each test, boot marks isFirstInstall in
 * the game's preference file and starts Phone, and down stops it afterwards. Most tests tap the
 * gear to fan out the side buttons, then check the printed screen, Mymune.isOut or music and money
 * state read on the GL thread through callOnGl. The last test checks that money set before exiting
 * is what the next boot loads.
 */
package com.mimeza.screen.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.audio.Music;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.module.setting.AboutUs;
import com.mimeza.others.Properties;
import com.mimeza.screen.rest.Rest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Phone phone;

	@Before
	public void boot() {
		// The flag is committed before Phone.start, so the boot reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("gwlm", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstInstall", true).commit();
		phone = Phone.start();
		phone.waitSeconds(2);
	}

	@After
	public void down() {
		phone.stop();
	}

	private void openFan() {
		// The gear toggles the fan, and the half second lets the buttons settle before the next
		// check.
		phone.tap(65, 70);
		phone.waitSeconds(0.5);
	}

	@Test
	public void gearFansTheButtonsOutAndFoldsThemBack() {
		openFan();
		assertTrue(Mymune.isOut);
		assertTrue(phone.screen().contains("Image 30,390 70x70 info_btn_zhuye"));
		phone.tap(65, 70);
		phone.waitSeconds(0.5);
		assertFalse(phone.screen().contains("info_btn_zhuye"));
		openFan();
		// With the fan out, a tap on the menu folds it and the screen stays on Start. With the fan
		// closed, the same tap starts the game, as tapOnTheMenuStartsTheGame shows.
		phone.tap(300, 600);
		phone.waitSeconds(0.5);
		assertFalse(Mymune.isOut);
		assertTrue(phone.callOnGl(() -> MyGame.mg.getScreen() instanceof Start));
	}

	@Test
	public void volumeSliderSetsTheVolumeAndTheFill() {
		openFan();
		phone.tap(65, 185);
		// Dragging the knob from x 120 to 190 gives a volume strictly between 0 and 1. The fill is
		// 200 × volume rounded, so 0.35 would print a Knob 70 wide.
		phone.drag(120, 159, 190, 159);
		float volume = phone.callOnGl(() -> MyMusic.getMusic().getVolume());
		assertTrue(volume > 0 && volume < 1);
		assertTrue(phone.screen().contains("Knob 117,149 " + Math.round(200 * volume) + "x14"));
	}

	@Test
	public void musicButtonTurnsTheMusicOffAndOn() {
		openFan();
		// The Music object is kept so its player can be checked after the track is reloaded.
		Music before = phone.callOnGl(() -> MyMusic.getMusic().music);
		phone.tap(65, 265);
		// The button at 65,265 stops playback and shows the music_btn_zhuye1 image, and a second
		// tap plays again with the image gone.
		assertFalse(phone.callOnGl(() -> MyMusic.getMusic().music.isPlaying()));
		assertTrue(phone.screen().contains("music_btn_zhuye1"));
		phone.tap(65, 265);
		assertTrue(phone.callOnGl(() -> MyMusic.getMusic().music.isPlaying()));
		assertFalse(phone.screen().contains("music_btn_zhuye1"));
		// The track loaded again replaces the old music, whose player is let go.
		assertNull(ReflectionHelpers.getField(before, "player"));
	}

	@Test
	public void aboutUsClosesFromItsButtonAndFromTheMask() {
		openFan();
		phone.tap(65, 345);
		phone.waitSeconds(0.5);
		String screen = phone.screen();
		assertTrue(screen.contains("imgs/translucent.png"));
		assertTrue(screen.contains("about_us/btn_more_game.png"));
		// 392,603 is the About panel's close button, which scales the panel to 0 and removes the
		// translucent mask.
		phone.tap(392, 603);
		phone.waitSeconds(0.5);
		assertEquals(0, AboutUs.aboutUs.getScaleX(), 0);
		assertFalse(phone.screen().contains("imgs/translucent.png"));
		phone.tap(65, 345);
		phone.waitSeconds(0.5);
		// 400,800 lies on the mask outside the panel, and tapping there closes it too.
		phone.tap(400, 800);
		phone.waitSeconds(0.5);
		assertFalse(phone.screen().contains("imgs/translucent.png"));
	}

	@Test
	public void myCardClosesFromItsButtonAndFromTheMask() {
		openFan();
		phone.tap(65, 425);
		phone.waitSeconds(1);
		assertTrue(phone.screen().contains("imgs/others/settings/my_card.png"));
		phone.tap(390, 635);
		phone.waitSeconds(1);
		assertFalse(phone.screen().contains("my_card.png"));
		phone.tap(65, 425);
		phone.waitSeconds(1);
		// 10,10 is on the mask, and closing from there also removes the mask.
		phone.tap(10, 10);
		phone.waitSeconds(1);
		String screen = phone.screen();
		assertFalse(screen.contains("my_card.png"));
		assertFalse(screen.contains("imgs/translucent.png"));
	}

	@Test
	public void tapOnTheMenuStartsTheGame() {
		phone.tap(300, 600);
		assertTrue(phone.callOnGl(() -> MyGame.mg.getScreen() instanceof Rest));
	}

	@Test
	public void backAsksBeforeExitAndExitSavesTheData() {
		// Back opens a confirm dialog. Answering no keeps the game running.
		assertTrue(phone.back().contains("dialog: title=退出游戏"));
		phone.answer(false);
		assertFalse(phone.exited());
		// Money is changed only in memory, so the 4321 the fresh Phone loads must have been saved
		// by the exit.
		phone.runOnGl(() -> Properties.myMoney = 4321);
		phone.back();
		phone.answer(true);
		assertTrue(phone.exited());
		phone.stop();
		phone = Phone.start();
		assertEquals(4321, (int) phone.callOnGl(() -> Properties.myMoney));
	}
}
