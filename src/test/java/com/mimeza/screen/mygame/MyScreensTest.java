package com.mimeza.screen.mygame;

import static org.junit.Assert.assertTrue;

import com.mimeza.MyGame;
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
}
