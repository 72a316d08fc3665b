package com.mimeza.single.mall;

import com.mimeza.single.base.BaseGroup;
import com.mimeza.single.MyBackPack;


public class Mall extends BaseGroup {

	public enum CurrentPanel {
		GIFT, GOLDEN_KEY
	}

	public static Mall mall;

	public MyBackPack myBackpack;

	public Mall() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Mall(CurrentPanel panel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onCancel() {
	}

	@Override
	public void exit() {
		throw new UnsupportedOperationException("not written yet");
	}
}
