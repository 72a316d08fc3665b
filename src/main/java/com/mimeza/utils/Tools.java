/*
 * Collects small static helpers for drawing digits, building image buttons, random numbers, the
 * network check, toasts and the month match's daily reset.
 */
package com.mimeza.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mimeza.MyGame;
import com.mimeza.single.match.MatchData;

import java.util.Random;

/**
 * Small helpers shared by the screens.
 */
public class Tools {

	private static final Random random = new Random();

	/** Digits centred on x, y at their bottom. */
	public static void DrawNumbForMiddleNoBit2(Batch batch, float parentAlpha, TextureRegion[] numbers, int num,
			float x, float y) {
		// parentAlpha is not used; the digits draw with the batch's current colour.
		DrawNum.drawIntegerNumberFromMiddle(num, x, y, numbers, batch);
	}

	public static TextureRegionDrawable ForDrawable(TextureRegion region) {
		return new TextureRegionDrawable(region);
	}

	public static ImageButton createImageButton(TextureRegion region) {
		return new ImageButton(ForDrawable(region));
	}

	/** 0 to n - 1. */
	public static int getRandom(int n) {
		// n must be positive; Random.nextInt throws for 0 or less.
		return random.nextInt(n);
	}

	public static boolean isNetworkConnected(Activity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Keeps the day of the network time as the month match's last day; on a new day the tickets and
	 * the plays counted go back to 0.
	 */
	public static void setCurrLastDay() {
		// Any change of day resets, back as well as forward, and the first run, whose str_date is
		// empty, always does.
		String day = MatchData.getDateByMilliseconds();
		if (!day.equals(MatchData.str_date)) {
			MatchData.str_date = day;
			MatchData.mtd = 0;
			MatchData.pnt = 0;
			MatchData.saveData();
			MyPreferences.Finish();
		}
	}

	/** Shown from the UI thread, so any thread may call it. */
	public static void showToast(final String text) {
		// MyGame.activity must be set before the first toast.
		MyGame.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MyGame.activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
