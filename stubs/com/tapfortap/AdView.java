// Stand-in for the TapForTap ad SDK: no ad network answers here, so the ad view is a solid box
// where the ad would be, and it only logs the requests it gets.
package com.tapfortap;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(150, 0, 200));
	}

	public void loadAds() {
		Log.i("TapForTap", "loadAds: no ad network in this build");
	}

	public void stopLoadingAds() {
		Log.i("TapForTap", "stopLoadingAds");
	}
}
