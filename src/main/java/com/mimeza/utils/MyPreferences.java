/*
 * Wraps one libGDX Preferences named gwlm behind static get and put methods. Puts only change the
 * values in memory; Finish flushes them, so every writer must call it for changes to outlast a
 * restart.
 */
package com.mimeza.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * All saved values of the game, in one libGDX Preferences file.
 */
public class MyPreferences {

	private static Preferences preferences;
	private static Object owner;

	/** One Preferences for each start of the app, so that puts and Finish share its editor. */
	private static Preferences get() {
		// A different Gdx.app means a new start of the app, so the Preferences cached for the old
		// one is replaced.
		if (preferences == null || owner != Gdx.app) {
			preferences = Gdx.app.getPreferences("gwlm");
			owner = Gdx.app;
		}
		return preferences;
	}

	public static int getInt(String key, int defValue) {
		return get().getInteger(key, defValue);
	}

	public static void putInt(String key, int value) {
		get().putInteger(key, value);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return get().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		get().putBoolean(key, value);
	}

	public static long getLong(String key, long defValue) {
		return get().getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		get().putLong(key, value);
	}

	public static String getStr(String key, String defValue) {
		return get().getString(key, defValue);
	}

	public static void putStr(String key, String value) {
		get().putString(key, value);
	}

	/** Writes what was put to storage. */
	public static void Finish() {
		get().flush();
	}
}
