package misabex.mondrian;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: launches main as Android's launcher does, lets 12 s of clock run (the
 * first picture and two redraws) and writes what the screen shows to target/mondrian.png.
 * Run it with: mvn -q test -Dtest=MondrianStart
 */
@RunWith(RobolectricTestRunner.class)
public class MondrianStart {
	@Test
	public void start() throws Exception {
		main activity = AppRun.startMain().get();
		AppRun.idle(12000);
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/mondrian.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
