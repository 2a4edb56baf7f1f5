package jp.co.ixvomex.util;

/**
 * Tells the engine that the page of the handle's web view has loaded.
 */
class OSServiceHelpers$2 implements OSServiceHelpers$WebViewLoadEndCallback {
	private final int viewHandle;

	OSServiceHelpers$2(int viewHandle) {
		this.viewHandle = viewHandle;
	}

	@Override
	public void onLoadEnd(boolean success) {
		OSServiceHelpers.webViewLoadEndNative(viewHandle, success);
	}
}
