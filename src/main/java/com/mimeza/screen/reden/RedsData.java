/*
 * Keeps the swipe game's state in static fields, shared by every class that uses it, behind plain
 * getters, setters and reset helpers. readData loads counters and flags from MyPreferences. When
 * MatchData supplies a date that differs from the saved one, it grants a fresh day: one entry and
 * both get-times flags set to true. saveData writes the same values back and stamps the current
 * date. resetData prepares a new round.
 */
package com.mimeza.screen.reden;

import com.mimeza.single.match.MatchData;
import com.mimeza.utils.MyPreferences;

public class RedsData {
	/**
	 * Seconds left in a round; 30 is the default here, in resetTime and in readData.
	 */
	public static int time = 30;
	public static int slidingScreenNum = 0;
	public static int slidingScreenLimit = 30;
	/**
	 * isPause and isJishi, like isStart and isGetTimesByShare, are kept only in memory and never
	 * saved.
	 */
	public static boolean isPause;
	public static boolean isStart;
	public static boolean isJishi;
	public static boolean isGetTimesBySlide;
	public static boolean isGetTimesByShare;
	/**
	 * Remaining entries; the first upward swipe of a round spends one.
	 */
	public static int timesOfEntries = 1;
	public static String str_last_date;
	
	public static String getStrDate(){
		return str_last_date;
	}
	public static boolean getTimesByShare() {
		return isGetTimesByShare;
	}
	public static void setGetTimesByShare(boolean isShare) {
		isGetTimesByShare = isShare;
	}
	public static void resetGetTimesByShare() {
		setGetTimesByShare(true);
	}
	
	public static boolean getTimesBySlide() {
		return isGetTimesBySlide;
	}
	
	public static void setGetTimesBySlide(boolean isSlide) {
		isGetTimesBySlide = isSlide;
	}
	
	public static void resetGetTimesBySlide() {
		setGetTimesBySlide(true);
	}
	
	public static int getTimesOfEntries() {
		return timesOfEntries;
	}
	
	public static void setTimesOfEntries(int times) {
		timesOfEntries = times;
	}
	
	public static void increaseTimesOfEntries() {
		timesOfEntries ++;
	}
	
	public static void resetTimesOfEntries() {
		setTimesOfEntries(0);
	}
	public static void decreaseTimesOfEntries() {
		timesOfEntries --;
	}
	public static boolean getStop() {
		return isPause;
	}
	public static void setStop(boolean b) {
		isPause = b;
	}
	public static boolean getStart() {
		return isStart;
	}
	public static void setStart(boolean a) {
		isStart = a;
	}
	public static void resetStart() {
		setStart(false);
	}
	
	public static boolean getJishi() {
		return isJishi;
	}
	public static void setJishi(boolean j) {
		isJishi = j;
	}
	public static void resetJishi() {
		setJishi(false);
	}
	public static int getTime() {
		return time;
	}
	public static void setTime(int t) {
		time = t;
	}
	public static void decreaseTime() {
		time --;
	}
	public static void resetTime() {
		setTime(30);
	}
	public static int getSlidingScreenNum() {
		return slidingScreenNum;
	}
	public static void setSlidingScreenNum(int num) {
		slidingScreenNum = num;
	}
	public static void increaseSlidingScreenNum() {
		slidingScreenNum ++;
	}
	public static void resetSlidingScreenNum() {
		setSlidingScreenNum(0);
	}
	public static boolean hasNoRecord() {
		return false;
	}

	public static void readData(){
		time = MyPreferences.getInt("time", 30);
		slidingScreenNum = MyPreferences.getInt("slidingScreenNum", 0);
		timesOfEntries = MyPreferences.getInt("timesOfEntries", 1);
		str_last_date = MyPreferences.getStr("str_last_date", "");
		isGetTimesBySlide = MyPreferences.getBoolean("isGetTimesBySlide", true);
		// The new-day check runs only when MatchData.str_time is set, since the current date comes
		// from MatchData.
		if(MatchData.str_time != null && isNewDay()) {
			resetTimesData();
		}
	}
	
	public static void saveData() {
		MyPreferences.putInt("time", time);
		MyPreferences.putInt("slidingScreenNum", slidingScreenNum);
		MyPreferences.putInt("timesOfEntries", timesOfEntries);
		MyPreferences.putBoolean("isGetTimesBySlide", isGetTimesBySlide);
		// Without MatchData's date, the stored date is left unchanged.
		if(MatchData.str_time != null) {
			MyPreferences.putStr("str_last_date", MatchData.getDateByMilliseconds());
		}
	}
	
	private static boolean isNewDay() {
		if(!getStrDate().equals(MatchData.getDateByMilliseconds())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Entries end up at 1: cleared to 0, then incremented.
	 */
	private static void resetTimesData() {
		resetTimesOfEntries();
		RedsData.increaseTimesOfEntries();
		resetGetTimesBySlide();
		resetGetTimesByShare();
	}
	
	/**
	 * Leaves timesOfEntries and the get-times flags alone, so starting a new round does not
	 * restore entries.
	 */
	public static void resetData(){
		RedsData.resetJishi();
		RedsData.resetSlidingScreenNum();
		RedsData.resetStart();
		RedsData.resetTime();
	}
}
