package com.mimeza.single;

import com.mimeza.single.base.BaseGroup;


public class MyBackPack extends BaseGroup {

	public static MyBackPack myBackpack;

	public MyBackPack() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onClose() {
	}

	@Override
	public void exit() {
		throw new UnsupportedOperationException("not written yet");
	}
}
