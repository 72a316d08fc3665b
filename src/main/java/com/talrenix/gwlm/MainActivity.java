/*
 * Hosts the libGDX game on Android, forwards lifecycle events to SdkProxy and shares a saved image
 * to WeChat. A broadcast with ShareUtils.SHARE_ACTION triggers shareWx with its "type" extra.
 * shareWx builds an image message with a 64x64 thumbnail and sends it through IWXAPI. The result
 * comes back through onShareWxResult, which rebroadcasts it together with the type stored by the
 * last shareWx call.
 */
package com.talrenix.gwlm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.mimeza.MyGame;
import com.mimeza.utils.ShareUtils;
import com.myapp.sdkproxy.SdkProxy;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MainActivity extends AndroidApplication {
	public static MainActivity activity; 

	private IWXAPI wxapi;
	public static String line1Number;
	public static String WX_APPID = "YOUR_WX_APPID";	

	private static int shareType;
	private int THUMB_SIZE = 64;
	private BroadcastReceiver shareReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		
		SdkProxy.init(this);
		SdkProxy.onCreate(this);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		initialize(new MyGame(this), cfg);

		// The built-in app id is replaced only when SdkProxy returns a non-empty "wx.appid"; this
		// has to happen before createWXAPI below uses WX_APPID.
		if (!TextUtils.isEmpty(SdkProxy.getAppInfo(".", "wx.appid"))) {
			WX_APPID = SdkProxy.getAppInfo(".", "wx.appid");
		}

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxapi = WXAPIFactory.createWXAPI(this, WX_APPID);
		wxapi.registerApp(WX_APPID);

		// Registered here and unregistered in onDestroy; shareReceiver keeps the reference needed
		// to unregister.
		getContext().registerReceiver(shareReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (wxapi != null && wxapi.isWXAppInstalled()) {
					Toast.makeText(MainActivity.activity, "正在分享到微信...", Toast.LENGTH_SHORT).show();
					// A missing type extra defaults to 0, which shares to the timeline.
					int type = intent.getIntExtra("type", 0);
					shareWx(type);
				} else {
					Toast.makeText(MainActivity.activity, "对不起，您的手机没有安装微信哟！", Toast.LENGTH_SHORT).show();
				}
			}
		}, new IntentFilter(ShareUtils.SHARE_ACTION));
	}

	@Override
	protected void onPause() {
		SdkProxy.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		SdkProxy.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		getContext().unregisterReceiver(shareReceiver);
		SdkProxy.onDestroy();
		super.onDestroy();
	}

	public void shareWx(int type) {
		shareType = type;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(ShareUtils.getShareImagePath());	
			Log.e("main", "bmp="+bitmap.toString());
			WXImageObject imgObj = new WXImageObject(bitmap);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			msg.description = "来一段文字，说出一个故事";

			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
					THUMB_SIZE, true);
			bitmap.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			// Only type 2 targets a chat session; every other value, e.g. 0 or 1, posts to the
			// timeline.
			req.scene = type == 2 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxapi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}

	/**
	 * 微信分享的回调，将分享类型和结果码广播出去
	 */
	public void onShareWxResult(int code) {
		Intent intent = new Intent(ShareUtils.SHARE_RESULT_ACTION);
		intent.putExtra("type", shareType);
		intent.putExtra("code", code);
		sendBroadcast(intent);
	}

	private String buildTransaction(final String type) {
		// Appends the current millisecond time to the type, e.g. "img" followed by the millis,
		// giving a time-based transaction id.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
