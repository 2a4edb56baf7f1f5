/*
 * Builds one web view of the engine later on the UI thread, so every argument is captured in final
 * fields at construction. run creates the view and sets scrolling, transparency, JavaScript and
 * the user agent. It places the view at posX, posY over the activity content and registers it
 * under viewHandle through replaceHandleObject, then loads url. Each navigation is decided by
 * shouldOverrideUrlLoadingNative, and the end of each page load is reported as success or failure
 * to sWebViewLoadEndCallback.
 */
package jp.co.ixvomex.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Builds the web view of a handle over the activity's content and loads its URL. Runs on the UI
 * thread.
 */
class javaWebViewTask implements Runnable {
	private final Activity parent;
	private final boolean scroll;
	private final boolean transparent;
	/**
	 * Key under which OSServiceHelpers stores this view; it is also passed with every navigation
	 * so the engine can tell which view asked.
	 */
	private final int viewHandle;
	private final int width;
	private final int height;
	private final int posX;
	private final int posY;
	private final String url;

	javaWebViewTask(Activity parent, boolean scroll, boolean transparent, int viewHandle,
			int width, int height, int posX, int posY, String url) {
		this.parent = parent;
		this.scroll = scroll;
		this.transparent = transparent;
		this.viewHandle = viewHandle;
		this.width = width;
		this.height = height;
		this.posX = posX;
		this.posY = posY;
		this.url = url;
	}

	@Override
	public void run() {
		WebView view = new WebView(parent);
		if (transparent) {
			MyHelpers.setTransparent(view);
		}
		view.setVerticalScrollBarEnabled(scroll);
		view.setHorizontalScrollBarEnabled(scroll);
		// Without scrolling, the listener consumes only ACTION_MOVE, so the page cannot be dragged
		// while taps still reach it.
		if (!scroll) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return event.getAction() == MotionEvent.ACTION_MOVE;
				}
			});
		}
		view.getSettings().setJavaScriptEnabled(true);
		// A null user agent leaves the web view's default in place.
		if (OSServiceHelpers.mUserAgent != null) {
			view.getSettings().setUserAgentString(OSServiceHelpers.mUserAgent);
		}
		view.setWebViewClient(new WebViewClient() {
			// Belongs to this view's client alone; marks that the current load hit an error.
			private boolean failed;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A true answer from the engine stops the web view from loading url itself.
				return OSServiceHelpers.shouldOverrideUrlLoadingNative(viewHandle, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Only marks the load; onPageFinished still follows and reports the failure.
				failed = true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (OSServiceHelpers.sWebViewLoadEndCallback != null) {
					// Example: an error and then the finish give onLoadEnd(false); the reset below
					// lets the next clean load report true.
					OSServiceHelpers.sWebViewLoadEndCallback.onLoadEnd(!failed);
				}
				failed = false;
			}
		});
		// setX and setY translate the view from the FrameLayout's top-left corner, which gives an
		// absolute position over the content.
		view.setX(posX);
		view.setY(posY);
		parent.addContentView(view, new FrameLayout.LayoutParams(width, height));
		// Registered before loading starts, so the handle already maps to this view when the
		// load's first callbacks arrive.
		OSServiceHelpers.replaceHandleObject(viewHandle, view);
		view.loadUrl(url);
	}
}
