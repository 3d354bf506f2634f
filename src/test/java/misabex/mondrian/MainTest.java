/*
 * Checks main under Robolectric: its first start, the rules its pictures keep, its timer, menus,
 * back-key exit and pause/resume. Each test begins with AppRun.startMain, which resets the
 * generated classes' statics, so tests do not share state. The helpers read main's static arrays,
 * where lines and rectangles are numbered from 1, and the canvas panel's background bitmap, so a
 * test can compare what was computed with what was drawn. Time passes only by idling the main
 * looper's clock. A redraw is detected when main._lineleftx refers to a different array object
 * than before.
 */
package misabex.mondrian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.view.KeyEvent;

import anywheresoftware.b4a.objects.TapForTapWrapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * The order matters: indexes 0 to 3 match the saved colours array in pictureRules, and white
	 * at index 4 has no saved colour, so it is not compared.
	 */
	private static final List<String> COLOUR_NAMES = Arrays.asList("red", "blue", "yellow", "grey", "white");

	/**
	 * The file main writes its four colours to, one per line, each ending in a newline.
	 */
	static File settingsFile() {
		return new File(main._settingsfilepath, "436130");
	}

	/**
	 * The canvas panel's background, cast to BitmapDrawable; any other kind of background ends the
	 * test with a ClassCastException.
	 */
	static Bitmap picture() {
		return ((BitmapDrawable) main.mostCurrent._canvaspanel.getObject().getBackground()).getBitmap();
	}

	/**
	 * A null latest wake lock counts as not held.
	 */
	static boolean wakeLockHeld() {
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		return lock != null && lock.isHeld();
	}

	/** The picture's pixel at the centre of rectangle r. */
	static int centrePixel(int r) {
		// Math.min keeps the centre inside the bitmap when a rectangle's bounds reach its edge:
		// left 700 and right 720 on a 720-wide bitmap give x 710, while a centre of 720 would
		// become 719.
		int x = (int) Math.min((main._rectleft[r] + main._rectright[r]) / 2, picture().getWidth() - 1);
		int y = (int) Math.min((main._recttop[r] + main._rectbottom[r]) / 2, picture().getHeight() - 1);
		return picture().getPixel(x, y);
	}

	/**
	 * Half-open bounds: left and top are inclusive, right and bottom exclusive. A point on a
	 * rectangle's right edge, such as x equal to _rectright[r], counts as outside it.
	 */
	static boolean insidePlacedRectangle(int x, int y) {
		for (int r = 1; r <= main._rectanglecount; r++) {
			if (x >= main._rectleft[r] && x < main._rectright[r] && y >= main._recttop[r] && y < main._rectbottom[r])
				return true;
		}
		return false;
	}

	@Test
	public void startCopiesTheSettingsReadsTheColoursAndDrawsTheFirstPicture() throws Exception {
		main activity = AppRun.startMain().get();

		// No settings file exists at the first start, so main writes its default colours and then
		// reads them back into the saved fields.
		assertEquals("-3855857\n-15855954\n-139514\n-6908266\n",
				new String(Files.readAllBytes(settingsFile().toPath()), StandardCharsets.UTF_8));
		assertEquals(main._colourred, main._savedred);
		assertEquals(main._colourblue, main._savedblue);
		assertEquals(main._colouryellow, main._savedyellow);
		assertEquals(main._colourgrey, main._savedgrey);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// The titles are checked in the order the items were added.
		assertEquals("About Help Settings", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle() + " " + menu.getItem(2).getTitle());
		assertTrue(wakeLockHeld());
		assertSame(activity.layout, main.mostCurrent._adbanner.getObject().getParent());

		Bitmap picture = picture();
		assertEquals(activity.layout.getWidth(), picture.getWidth());
		int verticals = 0;
		// A line whose top y is 0 counts as vertical. Its midpoint must be black unless a placed
		// rectangle covers it, since rectangles are painted over the grid.
		for (int i = 1; i <= main._panellinecount; i++) {
			int x = (int) (main._lineleftx[i] + main._linerightx[i]) / 2, y = (int) (main._linetopy[i] + main._linebottomy[i]) / 2;
			if (main._linetopy[i] == 0)
				verticals++;
			if (!insidePlacedRectangle(x, y))
				assertEquals(Color.BLACK, picture.getPixel(x, y));
		}
		// Lines that do not start at the top are counted as horizontal: 2 to 4 vertical lines and
		// 2 to 6 horizontal ones.
		assertTrue(verticals >= 2 && verticals <= 4);
		assertTrue(main._panellinecount - verticals >= 2 && main._panellinecount - verticals <= 6);
	}

	@Test
	public void aLaterFirstStartReadsTheSavedFileAndNeverOverwritesIt() throws Exception {
		AppRun.startMain();
		// Written after the first start has created the file, so the second start finds it and
		// reads it instead of copying the defaults. The line "3.0" is read as 3.
		Files.write(settingsFile().toPath(), "1\n2\n3.0\n4\n".getBytes(StandardCharsets.UTF_8));

		AppRun.startMain();

		assertEquals(1, main._savedred);
		assertEquals(2, main._savedblue);
		assertEquals(3, main._savedyellow);
		assertEquals(4, main._savedgrey);
		// The file keeps its exact bytes, "3.0" included, so reading it did not rewrite it.
		assertEquals("1\n2\n3.0\n4\n", new String(Files.readAllBytes(settingsFile().toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void pictureRules() throws Exception {
		AppRun.startMain();
		// Twenty pictures are generated by calling the two subs directly rather than waiting on
		// the timer, to cover the random layouts.
		for (int picture = 0; picture < 20; picture++) {
			main._drawgridlines();
			// The rare special rectangle takes no colour name; this rule is about the others.
			main._specialallowed = false;
			main._generaterectangles();

			// Each unordered pair of lines is compared once (j < i). Parallel lines must be at
			// least two line widths apart.
			for (int i = 1; i <= main._panellinecount; i++) {
				for (int j = 1; j < i; j++) {
					boolean bothVertical = main._linetopy[i] == 0 && main._linetopy[j] == 0;
					boolean bothHorizontal = main._lineleftx[i] == 0 && main._lineleftx[j] == 0;
					if (bothVertical)
						assertTrue(Math.abs(main._lineleftx[i] - main._lineleftx[j]) >= 2 * main._linewidth);
					if (bothHorizontal)
						assertTrue(Math.abs(main._linetopy[i] - main._linetopy[j]) >= 2 * main._linewidth);
				}
			}
			// Each picture has from 1 to 4 rectangles.
			assertTrue(main._rectanglecount >= 1 && main._rectanglecount <= 4);
			int last = 0;
			for (int r = 1; r <= main._rectanglecount; r++) {
				// A rectangle with _rectright of 0 was not placed and is skipped; last ends as the
				// highest index that was placed.
				if (main._rectright[r] > 0) {
					assertTrue(main._colournames[r], COLOUR_NAMES.contains(main._colournames[r]));
					last = r;
					// A rectangle reaches the nearest grid line and covers none.
					for (int i = 1; i <= main._panellinecount; i++) {
						// The checks are strict, so a line lying exactly on a rectangle's edge is
						// allowed. Only a line strictly inside one fails.
						assertFalse(main._lineleftx[i] > main._rectleft[r] && main._lineleftx[i] < main._rectright[r]);
						assertFalse(main._linetopy[i] > main._recttop[r] && main._linetopy[i] < main._rectbottom[r]);
					}
				}
			}
			// The last rectangle placed lies over everything else; a coloured one shows its saved colour.
			int[] saved = {main._savedred, main._savedblue, main._savedyellow, main._savedgrey};
			int name = COLOUR_NAMES.indexOf(main._colournames[last]);
			if (name < 4) {
				assertEquals(saved[name], centrePixel(last));
			}
		}
	}

	@Test
	public void timer1DrawsANewPictureEveryFiveSeconds() {
		AppRun.startMain();
		float[] first = main._lineleftx;
		AppRun.idle(4800);
		assertSame(first, main._lineleftx);
		AppRun.idle(300);
		float[] second = main._lineleftx;
		assertNotSame(first, second);
		AppRun.idle(5000);
		assertNotSame(second, main._lineleftx);
	}

	@Test
	public void aboutAndHelpShowTheirDialogs() {
		main activity = AppRun.startMain().get();

		// The answer is posted first because the menu click opens a modal dialog and does not
		// return until that dialog is answered.
		AppRun.answerNextDialog(DialogInterface.BUTTON_POSITIVE);
		AppRun.clickMenu(activity, "About");
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mondrian version 13", shadowOf(about).getTitle().toString());
		assertFalse(about.isShowing());

		AppRun.answerNextDialog(DialogInterface.BUTTON_POSITIVE);
		AppRun.clickMenu(activity, "Help");
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(about, help);
		assertEquals("Mondrian", shadowOf(help).getTitle().toString());
		assertTrue(shadowOf(help).getMessage().toString().startsWith("Touch the picture to save it to your Gallery"));
	}

	@Test
	public void settingsMenuOpensTheSettingsActivity() {
		main activity = AppRun.startMain().get();
		AppRun.clickMenu(activity, "Settings");
		assertEquals(settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backKeyAsksBeforeExitingAndExitSavesTheColours() throws Exception {
		main activity = AppRun.startMain().get();

		// The cancel is posted after the key event opens the exit question. Cancelling keeps main
		// running, and the redraw within the next 5 s shows that the timer is still ticking.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.cancelNextDialog();
		AppRun.idle(10);
		assertEquals("Exit Mondrian?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(activity.isFinishing());
		float[] kept = main._lineleftx;
		AppRun.idle(5000);
		assertNotSame(kept, main._lineleftx);

		// Setting a saved colour just before confirming shows that exit writes the saved fields:
		// the file then starts with Color.RED, and the other three lines are unchanged.
		main._savedred = Color.RED;
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.answerNextDialog(DialogInterface.BUTTON_POSITIVE);
		AppRun.idle(10);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(wakeLockHeld());
		assertEquals(Color.RED + "\n" + main._colourblue + "\n" + main._colouryellow + "\n" + main._colourgrey + "\n",
				new String(Files.readAllBytes(settingsFile().toPath()), StandardCharsets.UTF_8));
		// After exit no redraw happens in 6 s, so the timer is stopped.
		float[] last = main._lineleftx;
		AppRun.idle(6000);
		assertSame(last, main._lineleftx);
	}

	@Test
	public void pauseStopsTheTimersAndResumeRedrawsAndStartsThem() {
		ActivityController<main> controller = AppRun.startMain();
		// Pausing releases the wake lock and stops the timer, so no redraw follows in 6 s.
		// Resuming redraws within 10 ms and restarts the five-second tick.
		controller.pause();
		float[] paused = main._lineleftx;
		assertFalse(wakeLockHeld());
		AppRun.idle(6000);
		assertSame(paused, main._lineleftx);

		controller.resume();
		AppRun.idle(10);
		float[] resumed = main._lineleftx;
		assertNotSame(paused, resumed);
		assertTrue(wakeLockHeld());
		AppRun.idle(5000);
		assertNotSame(resumed, main._lineleftx);
	}

	@Test
	public void tapForTapWrapperInitializesLoadsAndStops() {
		main activity = AppRun.startMain().get();
		TapForTapWrapper ad = new TapForTapWrapper();
		// Clearing the log first means the list holds only these three calls, in the order they
		// were made.
		ShadowLog.clear();
		ad.Initialize(activity.activityBA, "app-id");
		ad.LoadAds();
		ad.StopLoadingAds();
		assertSame(activity, ad.getObject().getContext());
		assertEquals(Arrays.asList("initialize: app-id", "loadAds: no ad network in this build", "stopLoadingAds"),
				ShadowLog.getLogsForTag("TapForTap").stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList()));
	}
}
