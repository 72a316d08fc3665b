package com.mimeza.single.match;

import com.mimeza.single.base.BaseGroup;


public class MonthMatch extends BaseGroup {

	public MonthMatch() {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public void exit() {
		throw new UnsupportedOperationException("not written yet");
	}
}
