/*
 * Shows one background image. A tap on it switches to the game screen and the back key returns to
 * the start screen, both through MyGame's shared switchScreen.
 */
package com.mimeza.screen.myrest;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.listener.MyClickListener;
import com.mimeza.mine.MyScreen;
import com.mimeza.utils.Loader;

/**
 * 休息界面: 点一下进游戏界面
 */
public class MyRestScreen extends MyScreen {

	@Override
	public void showMainView() {
		Image imgBg = new Image(Loader.loader.getTexture("image/screen/rest/bg.jpg"));
		imgBg.addListener(new MyClickListener(imgBg, false) {
			@Override
			public void onTouchUp() {
				MyGame.mg.switchScreen(MyGame.SCREEN_MYGAME);
			}
		});
		getStage().addActor(imgBg);
	}

	@Override
	public void onClickKeyBack() {
		MyGame.mg.switchScreen(MyGame.SCREEN_MYSTART);
	}
}
