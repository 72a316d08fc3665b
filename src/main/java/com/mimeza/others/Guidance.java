/*
 * Keeps the guide switches. readGuidanceSwitch loads them from preferences under keys equal to the
 * field names, and finishGuideGame sets one and saves them all. The getters build the hand, ripple
 * and text images from the guidance atlas. A missing key reads as false, so on a fresh install
 * every guide is shown. isGuiding is never saved; it only marks a guide that is on screen now.
 */
package com.mimeza.others;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;

/**
 * Which guides the player has finished: the map's first visit and the guides of levels 1-9, 12-14,
 * 16 and 17. A guide is shown while its switch is false.
 */
public class Guidance {

	public static boolean guideRest;
	public static boolean guideGame1, guideGame2, guideGame3, guideGame4, guideGame5, guideGame6, guideGame7,
			guideGame8, guideGame9, guideGame12, guideGame13, guideGame14, guideGame16, guideGame17;

	/** True while a guide is on the screen. */
	public static boolean isGuiding;

	/** The guide of level gid (from 0) is done: its switch is set and saved. */
	public static void finishGuideGame(int gid) {
		// gid counts from 0 while the field names count from 1, so gid 11 sets guideGame12. A gid
		// with no case, such as 9, sets nothing but still clears isGuiding and saves.
		switch (gid) {
		case 0: guideGame1 = true; break;
		case 1: guideGame2 = true; break;
		case 2: guideGame3 = true; break;
		case 3: guideGame4 = true; break;
		case 4: guideGame5 = true; break;
		case 5: guideGame6 = true; break;
		case 6: guideGame7 = true; break;
		case 7: guideGame8 = true; break;
		case 8: guideGame9 = true; break;
		case 11: guideGame12 = true; break;
		case 12: guideGame13 = true; break;
		case 13: guideGame14 = true; break;
		case 15: guideGame16 = true; break;
		case 16: guideGame17 = true; break;
		}
		// Cleared here so the pause button, which checks isGuiding, works again once the guide is
		// done.
		isGuiding = false;
		saveGuidanceSwitch();
	}

	/** Reads the saved switches. */
	public static void readGuidanceSwitch() {
		// Each key must match the one saveGuidanceSwitch writes, or a finished guide shows again
		// after a restart.
		guideRest = MyPreferences.getBoolean("guideRest", false);
		guideGame1 = MyPreferences.getBoolean("guideGame1", false);
		guideGame2 = MyPreferences.getBoolean("guideGame2", false);
		guideGame3 = MyPreferences.getBoolean("guideGame3", false);
		guideGame4 = MyPreferences.getBoolean("guideGame4", false);
		guideGame5 = MyPreferences.getBoolean("guideGame5", false);
		guideGame6 = MyPreferences.getBoolean("guideGame6", false);
		guideGame7 = MyPreferences.getBoolean("guideGame7", false);
		guideGame8 = MyPreferences.getBoolean("guideGame8", false);
		guideGame9 = MyPreferences.getBoolean("guideGame9", false);
		guideGame12 = MyPreferences.getBoolean("guideGame12", false);
		guideGame13 = MyPreferences.getBoolean("guideGame13", false);
		guideGame14 = MyPreferences.getBoolean("guideGame14", false);
		guideGame16 = MyPreferences.getBoolean("guideGame16", false);
		guideGame17 = MyPreferences.getBoolean("guideGame17", false);
	}

	/**
	 * Writes every switch, not only the changed one, then calls Finish once for the whole batch.
	 */
	public static void saveGuidanceSwitch() {
		MyPreferences.putBoolean("guideRest", guideRest);
		MyPreferences.putBoolean("guideGame1", guideGame1);
		MyPreferences.putBoolean("guideGame2", guideGame2);
		MyPreferences.putBoolean("guideGame3", guideGame3);
		MyPreferences.putBoolean("guideGame4", guideGame4);
		MyPreferences.putBoolean("guideGame5", guideGame5);
		MyPreferences.putBoolean("guideGame6", guideGame6);
		MyPreferences.putBoolean("guideGame7", guideGame7);
		MyPreferences.putBoolean("guideGame8", guideGame8);
		MyPreferences.putBoolean("guideGame9", guideGame9);
		MyPreferences.putBoolean("guideGame12", guideGame12);
		MyPreferences.putBoolean("guideGame13", guideGame13);
		MyPreferences.putBoolean("guideGame14", guideGame14);
		MyPreferences.putBoolean("guideGame16", guideGame16);
		MyPreferences.putBoolean("guideGame17", guideGame17);
		MyPreferences.Finish();
	}

	private static TextureAtlas getAtlas() {
		return Loader.loader.getLoad("imgs/others/guidance/guidance.pack");
	}

	/** A new pointing hand. */
	public static Image getGuideHand() {
		return new Image(getAtlas().findRegion("hand"));
	}

	/** A new click ripple, drawn around its position. */
	public static Actor getGuideClickEffect() {
		// WidgetFactory builds it from the pe_click file and its image in the guidance folder;
		// each call makes a new actor.
		return WidgetFactory.createEffectGroup("imgs/others/guidance/pe_click", "imgs/others/guidance/pe_click0.png");
	}

	/** The map guide's text: 0 sign-in, 1 wheel, 2 holy source. */
	public static Image getRestDialog(int index) {
		// index picks among the regions named rest_dialog by their index in the atlas.
		return new Image(getAtlas().findRegion("rest_dialog", index));
	}
}
