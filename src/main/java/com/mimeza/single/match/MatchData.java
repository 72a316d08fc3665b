/*
 * Keeps the month match's values in static fields that screens read and write directly. readData
 * loads them from MyPreferences under the mm_ keys and then tries for the network time. saveData
 * only puts them, so a caller must follow it with MyPreferences.Finish for the values to reach
 * storage. str_time is never saved, so each start of the app fetches it again.
 */
package com.mimeza.single.match;

import android.util.Log;

import com.mimeza.utils.MyPreferences;
import com.myapp.sdkproxy.SdkProxy;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The month match's saved state: its level, the tickets, the plays counted today, the red
 * envelopes won and the best score, and the network time (milliseconds as text; null until it has
 * been fetched).
 */
public class MatchData {

	/** Levels started in a day that earn the month-match tickets. */
	public static final int PNT_LIMIT = 5;

	public static int mid;
	public static int mtd;
	public static int pnt;
	public static int reds;
	public static int score;
	public static String str_date;
	public static String str_time;

	/**
	 * Missing keys give 0 and the empty string, so a first run starts at mid 0 with no tickets;
	 * the network call runs last and waits up to its timeouts.
	 */
	public static void readData() {
		mid = MyPreferences.getInt("mm_mid", 0);
		mtd = MyPreferences.getInt("mm_mtd", 0);
		pnt = MyPreferences.getInt("mm_pnt", 0);
		reds = MyPreferences.getInt("mm_reds", 0);
		score = MyPreferences.getInt("mm_score", 0);
		str_date = MyPreferences.getStr("mm_date", "");
		tryToGetNetworkTime();
	}

	public static void saveData() {
		MyPreferences.putInt("mm_mid", mid);
		MyPreferences.putInt("mm_mtd", mtd);
		MyPreferences.putInt("mm_pnt", pnt);
		MyPreferences.putInt("mm_reds", reds);
		MyPreferences.putInt("mm_score", score);
		MyPreferences.putStr("mm_date", str_date);
	}

	/** The day of the network time, as yyyy-MM-dd. */
	public static String getDateByMilliseconds() {
		// The formatter is given no time zone, so the day is the one in the device's default zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(str_time)));
	}

	/** The network time fetched last, or null while there is none. */
	public static Date getNetworkTime() {
		return str_time == null ? null : new Date(Long.parseLong(str_time));
	}

	/**
	 * Asks the time server (app info "timeServer") for the time, from the Date header of its
	 * answer. Without an answer str_time stays as it was.
	 */
	public static void tryToGetNetworkTime() {
		try {
			URLConnection uc = new URL(SdkProxy.getAppInfo(".", "timeServer")).openConnection();
			uc.setConnectTimeout(3000);
			uc.setReadTimeout(3000);
			uc.connect();
			// getDate gives the Date header in milliseconds, or 0 when the answer has none; only a
			// positive value replaces str_time, so an earlier time survives a reply without the
			// header.
			long millis = uc.getDate();
			if (millis > 0) {
				str_time = String.valueOf(millis);
			}
		} catch (IOException e) {
			Log.e("mm", "no network time: " + e);
		}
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
		// Flushed at once, unlike increasePnt, whose count reaches storage only with a later
		// Finish.
		MyPreferences.Finish();
	}

	/** A share to a WeChat chat gives a ticket. */
	public static void increaseMtdByWechat() {
		mtd++;
		saveData();
		MyPreferences.Finish();
	}
}
