package jp.co.ixvomex.util;

import android.view.View;

/**
 * Moves the handle's view to posX, posY.
 */
class OSServiceHelpers$3 implements Runnable {
	private final int viewHandle;
	private final int posX;
	private final int posY;

	OSServiceHelpers$3(int viewHandle, int posX, int posY) {
		this.viewHandle = viewHandle;
		this.posX = posX;
		this.posY = posY;
	}

	@Override
	public void run() {
		Object view = OSServiceHelpers.getHandleObject(viewHandle);
		if (view instanceof View) {
			((View) view).setX(posX);
			((View) view).setY(posY);
		}
	}
}
