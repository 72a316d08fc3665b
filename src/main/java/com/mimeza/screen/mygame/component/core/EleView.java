package com.mimeza.screen.mygame.component.core;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class EleView extends Actor implements InputProcessor {

	public EleView() {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public boolean keyDown(int keycode) {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public boolean keyUp(int keycode) {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public boolean keyTyped(char character) {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		throw new UnsupportedOperationException("not written yet");
	}
}
