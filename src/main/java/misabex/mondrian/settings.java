/*
 * Runs a settings screen where the user changes four colours (red, blue, yellow and grey) by
 * picking shades from a 256 by 256 palette. The Android lifecycle methods set up the BA contexts
 * and raise named events, such as "activity_create", "globals" and the label click names, which
 * reach the static underscore-prefixed handlers further down. _activity_create builds one swatch
 * label and one Reset label per colour and starts each working colour from main's saved value.
 * Clicking a swatch records _selectedname and paints that colour's palette into rect, and later
 * touches copy a palette pixel into the chosen colour. _activity_pause writes the four working
 * colours back to main. afterFirstLayout raises "globals" before "activity_create", so the wrapper
 * fields exist before the layout code uses them.
 */
package misabex.mondrian;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class settings extends Activity
  implements B4AActivity
{
  /**
   * The instance that is in front right now. It is set in onCreate and onResume and cleared in
   * onPause, and every static handler reaches the views through it, so a handler that runs while
   * the screen is paused would find it null.
   */
  public static settings mostCurrent;
  /**
   * Holds "Red", "Blue", "Yellow" or "Grey" once a swatch is clicked. While it is still "", a
   * touch matches no case in _activity_touch and changes nothing.
   */
  public static String _selectedname = "";

  /**
   * The working colour for each swatch. It is loaded from main._saved* on create, changed by
   * palette touches and Reset clicks, and copied back to main on pause.
   */
  public static int _redcolour = 0;
  public static int _bluecolour = 0;
  public static int _yellowcolour = 0;
  public static int _greycolour = 0;

  /**
   * Scratch channel values shared by the four palette painters; each painter sets them again
   * before use.
   */
  public static int _gradientred = 0;
  public static int _gradientgreen = 0;
  public static int _gradientblue = 0;

  ActivityWrapper _activity;
  ArrayList<B4AMenuItem> menuItems;
  /**
   * These cache whether the keypress and keyup handlers exist, so the lookup runs once per
   * instance. They stay null until the first key event.
   */
  private Boolean onKeySubExist = null; private Boolean onKeyUpSubExist = null;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Only the first creation in a process builds processBA and loads the handler table; later
    // instances reuse the static processBA.
    if (isFirst) {
      processBA = new BA(getApplicationContext(), null, null, "misabex.mondrian", "misabex.mondrian.settings");
      processBA.loadHtSubs(getClass());
      float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
      BALayout.setDeviceScale(deviceScale);
    }
    else if (previousOne != null) {
      Activity p = previousOne.get();
      if ((p != null) && (p != this)) {
        BA.LogInfo("Killing previous instance (settings).");
        p.finish();
      }
    }
    mostCurrent = this;
    // The old activity context is dropped here and replaced only once the layout has a size, in
    // afterFirstLayout.
    processBA.sharedProcessBA.activityBA = null;
    layout = new BALayout(this);
    setContentView(layout);
    afterFirstLayout = false;
    // Creation is finished later: WaitForLayout polls every 5 ms until the layout has a width,
    // because the percent-based sizes in _activity_create need real dimensions.
    BA.handler.postDelayed(new WaitForLayout(), 5L);
  }

  private void afterFirstLayout() {
    // A newer instance may have been created while this one waited for layout; only the current
    // one goes on.
    if (this != mostCurrent)
      return;
    this.activityBA = new BA(this, this.layout, processBA, "misabex.mondrian", "misabex.mondrian.settings");

    processBA.sharedProcessBA.activityBA = new WeakReference<BA>(this.activityBA);
    anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    this._activity = new ActivityWrapper(this.activityBA, "activity");
    Msgbox.isDismissing = false;
    if (BA.isShellModeRuntimeCheck(processBA)) {
      if (isFirst)
        processBA.raiseEvent2(null, true, "SHELL", false);
      processBA.raiseEvent2(null, true, "CREATE", true, "misabex.mondrian.settings", processBA, this.activityBA, this._activity, Common.Density, mostCurrent);
      this._activity.reinitializeForShell(this.activityBA, "activity");
    }
    // Process globals run first, then "globals" runs _globals, which creates the wrapper objects
    // that _activity_create then initializes; in the other order those fields would still be null.
    initializeProcessGlobals();
    initializeGlobals();

    BA.LogInfo("** Activity (settings) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
    isFirst = false;
    // Checked again because mostCurrent can change while activity_create runs; resume is raised
    // only for the instance that is still current.
    if (this != mostCurrent)
      return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (settings) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // The menu is rebuilt here because the Help item is added during activity_create, after the
    // system may already have asked for the menu.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      try {
        Activity.class.getMethod("invalidateOptionsMenu").invoke(this);
      } catch (Exception e) {
		e.printStackTrace();
      }

    }

  }

  /**
   * Collects items that onCreateOptionsMenu turns into real menu entries; _activity_create adds
   * Help through AddMenuItem3.
   */
  public void addMenuItem(B4AMenuItem item)
  {
    if (this.menuItems == null)
      this.menuItems = new ArrayList<B4AMenuItem>();
    this.menuItems.add(item);
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // With no items collected, returning false shows no menu.
    if (this.menuItems == null)
      return false;
    for (B4AMenuItem item : this.menuItems) {
      MenuItem mi = menu.add(item.title);
      if (item.drawable != null)
        mi.setIcon(item.drawable);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        try {
          if (item.addToBar) {
            // setShowAsAction also needs API 11, hence the reflection.
            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
          }

        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      // The lowercased event name plus "_click" names the handler, so the "Help" item reaches
      // _help_click.
      mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
    }

    return true;
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // The window focus event is raised only when a handler by that name exists.
    if (processBA.subExists("activity_windowfocuschanged"))
      processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
  }

  /**
   * Turns a menu click into a named event whose sender is the item title.
   */
  private class B4AMenuItemsClickListener
    implements MenuItem.OnMenuItemClickListener
  {
    private final String eventName;

    public B4AMenuItemsClickListener(String eventName)
    {
      this.eventName = eventName;
    }
    public boolean onMenuItemClick(MenuItem item) {
      processBA.raiseEvent(item.getTitle(), this.eventName + "_click");
      return true;
    }
  }
  public static Class<?> getObject() {
    return settings.class;
  }
  /**
   * The back key and other keys go to the activity_keypress handler when one exists; otherwise
   * default Android handling applies.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (this.onKeySubExist == null)
      this.onKeySubExist = processBA.subExists("activity_keypress");
    if (this.onKeySubExist) {
      // On API 18 and up the back key is handled on a later handler turn and reported as consumed
      // here.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
        // The key code is stored on the runnable, and run() passes it to runDirectly on the next
        // handler turn.
        HandleKeyDelayed hk = new HandleKeyDelayed();
        hk.kc = keyCode;
        BA.handler.post(hk);
        return true;
      }
      // For other keys the handler runs at once; when the key is not consumed, default handling
      // applies.
      if (new HandleKeyDelayed().runDirectly(keyCode))
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (this.onKeyUpSubExist == null)
      this.onKeyUpSubExist = processBA.subExists("activity_keyup");
    if (this.onKeyUpSubExist) {
      // A null result, or true, counts as consumed; only an explicit false passes the key on.
      Boolean res = (Boolean)processBA.raiseEvent2(this._activity, false, "activity_keyup", false, keyCode);
      if ((res == null) || res)
        return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
	this.setIntent(intent);
  }
  public void onPause() {
    super.onPause();
    // _activity is null when the pause happens before the first layout finished, so no pause event
    // is raised for a screen that was never created.
    if (this._activity == null)
    {
      return;
    }
    Msgbox.dismiss(true);
    BA.LogInfo("** Activity (settings) Pause, UserClosed = " + this.activityBA.activity.isFinishing() + " **");
    // Reaches _activity_pause, which copies the four working colours into main._saved*, whether or
    // not the user is closing the screen.
    processBA.raiseEvent2(this._activity, true, "activity_pause", false, this.activityBA.activity.isFinishing());
    processBA.setActivityPaused(true);
    mostCurrent = null;
    // A paused instance that is not finishing is remembered so that a later onCreate can finish
    // it.
    if (!this.activityBA.activity.isFinishing())
      previousOne = new WeakReference<Activity>(this);
    Msgbox.isDismissing = false;
  }
  public void onDestroy() {
    super.onDestroy();
	previousOne = null;
  }
  public void onResume() {
    super.onResume();
    mostCurrent = this;
    Msgbox.isDismissing = false;
    // Before the first layout activityBA is null, and afterFirstLayout raises resume itself; this
    // path covers later resumes only.
    if (this.activityBA != null) {
      BA.handler.post(new ResumeMessage(mostCurrent));
    }
  }
  /**
   * Raises activity_resume on a later handler turn, and only if the instance it captured is still
   * the current one.
   */
  private static class ResumeMessage implements Runnable {
    private final WeakReference<Activity> activity;
    public ResumeMessage(Activity activity) {
      this.activity = new WeakReference<Activity>(activity);
    }
    public void run() {
      if ((settings.mostCurrent == null) || (settings.mostCurrent != this.activity.get()))
        return;
      settings.processBA.setActivityPaused(false);
      BA.LogInfo("** Activity (settings) Resume **");
      settings.processBA.raiseEvent(settings.mostCurrent._activity, "activity_resume", (Object[])null);
    }
  }
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Results from activities started here go to processBA for dispatch.
      processBA.onActivityResult(requestCode, resultCode, data);
      }
private class HandleKeyDelayed implements Runnable {
    public void run() {
      runDirectly(this.kc);
    }

    /**
     * Returns true when the key is consumed. A null or true result from activity_keypress consumes
     * it; a false result on the back key finishes the screen, and false on any other key returns
     * false.
     */
    public boolean runDirectly(int kc) {
      boolean res = false;
      Boolean b = (Boolean)processBA.raiseEvent2(settings.this._activity, false, "activity_keypress", false, kc);
      if ((b == null) || b) {
        res = true;
      }
      else if (kc == KeyEvent.KEYCODE_BACK) {
        finish();
        res = true;
      }

      return res;
    }
    int kc;
  }

    /**
     * The last instance that paused without finishing, held weakly so it can still be collected.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * True until the first activity_create has been raised, and passed to it as the first-time
     * flag.
     */
    static boolean isFirst = true;
    public static final boolean includeTitle = true;
    private static boolean processGlobalsRun = false;
    BA activityBA;
    BALayout layout;
    public static BA processBA;
    /**
     * Stops WaitForLayout from finishing creation twice.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = false;

    public Common __c = null;
    public CanvasWrapper canvas = null;
    public LabelWrapper redRect = null;
    public LabelWrapper blueRect = null;
    public LabelWrapper yellowRect = null;
    public LabelWrapper greyRect = null;
    public LabelWrapper redReset = null;
    public LabelWrapper blueReset = null;
    public LabelWrapper yellowReset = null;
    public LabelWrapper greyReset = null;
    public LabelWrapper selectLabel = null;
    /**
     * The on-screen area for the palette, in activity pixels; the touch mapping and all four
     * painters use it.
     */
    public CanvasWrapper.RectWrapper rect = null;
    /**
     * The 256 by 256 palette image; bitmapCanvas draws into it pixel by pixel, and touches read
     * pixels back from it.
     */
    public CanvasWrapper.BitmapWrapper bitmap = null;
    public CanvasWrapper bitmapCanvas = null;
    public subroutines subs = null;
private static class WaitForLayout implements Runnable {
    public void run() {
      if (settings.afterFirstLayout)
        return;
      if (settings.mostCurrent == null)
        return;
      // A width of zero means the first layout pass has not happened yet, so the check is posted
      // again in 5 ms.
      if (settings.mostCurrent.layout.getWidth() == 0) {
        BA.handler.postDelayed(this, 5L);
        return;
      }
      // Fixes the layout's measured size into its layout params before the views are created.
      settings.mostCurrent.layout.getLayoutParams().height = settings.mostCurrent.layout.getHeight();
      settings.mostCurrent.layout.getLayoutParams().width = settings.mostCurrent.layout.getWidth();
      settings.afterFirstLayout = true;
      settings.mostCurrent.afterFirstLayout();
    }
  }
private static void initializeGlobals() {
    // Raises the "globals" event, which runs _globals.
    processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
}
    public static void initializeProcessGlobals() {
    try {
      // Reaches main's initializeProcessGlobals by reflection through the package name; any
      // failure becomes a RuntimeException that stops creation.
      Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
    } catch (Exception e) {
		throw new RuntimeException(e);
    }
}
public static String _activity_create(boolean _firsttime) throws Exception{
// The canvas draws on the activity itself, so the black fill and the palettes appear behind the
// labels.
mostCurrent._activity.setTitle("Mondrian Colour Settings");
mostCurrent.canvas.Initialize(mostCurrent._activity.getObject());
// rect is 256 dip wide, centred on half the width, and 256 dip tall from 53% of the height. For
// example, with a 720 px width and 128 dip equal to 256 px, left = 360 - 256 = 104 and right =
// 616.
mostCurrent.rect.Initialize((int) (Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-Common.DipToCurrent((int) (128))),Common.PerYToCurrent((float) (53),mostCurrent.activityBA),(int) (Common.PerXToCurrent((float) (50),mostCurrent.activityBA)+Common.DipToCurrent((int) (128))),(int) (Common.PerYToCurrent((float) (53),mostCurrent.activityBA)+Common.DipToCurrent((int) (256))));
// Fills the palette area black until a swatch is clicked.
mostCurrent.canvas.DrawRect(mostCurrent.rect.getObject(),Common.Colors.Black,Common.True,(float) (0));
Common.Log("Rect1.Top = "+BA.NumberToString(mostCurrent.rect.getTop())+", Left = "+BA.NumberToString(mostCurrent.rect.getLeft())+", Right = "+BA.NumberToString(mostCurrent.rect.getRight())+", Bottom = "+BA.NumberToString(mostCurrent.rect.getBottom()));
// 256 by 256 gives one pixel per shade step, so the palette loops run from 0 to 255 in each
// direction.
mostCurrent.bitmap.InitializeMutable((int) (256),(int) (256));
mostCurrent.bitmapCanvas.Initialize2((android.graphics.Bitmap)(mostCurrent.bitmap.getObject()));
mostCurrent.selectLabel.Initialize(mostCurrent.activityBA,"lblSelectColour");
// The reset hint is only shown when at least one colour differs from its original value.
if (main._savedred==main._colourred && main._savedblue==main._colourblue && main._savedyellow==main._colouryellow && main._savedgrey==main._colourgrey) { 
mostCurrent.selectLabel.setText("Select a colour to change by touching one of the above rectangles.");
 }else {
mostCurrent.selectLabel.setText("Select a colour to change by touching one of the above rectangles."+"\n"+"\n"+"Or change a colour back to its original setting by touching the word 'Reset' alongside it.");
 };
mostCurrent.selectLabel.setColor(Common.Colors.Black);
mostCurrent.selectLabel.setTextColor(Common.Colors.White);
mostCurrent.selectLabel.setGravity(Common.Gravity.CENTER);
// The hint lies inside the palette area, since 60% of the height is below the 53% top, so the
// swatch clicks hide it and uncover the palette.
mostCurrent._activity.AddView((android.view.View)(mostCurrent.selectLabel.getObject()),(int) (0),Common.PerYToCurrent((float) (60),mostCurrent.activityBA),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent.redRect.Initialize(mostCurrent.activityBA,"lblRedRect");
mostCurrent.redRect.setColor(main._savedred);
// Each colour starts from main's saved value, after _globals reset it to 0.
mostCurrent._redcolour = main._savedred;
// The swatches sit at 5%, 17%, 29% and 41% of the height, each 10% tall and 40% of the width wide,
// with their left edges on the palette's left edge.
mostCurrent._activity.AddView((android.view.View)(mostCurrent.redRect.getObject()),mostCurrent.rect.getLeft(),Common.PerYToCurrent((float) (5),mostCurrent.activityBA),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent.redReset.Initialize(mostCurrent.activityBA,"lblRedReset");
mostCurrent.redReset.setText("Reset Red");
mostCurrent.redReset.setColor(Common.Colors.Black);
mostCurrent.redReset.setTextColor(Common.Colors.White);
mostCurrent.redReset.setGravity(Common.Gravity.RIGHT);
// Each Reset label runs from 62% of the width to the palette's right edge. With the numbers above,
// 62% is 446 and the width is 616 - 446 = 170.
mostCurrent._activity.AddView((android.view.View)(mostCurrent.redReset.getObject()),Common.PerXToCurrent((float) (62),mostCurrent.activityBA),Common.PerYToCurrent((float) (5),mostCurrent.activityBA),(int) (mostCurrent.rect.getRight()-Common.PerXToCurrent((float) (62),mostCurrent.activityBA)),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
// Reset appears only when the saved colour differs from main's _colour value, which is the same
// test the Reset click handlers restore against.
if (main._savedred==main._colourred) { 
mostCurrent.redReset.setVisible(Common.False);
 }else {
mostCurrent.redReset.setVisible(Common.True);
 };
mostCurrent.blueRect.Initialize(mostCurrent.activityBA,"lblBlueRect");
mostCurrent.blueRect.setColor(main._savedblue);
mostCurrent._bluecolour = main._savedblue;
mostCurrent._activity.AddView((android.view.View)(mostCurrent.blueRect.getObject()),mostCurrent.rect.getLeft(),Common.PerYToCurrent((float) (17),mostCurrent.activityBA),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent.blueReset.Initialize(mostCurrent.activityBA,"lblBlueReset");
mostCurrent.blueReset.setText("Reset Blue");
mostCurrent.blueReset.setColor(Common.Colors.Black);
mostCurrent.blueReset.setTextColor(Common.Colors.White);
mostCurrent.blueReset.setGravity(Common.Gravity.RIGHT);
mostCurrent._activity.AddView((android.view.View)(mostCurrent.blueReset.getObject()),Common.PerXToCurrent((float) (62),mostCurrent.activityBA),Common.PerYToCurrent((float) (17),mostCurrent.activityBA),(int) (mostCurrent.rect.getRight()-Common.PerXToCurrent((float) (62),mostCurrent.activityBA)),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
if (main._savedblue==main._colourblue) { 
mostCurrent.blueReset.setVisible(Common.False);
 }else {
mostCurrent.blueReset.setVisible(Common.True);
 };
mostCurrent.yellowRect.Initialize(mostCurrent.activityBA,"lblYellowRect");
mostCurrent.yellowRect.setColor(main._savedyellow);
mostCurrent._yellowcolour = main._savedyellow;
mostCurrent._activity.AddView((android.view.View)(mostCurrent.yellowRect.getObject()),mostCurrent.rect.getLeft(),Common.PerYToCurrent((float) (29),mostCurrent.activityBA),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent.yellowReset.Initialize(mostCurrent.activityBA,"lblYellowReset");
mostCurrent.yellowReset.setText("Reset Yellow");
mostCurrent.yellowReset.setColor(Common.Colors.Black);
mostCurrent.yellowReset.setTextColor(Common.Colors.White);
mostCurrent.yellowReset.setGravity(Common.Gravity.RIGHT);
mostCurrent._activity.AddView((android.view.View)(mostCurrent.yellowReset.getObject()),Common.PerXToCurrent((float) (62),mostCurrent.activityBA),Common.PerYToCurrent((float) (29),mostCurrent.activityBA),(int) (mostCurrent.rect.getRight()-Common.PerXToCurrent((float) (62),mostCurrent.activityBA)),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
if (main._savedyellow==main._colouryellow) { 
mostCurrent.yellowReset.setVisible(Common.False);
 }else {
mostCurrent.yellowReset.setVisible(Common.True);
 };
mostCurrent.greyRect.Initialize(mostCurrent.activityBA,"lblGreyRect");
mostCurrent.greyRect.setColor(main._savedgrey);
mostCurrent._greycolour = main._savedgrey;
mostCurrent._activity.AddView((android.view.View)(mostCurrent.greyRect.getObject()),mostCurrent.rect.getLeft(),Common.PerYToCurrent((float) (41),mostCurrent.activityBA),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent.greyReset.Initialize(mostCurrent.activityBA,"lblGreyReset");
mostCurrent.greyReset.setText("Reset Grey");
mostCurrent.greyReset.setColor(Common.Colors.Black);
mostCurrent.greyReset.setTextColor(Common.Colors.White);
mostCurrent.greyReset.setGravity(Common.Gravity.RIGHT);
mostCurrent._activity.AddView((android.view.View)(mostCurrent.greyReset.getObject()),Common.PerXToCurrent((float) (62),mostCurrent.activityBA),Common.PerYToCurrent((float) (41),mostCurrent.activityBA),(int) (mostCurrent.rect.getRight()-Common.PerXToCurrent((float) (62),mostCurrent.activityBA)),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
if (main._savedgrey==main._colourgrey) { 
mostCurrent.greyReset.setVisible(Common.False);
 }else {
mostCurrent.greyReset.setVisible(Common.True);
 };
Common.Log("100%x = "+BA.NumberToString(Common.PerXToCurrent((float) (100),mostCurrent.activityBA))+", 100%y = "+BA.NumberToString(Common.PerYToCurrent((float) (100),mostCurrent.activityBA)));
// Adds the Help menu item, shown in the action bar when there is room; clicking it runs
// _help_click.
mostCurrent._activity.AddMenuItem3("Help","Help",(android.graphics.Bitmap)(Common.Null),Common.True);
return "";
}
public static String _activity_pause(boolean _userclosed) throws Exception{
// Hand the chosen colours back to the main module.
main._savedred = mostCurrent._redcolour;
main._savedblue = mostCurrent._bluecolour;
main._savedyellow = mostCurrent._yellowcolour;
main._savedgrey = mostCurrent._greycolour;
return "";
}
public static String _activity_resume() throws Exception{
return "";
}
/**
 * Turns a touch into a palette pixel for the selected colour.
 */
public static String _activity_touch(int _action,float _x,float _y) throws Exception{
int _rect1x = 0;
int _rect1y = 0;
// Converts the touch position into palette bitmap coordinates, clamped to 0..255.
_rect1x = (int) ((_x-mostCurrent.rect.getLeft())/(double)main._devicescale);
_rect1y = (int) ((_y-mostCurrent.rect.getTop())/(double)main._devicescale);
if (_rect1x<0) { 
_rect1x = (int) (0);
 };
if (_rect1y<0) { 
_rect1y = (int) (0);
 };
if (_rect1x>255) { 
_rect1x = (int) (255);
 };
if (_rect1y>255) { 
_rect1y = (int) (255);
 };
// Down maps to case 0 and up to case 1; both only log.
switch (BA.switchObjectToInt(_action,mostCurrent._activity.ACTION_DOWN,mostCurrent._activity.ACTION_UP)) {
case 0:
Common.Log("Down x = "+BA.NumberToString(_x)+", y = "+BA.NumberToString(_y));
 break;
case 1:
Common.Log("Up x = "+BA.NumberToString(_x)+", y = "+BA.NumberToString(_y));
 break;
// Only actions other than down and up, such as moving a finger, sample the bitmap, so a plain tap
// does not change a colour.
default:
Common.Log("Else x = "+BA.NumberToString(_x)+", y = "+BA.NumberToString(_y));
Common.Log("Rect1x = "+BA.NumberToString(_rect1x)+", Rect1y = "+BA.NumberToString(_rect1y));
Common.Log("PixelColour is "+BA.NumberToString(mostCurrent.bitmap.GetPixel(_rect1x,_rect1y)));
// Sampling also shows the Reset label, even when the picked pixel equals main's _colour value.
switch (BA.switchObjectToInt(mostCurrent._selectedname,"Red","Blue","Yellow","Grey")) {
case 0:
mostCurrent._redcolour = mostCurrent.bitmap.GetPixel(_rect1x,_rect1y);
mostCurrent.redRect.setColor(mostCurrent._redcolour);
mostCurrent.redReset.setVisible(Common.True);
 break;
case 1:
mostCurrent._bluecolour = mostCurrent.bitmap.GetPixel(_rect1x,_rect1y);
mostCurrent.blueRect.setColor(mostCurrent._bluecolour);
mostCurrent.blueReset.setVisible(Common.True);
 break;
case 2:
mostCurrent._yellowcolour = mostCurrent.bitmap.GetPixel(_rect1x,_rect1y);
mostCurrent.yellowRect.setColor(mostCurrent._yellowcolour);
mostCurrent.yellowReset.setVisible(Common.True);
 break;
case 3:
mostCurrent._greycolour = mostCurrent.bitmap.GetPixel(_rect1x,_rect1y);
mostCurrent.greyRect.setColor(mostCurrent._greycolour);
mostCurrent.greyReset.setVisible(Common.True);
 break;
}
;
 }
;
return "";
}
// Fills the palette bitmap with shades of blue and draws it into rect.
public static String  _drawbluepalette() throws Exception{
int _rectcolumn = 0;
int _rectrow = 0;
mostCurrent._gradientred = (int) (255);
mostCurrent._gradientgreen = (int) (255);
mostCurrent._gradientblue = (int) (255);
for (_rectcolumn = 0; _rectcolumn <= 255; _rectcolumn++) {
for (_rectrow = 0; _rectrow <= 255; _rectrow++) {
mostCurrent.bitmapCanvas.DrawPoint((float) (_rectcolumn),(float) (_rectrow),Common.Colors.RGB(mostCurrent._gradientred,mostCurrent._gradientgreen,mostCurrent._gradientblue));
if (mostCurrent._gradientred>0) { 
mostCurrent._gradientred = (int) (mostCurrent._gradientred-1);
 };
if (mostCurrent._gradientgreen>0) { 
mostCurrent._gradientgreen = (int) (mostCurrent._gradientgreen-1);
 };
// Blue has no floor because it runs from 255 down to 0 over the 256 rows; it reaches -1 only after
// the last row and is reset at once.
mostCurrent._gradientblue = (int) (mostCurrent._gradientblue-1);
 }
mostCurrent._gradientblue = (int) (255);
// At this point _rectcolumn is still the column just drawn, so the next column starts 255 - c
// lower. Column 1 starts at 255, column 2 at 254, and so on.
mostCurrent._gradientred = (int) (mostCurrent._gradientblue-_rectcolumn);
mostCurrent._gradientgreen = (int) (mostCurrent._gradientblue-_rectcolumn);
 }
mostCurrent.canvas.DrawBitmap((android.graphics.Bitmap)(mostCurrent.bitmap.getObject()),(android.graphics.Rect)(Common.Null),mostCurrent.rect.getObject());
mostCurrent._activity.Invalidate();
return "";
}
// Fills the palette bitmap with shades of grey and draws it into rect.
public static String  _drawgreypalette() throws Exception{
int _rectcolumn = 0;
int _rectrow = 0;
mostCurrent._gradientred = (int) (255);
mostCurrent._gradientgreen = (int) (255);
mostCurrent._gradientblue = (int) (255);
for (_rectcolumn = 0; _rectcolumn <= 255; _rectcolumn++) {
for (_rectrow = 0; _rectrow <= 255; _rectrow++) {
mostCurrent.bitmapCanvas.DrawPoint((float) (_rectcolumn),(float) (_rectrow),Common.Colors.RGB(mostCurrent._gradientred,mostCurrent._gradientgreen,mostCurrent._gradientblue));
if (mostCurrent._gradientred>0) { 
mostCurrent._gradientred = (int) (mostCurrent._gradientred-1);
 };
if (mostCurrent._gradientgreen>0) { 
mostCurrent._gradientgreen = (int) (mostCurrent._gradientgreen-1);
 };
if (mostCurrent._gradientblue>0) { 
mostCurrent._gradientblue = (int) (mostCurrent._gradientblue-1);
 };
 }
// All three channels are reset to 255, which is why the columns do not differ.
mostCurrent._gradientred = (int) (255);
mostCurrent._gradientgreen = (int) (255);
mostCurrent._gradientblue = (int) (255);
 }
mostCurrent.canvas.DrawBitmap((android.graphics.Bitmap)(mostCurrent.bitmap.getObject()),(android.graphics.Rect)(Common.Null),mostCurrent.rect.getObject());
mostCurrent._activity.Invalidate();
return "";
}
// Fills the palette bitmap with shades of red and draws it into rect.
public static String  _drawredpalette() throws Exception{
int _rectcolumn = 0;
int _rectrow = 0;
mostCurrent._gradientred = (int) (255);
mostCurrent._gradientgreen = (int) (255);
mostCurrent._gradientblue = (int) (255);
for (_rectcolumn = 0; _rectcolumn <= 255; _rectcolumn++) {
for (_rectrow = 0; _rectrow <= 255; _rectrow++) {
mostCurrent.bitmapCanvas.DrawPoint((float) (_rectcolumn),(float) (_rectrow),Common.Colors.RGB(mostCurrent._gradientred,mostCurrent._gradientgreen,mostCurrent._gradientblue));
mostCurrent._gradientred = (int) (mostCurrent._gradientred-1);
if (mostCurrent._gradientgreen>0) { 
mostCurrent._gradientgreen = (int) (mostCurrent._gradientgreen-1);
 };
if (mostCurrent._gradientblue>0) { 
mostCurrent._gradientblue = (int) (mostCurrent._gradientblue-1);
 };
 }
mostCurrent._gradientred = (int) (255);
// Green and blue start 255 - c in the next column, while red starts again at 255.
mostCurrent._gradientgreen = (int) (mostCurrent._gradientred-_rectcolumn);
mostCurrent._gradientblue = (int) (mostCurrent._gradientred-_rectcolumn);
 }
mostCurrent.canvas.DrawBitmap((android.graphics.Bitmap)(mostCurrent.bitmap.getObject()),(android.graphics.Rect)(Common.Null),mostCurrent.rect.getObject());
mostCurrent._activity.Invalidate();
return "";
}
// Fills the palette bitmap with shades of yellow and draws it into rect.
public static String  _drawyellowpalette() throws Exception{
int _rectcolumn = 0;
int _rectrow = 0;
mostCurrent._gradientred = (int) (255);
mostCurrent._gradientgreen = (int) (223);
mostCurrent._gradientblue = (int) (255);
for (_rectcolumn = 0; _rectcolumn <= 255; _rectcolumn++) {
for (_rectrow = 0; _rectrow <= 255; _rectrow++) {
mostCurrent.bitmapCanvas.DrawPoint((float) (_rectcolumn),(float) (_rectrow),Common.Colors.RGB(mostCurrent._gradientred,mostCurrent._gradientgreen,mostCurrent._gradientblue));
mostCurrent._gradientred = (int) (mostCurrent._gradientred-1);
if (mostCurrent._gradientgreen>0) { 
mostCurrent._gradientgreen = (int) (mostCurrent._gradientgreen-1);
 };
if (mostCurrent._gradientblue>0) { 
mostCurrent._gradientblue = (int) (mostCurrent._gradientblue-1);
 };
 }
mostCurrent._gradientred = (int) (255);
mostCurrent._gradientgreen = (int) (223);
// Green starts again at 223 in each column, so only blue changes from column to column.
mostCurrent._gradientblue = (int) (mostCurrent._gradientred-_rectcolumn);
 }
mostCurrent.canvas.DrawBitmap((android.graphics.Bitmap)(mostCurrent.bitmap.getObject()),(android.graphics.Rect)(Common.Null),mostCurrent.rect.getObject());
mostCurrent._activity.Invalidate();
return "";
}
/**
 * Runs once per activity creation, before _activity_create, and gives each view, rect, bitmap and
 * canvas field a fresh wrapper. It also sets the working colours to 0 and clears the selection.
 */
public static String _globals() throws Exception{
mostCurrent.canvas = new CanvasWrapper();
mostCurrent.redRect = new LabelWrapper();
mostCurrent.blueRect = new LabelWrapper();
mostCurrent.yellowRect = new LabelWrapper();
mostCurrent.greyRect = new LabelWrapper();
mostCurrent.redReset = new LabelWrapper();
mostCurrent.blueReset = new LabelWrapper();
mostCurrent.yellowReset = new LabelWrapper();
mostCurrent.greyReset = new LabelWrapper();
_redcolour = 0;
_bluecolour = 0;
_yellowcolour = 0;
_greycolour = 0;
mostCurrent.selectLabel = new LabelWrapper();
mostCurrent.rect = new CanvasWrapper.RectWrapper();
mostCurrent.bitmap = new CanvasWrapper.BitmapWrapper();
_gradientred = 0;
_gradientgreen = 0;
_gradientblue = 0;
mostCurrent.bitmapCanvas = new CanvasWrapper();
mostCurrent._selectedname = "";
return "";
}
public static String  _help_click() throws Exception{
// The dialog title comes from main._appname.
anywheresoftware.b4a.keywords.Common.Msgbox("Touch one of the rectangles in the top half of the screen to select the colour to be changed."+"\n"+"A larger rectangle will appear in the bottom half of the screen with variations of the selected colour."+"\n"+"Choose your desired colour from here."+"\n"+"\n"+"You can set the colour back to its original value by touching the word 'Reset' alongside it.",main._appname,mostCurrent.activityBA);
return "";
}
/**
 * The event name "lblBlueRect" given in _activity_create plus "_click" routes clicks here. The
 * handler hides the hint, records the selection that _activity_touch reads, and paints the blue
 * palette.
 */
public static String  _lblbluerect_click() throws Exception{
Common.Log("lblBlueRect clicked");
mostCurrent.selectLabel.setVisible(Common.False);
mostCurrent._selectedname = "Blue";
_drawbluepalette();
return "";
}
/**
 * Each Reset click restores main's _colour value and hides its label. This matches the
 * create-time rule that hides Reset when the saved and _colour values agree.
 */
public static String  _lblbluereset_click() throws Exception{
mostCurrent.blueRect.setColor(main._colourblue);
mostCurrent._bluecolour = main._colourblue;
mostCurrent.blueReset.setVisible(Common.False);
return "";
}
/**
 * Selects grey and paints the grey ramp, replacing whatever palette was in the bitmap.
 */
public static String  _lblgreyrect_click() throws Exception{
Common.Log("lblGreyRect clicked");
mostCurrent.selectLabel.setVisible(Common.False);
mostCurrent._selectedname = "Grey";
_drawgreypalette();
return "";
}
/**
 * Restores grey to main._colourgrey, shows it on the swatch and hides the label, the same steps as
 * the other Reset handlers.
 */
public static String  _lblgreyreset_click() throws Exception{
mostCurrent.greyRect.setColor(main._colourgrey);
mostCurrent._greycolour = main._colourgrey;
mostCurrent.greyReset.setVisible(Common.False);
return "";
}
/**
 * Selects red and paints the red palette.
 */
public static String  _lblredrect_click() throws Exception{
Common.Log("lblRedRect clicked");
mostCurrent.selectLabel.setVisible(Common.False);
mostCurrent._selectedname = "Red";
_drawredpalette();
return "";
}
public static String  _lblredreset_click() throws Exception{
mostCurrent.redRect.setColor(main._colourred);
mostCurrent._redcolour = main._colourred;
mostCurrent.redReset.setVisible(Common.False);
return "";
}
/**
 * Selects yellow and paints the yellow palette.
 */
public static String  _lblyellowrect_click() throws Exception{
Common.Log("lblYellowRect clicked");
mostCurrent.selectLabel.setVisible(Common.False);
mostCurrent._selectedname = "Yellow";
_drawyellowpalette();
return "";
}
public static String  _lblyellowreset_click() throws Exception{
mostCurrent.yellowRect.setColor(main._colouryellow);
mostCurrent._yellowcolour = main._colouryellow;
mostCurrent.yellowReset.setVisible(Common.False);
return "";
}
/**
 * Nothing is kept at process level here, so this handler does no work.
 */
public static String  _process_globals() throws Exception{
return "";
}
}
