package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for an ad network's view (an ad service, not rebuilt): an empty layout. */
public class PublisherAdView extends FrameLayout {
	public PublisherAdView(Context context) {
		super(context);
	}
}
