/*
 * Boots the app through Phone and checks the logo, saved money, SDK lifecycle calls, the menu
 * screen and its music, and a first-install gift that must appear on only one of two boots.
 */
package com.talrenix.gwlm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.others.Properties;
import com.mimeza.screen.start.Start;
import com.myapp.sdkproxy.SdkProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Phone phone;

	@After
	public void down() {
		phone.stop();
	}

	@Test
	public void bootsThroughTheLogoToTheMenuWithSavedData() {
		// Written before start so the game loads 1234 as its money on boot; commit() finishes the
		// write before start is called.
		RuntimeEnvironment.getApplication().getSharedPreferences("gwlm", Context.MODE_PRIVATE).edit()
				.putInt("金钱", 1234).commit();
		// The calls list is static, so clearing it leaves only this boot's calls to check.
		SdkProxy.calls.clear();
		phone = Phone.start();
		assertTrue(phone.screen().contains("imgs/screen/logo/fm.jpg"));
		assertEquals(1234, (int) phone.callOnGl(() -> Properties.myMoney));
		assertTrue(SdkProxy.calls.containsAll(java.util.Arrays.asList("init", "onCreate", "onResume")));
		phone.waitSeconds(2);
		assertTrue(phone.callOnGl(() -> MyGame.mg.getScreen() instanceof Start));
		assertTrue(phone.callOnGl(() -> MyMusic.getMusic().music.isPlaying()));
	}

	@Test
	public void firstInstallGiftIsGivenOnce() {
		phone = Phone.start();
		phone.waitSeconds(2);
		assertTrue(phone.screen().contains("FirstImg"));
		int before = phone.callOnGl(() -> Properties.myMoney);
		assertTrue(phone.tap(238, 230).contains("toast: 获得钻石1000"));
		assertEquals(before + 1000, (int) phone.callOnGl(() -> Properties.myMoney));
		// Both boots share this test's preferences, so the second boot sees the gift as already
		// given.
		phone.stop();

		phone = Phone.start();
		phone.waitSeconds(2);
		assertFalse(phone.screen().contains("FirstImg"));
	}
}
