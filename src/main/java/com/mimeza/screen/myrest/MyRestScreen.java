package com.mimeza.screen.myrest;

import com.mimeza.mine.MyScreen;


public class MyRestScreen extends MyScreen {

	@Override
	public void showMainView() {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public void onClickKeyBack() {
		throw new UnsupportedOperationException("not written yet");
	}
}
