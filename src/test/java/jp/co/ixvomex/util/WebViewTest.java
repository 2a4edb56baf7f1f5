/*
 * Checks, under Robolectric, the web views that the game makes and drives by integer handle:
 * creating and loading them, reporting their link and page-end events to the engine, moving,
 * hiding and removing them. Handles are given from 1 in creation order, and a freed handle is
 * given out again to the next view. The shared static view list is emptied first, so the handle
 * numbers do not depend on earlier tests.
 */
package jp.co.ixvomex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Web views over the game, by handle. */
public class WebViewTest extends GameTestBase {
	@Test
	public void createMoveShowAndRemove() {
		ReflectionHelpers.setStaticField(OSServiceHelpers.class, "sViewList", new ArrayList<Object>());
		OSServiceHelpers.setWebViewUserAgent("Poker/1.0");
		int first = OSServiceHelpers.createWebView("assets/help/index.html", 10, 20, 300, 200);
		int second = OSServiceHelpers.createWebView("http://news.example/", 0, 0, 100, 50, true, true);
		OSServiceHelpers.setWebViewLoadEnd(first);
		idle();
		assertEquals(1, first);
		assertEquals(2, second);

		WebView view = (WebView) OSServiceHelpers.getHandleObject(first);
		ShadowWebView shadow = shadowOf(view);
		assertEquals("file:///android_asset/help/index.html", shadow.getLastLoadedUrl());
		assertEquals("Poker/1.0", view.getSettings().getUserAgentString());
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertEquals(300, view.getLayoutParams().width);
		assertEquals(20f, view.getY(), 0f);
		// The client returns false, so the WebView follows the link itself, yet the link is still
		// reported to the engine.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://link.example/"));
		shadow.getWebViewClient().onPageFinished(view, "file:///android_asset/help/index.html");
		// The engine log keeps native calls in order, one per line: the link report comes before
		// the load-end report.
		assertTrue(engine().contains("shouldOverrideUrlLoadingNative(1, http://link.example/)\nwebViewLoadEndNative(1, true)"));

		OSServiceHelpers.move(first, 5, 6, 300, 200);
		OSServiceHelpers.show(first, false);
		assertEquals(5f, view.getX(), 0f);
		assertEquals(View.INVISIBLE, view.getVisibility());
		OSServiceHelpers.show(first, true);
		assertEquals(View.VISIBLE, view.getVisibility());

		OSServiceHelpers.removeFromSuperview(first);
		assertNull(view.getParent());
		assertTrue(shadow.wasDestroyCalled());
		// A freed handle reads back as Boolean false, and the next createWebView reuses it as 1.
		assertEquals(false, OSServiceHelpers.getHandleObject(first));
		assertEquals(first, OSServiceHelpers.createWebView("http://news.example/", 0, 0, 100, 50));
		OSServiceHelpers.removeFromSuperview(second);
		assertNull(OSServiceHelpers.getHandleObject(second));
		// Removing an already removed handle must not throw.
		OSServiceHelpers.removeFromSuperview(second);
		OSServiceHelpers.removeFromSuperview(first);
	}
}
