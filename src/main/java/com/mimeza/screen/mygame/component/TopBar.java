package com.mimeza.screen.mygame.component;

import com.mimeza.mine.group.MyGroup;


public class TopBar extends MyGroup {

	public TopBar() {
		throw new UnsupportedOperationException("not written yet");
	}
}
