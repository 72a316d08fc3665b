package com.mimeza.screen.rest.single;

import com.mimeza.single.base.BaseGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;


public class AddHolyWater extends BaseGroup {

	public AddHolyWater(Image mask) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onCancel() {
	}

	public void addAction() {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public void exit() {
		throw new UnsupportedOperationException("not written yet");
	}
}
