package com.mimeza.single;

import com.mimeza.single.base.BaseGroup;
import com.badlogic.gdx.scenes.scene2d.Stage;


public class DiamondLuckyDraw extends BaseGroup {

	public static int diamondNum;
	public static boolean startSwitch;

	public DiamondLuckyDraw(Stage stage) {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public void exit() {
		throw new UnsupportedOperationException("not written yet");
	}
}
