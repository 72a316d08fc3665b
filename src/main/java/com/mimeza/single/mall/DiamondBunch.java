package com.mimeza.single.mall;

import com.badlogic.gdx.scenes.scene2d.Group;


public class DiamondBunch extends Group {

	public DiamondBunch(float x, float y) {
		throw new UnsupportedOperationException("not written yet");
	}
}
