// Stand-in for the WeChat SDK (not available). WeChat counts as installed unless a test says
// otherwise; a share request is checked and answered as WeChat does, by starting the app's
// <package>.wxapi.WXEntryActivity with the response.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;

public class WXAPIFactory {

	private static final int THUMB_LIMIT = 32 * 1024;

	private static boolean installed = true;

	/** For tests only: whether WeChat is on the phone. */
	public static void setInstalledForTest(boolean installedForTest) {
		installed = installedForTest;
	}

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private boolean registered;

			@Override
			public boolean registerApp(String id) {
				registered = installed && appId.equals(id);
				return registered;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!registered || !(req instanceof SendMessageToWX.Req)) {
					return false;
				}
				SendMessageToWX.Req share = (SendMessageToWX.Req) req;
				if (share.message == null || !(share.message.mediaObject instanceof WXImageObject)
						|| share.message.thumbData == null || share.message.thumbData.length > THUMB_LIMIT) {
					return false;
				}
				Intent answer = new Intent().setClassName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXEntryActivity");
				answer.putExtra("_wxapi_baseresp_errcode", BaseResp.ERR_OK);
				answer.putExtra("_wxapi_baseresp_transaction", req.transaction);
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("_wxapi_baseresp_errcode")) {
					return false;
				}
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
				resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
