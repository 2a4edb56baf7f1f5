package jp.co.ixvomex.util;

/**
 * Told when a web view's page has finished loading, or failed to.
 */
interface OSServiceHelpers$WebViewLoadEndCallback {
	void onLoadEnd(boolean success);
}
