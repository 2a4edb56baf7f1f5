package jp.co.ixvomex.util;

import jp.co.ixvomex.activities.MyCocos2dActivity;

/**
 * Shows the game services' leaderboard.
 */
class OSServiceHelpers$6 implements Runnable {
	private final MyCocos2dActivity activity;
	private final String leaderBoardId;

	OSServiceHelpers$6(MyCocos2dActivity activity, String leaderBoardId) {
		this.activity = activity;
		this.leaderBoardId = leaderBoardId;
	}

	@Override
	public void run() {
		activity.showLeaderboard(leaderBoardId);
	}
}
