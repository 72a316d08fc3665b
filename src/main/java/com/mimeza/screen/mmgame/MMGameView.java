/*
 * Sets up the month-match view by resetting the shared score and placing the Reel banner, and on
 * request opens the pause panel over a mask.
 */
package com.mimeza.screen.mmgame;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.screen.game.MyGamePause;
import com.mimeza.util.WidgetFactory;
import com.mimeza.utils.Def;

/**
 * The month-match level's view: the score, the banner that opens the match, and the pause menu.
 */
public class MMGameView {

	public static int score;
	private Stage stage;

	public void init(Stage stage, InputMultiplexer input) {
		this.stage = stage;
		score = 0;
		Reel reel = new Reel();
		reel.setPosition(240 - reel.getWidth() / 2, 395);
		stage.addActor(reel);
	}

	/** 暂停菜单（关卡的暂停面板）：继续比赛，或回到地图。 */
	public void openMenu() {
		// Returns when the game is already stopped, so repeated calls stack no second panel.
		if (Def.isGameStop) {
			return;
		}
		final Image mask = WidgetFactory.getMaskBg();
		MyGamePause pause = new MyGamePause(mask, true) {
			@Override
			public void onCancel() {
				mask.remove();
				Def.isGameStop = false;
				Def.isGameTouch = false;
			}
		};
		stage.addActor(mask);
		pause.addAction();
		stage.addActor(pause);
	}
}
