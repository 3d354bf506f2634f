// Stand-in for the app's runtime library: the modal dialog that is open now, closed when its activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	static Dialog visibleDialog;
	private static Method next;

	/** Closes the modal dialog that is open, if any; its call returns as cancelled. */
	public static void dismiss(boolean addToWaitingList) {
		if (visibleDialog != null) {
			isDismissing = true;
			visibleDialog.dismiss();
		}
	}

	/** Shows the dialog and runs the main looper's messages until it is closed. */
	public static void showModal(Dialog dialog) {
		boolean[] closed = {false};
		dialog.setOnDismissListener(d -> closed[0] = true);
		visibleDialog = dialog;
		dialog.show();
		try {
			while (!closed[0] && runNextMessage())
				;
		} finally {
			visibleDialog = null;
		}
	}

	/** Runs the messages of the main looper that are due now, without waiting for others. */
	public static void runDueMessages() {
		while (!Looper.myQueue().isIdle() && runNextMessage())
			;
	}

	/** Takes the next message of this thread's queue, waiting for it, and dispatches it. */
	private static boolean runNextMessage() {
		Message msg;
		try {
			if (next == null) {
				next = MessageQueue.class.getDeclaredMethod("next");
				next.setAccessible(true);
			}
			msg = (Message) next.invoke(Looper.myQueue());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		if (msg == null)
			return false;
		msg.getTarget().dispatchMessage(msg);
		return true;
	}
}
