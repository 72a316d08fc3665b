package com.mimeza.screen.mygame.component;

import com.mimeza.mine.group.MyGroup;


public class Background extends MyGroup {

	public Background() {
		throw new UnsupportedOperationException("not written yet");
	}
}
