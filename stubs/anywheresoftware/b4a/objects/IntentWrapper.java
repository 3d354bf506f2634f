// Stand-in for the app's runtime library: an intent with an action and a data uri.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

public class IntentWrapper {
	private Intent object;

	public void Initialize(String action, String uri) {
		object = new Intent(action, uri.length() == 0 ? null : Uri.parse(uri));
	}

	public Intent getObject() {
		return object;
	}
}
