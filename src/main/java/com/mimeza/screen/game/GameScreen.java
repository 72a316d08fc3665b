/*
 * Runs a game level in two phases. In the first, show builds a fresh 480x850 stretched stage and
 * input multiplexer, clears the shared interface and queues texture packs on the shared Loader. In
 * the second, render draws each frame and polls the loader; once loading finishes, open builds the
 * map, icons, effects, view and score objects on that stage, routes input through the multiplexer
 * and starts one of three music tracks. The static fields let other classes reach the current
 * screen, its stage and its multiplexer. unLoad releases packs by path and is only run when some
 * other code calls it.
 */
package com.mimeza.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.others.MyMap;
import com.mimeza.screen.game.icon.IconM;
import com.mimeza.screen.game.pe.MyEff;
import com.mimeza.screen.game.pe.ScoreRecorder;
import com.mimeza.screen.game.pe.Zhuan;
import com.mimeza.utils.Def;
import com.mimeza.utils.Loader;
import com.mimeza.utils.Tools;

public class GameScreen implements Screen {
	/**
	 * Assigned in show, so it always refers to the most recently shown game screen.
	 */
	public static GameScreen gs;
	/**
	 * Replaced on every show and disposed in hide; the objects built in open belong to the stage
	 * that was current when they were created.
	 */
	public static Stage stage;
	/**
	 * Recreated on every show; open passes it to each component's init before the stage itself is
	 * added to it.
	 */
	public static InputMultiplexer multiplexerGame;
	//******************************************
	public MyMap myMap;
	public MyGameView mView;
	public IconM iconM;
	public Zhuan zhuan;
	public MyEff myEff;
	public ScoreRecorder scoreRecorder;

	@Override
	public void show() {
		gs = this;
		// 设置舞台
		stage = new Stage(new StretchViewport(480, 850));
		// 设置多重输入
		multiplexerGame = new InputMultiplexer();
		// 清除所有界面元素
		MyGame.clearStage();
		// Loading is only queued here. The objects that need these textures are built later in
		// open, after render sees the loader report that it has finished.
		loadAssets();
	}

	private void loadAssets() {
		Loader.loader.Load("imgs/screen/game/pe/icon/tl/icon.pack", stage);
		// 加载动画资源
		Loader.loader.loadmore("imgs/screen/game/frame_anim/fa_eliminate1.pack");
		// 加载游戏主界面资源
		Loader.loader.loadmore("imgs/screen/game/gameview.pack");
		Loader.loader.loadmore("imgs/screen/game/frame_anim/fa_eliminate.pack");
		Loader.loader.loadmore("imgs/screen/game/praise.pack");
		Loader.loader.loadmore("imgs/others/numbers.pack");// 步数
		Loader.loader.loadmore("imgs/others/prop/prop.pack");
		Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_mallet.pack");
		Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_revoke.pack");
		Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_shuffle.pack");
		Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_exchange.pack");
		Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_vary.pack");
		// 加载目标界面
		Loader.loader.loadmore("imgs/screen/game/single/game_target.pack");// 目标
		// 游戏胜利界面
		Loader.loader.loadmore("imgs/screen/game/single/game_win.pack");
		// 游戏暂停界面
		Loader.loader.loadmore("imgs/screen/game/single/pause.pack");
		// 帮助界面
		Loader.loader.loadmore("imgs/screen/game/single/help.pack");
		// 引导的手
		Loader.loader.loadmore("imgs/others/guidance/guidance.pack");
		// 加载胜利动画
		Loader.loader.loadmore("imgs/screen/game/frame_anim/fa_victory.pack");
		// 游戏失败
		Loader.loader.loadmore("imgs/screen/game/single/game_fail.pack");
		// 道具帮助
		Loader.loader.loadmore("imgs/others/prop/prop_help.pack");
		// 加载歇一下功能
		Loader.loader.loadmore("imgs/screen/rest/single/rest_target.pack");
		// 加载加步道具动画
		Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_add_steps.pack");
		Loader.loader.loadmore("imgs/others/prop/frame_anim/fa_add_steps1.pack");
		// 加载分数图片
		Loader.loader.loadmore("imgs/others/score_numbers.pack");
		// 传送门
		Loader.loader.loadmore("imgs/screen/game/frame_anim/warp_gate.pack");
		// 加载猫
		Loader.loader.loadmore("imgs/month_match/cat.pack");
		//加载股头
		Loader.loader.loadmore("imgs/screen/game/frame_anim/fa_gutou.pack");
		//加载BOSS
		Loader.loader.loadmore("imgs/screen/game/frame_anim/boss.pack");
		
	}

	@Override
	public void render(float delta) {
		// glClearColor is set after glClear, so the black colour applies from the next frame's
		// clear onward; GL keeps the clear colour between frames.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		// 动作
		stage.act(delta);
		stage.draw();
		// 绘每一帧信息
		MyGame.Draw(delta);
		// 奥，加载完毕了
		if (Loader.loader.getLoadFinish()) {
			open();
			Loader.loader.removeLoad();
		}
	}

	/**
	 * Nothing in this class calls this; the caller decides when these textures are released, and
	 * it uses the same paths that loadAssets queued.
	 */
	public void unLoad(){
		Loader.loader.unload("imgs/screen/game/pe/icon/tl/icon.pack");
		Loader.loader.unload("imgs/screen/game/frame_anim/fa_eliminate1.pack");
		// 卸载游戏主界面资源
		Loader.loader.unload("imgs/screen/game/gameview.pack");
		Loader.loader.unload("imgs/screen/game/frame_anim/fa_eliminate.pack");
		Loader.loader.unload("imgs/screen/game/praise.pack");
		// 卸载目标界面
		Loader.loader.unload("imgs/screen/game/single/game_target.pack");// 目标
		// 游戏胜利界面
		Loader.loader.unload("imgs/screen/game/single/game_win.pack");
		// 游戏暂停界面
		Loader.loader.unload("imgs/screen/game/single/pause.pack");
		// 帮助界面
		Loader.loader.unload("imgs/screen/game/single/help.pack");
		// 卸载胜利动画
		Loader.loader.unload("imgs/screen/game/frame_anim/fa_victory.pack");
		// 游戏失败
		Loader.loader.unload("imgs/screen/game/single/game_fail.pack");
		// 道具帮助
		Loader.loader.unload("imgs/others/prop/prop_help.pack");
		// 卸载歇一下功能
		Loader.loader.unload("imgs/screen/rest/single/rest_target.pack");
		// 卸载加步道具动画
		Loader.loader.unload("imgs/others/prop/frame_anim/fa_add_steps.pack");
		Loader.loader.unload("imgs/others/prop/prop.pack");
		Loader.loader.unload("imgs/others/prop/frame_anim/fa_mallet.pack");
		Loader.loader.unload("imgs/others/prop/frame_anim/fa_revoke.pack");
		Loader.loader.unload("imgs/others/prop/frame_anim/fa_shuffle.pack");
		Loader.loader.unload("imgs/others/prop/frame_anim/fa_exchange.pack");
		Loader.loader.unload("imgs/others/prop/frame_anim/fa_vary.pack");
		Loader.loader.unload("imgs/others/prop/frame_anim/fa_add_steps1.pack");
		Loader.loader.unload("imgs/others/numbers.pack");
		Loader.loader.unload("imgs/others/score_numbers.pack");
		Loader.loader.unload("imgs/screen/game/frame_anim/warp_gate.pack");
		Loader.loader.unload("imgs/month_match/cat.pack");
		Loader.loader.unload("imgs/screen/game/frame_anim/fa_gutou.pack");
		//卸载BOSS
		Loader.loader.unload("imgs/screen/game/frame_anim/boss.pack");

	}

	private void open() {
		// LevelTarget.guide sets this back to false once the level-target panel has left the
		// screen.
		Def.temp_switch = true;
		myMap = new MyMap();
		iconM = new IconM();
		zhuan = new Zhuan();
		myEff = new MyEff();
		mView = new MyGameView();
		scoreRecorder = new ScoreRecorder();
		// 初始化所有类
		myMap.init(stage, multiplexerGame); // 进入绘制独立地图的方法啦
		iconM.init(stage, multiplexerGame);
		zhuan.init(stage);
		myEff.init(stage, multiplexerGame);
		mView.init(stage, multiplexerGame);
		scoreRecorder.init(stage, multiplexerGame);
		// 设置输入处理器
		multiplexerGame.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexerGame);
		// 随机播放背景音乐
		switch (Tools.getRandom(3)) {
		case 0:
			MyMusic.getMusic().PlayMusicForID(2);
			break;
		case 1:
			MyMusic.getMusic().PlayMusicForID(3);
			break;
		case 2:
			MyMusic.getMusic().PlayMusicForID(4);
			break;
		}
	}

	@Override
	public void resize(int width, int height) {
		// Passing true re-centres the camera on the 480x850 world, which the StretchViewport
		// stretches to fill the new window size.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void hide() {
		// show builds a new stage for the next level; this one and its batch are done with.
		stage.dispose();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
	}

}
