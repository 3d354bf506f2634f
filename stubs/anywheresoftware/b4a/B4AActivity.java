// Stand-in for the app's runtime library: what an activity of the app offers to its wrappers.
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
