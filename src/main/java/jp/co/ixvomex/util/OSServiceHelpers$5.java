package jp.co.ixvomex.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * Takes the handle's view out of its parent, destroys it when it is a WebView and frees the
 * handle.
 */
class OSServiceHelpers$5 implements Runnable {
	private final int viewHandle;

	OSServiceHelpers$5(int viewHandle) {
		this.viewHandle = viewHandle;
	}

	@Override
	public void run() {
		Object object = OSServiceHelpers.getHandleObject(viewHandle);
		if (object instanceof View) {
			View view = (View) object;
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
			if (view instanceof WebView) {
				((WebView) view).destroy();
			}
			OSServiceHelpers.removeHandle(viewHandle);
		}
	}
}
