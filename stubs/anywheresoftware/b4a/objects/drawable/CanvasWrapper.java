// Stand-in for the app's runtime library: a canvas that draws into a bitmap, with the members that the app calls.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.OutputStream;

public class CanvasWrapper {
	/** The Canvas that draws; the app reaches it by reflection. */
	public Canvas canvas;
	private final Paint paint = new Paint();

	{
		// A default Paint is anti-aliased, which would smear a point over its neighbours.
		paint.setAntiAlias(false);
	}

	/** Draws into a new bitmap of the view's size, shown as the view's background. */
	public void Initialize(View view) {
		int width = view.getWidth() > 0 ? view.getWidth() : view.getLayoutParams().width;
		int height = view.getHeight() > 0 ? view.getHeight() : view.getLayoutParams().height;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		Initialize2(bitmap);
	}

	/** Draws into the given mutable bitmap. */
	public void Initialize2(Bitmap bitmap) {
		canvas = new Canvas(bitmap);
	}

	public void DrawRect(Rect rect, int color, boolean filled, float strokeWidth) {
		paint.setColor(color);
		paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawRect(rect, paint);
	}

	/** Sets exactly the pixel at (x, y). */
	public void DrawPoint(float x, float y, int color) {
		paint.setColor(color);
		paint.setStrokeWidth(0);
		canvas.drawPoint(x, y, paint);
	}

	/** Draws the bitmap's source part (all of it when null) scaled into the destination. */
	public void DrawBitmap(Bitmap bitmap, Rect source, Rect destination) {
		canvas.drawBitmap(bitmap, source, destination, null);
	}

	public static class RectWrapper {
		private Rect object;

		public void Initialize(int left, int top, int right, int bottom) {
			object = new Rect(left, top, right, bottom);
		}

		public Rect getObject() {
			return object;
		}

		public int getLeft() {
			return object.left;
		}

		public int getTop() {
			return object.top;
		}

		public int getRight() {
			return object.right;
		}

		public int getBottom() {
			return object.bottom;
		}
	}

	public static class BitmapWrapper {
		private Bitmap object;

		public void InitializeMutable(int width, int height) {
			object = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		public Bitmap getObject() {
			return object;
		}

		public int GetPixel(int x, int y) {
			return object.getPixel(x, y);
		}

		public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) {
			object.compress(format, quality, out);
		}
	}
}
