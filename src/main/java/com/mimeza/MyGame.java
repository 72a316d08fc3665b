/*
 * Boots the libGDX game and moves between its screens. create() reads the config, builds the asset
 * loader, shows the logo screen and loads saved data. It also sets up one shared 480x850 stage and
 * two input multiplexers that every screen reuses. switchScreen() clears that shared state and
 * unloads assets before it shows a screen. Each frame, render() advances Def.Times and MyMusic's
 * sound cooldowns, and pause() puts a pause dialog over the game screen.
 */
package com.mimeza;

import android.app.Activity;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mimeza.config.GlobalConfig;
import com.mimeza.listener.PropClickListener;
import com.mimeza.listener.mm.MMPropClickListener;
import com.mimeza.others.Guidance;
import com.mimeza.screen.MyLogo;
import com.mimeza.screen.game.GameScreen;
import com.mimeza.screen.game.MyGamePause;
import com.mimeza.screen.game.MyGameView;
import com.mimeza.screen.mmgame.MMGameScreen;
import com.mimeza.screen.mygame.MyGameScreen;
import com.mimeza.screen.myrest.MyRestScreen;
import com.mimeza.screen.mystart.MyStartScreen;
import com.mimeza.screen.reden.Reden;
import com.mimeza.screen.rest.Rest;
import com.mimeza.screen.start.Start;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;
import com.mimeza.utils.MyRms;
import com.mimeza.util.WidgetFactory;

public class MyGame extends Game {
	public static MyGame mg;

	public static Activity activity;

	private Screen logo; // 加载动画
	private Screen start; // 开始界面
	private Screen gs; // 游戏主界面
	private Screen rest; // 休息界面
	private Screen mmgs;
	private Screen reden;
	private Screen mygame;
	private Screen mystart;
	private Screen myrest;

	private Stage stage;

	public static final int SCREEN_MENU = 1;
	public static final int SCREEN_GAME = 2;
	public static final int SCREEN_REST = 3;
	public static final int SCREEN_MMGAME = 4;
	public static final int SCREEN_REDEN = 5;
	public static final int SCREEN_MYGAME = 6;
	public static final int SCREEN_MYSTART = 7;
	public static final int SCREEN_MYREST = 8;

	public static InputMultiplexer multiplexerGame; // 接收各种输入事件
	public static InputMultiplexer multiplexerTalk; // 接收各种输入事件
	public static Stage myGameStage;
	public static boolean isPause = false;

	public MyGame(Activity act) {
		MyGame.activity = act;
	}

	@Override
	public void create() {

		GlobalConfig.readConfig();// 读取配置信息

		Loader.loader = new Loader(); // 初始化资源加载器

		// 第一个画面
		logo = new MyLogo();
		// Game.setScreen runs the logo's show() and resize() at once, before mg, the multiplexers
		// and myGameStage below are assigned.
		setScreen(logo);
		mg = this;

		MyRms.rms.readData();

		multiplexerGame = new InputMultiplexer();
		multiplexerTalk = new InputMultiplexer();

		myGameStage = new Stage(new StretchViewport(480.0F, 850.0F));

		// 获取画幅伸缩尺寸
		Def.OFFX = Gdx.graphics.getWidth() / 480.0F;
		// Per-axis scale from virtual to real pixels; on a 1080x1920 display OFFX is 1080 / 480 =
		// 2.25 and OFFY is 1920 / 850, about 2.26.
		Def.OFFY = Gdx.graphics.getHeight() / 850.0F;

		setDimensionRatio();

		// The Android back key is delivered to the game's input processors instead of closing the
		// activity.
		Gdx.input.setCatchBackKey(true);
	}

	private void setDimensionRatio() {
		GlobalConfig.setRatioX(Gdx.graphics.getWidth()
				/ GlobalConfig.getScWidth());
		GlobalConfig.setRatioY(Gdx.graphics.getHeight()
				/ GlobalConfig.getScHeight());
	}

	/**
	 * Empties the shared stage and both multiplexers, after which no processor is registered until
	 * setInput() is called again.
	 */
	public static void clearStage() {
		myGameStage.clear();
		multiplexerGame.clear();
		multiplexerTalk.clear();
	}

	/**
	 * Meant to follow clearStage(); calling it again without clearing adds the stage to
	 * multiplexerGame a second time.
	 */
	public static void setInput() {
		multiplexerGame.addProcessor(myGameStage);
		Gdx.input.setInputProcessor(multiplexerGame);
	}

	public static void Draw(float dt) {
		myGameStage.act(dt);
		myGameStage.draw();
	}

	/**
	 * Teardown always happens first: music stops, the shared stage and input multiplexers are
	 * cleared, the pause flags are reset and assets are unloaded. An unknown screen only does this
	 * teardown and keeps the current screen.
	 */
	public void switchScreen(int screen) {
		MyVoice.stopMusic();
		MyMusic.getMusic().pauseMusic();
		clearStage();

		Def.isGameStop = false; //恢复游戏
		Def.isGameTouch = false; //恢复游戏

		Loader.loader.unloadAsset();
		System.gc();

		// Each branch creates its screen on first use and keeps it in a field, so later switches
		// reuse the same instance.
		switch (screen) {
		case SCREEN_MENU:
			if (start == null)
				start = new Start();
			setScreen(start);
			break;
		case SCREEN_GAME:
			if (gs == null)
				gs = new GameScreen();
			setScreen(gs);
			break;
		case SCREEN_REST:
			PropClickListener.initTempUseTimes();
			PropClickListener.reset();
			MMPropClickListener.initTempUseTimes();
			MMPropClickListener.reset();
			if (rest == null)
				rest = new Rest();
			setScreen(rest);
			break;
		case SCREEN_MMGAME:
			if (mmgs == null)
				mmgs = new MMGameScreen();
			setScreen(mmgs);
			break;
		case SCREEN_REDEN:
			if (reden == null)
				reden = new Reden();
			setScreen(reden);
			break;
		case SCREEN_MYGAME:
			if (mygame == null)
				mygame = new MyGameScreen();
			setScreen(mygame);
			break;
		case SCREEN_MYSTART:
			if (mystart == null)
				mystart = new MyStartScreen();
			setScreen(mystart);
			break;
			
		case SCREEN_MYREST:
			if (myrest == null)
				myrest = new MyRestScreen();
			setScreen(myrest);
			break;

		default:
			break;
		}
	}

	@Override
	public void render() {
		super.render();
		Def.Times++;
		// Keeps the frame counter in 0..99999; after 99999 it wraps to 0.
		Def.Times %= 100000;

		// Runs once per frame; since playSound needs a negative cooldown and then sets it to 20,
		// one sound repeats at most every 21 frames.
		MyMusic.getMusic().actSound();
	}

	public void exit() {
		MyRms.rms.saveData();
		Gdx.app.exit();
	}

	public void OpenURL() {

	}

	/**
	 * 根据尺寸变化更新视口
	 */
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		myGameStage.getViewport().update(width, height, true);
	}

	@Override
	public void dispose() {
		super.dispose();
		
		MyRms.rms.saveData();
		
		Loader.loader.aManager.dispose();

		// System.exit ends the whole process, so saving and asset disposal must stay above it.
		System.exit(0);
	}

	@Override
	public void pause() {
		
		final Image imgMask = WidgetFactory.getMaskBg();
		
		// The dialog is shown only on the main game screen and only when no dialog, guidance or
		// pause is already active, so repeated pause() calls add one dialog.
		if (getScreen() == gs && !MyGamePause.isOpen && !Guidance.isGuiding && !isPause) {

			if(MyGameView.stage1 == null){
				return;
			}

			// onCancel undoes this pause: it removes the mask and clears both stop flags that
			// switchScreen also resets.
			MyGamePause myGamePause = new MyGamePause(imgMask, false) {
				@Override
				public void onCancel() { // 选择否后返回游戏主界面时调用的方法
					imgMask.remove();
					Def.isGameStop = false; //恢复游戏
					Def.isGameTouch = false; //恢复游戏
				}
			};
			
			// The mask is added before the dialog so the dialog is drawn on top of it.
			MyGameView.stage1.addActor(imgMask);
			myGamePause.addAction();
			MyGameView.stage1.addActor(myGamePause);
		}
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}
}
