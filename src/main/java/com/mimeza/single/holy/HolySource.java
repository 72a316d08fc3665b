package com.mimeza.single.holy;

import com.mimeza.single.base.BaseGroup;
import com.mimeza.utils.MyPreferences;

/**
 * The holy water (at most 30 by waiting, 5 a level) and the holy source dialog.
 */
public class HolySource extends BaseGroup {

	public static int myHolyWater;

	public static void init() {
		myHolyWater = MyPreferences.getInt("my_holy_water", 30);
	}

	public static void saveMyHolyWater() {
		MyPreferences.putInt("my_holy_water", myHolyWater);
		MyPreferences.Finish();
	}

	public HolySource() {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	public void exit() {
		throw new UnsupportedOperationException("not written yet");
	}
}
