package com.mimeza.screen.game.pe;

import com.badlogic.gdx.graphics.g2d.Batch;


public class FireWorks {

	public boolean isOpen;

	public void act(float delta) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void draw(Batch batch, float parentAlpha) {
		throw new UnsupportedOperationException("not written yet");
	}
}
