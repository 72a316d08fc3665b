/*
 * Drives the level map screen end to end on a simulated phone. Each test seeds the game's
 * preference file and boots the game through Phone, then switches to the rest screen on the GL
 * thread. It then taps and drags, and reads the printed screen, static game fields or the saved
 * preferences. The helper map writes level progress and any extra keys before boot and clears the
 * cached MyPreferences static so the boot reads them. gl reads game state through callOnGl, so the
 * read runs on the game's GL thread. down stops whichever Phone the test last started.
 */
package com.mimeza.screen.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mimeza.MyGame;
import com.mimeza.listener.PropClickListener;
import com.mimeza.others.Guidance;
import com.mimeza.others.Properties;
import com.mimeza.screen.game.GameScreen;
import com.mimeza.screen.start.Start;
import com.mimeza.single.SignGroup;
import com.mimeza.single.holy.HolySource;
import com.mimeza.single.match.MatchData;
import com.mimeza.utils.MyPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RestTest {
	private Phone phone;

	@After
	public void down() {
		// Tests that restart the phone reassign this field, so only the latest Phone is stopped
		// here.
		phone.stop();
	}

	private static SharedPreferences prefs() {
		// This is the file the game's preferences round-trip through: values committed here before
		// Phone.start are what the boot loads, and what it saves is read back here.
		return RuntimeEnvironment.getApplication().getSharedPreferences("gwlm", Context.MODE_PRIVATE);
	}

	/** Boots with levels 0 .. current-1 passed and the given saved values, then opens the map. */
	private void map(int current, Object... kv) {
		// The two flags are written first, so a key/value pair can still override them, as the
		// guide tests do with guideRest false.
		SharedPreferences.Editor e = prefs().edit().putBoolean("isFirstInstall", true).putBoolean("guideRest", true);
		// For current 2 this gives levels 0 and 1 progress 1 and 3 stars, and level 2 progress 0,
		// the level the map opens at.
		for (int i = 0; i < current; i++)
			e.putInt("关卡进度" + i, 1).putInt("关卡星级" + i, 3);
		e.putInt("关卡进度" + current, 0);
		// kv alternates key and value. Boolean and Long values get their own put, and anything
		// else is cast to Integer, so a String value would throw ClassCastException.
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Boolean) e.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
			else if (kv[i + 1] instanceof Long) e.putLong((String) kv[i], (Long) kv[i + 1]);
			else e.putInt((String) kv[i], (Integer) kv[i + 1]);
		}
		// commit writes synchronously, so the values are stored before the game boots.
		e.commit();
		// The game keeps its Preferences in a static, which would still hold an earlier test's.
		ReflectionHelpers.setStaticField(MyPreferences.class, "preferences", null);
		phone = Phone.start();
		phone.waitSeconds(2);
		enter();
	}

	/** What the menu's start does. */
	private void enter() {
		// The 2.5 s wait lets the map build before the test taps or reads it.
		phone.runOnGl(() -> MyGame.mg.switchScreen(MyGame.SCREEN_REST));
		phone.waitSeconds(2.5);
	}

	private <T> T gl(Callable<T> c) {
		return phone.callOnGl(c);
	}

	private int count(String text) {
		// A limit of -1 keeps trailing empty strings, so a match at the very end still counts:
		// "axbx" split on x gives three parts, count 2.
		return phone.screen().split(text, -1).length - 1;
	}

	private boolean panelOpen() {
		// The level panel prints a GameBeforeGkTarget actor only while it is open.
		return phone.screen().contains("GameBeforeGkTarget");
	}

	private void tapWait(float x, float y, double s) {
		phone.tap(x, y);
		phone.waitSeconds(s);
	}

	@Test
	public void mapOpensAtTheCurrentLevelAndScrollsWithinItsEnds() {
		map(25);
		String screen = phone.screen();
		assertTrue(screen.contains("OneGroup 0,10 0x0"));
		assertTrue(screen.contains("map_my"));
		assertTrue(gl(() -> OneGK.currStop.peGroup.isVisible() && OneGK.currStop.imgMedal.isVisible()));
		// Downward drags scroll toward the top end, where firstGroup's y is clamped at 0. The
		// twelve upward drags overrun the other end, which is clamped at -9350.
		for (int i = 0; i < 3; i++)
			phone.drag(240, 150, 240, 750);
		assertEquals(0, gl(() -> OneGroup.firstGroup.getY()), 0);
		for (int i = 0; i < 12; i++)
			phone.drag(240, 750, 240, 150);
		assertEquals(-9350, gl(() -> OneGroup.firstGroup.getY()), 0);
	}

	@Test
	public void passedAndCurrentLevelsOpenThePanelLockedOnesDoNot() {
		map(2);
		// Level 2 is current here. The stop at 298,364 is locked and opens nothing, while 166,175
		// is level 0 and opens the panel with guankaId 0.
		tapWait(298, 364, 0.5);
		assertFalse(panelOpen());
		tapWait(166, 175, 0.5);
		assertTrue(panelOpen());
		assertEquals(0, (int) ReflectionHelpers.getField(gl(() -> Rest.rest.target), "guankaId"));
	}

	@Test
	public void propsAreChargedRefundedAndUndoneOnClose() {
		map(0, "金钱", 3000);
		tapWait(166, 175, 0.5);
		// Together the two props cost 2500, taking 3000 down to 500. Tapping the first one again
		// refunds 1000 (back to 1500), so the second one cost 1500.
		phone.tap(120, 338);
		phone.tap(240, 338);
		assertEquals(500, (int) gl(() -> Properties.myMoney));
		// The product is 1 only when slots 3 and 4 were each taken exactly once.
		assertEquals(1, (int) gl(() -> PropClickListener.temp_use_times[3] * PropClickListener.temp_use_times[4]));
		phone.tap(120, 338);
		assertEquals(1500, (int) gl(() -> Properties.myMoney));
		assertEquals(0, (int) gl(() -> PropClickListener.temp_use_times[3]));
		// Closing the panel refunds the 1500 still charged and clears the slots, restoring the
		// 3000 that the money key set.
		tapWait(420, 685, 0.5);
		assertFalse(panelOpen());
		assertEquals(3000, (int) gl(() -> Properties.myMoney));
		assertEquals(0, (int) gl(() -> PropClickListener.temp_use_times[4]));
	}

	@Test
	public void startTakesFiveHolyWaterOrABottleAndCountsThePlay() {
		// mm_pnt starts one below PNT_LIMIT with no tickets. This play reaches the limit, and
		// mm_mtd going to 2 shows that reaching it grants two tickets.
		map(1, "mm_pnt", MatchData.PNT_LIMIT - 1, "mm_mtd", 0);
		tapWait(166, 175, 0.5);
		tapWait(240, 205, 1.5);
		assertTrue(gl(() -> MyGame.mg.getScreen() instanceof GameScreen));
		assertEquals(0, (int) gl(() -> Properties.gid));
		assertEquals(25, prefs().getInt("my_holy_water", 0));
		assertEquals(2, prefs().getInt("mm_mtd", 0));
		assertTrue(prefs().getLong("restore_time", 0) > 0);
		// The preference file survives the stop, so the second boot still has mm_pnt at PNT_LIMIT
		// and the next play makes it PNT_LIMIT + 1.
		phone.stop();

		// With only 4 water, fewer than the five a start takes, the single bottle is spent instead
		// and the water stays at 4. Setting restore_time to now keeps any refill from crediting in
		// between.
		map(0, "my_holy_water", 4, "圣水瓶", 1, "restore_time", System.currentTimeMillis());
		tapWait(166, 175, 0.5);
		tapWait(240, 205, 1.5);
		assertTrue(gl(() -> MyGame.mg.getScreen() instanceof GameScreen));
		assertEquals(0, prefs().getInt("圣水瓶", -1));
		assertEquals(4, prefs().getInt("my_holy_water", 0));
		assertEquals(MatchData.PNT_LIMIT + 1, (int) gl(() -> MatchData.pnt));
	}

	@Test
	public void holyWaterComesBackOnceForTheTimeAway() {
		// Away 400 s: two refills of 180 s come back (20 to 22), and restore_time moves forward by
		// 360 s, which keeps the 40 s remainder toward the next refill.
		long away = System.currentTimeMillis() - 400_000L;
		map(0, "my_holy_water", 20, "restore_time", away);
		assertEquals(22, (int) gl(() -> HolySource.myHolyWater));
		assertEquals(away + 360_000L, prefs().getLong("restore_time", 0));
		// The image at 25,687 is 58 wide with 22 water and widens to 61 at 23.
		assertTrue(phone.screen().contains("Image 25,687 58x18"));
		phone.back();
		// Entering the map again must not credit the same time away a second time.
		enter();
		assertEquals(22, (int) gl(() -> HolySource.myHolyWater));
		// Forcing restore_seconds to 1 ends the countdown within the wait and adds one water. The
		// new countdown restarts near 180 s, so it reads 02:xx or 03:xx.
		phone.runOnGl(() -> ReflectionHelpers.setField(Rest.rest.restGroup, "restore_seconds", 1));
		phone.waitSeconds(1.5);
		assertEquals(23, prefs().getInt("my_holy_water", 0));
		assertTrue(phone.screen().contains("Image 25,687 61x18"));
		assertTrue(((String) ReflectionHelpers.getField(gl(() -> Rest.rest.restGroup), "strCountDown")).matches("0[23]:\\d\\d"));
	}

	@Test
	public void cloudLockTakesKeysOnceOrSaysHowManyAreMissing() {
		map(28, "金钥匙", 6);
		// At level 28 there are two locks and six cloud0 actors.
		assertEquals(2, count("unlock_lock"));
		assertEquals(6, count("cloud0"));
		phone.drag(240, 100, 240, 800);
		phone.tap(240, 125);
		// A second tap while the lock opens charges nothing.
		tapWait(240, 125, 4);
		// The lock took 3 of the 6 keys once, set hiddenLevel[0] to 1 and removed one cloud.
		assertEquals(3, prefs().getInt("金钥匙", -1));
		assertEquals(1, (int) gl(() -> Properties.hiddenLevel[0]));
		assertEquals(5, count("cloud0"));
		phone.drag(240, 750, 240, 50);
		// With 3 keys left, tapping the second lock only toasts how many keys are still missing,
		// and opens nothing.
		assertTrue(phone.tap(240, 555).contains("toast: 您的金钥匙不够，还需要收集2把哟！"));
	}

	@Test
	public void keyPanelShowsOnceAtItsLevel() {
		map(11, "金钥匙", 5);
		// At level 11 with 5 keys the key panel shows on arrival. Tapping its open button closes
		// it, and entering the map again does not bring it back.
		assertTrue(phone.screen().contains("110x50 open"));
		tapWait(289, 333, 1);
		assertFalse(phone.screen().contains("RewardOfKey"));
		phone.back();
		enter();
		assertFalse(phone.screen().contains("RewardOfKey"));
	}

	@Test
	public void topBoxStarOpensTheCurrentLevel() {
		map(3);
		// The star in the top box opens the panel for the current level, 3.
		tapWait(415, 820, 0.5);
		assertEquals(3, (int) ReflectionHelpers.getField(gl(() -> Rest.rest.target), "guankaId"));
	}

	@Test
	public void firstVisitGuideStepsThroughAndIsSaved() {
		map(0, "guideRest", false);
		assertTrue(phone.screen().contains("rest_dialog#0"));
		// Each tap advances the guide dialog one frame, #0 to #2, and a third tap closes it.
		tapWait(240, 300, 0.3);
		assertTrue(phone.screen().contains("rest_dialog#1"));
		tapWait(240, 300, 0.3);
		assertTrue(phone.screen().contains("rest_dialog#2"));
		tapWait(240, 300, 0.3);
		assertFalse(phone.screen().contains("rest_dialog"));
		// The guide's level at 196,130 opens the panel and saves guideRest as true, so a later
		// entry shows no hand.
		tapWait(196, 130, 0.5);
		assertTrue(panelOpen());
		assertTrue(prefs().getBoolean("guideRest", false));
		phone.back();
		phone.back();
		enter();
		assertFalse(phone.screen().contains("hand"));
	}

	/** Taps the middle of the actor that the code answers. */
	private void tapOn(Callable<Actor> actor, double s) {
		// The centre is converted to stage coordinates on the GL thread, and the tap uses those
		// coordinates directly.
		Vector2 p = gl(() -> {
			Actor a = actor.call();
			return a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		});
		tapWait(p.x, p.y, s);
	}

	@Test
	public void firstVisitGuideSignsByTheHandThenPointsAtTheWheel() {
		map(0, "guideRest", false);
		// Tapping the guide hand opens the sign-in dialog, where a second hand leads the signing.
		tapOn(() -> ReflectionHelpers.getField(Rest.rest.restGroup, "imgGuideHand"), 1);
		assertTrue(phone.screen().contains("sign_bg"));
		Callable<Actor> hand = () -> ReflectionHelpers.getField(SignGroup.signGroup, "guideHand");
		tapOn(hand, 2.5);
		assertTrue(prefs().getBoolean("signed", false));
		// Signing leaves the hand one listener: the one that closes the dialog.
		assertEquals(1, (int) gl(() -> hand.call().getListeners().size));
		tapOn(hand, 1);
		String screen = phone.screen();
		assertFalse(screen.contains("sign_bg"));
		// After the dialog closes, the guide resumes at its second frame.
		assertTrue(screen.contains("rest_dialog#1"));
	}

	@Test
	public void backClosesThePanelThenGoesToTheMenu() {
		map(0);
		tapWait(166, 175, 0.5);
		// 240,760 closes the panel. Later, Back closes an open panel first, and only a second Back
		// leaves the map for Start.
		tapWait(240, 760, 0.5);
		assertFalse(panelOpen());
		tapWait(166, 175, 0.5);
		phone.back();
		phone.waitSeconds(0.5);
		assertFalse(panelOpen());
		assertTrue(gl(() -> MyGame.mg.getScreen() instanceof Rest));
		phone.back();
		assertTrue(gl(() -> MyGame.mg.getScreen() instanceof Start));
	}
}
