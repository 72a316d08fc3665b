package com.mimeza.single.mall;

import com.badlogic.gdx.scenes.scene2d.Group;


public class RisingStuff extends Group {

	public enum Stuff {
		DIAMOND, HOLY_BOTTLE, HOLY_WATER
	}

	public RisingStuff(Stuff stuff, int quantity, float x, float y) {
		throw new UnsupportedOperationException("not written yet");
	}
}
