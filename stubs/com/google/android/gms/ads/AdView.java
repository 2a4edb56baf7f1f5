package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for an ad network's view (an ad service, not rebuilt): an empty layout. */
public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}
}
