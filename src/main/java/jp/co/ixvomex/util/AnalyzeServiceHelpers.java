package jp.co.ixvomex.util;

import android.app.Activity;

import jp.co.ixvomex.analyze.AAnalyze;

/**
 * 解析系のヘルパー
 *
 */
public abstract class AnalyzeServiceHelpers {

	/**
	 * Each method here forwards to AAnalyze and does not depend on a current activity, so it can
	 * be called before any activity exists.
	 */
	public static void activeEventIf0() {
		Activity activity = MyHelpers.currentActivity;
		AAnalyze.activeEventIf0();
	}

	/**
	 * ■プレイゲーム開始のイベントを出す
	 */
	public static void addEventPlayGame(int themeNo, int mode, int stage) {
		Activity activity = MyHelpers.currentActivity;
		AAnalyze.addEventPlayGame(themeNo, mode, stage);
	}

	/**
	 * ■view遷移のイベントを出す
	 */
	public static void addEventViewChange(String viewName) {
		Activity activity = MyHelpers.currentActivity;
		AAnalyze.addEventViewChange(viewName);
	}

	/**
	 * ■ボタン押下
	 */
	public static void addEventButton(String sceneName, String buttonName) {
		Activity activity = MyHelpers.currentActivity;
		AAnalyze.addEventButton(sceneName, buttonName);
	}

	/**
	 * ■foregroundにきたとき
	 */
	public static void addEventAppForeground() {
		Activity activity = MyHelpers.currentActivity;
		AAnalyze.addEventAppForeground();
	}

	public static void save()
	{
		Activity activity = MyHelpers.currentActivity;
		AAnalyze.save();
	}
}
