/*
 * Screen for the level-map rest scene. show stores itself in the static rest field, clears the
 * shared stage and queues the atlases the scene needs with Loader. render draws the stage every
 * frame and, once Loader reports the queue finished, calls openRest to build the RestGroup and
 * start music. unLoad is static and releases the same asset list, so a caller can free them after
 * leaving the screen.
 */
package com.mimeza.screen.rest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.mimeza.MyGame;
import com.mimeza.MyMusic;
import com.mimeza.others.Properties;
import com.mimeza.screen.rest.single.GameBeforeGkTarget;
import com.mimeza.utils.Loader;

public class Rest implements Screen {
	/**
	 * Static handle that other classes use; OneGroup and RestMap reach restGroup through it.
	 */
	public static Rest rest;

	/**
	 * Null until openRest runs after loading, so code that reaches Rest.rest.restGroup must run
	 * after that point.
	 */
	public RestGroup restGroup;
	public GameBeforeGkTarget target;

	@Override
	public void show() {
		Properties.patch();
		rest = this;
		MyGame.clearStage();
		// Load starts the queue against the game stage and the following loadmore calls add to it;
		// render polls getLoadFinish.
		Loader.loader.Load("imgs/screen/rest/rest.pack", MyGame.myGameStage);
		Loader.loader.loadmore("imgs/screen/rest/single/rest_target.pack");
		Loader.loader.loadmore("imgs/others/holy/shengshuiquan.pack");
		Loader.loader.loadmore("imgs/others/holy/countdown.pack");
		Loader.loader.loadmore("imgs/others/holy/digits.pack");
		Loader.loader.loadmore("imgs/others/holy/frame_anim/collector_show_up.txt");
		Loader.loader.loadmore("imgs/others/sign.pack");
		Loader.loader.loadmore("imgs/others/mall/mall.pack");
		Loader.loader.loadmore("imgs/others/backpack.pack");
		Loader.loader.loadmore("imgs/others/zhuanpan.pack");
		Loader.loader.loadmore("imgs/others/zhuanpan_num.pack");
		Loader.loader.loadmore("imgs/screen/rest/single/reward.pack");
		Loader.loader.loadmore("imgs/others/guidance/guidance.pack");
		Loader.loader.loadmore("imgs/screen/rest/single/add_holy_water.pack");
		Loader.loader.loadmore("imgs/screen/rest/lock.pack");
		Loader.loader.loadmore("imgs/others/bunches.pack");
		Loader.loader.loadmore("imgs/others/mall/rising_stuff.pack");
		Loader.loader.loadmore("imgs/others/numbers.pack");
		Loader.loader.loadmore("imgs/others/zhuanpan_num.pack");
		Loader.loader.loadmore("imgs/screen/rest/frame_anim/fa_btn_guanqia.pack");
		Loader.loader.loadmore("imgs/others/diandian.pack");
		Loader.loader.loadmore("imgs/month_match/month_match.pack");
		Loader.loader.loadmore("imgs/month_match/myVictory.pack");

	}

	public static void unLoad() {

		// Mirrors the list in show path for path; an asset added there needs a matching unload
		// here.
		Loader.loader.unload("imgs/screen/rest/rest.pack");
		Loader.loader.unload("imgs/screen/rest/single/rest_target.pack");
		Loader.loader.unload("imgs/others/holy/shengshuiquan.pack");
		Loader.loader.unload("imgs/others/holy/countdown.pack");
		Loader.loader.unload("imgs/others/holy/digits.pack");
		Loader.loader.unload("imgs/others/holy/frame_anim/collector_show_up.txt");
		Loader.loader.unload("imgs/others/sign.pack");
		Loader.loader.unload("imgs/others/mall/mall.pack");
		Loader.loader.unload("imgs/others/backpack.pack");
		Loader.loader.unload("imgs/others/zhuanpan.pack");
		Loader.loader.unload("imgs/others/zhuanpan_num.pack");
		Loader.loader.unload("imgs/screen/rest/single/reward.pack");
		Loader.loader.unload("imgs/others/guidance/guidance.pack");
		Loader.loader.unload("imgs/screen/rest/single/add_holy_water.pack");
		Loader.loader.unload("imgs/screen/rest/lock.pack");
		Loader.loader.unload("imgs/others/bunches.pack");
		Loader.loader.unload("imgs/others/mall/rising_stuff.pack");
		Loader.loader.unload("imgs/others/numbers.pack");
		Loader.loader.unload("imgs/others/zhuanpan_num.pack");
		Loader.loader.unload("imgs/screen/rest/frame_anim/fa_btn_guanqia.pack");
		Loader.loader.unload("imgs/others/diandian.pack");
		Loader.loader.unload("imgs/month_match/month_match.pack");
		Loader.loader.unload("imgs/month_match/myVictory.pack");

	}

	@Override
	public void render(float delta) {

		// glClear uses the colour set by the previous frame's glClearColor call; on the first
		// frame it clears with whatever colour was current.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		MyGame.Draw(delta);
		// openRest builds the RestGroup first, and removeLoad runs after it.
		if (Loader.loader.getLoadFinish()) {
			openRest();
			Loader.loader.removeLoad();
		}
	}

	public void openRest() {
		restGroup = new RestGroup();
		restGroup.init(MyGame.myGameStage, MyGame.multiplexerGame);
		MyMusic.getMusic().PlayMusicForID(1);
	}

	@Override
	public void resize(int width, int height) {
		// true recentres the camera on the new viewport.
		MyGame.myGameStage.getViewport().update(width, height, true);

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Relies on restGroup being set, which happens only in openRest.
		restGroup.getChildren().clear();
		restGroup.remove();
	}

}
