/*
 * Runs the red-envelope screen (Reden) on a simulated phone: entering from the map, the start and
 * end dialogs, upward swipes counted against a countdown, combo art and praise, the scrolling
 * panels, the exit dialog and the daily entry. open skips the map guide, resets RedsData with one
 * entry left and opens a screen; at finds an image by its atlas region name to tell whether a
 * panel is shown. Phone taps and drags take y upward from the bottom, while the stage touch calls
 * in swipes and dragSpringsBack take y downward on the 850-pixel-high screen.
 */
package com.mimeza.screen.reden;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mimeza.MyGame;
import com.mimeza.screen.rest.Rest;
import com.mimeza.screen.start.Start;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RedenTest {
	private Phone phone;

	@After
	public void stop() {
		if (phone != null) phone.stop();
	}

	/** Boots past the logo (map guide seen) with one entry left and a fresh round, then opens the given screen. */
	private void open(int screen) {
		// The guide flag is written before the app starts, so the map guide counts as seen from
		// boot.
		RuntimeEnvironment.getApplication().getSharedPreferences("gwlm", 0).edit().putBoolean("guideRest", true).commit();
		phone = Phone.start();
		phone.waitSeconds(2);
		phone.runOnGl(() -> {
			RedsData.setTimesOfEntries(1);
			RedsData.setGetTimesBySlide(true);
			RedsData.resetData();
			RedsData.setStop(false);
			MyGame.mg.switchScreen(screen);
		});
		phone.waitSeconds(1);
	}

	/** Stage y of the first visible image showing a region whose name starts with name, or null. */
	private Float at(String name) {
		return phone.callOnGl(() -> find(RedenGroup.redenGroup.getStage().getRoot(), name));
	}

	private static Float find(Group group, String name) {
		// Depth first in child order; the first match wins, and null means no such image is on the
		// stage.
		for (Actor a : group.getChildren()) {
			if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() instanceof AtlasRegion
					&& ((AtlasRegion) ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion()).name.startsWith(name))
				return a.localToStageCoordinates(new com.badlogic.gdx.math.Vector2()).y;
			Float y = a instanceof Group ? find((Group) a, name) : null;
			if (y != null) return y;
		}
		return null;
	}

	/** n upward swipes at once (no time between them), straight to the stage. */
	private void swipes(int n) {
		phone.runOnGl(() -> {
			Stage s = RedenGroup.redenGroup.getStage();
			for (int i = 0; i < n; i++) {
				// Screen y falls from 550 to 450, an upward swipe; none of them waits, so they
				// come as one quick run.
				s.touchDown(240, 550, 0, 0);
				s.touchUp(240, 450, 0, 0);
			}
		});
	}

	@Test
	public void mapIconOpensTheScreenWhileAnEntryIsLeft() {
		open(MyGame.SCREEN_REST);
		phone.waitSeconds(2);
		// The red-envelope icon on the map.
		phone.tap(400, 373);
		phone.waitSeconds(1);
		assertTrue(MyGame.mg.getScreen() instanceof Reden);
		phone.runOnGl(() -> {
			RedsData.setTimesOfEntries(0);
			MyGame.mg.switchScreen(MyGame.SCREEN_REST);
		});
		phone.waitSeconds(3);
		// With no entry left, the tap brings a toast and the map stays.
		assertTrue(phone.tap(400, 373).contains("toast: 今天红包发完了，明天见！"));
		assertTrue(MyGame.mg.getScreen() instanceof Rest);
	}

	@Test
	public void startDialogExplainsCancelsAndStarts() {
		open(MyGame.SCREEN_REDEN);
		// Opens the introduction from the start dialog; (430, 700) closes it.
		phone.tap(15, 536);
		phone.waitSeconds(0.5);
		assertNotNull(at("introduce/bg"));
		phone.tap(430, 700);
		assertNull(at("introduce/bg"));
		// Closing the start dialog this way spends no entry and starts no countdown.
		phone.tap(430, 735);
		assertNull(at("startDialog/bg"));
		assertEquals(1, RedsData.getTimesOfEntries());
		assertFalse(RedsData.getJishi());

		phone.runOnGl(() -> MyGame.mg.switchScreen(MyGame.SCREEN_REDEN));
		phone.waitSeconds(1);
		// Starting spends the one entry and begins the round and its countdown.
		phone.tap(240, 160);
		assertNull(at("startDialog/bg"));
		assertEquals(0, RedsData.getTimesOfEntries());
		assertTrue(RedsData.getStart() && RedsData.getJishi());
	}

	@Test
	public void upwardSwipesCountAndTheCountdownPausesUnderADialog() {
		open(MyGame.SCREEN_REDEN);
		phone.tap(240, 160);
		// Phone y grows upward, so 300 to 400 is an upward swipe, counted once and adding one item
		// to redenList; the downward drag after it is not counted.
		phone.drag(240, 300, 240, 400);
		assertEquals(1, RedsData.getSlidingScreenNum());
		assertEquals(1, ((List<?>) ReflectionHelpers.getField(RedenAction.redenAction, "redenList")).size());
		phone.drag(240, 400, 240, 300);
		assertEquals(1, RedsData.getSlidingScreenNum());

		phone.waitSeconds(2.5);
		// The round starts at 30 and counts down.
		assertTrue(RedsData.getTime() < 30);
		// Opening the introduction stops the countdown until (430, 700) closes it.
		phone.tap(47, 679);
		int paused = RedsData.getTime();
		phone.waitSeconds(2);
		assertEquals(paused, RedsData.getTime());
		phone.tap(430, 700);
		phone.waitSeconds(2);
		assertTrue(RedsData.getTime() < paused);
	}

	@Test
	public void quickSwipesShowComboArtAndEveryTenAPraise() {
		open(MyGame.SCREEN_REDEN);
		phone.tap(240, 160);
		swipes(2);
		phone.waitSeconds(1.2);
		// The 1.2 s gap breaks the run, so one more swipe does not show slide3; three more without
		// a gap do.
		swipes(1);
		assertNull(at("slide3"));
		swipes(3);
		assertNotNull(at("slide3"));
		assertNull(at("praise"));
		swipes(2);
		assertNotNull(at("slide5"));
		assertNull(at("praise"));
		// 2 + 1 + 3 + 2 + 2 makes 10 swipes, when the praise appears.
		swipes(2);
		assertNotNull(at("praise"));
		assertEquals(10, RedsData.getSlidingScreenNum());
	}

	@Test
	public void endDialogOffersOneMoreEntryOnceADayOtherwiseShare() {
		open(MyGame.SCREEN_REDEN);
		phone.tap(240, 160);
		phone.runOnGl(() -> {
			// Two seconds left, so the round ends within the 3 s wait.
			RedsData.setTime(2);
			RedsData.setSlidingScreenNum(30);
		});
		phone.waitSeconds(3);
		assertNotNull(at("endDialog/rewardTimes"));
		// With the reward dialog shown, the count reads 1 until (335, 178) takes that entry and
		// starts a new round, which closes the dialog.
		assertEquals(1, RedsData.getTimesOfEntries());
		phone.tap(335, 178);
		assertNull(at("endDialog/"));
		assertEquals(0, RedsData.getTimesOfEntries());

		// The second round ends the same way but now offers sharing instead, with no entry
		// granted.
		phone.drag(240, 300, 240, 400);
		phone.runOnGl(() -> {
			RedsData.setTime(2);
			RedsData.setSlidingScreenNum(30);
		});
		phone.waitSeconds(3);
		assertNotNull(at("endDialog/wxShare"));
		assertEquals(0, RedsData.getTimesOfEntries());
		// Leaving goes to the map and resets the round: time 30, no swipes, not started.
		phone.tap(440, 705);
		phone.waitSeconds(1);
		assertTrue(MyGame.mg.getScreen() instanceof Rest);
		assertEquals(30, RedsData.getTime());
		assertEquals(0, RedsData.getSlidingScreenNum());
		assertFalse(RedsData.getStart() || RedsData.getJishi());
	}

	@Test
	public void introductionAndMyRedEnvelopesScrollSpringBackAndClose() {
		open(MyGame.SCREEN_REDEN);
		// Close the start dialog, then open the introduction.
		phone.tap(430, 735);
		phone.tap(47, 679);
		phone.waitSeconds(0.5);
		// A 40-pixel drag moves the rows, and they spring back after release.
		dragSpringsBack("introduce/introduce0", 240, 400);
		phone.tap(430, 700);
		assertNull(at("introduce/"));

		phone.tap(436, 679);
		phone.waitSeconds(0.5);
		dragSpringsBack("my_reden/icon_ingot", 300, 300);
		phone.tap(412, 685);
		phone.waitSeconds(1);
		assertNull(at("my_reden/"));
	}

	private void dragSpringsBack(String row, float x, float y) {
		float rest = at(row);
		phone.runOnGl(() -> {
			Stage s = RedenGroup.redenGroup.getStage();
			// 850 - y turns the phone's upward y into the stage's downward screen y.
			s.touchDown((int) x, (int) (850 - y), 0, 0);
			s.touchDragged((int) x, (int) (850 - y - 40), 0);
		});
		// While held, the row must have moved more than 1 from where it rested.
		assertNotEquals(rest, at(row), 1);
		phone.runOnGl(() -> RedenGroup.redenGroup.getStage().touchUp((int) x, (int) (850 - y - 40), 0, 0));
		phone.waitSeconds(0.5);
		// Half a second after release it is back within 0.01.
		assertEquals(rest, at(row), 0.01);
	}

	@Test
	public void backOpensTheExitDialogYesGoesToTheMenu() {
		open(MyGame.SCREEN_REDEN);
		phone.back();
		phone.waitSeconds(1);
		assertNotNull(at("exit/bg"));
		// The left button closes the dialog; the right one, after a second back press, leads to
		// the start menu.
		phone.tap(166, 390);
		phone.waitSeconds(1);
		assertNull(at("exit/bg"));
		phone.back();
		phone.waitSeconds(1);
		phone.tap(313, 390);
		assertTrue(MyGame.mg.getScreen() instanceof Start);
	}

	/** Starts with the day's entry used on the saved day given, then taps the map's red-envelope icon. */
	private String startOnTheSavedDayAndTapTheIcon(String day) {
		// The saved day and zero entries are written before boot, so the app reads them when it
		// starts.
		prefs().edit().putBoolean("guideRest", true).putInt("timesOfEntries", 0).putString("str_last_date", day).commit();
		phone = Phone.start();
		phone.waitSeconds(2);
		phone.runOnGl(() -> MyGame.mg.switchScreen(MyGame.SCREEN_REST));
		phone.waitSeconds(3);
		String said = phone.tap(400, 373);
		phone.waitSeconds(1);
		return said;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gwlm", 0);
	}

	@Test
	public void aNewDayByTheNetworkTimeGivesOneEntryAgain() {
		// With an earlier saved day, the entry is restored and the screen opens, and the saved day
		// becomes today in yyyy-MM-dd.
		startOnTheSavedDayAndTapTheIcon("2000-01-01");
		assertTrue(MyGame.mg.getScreen() instanceof Reden);
		phone.stop();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, prefs().getString("str_last_date", ""));

		// With today saved and no entry left, the tap brings the toast and the map stays.
		assertTrue(startOnTheSavedDayAndTapTheIcon(today).contains("toast: 今天红包发完了，明天见！"));
		assertTrue(MyGame.mg.getScreen() instanceof Rest);
	}
}
