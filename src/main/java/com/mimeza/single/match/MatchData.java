package com.mimeza.single.match;

import com.mimeza.utils.MyPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The month match's saved state: its level, the tickets, the plays counted today, and the network
 * time (milliseconds as text; null until it has been fetched).
 */
public class MatchData {

	/** Levels started in a day that earn the month-match tickets. */
	public static final int PNT_LIMIT = 5;

	public static int mid;
	public static int mtd;
	public static int pnt;
	public static String str_date;
	public static String str_time;

	public static void readData() {
		mid = MyPreferences.getInt("mm_mid", 0);
		mtd = MyPreferences.getInt("mm_mtd", 0);
		pnt = MyPreferences.getInt("mm_pnt", 0);
		str_date = MyPreferences.getStr("mm_date", "");
	}

	public static void saveData() {
		MyPreferences.putInt("mm_mid", mid);
		MyPreferences.putInt("mm_mtd", mtd);
		MyPreferences.putInt("mm_pnt", pnt);
		MyPreferences.putStr("mm_date", str_date);
	}

	/** The day of the network time, as yyyy-MM-dd. */
	public static String getDateByMilliseonds() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(str_time)));
	}

	public static Date getNetworkTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void tryToGetNetworkTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Counts a level started today. */
	public static void increasePnt() {
		pnt++;
		MyPreferences.putInt("mm_pnt", pnt);
	}

	/** True only for the play that reaches the day's limit. */
	public static boolean isPntJustReachLimit() {
		return pnt == PNT_LIMIT;
	}

	/** Adds month-match tickets and saves them. */
	public static void addMtd(int amount) {
		mtd += amount;
		MyPreferences.putInt("mm_mtd", mtd);
		MyPreferences.Finish();
	}

	public static void increaseMtdByWechat() {
		throw new UnsupportedOperationException("not written yet");
	}
}
