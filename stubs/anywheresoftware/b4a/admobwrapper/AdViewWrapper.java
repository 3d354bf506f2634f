// Stand-in for the AdMob banner library: no ad network answers here, so the banner is a solid box
// where the ad would be, and every load fails with a reason.
package anywheresoftware.b4a.admobwrapper;

import android.graphics.Color;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<View> {
	public static final String SIZE_SMART_BANNER = "SMART_BANNER";
	private BA ba;
	private String eventName;

	public void Initialize2(BA ba, String eventName, String adUnitId, String adSize) {
		View box = new View(ba.context);
		box.setBackgroundColor(Color.rgb(0, 160, 80));
		setObject(box);
		super.Initialize(ba, eventName);
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	/** Raises eventName_FailedToReceiveAd when an event name was given. */
	public void LoadAd() {
		if (eventName.length() > 0)
			BA.handler.post(() -> ba.raiseEvent(this, eventName + "_failedtoreceivead", "No ad network in this build"));
	}

	/** A banner that shows no ads has nothing to pause. */
	public void Pause() {
	}

	public void Resume() {
	}
}
