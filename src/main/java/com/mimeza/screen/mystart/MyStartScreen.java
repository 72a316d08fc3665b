/*
 * Shows one background image. A tap on it goes on to the rest screen and the back key goes to the
 * menu screen, both through MyGame's shared switchScreen.
 */
package com.mimeza.screen.mystart;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.MyGame;
import com.mimeza.listener.MyClickListener;
import com.mimeza.mine.MyScreen;
import com.mimeza.utils.Loader;

/**
 * 开始界面: 点一下进休息界面
 */
public class MyStartScreen extends MyScreen {

	@Override
	public void showMainView() {
		Image imgBg = new Image(Loader.loader.getTexture("image/screen/start/bg.jpg"));
		imgBg.addListener(new MyClickListener(imgBg, false) {
			@Override
			public void onTouchUp() {
				MyGame.mg.switchScreen(MyGame.SCREEN_MYREST);
			}
		});
		getStage().addActor(imgBg);
	}

	@Override
	public void onClickKeyBack() {
		MyGame.mg.switchScreen(MyGame.SCREEN_MENU);
	}
}
