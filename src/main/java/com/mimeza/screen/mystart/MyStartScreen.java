package com.mimeza.screen.mystart;

import com.mimeza.mine.MyScreen;


public class MyStartScreen extends MyScreen {

	@Override
	public void showMainView() {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public void onClickKeyBack() {
		throw new UnsupportedOperationException("not written yet");
	}
}
