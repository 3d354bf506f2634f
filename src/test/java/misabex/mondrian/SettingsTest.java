/*
 * Checks the settings activity as it runs after main's Settings menu item. It shows the saved
 * colours and Reset labels, draws a colour's palette one palette pixel per device-scale step,
 * picks a colour from where a drag ends, and hands the colours back to main. The screen size is
 * fixed so that layout positions do not change between runs. openSettings keeps both controllers,
 * so a test can pause and resume each activity in the order Android would. A drag's coordinates
 * are given in palette pixels and scaled by main._devicescale into layout coordinates.
 */
package misabex.mondrian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.objects.LabelWrapper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.IntBinaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SettingsTest {
	/**
	 * Set by openSettings and used by tests that pause settings or resume main afterwards.
	 */
	private ActivityController<main> mainController;
	private ActivityController<settings> settingsController;

	/** Starts main and opens settings from its menu, as Android runs the two activities. */
	private settings openSettings() {
		return openSettings(() -> {
		});
	}

	/** As openSettings, with a step that runs on main before its Settings menu item is clicked. */
	private settings openSettings(Runnable beforeOpening) {
		mainController = AppRun.startMain();
		// Runs after main has read its settings but before settings opens, so settings sees a
		// change such as _savedblue = Color.CYAN.
		beforeOpening.run();
		AppRun.clickMenu(mainController.get(), "Settings");
		// Main is paused before settings is built, as when a new activity comes in front.
		mainController.pause();
		// The intent comes from the Settings menu click, so settings starts exactly as main asked.
		settingsController = Robolectric.buildActivity(settings.class,
				shadowOf(mainController.get()).getNextStartedActivity()).setup();
		AppRun.idle(100);
		return settingsController.get();
	}

	static int colourOf(LabelWrapper label) {
		// The colour labels show their colour as a ColorDrawable background.
		return ((ColorDrawable) label.getObject().getBackground()).getColor();
	}

	static boolean shown(LabelWrapper label) {
		return label.getObject().getVisibility() == View.VISIBLE;
	}

	static void touch(settings activity, int action, float x, float y) {
		activity.layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A drag in the palette: down, a move to the palette pixel (x, y), up there. */
	static void drag(settings activity, float x, float y) {
		// The down event lands one pixel inside the palette's corner; only the move and the up go
		// to the target. At scale 2, palette pixel (101, 50) is at (left + 202, top + 100).
		float left = settings.mostCurrent.rect.getLeft(), top = settings.mostCurrent.rect.getTop();
		touch(activity, MotionEvent.ACTION_DOWN, left + 1, top + 1);
		touch(activity, MotionEvent.ACTION_MOVE, left + x * main._devicescale, top + y * main._devicescale);
		touch(activity, MotionEvent.ACTION_UP, left + x * main._devicescale, top + y * main._devicescale);
	}

	@Test
	public void openShowsTheSavedColoursWithoutResetLabelsAndTheShortHint() {
		settings activity = openSettings();
		settings s = settings.mostCurrent;
		assertEquals("Mondrian Colour Settings", activity.getTitle().toString());
		assertEquals(main._savedred, colourOf(s.redRect));
		assertEquals(main._savedblue, colourOf(s.blueRect));
		assertEquals(main._savedyellow, colourOf(s.yellowRect));
		assertEquals(main._savedgrey, colourOf(s.greyRect));
		// With the default colours, no Reset label is shown.
		assertFalse(shown(s.redReset) || shown(s.blueReset) || shown(s.yellowReset) || shown(s.greyReset));
		assertEquals("Select a colour to change by touching one of the above rectangles.", s.selectLabel.getObject().getText().toString());
		assertTrue(shown(s.selectLabel));
	}

	@Test
	public void resetLabelShowsOnlyBesideAColourThatDiffersAndTheHintGrows() {
		// Changing the saved blue before opening makes blue differ from its default. Only blue's
		// Reset label shows, and the hint grows a sentence about Reset.
		openSettings(() -> main._savedblue = Color.CYAN);
		settings s = settings.mostCurrent;
		assertEquals(Color.CYAN, colourOf(s.blueRect));
		assertTrue(shown(s.blueReset));
		assertFalse(shown(s.redReset) || shown(s.yellowReset) || shown(s.greyReset));
		assertTrue(s.selectLabel.getObject().getText().toString().endsWith("touching the word 'Reset' alongside it."));
	}

	@Test
	public void touchingAColourDrawsItsPaletteOnePixelAPoint() {
		settings activity = openSettings();
		settings s = settings.mostCurrent;
		// Touching a colour hides the hint and draws its palette into the layout's background
		// bitmap.
		s.redRect.getObject().performClick();
		assertFalse(shown(s.selectLabel));
		Bitmap screen = ((BitmapDrawable) activity.layout.getBackground()).getBitmap();
		for (int[] p : new int[][] {{0, 0}, {101, 50}, {200, 100}}) {
			// Palette pixel (x, y) sits at (left + x * scale, top + y * scale). The int cast
			// truncates a fractional device scale.
			assertEquals(s.bitmap.GetPixel(p[0], p[1]),
					screen.getPixel(s.rect.getLeft() + p[0] * (int) main._devicescale, s.rect.getTop() + p[1] * (int) main._devicescale));
		}
	}

	/** The palettes' formulas: column c starts at 255 - (c - 1) (column 0 at 255), and a row takes 1 off each channel. */
	@Test
	public void paletteFormulas() {
		openSettings();
		settings s = settings.mostCurrent;
		// Column 0 and column 1 both start at 255; column c >= 1 starts at 256 - c. Each row
		// subtracts 1, and the result is clamped at 0. At (101, 50): 256 - 101 - 50 = 105, so red
		// gives rgb(205, 105, 105); at (255, 255) every channel reaches 0.
		IntBinaryOperator start = (c, r) -> Math.max(0, (c == 0 ? 255 : 256 - c) - r);
		checkPalette(s.redRect, (c, r) -> Color.rgb(255 - r, start.applyAsInt(c, r), start.applyAsInt(c, r)));
		checkPalette(s.blueRect, (c, r) -> Color.rgb(start.applyAsInt(c, r), start.applyAsInt(c, r), 255 - r));
		// The yellow palette's green channel starts at 223 instead of 255, and its blue channel
		// follows the shared start formula.
		checkPalette(s.yellowRect, (c, r) -> Color.rgb(255 - r, Math.max(0, 223 - r), start.applyAsInt(c, r)));
		checkPalette(s.greyRect, (c, r) -> Color.rgb(255 - r, 255 - r, 255 - r));
	}

	private static void checkPalette(LabelWrapper colour, IntBinaryOperator expected) {
		colour.getObject().performClick();
		// The points cover the origin, the step from column 0 to column 1, a middle point with its
		// neighbouring row, and the far corner.
		for (int[] p : new int[][] {{0, 0}, {1, 0}, {1, 1}, {2, 1}, {101, 0}, {101, 50}, {101, 51}, {200, 100}, {255, 255}})
			assertEquals(p[0] + "," + p[1], expected.applyAsInt(p[0], p[1]), settings.mostCurrent.bitmap.GetPixel(p[0], p[1]));
	}

	@Test
	public void dragInThePalettePicksTheColourUnderTheFinger() {
		settings activity = openSettings();
		settings s = settings.mostCurrent;
		s.redRect.getObject().performClick();
		// The picked colour becomes settings' red and the red rectangle's colour. It differs from
		// the default, so red's Reset label shows.
		drag(activity, 101, 50);
		assertEquals(s.bitmap.GetPixel(101, 50), settings._redcolour);
		assertEquals(settings._redcolour, colourOf(s.redRect));
		assertTrue(shown(s.redReset));
	}

	@Test
	public void touchRules() {
		settings activity = openSettings();
		settings s = settings.mostCurrent;
		// Before any colour is selected a drag changes nothing.
		drag(activity, 101, 50);
		assertEquals(main._savedred, settings._redcolour);
		assertFalse(shown(s.redReset));

		s.blueRect.getObject().performClick();
		// A tap, down and up without a move, picks nothing.
		touch(activity, MotionEvent.ACTION_DOWN, s.rect.getLeft() + 101, s.rect.getTop() + 50);
		touch(activity, MotionEvent.ACTION_UP, s.rect.getLeft() + 101, s.rect.getTop() + 50);
		assertEquals(main._savedblue, settings._bluecolour);
		// A finger beyond the palette picks its nearest edge pixel.
		drag(activity, -30, 400);
		assertEquals(s.bitmap.GetPixel(0, 255), settings._bluecolour);
		drag(activity, 300, -10);
		assertEquals(s.bitmap.GetPixel(255, 0), settings._bluecolour);
	}

	@Test
	public void resetGivesTheColourBackAndHidesTheLabel() {
		settings activity = openSettings();
		settings s = settings.mostCurrent;
		s.yellowRect.getObject().performClick();
		drag(activity, 10, 200);
		assertTrue(shown(s.yellowReset));

		// Reset returns yellow to main's default yellow, updates the rectangle and hides the label
		// again.
		s.yellowReset.getObject().performClick();
		assertEquals(main._colouryellow, settings._yellowcolour);
		assertEquals(main._colouryellow, colourOf(s.yellowRect));
		assertFalse(shown(s.yellowReset));
	}

	@Test
	public void helpShowsTheSettingsHelp() {
		settings activity = openSettings();
		AppRun.answerNextDialog(DialogInterface.BUTTON_POSITIVE);
		AppRun.clickMenu(activity, "Help");
		assertEquals("Mondrian", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Touch one of the rectangles"));
	}

	@Test
	public void leavingHandsTheColoursToMainWhichSavesThemOnExit() throws Exception {
		settings activity = openSettings();
		settings s = settings.mostCurrent;
		s.greyRect.getObject().performClick();
		drag(activity, 0, 100);
		int grey = settings._greycolour;
		// Back down and up finish settings; the colours reach main._savedgrey once settings is
		// paused.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		settingsController.pause();
		assertEquals(grey, main._savedgrey);

		mainController.resume();
		AppRun.idle(10);
		// Pictures are generated until the last rectangle is grey, with the special rectangle
		// excluded, up to 200 tries. Its centre pixel then shows the picked grey.
		for (int picture = 0; picture < 200 && !main._colournames[main._rectanglecount].equals("grey"); picture++) {
			main._drawgridlines();
			main._specialallowed = false;
			main._generaterectangles();
		}
		int last = main._rectanglecount;
		assertEquals("grey", main._colournames[last]);
		assertEquals(grey, MainTest.centrePixel(last));

		// Confirming exit writes the file: the three default colours and the picked grey.
		mainController.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.answerNextDialog(DialogInterface.BUTTON_POSITIVE);
		AppRun.idle(10);
		assertEquals(main._colourred + "\n" + main._colourblue + "\n" + main._colouryellow + "\n" + grey + "\n",
				new String(Files.readAllBytes(MainTest.settingsFile().toPath()), StandardCharsets.UTF_8));
		// A fresh start reads the picked grey back from the file.
		AppRun.startMain();
		assertEquals(grey, main._savedgrey);
	}
}
