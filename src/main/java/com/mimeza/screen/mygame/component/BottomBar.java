package com.mimeza.screen.mygame.component;

import com.mimeza.mine.group.MyGroup;


public class BottomBar extends MyGroup {

	public BottomBar() {
		throw new UnsupportedOperationException("not written yet");
	}
}
