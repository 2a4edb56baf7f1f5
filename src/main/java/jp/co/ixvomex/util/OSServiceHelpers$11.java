package jp.co.ixvomex.util;

import jp.co.ixvomex.awapi.AWapiRequestDownloader;

/**
 * Tells the engine how the ranking image upload ended.
 */
class OSServiceHelpers$11 implements AWapiRequestDownloader.Callback {
	@Override
	public void onFinish(boolean success, String message) {
		OSServiceHelpers.stringCallback(success, message);
	}
}
