package net.nend.android;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for an ad network's view (an ad service, not rebuilt): an empty layout. */
public class NendAdView extends FrameLayout {
	public NendAdView(Context context) {
		super(context);
	}
}
