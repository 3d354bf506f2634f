// Stand-in for the app's runtime library: the base of the view wrappers, with the members that the app calls.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> {
	/** The id that the next view takes, less one. */
	public static int lastId;
	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	/** The view that Initialize makes when none was set before it. */
	protected T newView(Context context) {
		throw new UnsupportedOperationException(getClass().getName() + " needs its view set before Initialize");
	}

	/** Keeps a view already set, else makes one; raises eventName_click when that sub exists. */
	public void Initialize(BA ba, String eventName) {
		if (object == null)
			object = newView(ba.context);
		object.setId(++lastId);
		String click = eventName.toLowerCase(BA.cul) + "_click";
		if (ba.subExists(click))
			object.setOnClickListener(v -> ba.raiseEvent(object, click));
	}

	public int getWidth() {
		return object.getLayoutParams().width;
	}

	public int getHeight() {
		return object.getLayoutParams().height;
	}

	public void setEnabled(boolean enabled) {
		object.setEnabled(enabled);
	}

	public void setVisible(boolean visible) {
		object.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setColor(int color) {
		object.setBackgroundColor(color);
	}

	public void setTag(Object tag) {
		object.setTag(tag);
	}

	public void Invalidate() {
		object.invalidate();
	}

	public void RemoveView() {
		if (object.getParent() instanceof ViewGroup)
			((ViewGroup) object.getParent()).removeView(object);
	}
}
