package misabex.mondrian;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import anywheresoftware.b4a.BA;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app as Android does, for the tests and the start. */
final class AppRun {
	private AppRun() {
	}

	/**
	 * Starts main from the launcher's intent as a new process would, and lets the first layout
	 * run. Robolectric keeps the generated classes' statics between tests, so they start over here.
	 */
	static ActivityController<main> startMain() {
		for (Class<?> c : new Class<?>[] {main.class, settings.class}) {
			ReflectionHelpers.setStaticField(c, "isFirst", true);
			ReflectionHelpers.setStaticField(c, "afterFirstLayout", false);
			ReflectionHelpers.setStaticField(c, "processGlobalsRun", false);
			ReflectionHelpers.setStaticField(c, "processBA", null);
			ReflectionHelpers.setStaticField(c, "mostCurrent", null);
			ReflectionHelpers.setStaticField(c, "previousOne", null);
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("misabex.mondrian");
		ActivityController<main> controller = Robolectric.buildActivity(main.class, launch).setup();
		idle(100);
		return controller;
	}

	/** Lets the main looper run for that much clock. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Answers the next dialog with that button: posted before the call that opens the modal dialog. */
	static void answerNextDialog(int button) {
		BA.handler.post(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick());
	}

	/** Cancels the next dialog with its back key, as answerNextDialog. */
	static void cancelNextDialog() {
		BA.handler.post(() -> ShadowDialog.getLatestDialog().onBackPressed());
	}

	/** Clicks the menu item of that title, as the options menu does. */
	static void clickMenu(android.app.Activity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().toString().equals(title)) {
				((org.robolectric.fakes.RoboMenuItem) item).click();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}
}
