package com.mimeza.screen.mygame.component;

import com.mimeza.mine.group.MyGroup;


public class PropsGroup extends MyGroup {

	public PropsGroup() {
		throw new UnsupportedOperationException("not written yet");
	}
}
