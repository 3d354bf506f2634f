/*
 * Checks that touching the picture saves it after a confirmation dialog, and that the ad slot
 * alternates between two views each minute. A save is checked through the PNG files in external
 * storage, the media-scan broadcast, the toast and the timer restarting afterwards. The saved file
 * is decoded and compared pixel by pixel with the canvas panel's bitmap, so the banner is not part
 * of the saved image. The ad checks follow which view is the layout's child, its layout params,
 * and the load requests logged under the TapForTap tag as the looper's clock advances.
 */
package misabex.mondrian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveAndAdsTest {
	static void touch(main activity) {
		// A single ACTION_DOWN at (100, 200) on the activity's layout is enough to open the save
		// question.
		activity.layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
	}

	static File[] savedPictures() {
		File[] files = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.matches("Mondrian\\d{8}_\\d{6}\\.png"));
		// listFiles returns null when the directory cannot be listed; that case is treated as no
		// saved pictures.
		return files == null ? new File[0] : files;
	}

	static int[] pixels(Bitmap bitmap) {
		// Row-major, with a stride of one bitmap width.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	static Bitmap decode(File png) throws Exception {
		byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	@Test
	public void touchAnsweredYesSavesThePictureWithoutTheAd() throws Exception {
		main activity = AppRun.startMain().get();
		Bitmap picture = MainTest.picture();

		// The answer is posted before the touch because the touch blocks in the modal dialog until
		// it is answered.
		AppRun.answerNextDialog(DialogInterface.BUTTON_POSITIVE);
		touch(activity);

		File[] saved = savedPictures();
		assertEquals(1, saved.length);
		assertArrayEquals(pixels(picture), pixels(decode(saved[0])));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
		assertEquals("file://" + saved[0].getPath(), scan.getDataString());
		assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
		assertSame(activity.layout, main.mostCurrent._adbanner.getObject().getParent());
		float[] before = main._lineleftx;
		AppRun.idle(5000);
		assertNotSame(before, main._lineleftx);

		// One second of real time, not of the looper's clock, passes before the second save, and
		// afterwards two files are expected.
		Thread.sleep(1000);
		AppRun.answerNextDialog(DialogInterface.BUTTON_POSITIVE);
		touch(activity);
		assertEquals(2, savedPictures().length);
	}

	@Test
	public void touchCancelledSavesNothingAndTheTimerRunsAgain() {
		main activity = AppRun.startMain().get();
		// The dialog is cancelled instead of answered: no file and no toast follow, and the timer
		// still redraws within 5 s.
		AppRun.cancelNextDialog();
		touch(activity);
		assertEquals(0, savedPictures().length);
		assertNull(ShadowToast.getTextOfLatestToast());
		float[] before = main._lineleftx;
		AppRun.idle(5000);
		assertNotSame(before, main._lineleftx);
	}

	static BALayout.LayoutParams slot(View ad) {
		return (BALayout.LayoutParams) ad.getLayoutParams();
	}

	static int loadRequests() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TapForTap"))
			n += item.msg.startsWith("loadAds") ? 1 : 0;
		return n;
	}

	@Test
	public void theAdSlotsSwapEveryMinuteAndTheBannerEventsArrive() {
		main activity = AppRun.startMain().get();
		View banner = main.mostCurrent._adbanner.getObject();
		View tapForTap = main.mostCurrent._tapfortapad.getObject();
		// At start the banner's load fails, and its failure is logged under the Runtime tag.
		assertTrue(ShadowLog.getLogsForTag("Runtime").stream().anyMatch(l -> l.msg.equals("failed: No ad network in this build")));
		assertSame(activity.layout, banner.getParent());
		assertEquals(activity.layout.getWidth(), slot(banner).width);
		// The banner spans the layout's width and is 50 dip tall.
		assertEquals(Common.DipToCurrent(50), slot(banner).height);
		ShadowLog.clear();
		// No TapForTap load is requested during the first 59 s; at the 60 s mark the slots swap.
		AppRun.idle(59000);
		assertEquals(0, loadRequests());

		AppRun.idle(1000);
		assertNull(banner.getParent());
		assertSame(activity.layout, tapForTap.getParent());
		// The TapForTap view is centred: with a 720 px layout and 640 px for 320 dip, left is (720
		// - 640) / 2 = 40.
		assertEquals((activity.layout.getWidth() - Common.DipToCurrent(320)) / 2, slot(tapForTap).left);
		assertEquals(Common.DipToCurrent(320), slot(tapForTap).width);
		assertEquals(Common.DipToCurrent(50), slot(tapForTap).height);
		ShadowLog.clear();
		AppRun.idle(5000);
		// One load request is made within 5 s of the swap.
		assertEquals(1, loadRequests());

		// Together 60 + 5 + 55 = 120 s have passed, so the banner is back and the TapForTap view
		// is removed.
		AppRun.idle(55000);
		assertSame(activity.layout, banner.getParent());
		assertNull(tapForTap.getParent());
	}
}
