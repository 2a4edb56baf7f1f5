package jp.adlantis.android;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for an ad network's view (an ad service, not rebuilt): an empty layout. */
public class AdlantisIconView extends FrameLayout {
	public AdlantisIconView(Context context) {
		super(context);
	}
}
