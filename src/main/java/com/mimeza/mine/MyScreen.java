/*
 * Base of a screen that owns one MyStage. show builds the stage once with a stretch viewport of
 * the configured size, clears it, routes input to it and has the subclass fill it. render and
 * resize drive the stage, and Back goes to onClickKeyBack.
 */
package com.mimeza.mine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mimeza.config.GlobalConfig;
import com.mimeza.screen.MyStage;

/**
 * A screen with a stage of its own that takes the input; Back goes to onClickKeyBack.
 */
public abstract class MyScreen implements Screen {

	private MyStage stage;

	public MyStage getStage() {
		return stage;
	}

	/** The stage first, then the given processor. */
	public void setInputProcessor(InputProcessor processor) {
		// The stage sees each event first, and processor only gets the events the stage leaves
		// unhandled.
		Gdx.input.setInputProcessor(new InputMultiplexer(stage, processor));
	}

	@Override
	public void show() {
		if (stage == null) {
			// GlobalConfig.readConfig must have run before this, or the world size is 0 by 0.
			stage = new MyStage(new StretchViewport(GlobalConfig.getScWidth(), GlobalConfig.getScHeight())) {
				@Override
				public void onClickKeyBack() {
					MyScreen.this.onClickKeyBack();
				}
			};
		}
		// The stage is reused across shows, so clear drops the last show's actors before
		// showMainView adds new ones.
		stage.clear();
		Gdx.input.setInputProcessor(stage);
		showMainView();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		if (stage != null) {
			stage.dispose();
		}
	}

	public abstract void showMainView();

	public abstract void onClickKeyBack();
}
