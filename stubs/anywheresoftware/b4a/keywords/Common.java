// Stand-in for the app's runtime library: the keywords of the language, with the members that the app calls.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.streams.File;

import java.util.Random;

/**
 * Static keywords that the app calls: color, key, dialog and gravity codes, screen metrics,
 * logging, random numbers, starting activities and killing the process. Msgbox2 shows an
 * AlertDialog with a button for each non-empty caption and blocks in Msgbox.showModal until the
 * dialog closes. It returns the pressed button's DialogInterface code, or CANCEL when the dialog
 * closes without a press. PerXToCurrent scales the layout params width by a percentage: 50 of 480
 * pixels gives 240.
 */
public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	/** The device's scale, set by BALayout.setDeviceScale. */
	public static float Density = 1;
	public static final File File = new File();
	public static final DateTime DateTime = new DateTime();
	private static final Random random = new Random();

	public static class Colors {
		public static final int Black = Color.BLACK;
		public static final int White = Color.WHITE;

		public static int ARGB(int alpha, int red, int green, int blue) {
			return Color.argb(alpha, red, green, blue);
		}

		public static int RGB(int red, int green, int blue) {
			return Color.rgb(red, green, blue);
		}
	}

	public static class KeyCodes {
		public static final int KEYCODE_BACK = 4;
	}

	public static class DialogResponse {
		public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
		public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
		public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
	}

	public static class Gravity {
		public static final int CENTER = android.view.Gravity.CENTER;
		public static final int RIGHT = android.view.Gravity.RIGHT;
	}

	public static class LayoutValues {
		public float Scale;
		public int Width;
		public int Height;

		/** The screen's diagonal in inches. */
		public double getApproximateScreenSize() {
			return Math.hypot(Width, Height) / (160 * Scale);
		}
	}

	public static void Log(String message) {
		Log.i("Runtime", message);
	}

	public static void Msgbox(String message, String title, BA ba) {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	/** A modal dialog: returns the DialogResponse of the button pressed, CANCEL when it is cancelled. */
	public static int Msgbox2(String message, String title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
		int[] result = {DialogResponse.CANCEL};
		DialogInterface.OnClickListener click = (dialog, which) -> result[0] = which;
		AlertDialog.Builder builder = new AlertDialog.Builder(ba.context).setMessage(message).setTitle(title);
		if (positive.length() > 0)
			builder.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			builder.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			builder.setNegativeButton(negative, click);
		if (icon != null)
			builder.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		Msgbox.showModal(builder.create());
		return result[0];
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getLayoutParams().width * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getLayoutParams().height * percent / 100);
	}

	public static int DipToCurrent(int length) {
		return (int) (Density * length);
	}

	/** A random whole number from min up to max, max excluded. */
	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static double Abs(double value) {
		return Math.abs(value);
	}

	public static void DoEvents() {
		Msgbox.runDueMessages();
	}

	public static void StartActivity(BA ba, Object activity) {
		ba.context.startActivity(new Intent(ba.context, (Class<?>) activity));
	}

	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void ToastMessageShow(String message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		DisplayMetrics metrics = ba.context.getResources().getDisplayMetrics();
		LayoutValues values = new LayoutValues();
		values.Scale = metrics.density;
		values.Width = metrics.widthPixels;
		values.Height = metrics.heightPixels;
		return values;
	}
}
