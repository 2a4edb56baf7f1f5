package jp.co.ixvomex.util;

import android.view.View;

/**
 * Shows or hides the handle's view.
 */
class OSServiceHelpers$4 implements Runnable {
	private final int viewHandle;
	private final boolean toShow;

	OSServiceHelpers$4(int viewHandle, boolean toShow) {
		this.viewHandle = viewHandle;
		this.toShow = toShow;
	}

	@Override
	public void run() {
		Object view = OSServiceHelpers.getHandleObject(viewHandle);
		if (view instanceof View) {
			((View) view).setVisibility(toShow ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
