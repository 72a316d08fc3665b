/*
 * Receives WeChat's callback: the activity hands its intent to the WeChat API with itself as
 * handler and then finishes at once, and each response's error code goes on to MainActivity.
 */
package com.talrenix.gwlm.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.talrenix.gwlm.MainActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调：把分享结果交给MainActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, MainActivity.WX_APPID).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		MainActivity.activity.onShareWxResult(resp.errCode);
	}
}
