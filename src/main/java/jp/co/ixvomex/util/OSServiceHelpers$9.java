package jp.co.ixvomex.util;

import jp.co.ixvomex.activities.MyCocos2dActivity;

/**
 * Signs the player in to the game services once the app has started.
 */
class OSServiceHelpers$9 implements Runnable {
	private final MyCocos2dActivity activity;

	OSServiceHelpers$9(MyCocos2dActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.connectGooglePlus();
	}
}
