/*
 * Static pass-through layer that forwards each analytics call, with the same arguments, to the
 * matching static method of AAnalyze. It holds no state and adds no checks of its own.
 */
package jp.co.ixvomex.util;

import jp.co.ixvomex.analyze.AAnalyze;

/**
 * 解析系のヘルパー
 *
 */
public abstract class AnalyzeServiceHelpers {

	public static void activeEventIf0() {
		AAnalyze.activeEventIf0();
	}

	/**
	 * ■プレイゲーム開始のイベントを出す
	 */
	public static void addEventPlayGame(int themeNo, int mode, int stage) {
		AAnalyze.addEventPlayGame(themeNo, mode, stage);
	}

	/**
	 * ■view遷移のイベントを出す
	 */
	public static void addEventViewChange(String viewName) {
		AAnalyze.addEventViewChange(viewName);
	}

	/**
	 * ■ボタン押下
	 */
	public static void addEventButton(String sceneName, String buttonName) {
		AAnalyze.addEventButton(sceneName, buttonName);
	}

	/**
	 * ■foregroundにきたとき
	 */
	public static void addEventAppForeground() {
		AAnalyze.addEventAppForeground();
	}

	public static void save()
	{
		AAnalyze.save();
	}
}
