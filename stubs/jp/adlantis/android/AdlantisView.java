package jp.adlantis.android;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for an ad network's view (an ad service, not rebuilt): an empty layout. */
public class AdlantisView extends FrameLayout {
	public AdlantisView(Context context) {
		super(context);
	}
}
