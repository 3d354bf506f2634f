// Stand-in for the TapForTap ad SDK: there is no ad network here to sign the app in to.
package com.tapfortap;

import android.content.Context;
import android.util.Log;

public class TapForTap {
	public static void initialize(Context context, String appId) {
		Log.i("TapForTap", "initialize: " + appId);
	}
}
