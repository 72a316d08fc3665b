// Stand-in for the publisher's ad and billing SDK (not available): the exit listener.
package com.myapp.sdkproxy;

public interface OnExitListener {
	void onExitConfirm();

	void onExitCancel();
}
