// Stand-in for the publisher's ad and billing SDK (not available): the payment listener.
package com.myapp.sdkproxy;

public interface OnPayListener {
	void onPaySuccess();

	void onPayFailure(int errorCode, String message);

	void onPayCanceled();
}
