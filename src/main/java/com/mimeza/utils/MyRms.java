/*
 * Delegates loading and saving to Properties, flushing preferences after every save.
 */
package com.mimeza.utils;

import com.mimeza.others.Properties;

/**
 * Reads and saves the player's data.
 */
public class MyRms {
	public static MyRms rms = new MyRms();

	public void readData() {
		Properties.readData();
	}

	public void saveData() {
		Properties.saveData();
		MyPreferences.Finish();
	}
}
