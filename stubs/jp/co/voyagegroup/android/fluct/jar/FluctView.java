package jp.co.voyagegroup.android.fluct.jar;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for an ad network's view (an ad service, not rebuilt): an empty layout. */
public class FluctView extends FrameLayout {
	public FluctView(Context context) {
		super(context);
	}
}
