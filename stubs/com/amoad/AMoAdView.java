package com.amoad;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for an ad network's view (an ad service, not rebuilt): an empty layout. */
public class AMoAdView extends FrameLayout {
	public AMoAdView(Context context) {
		super(context);
	}
}
