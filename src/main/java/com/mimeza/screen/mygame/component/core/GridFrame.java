package com.mimeza.screen.mygame.component.core;

import com.badlogic.gdx.scenes.scene2d.Actor;


public class GridFrame extends Actor {

	public GridFrame() {
		throw new UnsupportedOperationException("not written yet");
	}
}
