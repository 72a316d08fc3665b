package com.mimeza.single.success;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.single.base.BaseGroup;

/**
 * The twelve achievements: CJ[0][i] is the progress of achievement i (saved by Properties).
 */
public class MySuccess extends BaseGroup {

	public static int[][] CJ = new int[1][12];

	public Image imgMask;

	public static void setCJ(int id, int amount) {
		CJ[0][id] += amount;
	}

	public MySuccess() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onCancel() {
	}

	public void setImgMask() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setShowUpAction() {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public void exit() {
		throw new UnsupportedOperationException("not written yet");
	}
}
