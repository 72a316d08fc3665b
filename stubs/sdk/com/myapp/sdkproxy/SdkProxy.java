// Stand-in for the publisher's ad and billing SDK (not available). Lifecycle calls are recorded,
// the app info comes from sdkproxy.properties beside this file, exit asks with a dialog, and every
// payment answers unpaid unless a test's own call says otherwise.
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SdkProxy {

	/** The lifecycle calls received, in order. */
	public static final List<String> calls = new ArrayList<String>();

	private static final Properties appInfo = new Properties();

	private static boolean paid;

	static {
		try (InputStream in = SdkProxy.class.getResourceAsStream("sdkproxy.properties")) {
			appInfo.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void init(Activity activity) {
		calls.add("init");
	}

	public static void onCreate(Activity activity) {
		calls.add("onCreate");
	}

	public static void onPause(Activity activity) {
		calls.add("onPause");
	}

	public static void onResume(Activity activity) {
		calls.add("onResume");
	}

	public static void onDestroy() {
		calls.add("onDestroy");
	}

	/** The value of key, or null when the app info has none. */
	public static String getAppInfo(String dir, String key) {
		return appInfo.getProperty(key);
	}

	public static void onExit(final Activity activity, final OnExitListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onExitConfirm();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onExitCancel();
							}
						}).show();
			}
		});
	}

	public static void pay(Activity activity, String payId, OnPayListener listener) {
		if (paid) {
			listener.onPaySuccess();
		} else {
			listener.onPayFailure(-1, "unpaid");
		}
	}

	/** For tests only: whether later payments succeed. */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}
}
