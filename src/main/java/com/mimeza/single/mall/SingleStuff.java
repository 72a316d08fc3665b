package com.mimeza.single.mall;

import com.badlogic.gdx.scenes.scene2d.Group;


public class SingleStuff extends Group {

	public SingleStuff(RisingStuff.Stuff stuff, float x, float y) {
		throw new UnsupportedOperationException("not written yet");
	}

	public SingleStuff(RisingStuff.Stuff stuff, float x, float y, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public SingleStuff(RisingStuff.Stuff stuff, float x, float y, float toX, float toY, int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
