/*
 * Wraps an ad view as a B4A view: Initialize builds the view, hands it to the base wrapper and
 * sets up the ad library with the app id. The ad methods reach that view, so Initialize must run
 * first.
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import com.tapfortap.AdView;
import com.tapfortap.TapForTap;

@BA.ShortName("TapForTap")
@BA.Version(1.0f)
@BA.ActivityObject
public class TapForTapWrapper extends ViewWrapper<AdView>{
	@Override
	public void Initialize(BA ba, String AppId) {
		AdView ad = new AdView(ba.activity);
		// The view is stored before the base Initialize runs, so that call works on this new view.
		super.setObject(ad);
		super.Initialize(ba, "");
		TapForTap.initialize(ba.activity, AppId);
	}
	public void LoadAds() {
		AdView ad = super.getObject();
		ad.loadAds();
	}
	public void StopLoadingAds() {
		AdView ad = super.getObject();
		ad.stopLoadingAds();
	}
}
