/*
 * Builds the pause panel just above the top of the stage. The caller adds the mask and the panel,
 * then calls the no-argument addAction to slide the panel to the middle. Resume, or a tap on the
 * mask, slides it back up, removes it, then calls onCancel. Subclasses override onCancel to take
 * away the mask and restore play. The map button leaves for the rest screen at once.
 */
package com.mimeza.screen.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.listener.MyClickListener;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;

/**
 * The pause panel of a level, over the mask the caller puts below it: it stops play and touch
 * while open (isOpen), goes on with the level (onCancel, also a tap on the mask) or goes back to
 * the map. byButton tells a tap on the pause button (with its click) from the app going to the
 * background.
 */
public class MyGamePause extends Group {

	public static boolean isOpen;

	private Image imgBg, ibtnResume, ibtnMap;

	public MyGamePause(Image mask, boolean byButton) {
		isOpen = true;
		Def.isGameStop = true;
		Def.isGameTouch = true;
		if (byButton) {
			MyMusic.getMusic().playSound(0);
		}
		TextureAtlas atlas = Loader.loader.getLoad("imgs/screen/game/single/pause.pack");
		imgBg = new Image(atlas.findRegion("bg"));
		ibtnResume = new Image(atlas.findRegion("btn_resume"));
		ibtnMap = new Image(atlas.findRegion("btn_map"));
		setPosition(240 - imgBg.getWidth() / 2, 850);
		// Resume sits 10 above the background's middle and map 10 below it, both centred across.
		ibtnResume.setPosition(imgBg.getWidth() / 2 - ibtnResume.getWidth() / 2, imgBg.getHeight() / 2 + 10);
		ibtnMap.setPosition(imgBg.getWidth() / 2 - ibtnMap.getWidth() / 2, imgBg.getHeight() / 2 - ibtnMap.getHeight() - 10);
		addActor(imgBg);
		addActor(ibtnResume);
		addActor(ibtnMap);
		ibtnResume.addListener(new MyClickListener(ibtnResume) {
			@Override
			public void onTouchUp() {
				resume();
			}
		});
		mask.addListener(new MyClickListener(mask, false) {
			@Override
			public void onTouchUp() {
				resume();
			}
		});
		ibtnMap.addListener(new MyClickListener(ibtnMap) {
			@Override
			public void onTouchUp() {
				MyMusic.getMusic().playSound(0);
				isOpen = false;
				MyGame.mg.switchScreen(MyGame.SCREEN_REST);
			}
		});
	}

	/** Slides out, then the level goes on. */
	private void resume() {
		// The button and the mask both call this; isOpen makes a second call do nothing while the
		// panel slides away.
		if (!isOpen) {
			return;
		}
		isOpen = false;
		MyMusic.getMusic().playSound(3);
		// Moves back up by the same 425 plus half the height it came down, so the panel ends where
		// it started.
		addAction(Actions.sequence(Actions.moveBy(0, 425 + imgBg.getHeight() / 2, 0.3f, Interpolation.swingIn),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						remove();
						onCancel();
					}
				})));
	}

	public void onCancel() {
	}

	/** Slides the panel down to the middle of the screen. */
	public void addAction() {
		addAction(Actions.moveBy(0, -425 - imgBg.getHeight() / 2, 0.3f, Interpolation.swingOut));
	}
}
