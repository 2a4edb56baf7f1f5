package com.millennialmedia.android;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for an ad network's view (an ad service, not rebuilt): an empty layout. */
public class MMAdView extends FrameLayout {
	public MMAdView(Context context) {
		super(context);
	}
}
