/*
 * Shows a one-time new-player gift. init builds a full-screen mask and a fixed-size window that
 * holds a claim button, then adds them to the stage with this actor placed between them. Pressing
 * the button grants 1000 through getMoney, removes the mask and window, posts a toast and records
 * isFirstInstall as true in MyPreferences.
 */
package com.mimeza.single.libao;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.others.Properties;
import com.mimeza.screen.start.Mymune;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyPreferences;
import com.mimeza.utils.Tools;
import com.mimeza.util.WidgetFactory;

import java.util.Random;

/**
 * 新号礼包
 */
public class FirstImg extends Actor {
	BitmapFont font = Loader.loader.getBitmapFont("font/bf.fnt");
	private Window dialogWindow;
	private Image tranImg;
	private ImageButton btnGet;
	Random random;
	int thisMoney;
	Window.WindowStyle style;

	TextureAtlas atlas = Loader.loader.getLoad("imgs/others/libao/default.pack");
	TextureAtlas imAtlas;

	int giftId;

	/**
	 * The order of these calls matters. The mask and the button must exist before initWindow adds
	 * the button to the window, and addListener needs the button. The order of stage insertion
	 * puts the mask at the bottom and the window on top.
	 */
	public void init(Stage stage, InputMultiplexer input) {
		thisMoney = 0;
		addBackImg();
		initButton();
		initWindow();
		addListener();
		stage.addActor(tranImg);
		stage.addActor(this);
		stage.addActor(dialogWindow);
	}

	public void initButton() {
		btnGet = new ImageButton(Tools.ForDrawable(new TextureRegion(atlas.findRegion("btn_get"))));
		btnGet.setPosition(90, 35);
	}

	public void initWindow() {
		TextureRegionDrawable windowDrawable = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("default")));
		style = new Window.WindowStyle(font, Color.RED, windowDrawable);
		dialogWindow = new Window("", style);
		dialogWindow.setWidth(374);
		dialogWindow.setHeight(495);
		// Centres the 374-wide window on x 240: 240 - 374/2 = 53.
		dialogWindow.setPosition(240 - dialogWindow.getWidth() / 2, 160);
		dialogWindow.addActor(btnGet);
	}

	public void addBackImg() {
		tranImg = WidgetFactory.getMaskBg();
		tranImg.setPosition(0, 0);
	}

	public void addListener() {
		btnGet.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				Mymune.isAction = true;
				MyMusic.getMusic().playSound(15);
				System.out.println("我被电击了");
				getMoney();
				dialogWindow.remove();
				tranImg.remove();
				// The toast goes through runOnUiThread because this listener runs on the libGDX
				// render thread, not the Android UI thread.
				MyGame.activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Tools.showToast("获得钻石1000");
					}
				});
				MyPreferences.putBoolean("isFirstInstall", true);
				MyPreferences.Finish();
				// InputListener's default touchDown returns false, so this press is not tracked
				// further. All the work runs on touch down.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	/**
	 * thisMoney is reset only in init, so the first call after init passes 1000 to
	 * Properties.setMoney.
	 */
	public void getMoney() {
		thisMoney += 1000;
		Properties.setMoney(thisMoney);
	}

}
