// Stand-in for the WeChat SDK (not available): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public static final int ERR_OK = 0;

	public int errCode;
	public String transaction;
}
