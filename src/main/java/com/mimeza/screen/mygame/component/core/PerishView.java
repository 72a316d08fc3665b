package com.mimeza.screen.mygame.component.core;

import com.badlogic.gdx.scenes.scene2d.Actor;


public class PerishView extends Actor {

	public PerishView() {
		throw new UnsupportedOperationException("not written yet");
	}
}
