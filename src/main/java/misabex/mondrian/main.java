/*
 * Runs the full-screen activity that paints random Mondrian-style pictures: black vertical and
 * horizontal grid lines on a near-white panel, then a few cells between them filled with red,
 * blue, yellow, grey or white. Android lifecycle callbacks build the process and activity BA
 * objects, wait for the first layout, then raise the named events (activity_create,
 * activity_resume, activity_pause, activity_keypress, menu clicks) that reach the
 * underscore-prefixed static subs. _drawgridlines must run before _generaterectangles, because
 * rectangle placement reads the line arrays and _panellinecount that it fills; both run on resume
 * and on every 5-second Timer1 tick. The four user colours are read from a settings file on the
 * first create and written back when the user exits with Back, while a 60-second timer swaps
 * between two ad views.
 */
package misabex.mondrian;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance in the foreground; set in onCreate and onResume, cleared in onPause, and
	 * checked by posted runnables so that a replaced instance does nothing.
	 */
	public static main mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a nonzero width, which stops the polling; reset in
	 * every onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it gates building
	 * processBA and the SHELL event, and is passed to activity_create as the first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that the three _process_globals subs run once per
     * process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached answers to whether the key handler subs exist, null until the first key event asks.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing; a later onCreate finishes
     * it.
     */
    public static WeakReference<Activity> previousOne;
    public Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _canvaspanel = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _drawcanvas = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper[] _gridrects = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _colouredrect = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _backgroundrect = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
public static anywheresoftware.b4a.objects.Timer _maintimer = null;
public static anywheresoftware.b4a.objects.Timer _adtimer = null;
/**
 * Shared loop index reused by _drawgridlines, _placerectangle and _checkadjacentrects, so its
 * value after one sub carries no meaning into the next, except that _drawgridlines derives
 * _panellinecount from it.
 */
public static int _scanindex = 0;
/**
 * Number of grid lines in the current picture; line indices 1 through this value are valid.
 */
public static int _panellinecount = 0;
/**
 * Drawn as 7 to 9 per picture; it sizes the line arrays and bounds both the last horizontal line
 * index and the rectangle count.
 */
public static int _rectanglelimit = 0;
public static int _rectanglecount = 0;
public static boolean _isspecialrect = false;
/**
 * Allows at most one special rectangle per picture: set true in _drawgridlines, cleared when
 * _choosecolour picks a special one.
 */
public static boolean _specialallowed = false;
/**
 * Grid line thickness in pixels, 8 dip scaled to the device; also the unit for the spacing and gap
 * tests.
 */
public static int _linewidth = 0;
public static int _currentcolour = 0;
/**
 * One-based line arrays: vertical lines first, then horizontal ones at the following indices;
 * index 0 is unused.
 */
public static float[] _lineleftx = null;
public static float[] _linetopy = null;
public static float[] _linerightx = null;
public static float[] _linebottomy = null;
/**
 * Accepted rectangles at indices 1 to _rectanglecount; an index whose placement never succeeded
 * keeps zeros.
 */
public static float[] _rectleft = null;
public static float[] _recttop = null;
public static float[] _rectright = null;
public static float[] _rectbottom = null;
public static String[] _colournames = null;
public static int _rectindex = 0;
/**
 * Candidate rectangle for each index while _placerectangle tries placements; copied to the rect
 * arrays only once accepted.
 */
public static float[] _candheight = null;
public static float[] _candwidth = null;
public static float[] _candleft = null;
public static float[] _candright = null;
public static float[] _candtop = null;
public static float[] _candbottom = null;
public static int _gapdistance = 0;
public static boolean _ignorerect = false;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _adbanner = null;
public anywheresoftware.b4a.objects.TapForTapWrapper _tapfortapad = null;
public static int _adfreecount = 0;
/**
 * True while the banner is the ad on screen, false while the TapForTap view is; _adtimer_tick
 * flips it.
 */
public static boolean _adshowing = false;
public static int _adheight = 0;
public static String _settingsfilepath = "";
public static String _settingsfilename = "";
public static int _colourred = 0;
public static int _colouryellow = 0;
public static int _colourblue = 0;
public static int _colourgrey = 0;
public static String _appname = "";
/**
 * User colours loaded from and saved to the settings file, in the file order red, blue, yellow,
 * grey.
 */
public static int _savedred = 0;
public static int _savedyellow = 0;
public static int _savedblue = 0;
public static int _savedgrey = 0;
public static float _devicescale = 0f;
public settings _settingsactivity = null;
public subroutines _subroutinesmodule = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // processBA outlives activity instances, so it is built only for the first instance in the
        // process; later instances instead finish a leftover paused one.
        if (isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "misabex.mondrian", "misabex.mondrian.main");
            processBA.loadHtSubs(this.getClass());
            float deviceDensity = this.getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceDensity);
        }
        else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mostCurrent = this;
        // The old activity BA is dropped until afterFirstLayout builds one for this instance.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // View sizes are unknown until the first layout pass, so WaitForLayout polls every 5 ms
        // before the create and resume events are raised.
        BA.handler.postDelayed(new WaitForLayout(), 5);
    }

    /**
     * Runs once per instance after layout: builds activityBA on the measured layout, initialises
     * globals, then raises activity_create followed by activity_resume.
     */
    private void afterFirstLayout() {
        // An instance that was replaced before its layout finished does nothing.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "misabex.mondrian", "misabex.mondrian.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "misabex.mondrian.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first because _activity_create uses the timers and wake state
        // created in _process_globals, and _globals fills the per-instance views it initialises.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may start another activity or finish this one, so the current instance
        // is checked again before the resume event.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection because it exists only from Honeycomb
        // on; it makes Android rebuild the menu from menuItems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            // Items flagged addToBar are shown in the action bar when room allows, again through
            // reflection because setShowAsAction needs Honeycomb.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The listener raises the lowercased event name plus _click, so the item added with
            // event name About reaches _about_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when a handler sub exists.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Returns the class so that other modules can start this activity.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Looked up once per instance and kept in the field for later key events.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The back key is handled after the event returns
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            else {
                // Other keys are handled at once; when activity_keypress returns false the key
                // falls through to the default handling.
                boolean handled = new HandleKeyDelayed().runDirectly(keyCode);
                if (handled)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            // A null result from the event counts as handled.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent returns it instead of the one that first started
        // the activity.
        this.setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is still null when a pause comes before the first layout finished, so no pause
        // event is raised then.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // Clearing mostCurrent tells posted runnables and isAnyActivityVisible that this instance
        // is no longer in front.
        mostCurrent = null;
        // An instance paused without finishing is remembered so that a later onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the first resume activityBA is still null and afterFirstLayout raises activity_resume
        // itself; later resumes post ResumeMessage so the event runs after this callback returns.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities started through the BA objects are forwarded to processBA for
        // dispatch.
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static void initializeGlobals() {
        // Raises the globals event, which reaches _globals and recreates the per-instance views
        // and drawing state.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public static boolean isAnyActivityVisible() {
        // True when this activity or the settings activity is in the foreground.
        return mostCurrent != null || settings.mostCurrent != null;
    }

public static String  _about_click() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox("",_appname+" version 13",mostCurrent.activityBA);
return "";
}
public static String  _activity_create(boolean _firstTime) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _reader = null;
_appname = "Mondrian";
_addmenuitems();
// Timer1 redraws the picture every 5 seconds and AdTimer swaps the ads every 60 seconds; both are
// enabled only in _activity_resume.
_maintimer.Initialize(processBA,"Timer1",(long) (5000));
_adtimer.Initialize(processBA,"AdTimer",(long) (60000));
// The panel fills the whole activity and the canvas draws onto it, so every line and rectangle
// goes through _drawcanvas.
mostCurrent._canvaspanel.Initialize(mostCurrent.activityBA,"pnlLayer0");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._canvaspanel.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._drawcanvas.Initialize((android.view.View)(mostCurrent._canvaspanel.getObject()));
mostCurrent._canvaspanel.setTag(0);
// At scale 2.0 this gives 16 px, the unit later used for spacing, gaps and the special-rectangle
// test.
_linewidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8));
anywheresoftware.b4a.keywords.Common.Log("LineWidth = "+BA.NumberToString(_linewidth));
// The file is read only on the first create of the process; later creates keep the colours already
// held in the static fields.
if (_firstTime) { 
// Load the saved colours from the settings file
_settingsfilepath = subroutines._copyassettowritabledir(mostCurrent.activityBA,_settingsfilename);
_reader = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_reader.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(_settingsfilepath,_settingsfilename).getObject()));
// Each line is parsed as a double and truncated to an int colour; the order red, blue, yellow,
// grey must match the order written in _activity_keypress.
_savedred = (int)(Double.parseDouble(_reader.ReadLine()));
_savedblue = (int)(Double.parseDouble(_reader.ReadLine()));
_savedyellow = (int)(Double.parseDouble(_reader.ReadLine()));
_savedgrey = (int)(Double.parseDouble(_reader.ReadLine()));
_reader.Close();
anywheresoftware.b4a.keywords.Common.Log("AppRed = "+BA.NumberToString(_savedred));
anywheresoftware.b4a.keywords.Common.Log("AppBlue = "+BA.NumberToString(_savedblue));
anywheresoftware.b4a.keywords.Common.Log("AppYellow = "+BA.NumberToString(_savedyellow));
anywheresoftware.b4a.keywords.Common.Log("AppGrey = "+BA.NumberToString(_savedgrey));
 };
mostCurrent._tapfortapad.Initialize(mostCurrent.activityBA,"");
mostCurrent._adbanner.Initialize2(mostCurrent.activityBA,"Ad","",mostCurrent._adbanner.SIZE_SMART_BANNER);
anywheresoftware.b4a.keywords.Common.Log("GetDeviceLayoutValues.ApproximateScreenSize = "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()));
anywheresoftware.b4a.keywords.Common.Log("GetDeviceLayoutValues.Scale = "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).Scale));
_devicescale = (float) (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).Scale);
// Larger screens get a taller ad banner
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6) { 
_adheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
 }else {
_adheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90));
 };
// With _adshowing false the tick below switches to the banner, so the banner is the first ad
// shown.
_adshowing = anywheresoftware.b4a.keywords.Common.False;
_adtimer_tick();
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _consume = false;
int _reply = 0;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer = null;
_consume = anywheresoftware.b4a.keywords.Common.False;
// Only Back is acted on; other keys return false and get the default handling in HandleKeyDelayed.
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_reply = anywheresoftware.b4a.keywords.Common.Msgbox2("Exit Mondrian?","","Yes","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
// On Yes everything that keeps running is stopped before the colours are saved and the process
// exits.
if (_reply==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
anywheresoftware.b4a.keywords.Common.Log("About to disable timer and exit");
_maintimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_adtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The banner is paused only while it is the view on screen, matching _activity_pause and
// _activity_resume.
if (_adshowing) { 
mostCurrent._adbanner.Pause();
 };
mostCurrent._adbanner.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._tapfortapad.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._canvaspanel.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_wakestate.ReleaseKeepAlive();
// Save the current colours to the settings file
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// OpenOutput with append false replaces the file with the same four lines, in the order
// _activity_create reads them.
_writer.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_settingsfilepath,_settingsfilename,anywheresoftware.b4a.keywords.Common.False).getObject()));
_writer.WriteLine(BA.NumberToString(_savedred));
_writer.WriteLine(BA.NumberToString(_savedblue));
_writer.WriteLine(BA.NumberToString(_savedyellow));
_writer.WriteLine(BA.NumberToString(_savedgrey));
_writer.Close();
anywheresoftware.b4a.keywords.Common.Log("AppRed = "+BA.NumberToString(_savedred));
anywheresoftware.b4a.keywords.Common.Log("AppBlue = "+BA.NumberToString(_savedblue));
anywheresoftware.b4a.keywords.Common.Log("AppYellow = "+BA.NumberToString(_savedyellow));
anywheresoftware.b4a.keywords.Common.Log("AppGrey = "+BA.NumberToString(_savedgrey));
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.ExitApplication();
return _consume;
 }else {
// Any answer other than Yes consumes the key, so the activity stays open.
_consume = anywheresoftware.b4a.keywords.Common.True;
 };
 };
return _consume;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Releases the screen wake lock and stops both timers so that no redraw or ad swap happens in the
// background.
_wakestate.ReleaseKeepAlive();
_maintimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_adtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_adshowing==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._adbanner.Pause();
 };
return "";
}
public static String  _activity_resume() throws Exception{
// Keeps the screen on, draws a fresh picture at once, then restarts the timers, so the next redraw
// comes 5 seconds later.
_wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
_drawgridlines();
_generaterectangles();
anywheresoftware.b4a.keywords.Common.Log("Activity_Resume about to enable Timers");
_maintimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_adtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (_adshowing==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._adbanner.Resume();
 };
return "";
}
public static String  _activity_touch(int _action,float _x,float _y) throws Exception{
int _reply = 0;
Reflection _bactivity = null;
Reflection _replaceablecanvas = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap1 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas1 = null;
String _dtstring = "";
Object[] _drawargs = null;
String[] _drawtypes = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _outstream = null;
anywheresoftware.b4a.objects.IntentWrapper _in = null;
anywheresoftware.b4a.phone.Phone _ph = null;
// Only the touch-down is used; the redraw timer is stopped so the picture cannot change while the
// dialog is open.
if (_action==ActivityWrapper.ACTION_DOWN) { 
_maintimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_reply = anywheresoftware.b4a.keywords.Common.Msgbox2("Save this picture?",_appname,"Yes","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_reply==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// The ad view is taken off so that it is not part of the saved picture
if (_adshowing) { 
mostCurrent._adbanner.RemoveView();
 }else {
mostCurrent._tapfortapad.RemoveView();
 };
_bactivity = new Reflection();
_replaceablecanvas = new Reflection();
_bitmap1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_canvas1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// The date format is set for DateTime across the whole process; the stamp makes each file name
// unique to the second.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMdd_HHmmss");
_dtstring = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// Reflection reads the field vg from the activity BA and later calls draw on it with the Canvas
// held inside canvas1, so the bitmap, sized to the activity, receives what is on screen.
_bactivity.Target = (Object)(_bactivity.GetActivityBA(processBA));
_bactivity.Target = (Object)(_bactivity.GetField("vg"));
_bitmap1.InitializeMutable((int) (mostCurrent._activity.getWidth()),(int) (mostCurrent._activity.getHeight()));
_canvas1.Initialize2((android.graphics.Bitmap)(_bitmap1.getObject()));
// Draw the activity onto the bitmap through the canvas wrapper's underlying Canvas
_drawargs = new Object[1];
for (int _argindex = 0; _argindex < _drawargs.length; _argindex++) {
_drawargs[_argindex] = new Object();
}
_drawtypes = new String[1];
Arrays.fill(_drawtypes, "");
_replaceablecanvas.Target = _canvas1;
_replaceablecanvas.Target = _replaceablecanvas.GetField("canvas");
_drawargs[0] = _replaceablecanvas.Target;
_drawtypes[0] = "android.graphics.Canvas";
_bactivity.RunMethod4("draw",_drawargs,_drawtypes);
// The PNG goes to the external storage root; Android ignores the quality argument for PNG.
_outstream = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Mondrian"+_dtstring+".png",anywheresoftware.b4a.keywords.Common.False);
_bitmap1.WriteToStream((java.io.OutputStream)(_outstream.getObject()),(int) (100),(android.graphics.Bitmap.CompressFormat)(BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"PNG")));
_outstream.Close();
// Let the media scanner add the new picture to the gallery
_in = new anywheresoftware.b4a.objects.IntentWrapper();
// The intent data is a file URI for the exact path just written, so only that picture is scanned.
_in.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE","file://"+anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Mondrian"+_dtstring+".png"));
_ph = new anywheresoftware.b4a.phone.Phone();
_ph.SendBroadcastIntent((android.content.Intent)(_in.getObject()));
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Picture saved",anywheresoftware.b4a.keywords.Common.False);
// The ad view removed before the capture is added back with the same position and size that
// _adtimer_tick uses.
if (_adshowing) { 
mostCurrent._activity.AddView((android.view.View)(mostCurrent._adbanner.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_adheight);
 }else {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._tapfortapad.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (160))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (320)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
 };
 };
// The redraw timer restarts whatever the answer was.
_maintimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _ad_adscreendismissed() throws Exception{
// _adfreecount is only read by the log line in _timer1_tick.
_adfreecount = (int) (5);
anywheresoftware.b4a.keywords.Common.Log("Sub Ad_AdScreenDismissed");
return "";
}
public static String  _ad_failedtoreceivead(String _reason) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("failed: "+_reason);
return "";
}
public static String  _ad_receivead() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Sub Ad_ReceiveAd");
return "";
}
public static String  _addmenuitems() throws Exception{
// Event names About, Help and Settings lead to _about_click, _help_click and _settings_click
// through the menu click listener.
mostCurrent._activity.AddMenuItem3("About","About",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3("Help","Help",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3("Settings","Settings",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _adtimer_tick() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("AdTimer_Tick entered");
// Alternates between the banner ad and the TapForTap ad
if (_adshowing) { 
_adshowing = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Log("");
mostCurrent._adbanner.RemoveView();
// The TapForTap view is 320 dip wide and centred: its left edge is half the width minus 160 dip,
// so a 720 px screen at scale 2.0 gives 360 minus 320, which is 40 px.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._tapfortapad.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (160))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (320)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._tapfortapad.LoadAds();
 }else {
_adshowing = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.Log("");
mostCurrent._tapfortapad.RemoveView();
// The banner spans the full width at the top, with the height chosen in _activity_create.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._adbanner.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_adheight);
mostCurrent._adbanner.LoadAd();
 };
return "";
}
public static String  _checkadjacentrects() throws Exception{
// Works on the rectangle at _rectindex, comparing it with each earlier one, and leaves the answer
// in _ignorerect for _placerectangle to read.
_ignorerect = anywheresoftware.b4a.keywords.Common.False;
_scanindex = _rectindex;
// A rectangle separated from an earlier one only by a single grid line is ignored
for (int _previndex = _scanindex-1; _previndex >= 1; _previndex--) {
// The same left and right edges mean the two are stacked, and a vertical gap of exactly _linewidth
// means one grid line between them; with 16 px lines, an earlier bottom of 300 and this top of 316
// give a gap of 16, so this rectangle is ignored.
if (_rectleft[_scanindex]==_rectleft[_previndex] && _rectright[_scanindex]==_rectright[_previndex]) { 
_gapdistance = (int) (anywheresoftware.b4a.keywords.Common.Abs(_recttop[_scanindex]-_rectbottom[_previndex]));
if (_gapdistance==_linewidth) { 
anywheresoftware.b4a.keywords.Common.Log("Ignore "+BA.NumberToString(_scanindex));
_ignorerect = anywheresoftware.b4a.keywords.Common.True;
return "";
 };
_gapdistance = (int) (anywheresoftware.b4a.keywords.Common.Abs(_recttop[_previndex]-_rectbottom[_scanindex]));
if (_gapdistance==_linewidth) { 
anywheresoftware.b4a.keywords.Common.Log("Ignore "+BA.NumberToString(_scanindex));
_ignorerect = anywheresoftware.b4a.keywords.Common.True;
return "";
 };
 }else if(_recttop[_scanindex]==_recttop[_previndex] && _rectbottom[_scanindex]==_rectbottom[_previndex]) { 
_gapdistance = (int) (anywheresoftware.b4a.keywords.Common.Abs(_rectleft[_scanindex]-_rectright[_previndex]));
if (_gapdistance==_linewidth) { 
anywheresoftware.b4a.keywords.Common.Log("Ignore "+BA.NumberToString(_scanindex));
_ignorerect = anywheresoftware.b4a.keywords.Common.True;
return "";
 };
_gapdistance = (int) (anywheresoftware.b4a.keywords.Common.Abs(_rectleft[_previndex]-_rectright[_scanindex]));
if (_gapdistance==_linewidth) { 
anywheresoftware.b4a.keywords.Common.Log("Ignore "+BA.NumberToString(_scanindex));
_ignorerect = anywheresoftware.b4a.keywords.Common.True;
return "";
 };
 };
 }
return "";
}
public static String  _generaterectangles() throws Exception{
// Starting at 99 forces at least one draw; Rnd(1,5) gives 1 to 4, below any limit of 7 to 9, so
// the loop ends after one draw once _drawgridlines has set the limit.
_rectanglecount = (int) (99);
while (_rectanglecount>=_rectanglelimit) {
_rectanglecount = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (5));
 }
;
// Every array gets one extra slot because indices start at 1; a count of 3 gives arrays of length
// 4.
_rectleft = new float[(int) (_rectanglecount+1)];
_recttop = new float[(int) (_rectanglecount+1)];
_rectright = new float[(int) (_rectanglecount+1)];
_rectbottom = new float[(int) (_rectanglecount+1)];
_candtop = new float[(int) (_rectanglecount+1)];
_candheight = new float[(int) (_rectanglecount+1)];
_candbottom = new float[(int) (_rectanglecount+1)];
_candwidth = new float[(int) (_rectanglecount+1)];
_candleft = new float[(int) (_rectanglecount+1)];
_candright = new float[(int) (_rectanglecount+1)];
_colournames = new String[(int) (_rectanglecount+1)];
Arrays.fill(_colournames,"");
// _rectindex is the shared index that _placerectangle, _choosecolour and _checkadjacentrects read,
// so those subs must not change it.
for (_rectindex = 1; _rectindex <= _rectanglecount; _rectindex++) {
_placerectangle();
 }
return "";
}
public static String  _drawgridlines() throws Exception{
int _stepindex = 0;
// Rnd(7,10) gives 7, 8 or 9; the arrays get one more slot so that indices 1 to the limit can be
// used.
_rectanglelimit = anywheresoftware.b4a.keywords.Common.Rnd((int) (7),(int) (10));
mostCurrent._gridrects = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper[(int) (_rectanglelimit+1)];
for (int _gridindex = 0; _gridindex < mostCurrent._gridrects.length; _gridindex++) {
mostCurrent._gridrects[_gridindex] = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
}
_lineleftx = new float[(int) (_rectanglelimit+1)];
_linetopy = new float[(int) (_rectanglelimit+1)];
_linerightx = new float[(int) (_rectanglelimit+1)];
_linebottomy = new float[(int) (_rectanglelimit+1)];
_specialallowed = anywheresoftware.b4a.keywords.Common.True;
// Clear the panel
mostCurrent._backgroundrect.Initialize((int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// The colour 255,255,253,254 is the same near-white used for white rectangles, so white cells
// match the background.
mostCurrent._drawcanvas.DrawRect(mostCurrent._backgroundrect.getObject(),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (253),(int) (254)),anywheresoftware.b4a.keywords.Common.True,(float) (0));
mostCurrent._canvaspanel.Invalidate();
// Vertical grid lines
final int _verticallimit = anywheresoftware.b4a.keywords.Common.Rnd((int) (2),(int) (5));
for (_scanindex = 1; _scanindex <= _verticallimit; _scanindex++) {
// The arrays start at zero, so the width test fails and the body runs at least once; a rejected
// position sets the width to zero to force another try.
while ((_linerightx[_scanindex]-_lineleftx[_scanindex])!=_linewidth) {
_lineleftx[_scanindex] = (float) (anywheresoftware.b4a.keywords.Common.Rnd(_linewidth,(int) (mostCurrent._canvaspanel.getWidth()-_linewidth)));
// X is rounded down to a multiple of 10, so 347 becomes 340.
_lineleftx[_scanindex] = (float) (_lineleftx[_scanindex]-(_lineleftx[_scanindex]%10));
_linetopy[_scanindex] = (float) (0);
_linerightx[_scanindex] = (float) (_lineleftx[_scanindex]+_linewidth);
_linebottomy[_scanindex] = (float) (mostCurrent._canvaspanel.getHeight());
// A line too close to an earlier one is rejected and chosen again
for (_stepindex = _scanindex-1; _stepindex >= 1; _stepindex--) {
// Lines less than two line widths apart are too close, which is 32 px with 16 px lines.
if (anywheresoftware.b4a.keywords.Common.Abs(_lineleftx[_scanindex]-_lineleftx[_stepindex])<_linewidth*2) {
_linerightx[_scanindex] = _lineleftx[_scanindex];
break;
 };
 }
 }
;
mostCurrent._gridrects[_scanindex].Initialize((int) (_lineleftx[_scanindex]),(int) (_linetopy[_scanindex]),(int) (_linerightx[_scanindex]),(int) (_linebottomy[_scanindex]));
mostCurrent._drawcanvas.DrawRect(mostCurrent._gridrects[_scanindex].getObject(),anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.True,(float) (0));
mostCurrent._canvaspanel.Invalidate();
 }
// Horizontal grid lines continue the same index sequence
final int _horizontallimit = anywheresoftware.b4a.keywords.Common.Rnd((int) (6),_rectanglelimit);
for (;_scanindex <= _horizontallimit ;_scanindex++) {
while ((_linebottomy[_scanindex]-_linetopy[_scanindex])!=_linewidth) {
_lineleftx[_scanindex] = (float) (0);
_linetopy[_scanindex] = (float) (anywheresoftware.b4a.keywords.Common.Rnd(_linewidth,(int) (mostCurrent._canvaspanel.getHeight()-_linewidth)));
_linetopy[_scanindex] = (float) (_linetopy[_scanindex]-(_linetopy[_scanindex]%10));
_linerightx[_scanindex] = (float) (mostCurrent._canvaspanel.getWidth());
_linebottomy[_scanindex] = (float) (_linetopy[_scanindex]+_linewidth);
for (_stepindex = _scanindex-1; _stepindex >= 1; _stepindex--) {
// Vertical lines have a top of 0, so this test also keeps horizontal lines at least two line
// widths below the top edge.
if (anywheresoftware.b4a.keywords.Common.Abs(_linetopy[_scanindex]-_linetopy[_stepindex])<_linewidth*2) {
_linebottomy[_scanindex] = _linetopy[_scanindex];
break;
 };
 }
 }
;
mostCurrent._gridrects[_scanindex].Initialize((int) (_lineleftx[_scanindex]),(int) (_linetopy[_scanindex]),(int) (_linerightx[_scanindex]),(int) (_linebottomy[_scanindex]));
mostCurrent._drawcanvas.DrawRect(mostCurrent._gridrects[_scanindex].getObject(),anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.True,(float) (0));
// DoEvents lets the panel repaint between lines.
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
// Indices start at 1, so the last index used equals the total number of lines.
_panellinecount = (int) (_scanindex-1);
return "";
}
public static String  _placerectangle() throws Exception{
int _flag = 0;
int _loopcounter = 0;
// Flag starts at 1 so that at least one placement is tried
_flag = (int) (1);
_loopcounter = 0;
// At most six placements are tried, as the counter runs 1 to 6 before the test fails.
while ((_flag!=0) && (_loopcounter<=5)) {
_loopcounter = (int) (_loopcounter+1);
// Rnd(1, count+1) picks a line from 1 to the count, and the left edge sits just right of it;
// horizontal lines have X 0, so picking one gives _linewidth, which is then moved to 0, the panel
// edge.
_candleft[_rectindex] = (float) (_lineleftx[anywheresoftware.b4a.keywords.Common.Rnd((int) (1),_panellinecount+1)]+_linewidth);
if (_candleft[_rectindex]==_linewidth) { 
_candleft[_rectindex] = (float) (0);};
// The top is picked the same way; a vertical line gives _linewidth and so the panel's top edge.
_candtop[_rectindex] = (float) (_linetopy[anywheresoftware.b4a.keywords.Common.Rnd((int) (1),_panellinecount+1)]+_linewidth);
if (_candtop[_rectindex]==_linewidth) { 
_candtop[_rectindex] = (float) (0);};
_candwidth[_rectindex] = (float) (0);
// The width reaches the nearest line to the right: with lines at 200 and 500 and 16 px lines, a
// left of 216 gives width 284 and right 500. Horizontal lines never count, since their X of 0 is
// never greater.
for (_scanindex = 1; _scanindex <= _panellinecount; _scanindex++) {
if (_lineleftx[_scanindex]>_candleft[_rectindex] && (_candwidth[_rectindex]==0 || _lineleftx[_scanindex]-_candleft[_rectindex]<_candwidth[_rectindex])) { 
_candwidth[_rectindex] = (float) (_lineleftx[_scanindex]-_candleft[_rectindex]);
 };
 }
// With no line to the right the rectangle runs to the panel's right edge.
if (_candwidth[_rectindex]==0) { 
_candwidth[_rectindex] = (float) (mostCurrent._canvaspanel.getWidth()-_candleft[_rectindex]);};
_candheight[_rectindex] = (float) (0);
for (_scanindex = 1; _scanindex <= _panellinecount; _scanindex++) {
if (_linetopy[_scanindex]>_candtop[_rectindex] && (_candheight[_rectindex]==0 || _linetopy[_scanindex]-_candtop[_rectindex]<_candheight[_rectindex])) { 
_candheight[_rectindex] = (float) (_linetopy[_scanindex]-_candtop[_rectindex]);
 };
 }
// With no line below the rectangle runs to the panel's bottom edge.
if (_candheight[_rectindex]==0) { 
_candheight[_rectindex] = (float) (mostCurrent._canvaspanel.getHeight()-_candtop[_rectindex]);};
_candright[_rectindex] = (float) (_candleft[_rectindex]+_candwidth[_rectindex]);
_candbottom[_rectindex] = (float) (_candtop[_rectindex]+_candheight[_rectindex]);
// The first rectangle is accepted without checks.
if (_rectindex==1) { 
_flag = (int) (0);
 }else {
// The candidate is tried again if it encloses or lines up badly with an earlier one
_scanindex = _rectindex;
// Any match breaks with the flag at 1 and the else branch resets it to 0, so the flag ends at 1
// only when some earlier rectangle matched. The first test rejects a candidate that encloses an
// earlier one; the others reject shared right and bottom edges with the left or top offset in the
// listed ways.
for (int _previndex = _scanindex-1; _previndex >= 1; _previndex--) {
if (((_candleft[_scanindex]<=_candleft[_previndex]) && (_candright[_scanindex]>=_candright[_previndex]) && (_candtop[_scanindex]<=_candtop[_previndex]) && (_candbottom[_scanindex]>=_candbottom[_previndex]))) { 
_flag = (int) (1);
break;
 }else if(((_candleft[_scanindex]<_candleft[_previndex]) && (_candright[_scanindex]==_candright[_previndex]) && (_candtop[_scanindex]>_candtop[_previndex]) && (_candbottom[_scanindex]==_candbottom[_previndex]))) { 
_flag = (int) (1);
break;
 }else if(((_candleft[_scanindex]>_candleft[_previndex]) && (_candright[_scanindex]==_candright[_previndex]) && (_candtop[_scanindex]<_candtop[_previndex]) && (_candbottom[_scanindex]==_candbottom[_previndex]))) { 
_flag = (int) (1);
break;
 }else if(((_candleft[_scanindex]==_candleft[_previndex]) && (_candright[_scanindex]==_candright[_previndex]) && (_candtop[_scanindex]>_candtop[_previndex]) && (_candbottom[_scanindex]==_candbottom[_previndex]))) { 
_flag = (int) (1);
break;
 }else if(((_candleft[_scanindex]>_candleft[_previndex]) && (_candright[_scanindex]==_candright[_previndex]) && (_candtop[_scanindex]==_candtop[_previndex]) && (_candbottom[_scanindex]==_candbottom[_previndex]))) { 
_flag = (int) (1);
break;
 }else if(((_candleft[_scanindex]>_candleft[_previndex]) && (_candright[_scanindex]==_candright[_previndex]) && (_candtop[_scanindex]>_candtop[_previndex]) && (_candbottom[_scanindex]==_candbottom[_previndex]))) { 
_flag = (int) (1);
break;
 }else {
_flag = (int) (0);
 };
 }
 };
 }
;
// When every attempt fails the flag stays 1, nothing is drawn and the rect arrays for this index
// keep zeros.
if (_flag==0) { 
// The colour is chosen before the edge test, so a white result in the else branch overrides it.
_choosecolour();
_rectleft[_rectindex] = _candleft[_rectindex];
_recttop[_rectindex] = _candtop[_rectindex];
_rectright[_rectindex] = (float) (_candleft[_rectindex]+_candwidth[_rectindex]);
_rectbottom[_rectindex] = (float) (_candtop[_rectindex]+_candheight[_rectindex]);
// A rectangle on the edge of the screen that is more than half its width and height is left white
if (((_rectleft[_rectindex]!=0) && (_recttop[_rectindex]!=0) && (_rectright[_rectindex]!=anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)) && (_rectbottom[_rectindex]!=anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA))) || !(_candwidth[_rectindex]>anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)) || !(_candheight[_rectindex]>anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA))) { 
// Even a candidate that passes the edge test is left unpainted when it sits one grid line from an
// earlier rectangle with the same span.
_checkadjacentrects();
anywheresoftware.b4a.keywords.Common.Log("ColouredRectangleSub = "+BA.NumberToString(_rectindex));
anywheresoftware.b4a.keywords.Common.Log("RedTopLeftX = "+BA.NumberToString(_rectleft[_rectindex])+", RedTopLeftY = "+BA.NumberToString(_recttop[_rectindex]));
anywheresoftware.b4a.keywords.Common.Log("RedBottomRightX = "+BA.NumberToString(_rectright[_rectindex])+", RedBottomRightY = "+BA.NumberToString(_rectbottom[_rectindex]));
if (_ignorerect) { 
_colournames[_rectindex] = "white";
 }else {
mostCurrent._colouredrect.Initialize((int) (_rectleft[_rectindex]),(int) (_recttop[_rectindex]),(int) (_rectright[_rectindex]),(int) (_rectbottom[_rectindex]));
// Fills with _currentcolour, which may itself be the near-white from _choosecolour.
mostCurrent._drawcanvas.DrawRect(mostCurrent._colouredrect.getObject(),_currentcolour,anywheresoftware.b4a.keywords.Common.True,(float) (0));
mostCurrent._canvaspanel.Invalidate();
 };
 }else {
_currentcolour = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (253),(int) (254));
_colournames[_rectindex] = "white";
 };
anywheresoftware.b4a.keywords.Common.DoEvents();
 };
return "";
}
public static String  _choosecolour() throws Exception{
int _roll = 0;
_isspecialrect = anywheresoftware.b4a.keywords.Common.False;
// Rnd(0,100) gives 0 to 99: under 25 red, 25 to 49 blue, 50 to 74 yellow, 75 to 84 white and 85 up
// grey, about 25, 25, 25, 10 and 15 percent.
_roll = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (100));
// A special rectangle needs a roll of 96 to 99, no earlier special one in this picture, both sides
// over 8 line widths, and each side minus two widths a multiple of three widths; with 16 px lines
// a 176 px side works, since 176 minus 32 is 144, which is 3 times 48.
if (_roll>95 && _specialallowed && _candwidth[_rectindex]>_linewidth*8 && _candheight[_rectindex]>_linewidth*8 && ((_candwidth[_rectindex]-_linewidth*2)%(_linewidth*3)==0) && ((_candheight[_rectindex]-_linewidth*2)%(_linewidth*3)==0)) { 
_isspecialrect = anywheresoftware.b4a.keywords.Common.True;
_specialallowed = anywheresoftware.b4a.keywords.Common.False;
 }else if(_roll<25) { 
_currentcolour = _savedred;
_colournames[_rectindex] = "red";
 }else if(_roll<50) { 
_currentcolour = _savedblue;
_colournames[_rectindex] = "blue";
 }else if(_roll<75) { 
_currentcolour = _savedyellow;
_colournames[_rectindex] = "yellow";
 }else if(_roll<85) { 
_currentcolour = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (253),(int) (254));
_colournames[_rectindex] = "white";
 }else {
_currentcolour = _savedgrey;
_colournames[_rectindex] = "grey";
 };
return "";
}
/**
 * Runs the three modules' _process_globals once per process; any checked exception they throw is
 * wrapped in a RuntimeException.
 */
public static void initializeProcessGlobals() {
    
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
settings._process_globals();
subroutines._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
public static String  _globals() throws Exception{
// Recreates this instance's views and drawing wrappers and empties the drawing arrays; raised
// through the globals event for each new instance, before activity_create initialises the views
// and recomputes _linewidth.
mostCurrent._canvaspanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._drawcanvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._gridrects = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper[(int) (0)];
for (int _gridindex = 0; _gridindex < mostCurrent._gridrects.length; _gridindex++) {
mostCurrent._gridrects[_gridindex] = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
}
mostCurrent._colouredrect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
mostCurrent._backgroundrect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_scanindex = 0;
_panellinecount = 0;
_rectanglelimit = 0;
_rectanglecount = 0;
_isspecialrect = false;
_specialallowed = false;
_linewidth = 0;
_currentcolour = 0;
_lineleftx = new float[(int) (0)];
_linetopy = new float[(int) (0)];
_linerightx = new float[(int) (0)];
_linebottomy = new float[(int) (0)];
_rectleft = new float[(int) (0)];
_recttop = new float[(int) (0)];
_rectright = new float[(int) (0)];
_rectbottom = new float[(int) (0)];
_colournames = new String[(int) (0)];
Arrays.fill(_colournames,"");
_rectindex = 0;
_candheight = new float[(int) (0)];
_candwidth = new float[(int) (0)];
_candleft = new float[(int) (0)];
_candright = new float[(int) (0)];
_candtop = new float[(int) (0)];
_candbottom = new float[(int) (0)];
_gapdistance = 0;
_ignorerect = false;
mostCurrent._adbanner = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._tapfortapad = new anywheresoftware.b4a.objects.TapForTapWrapper();
_adfreecount = 0;
_adshowing = false;
return "";
}
public static String  _help_click() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox("Touch the picture to save it to your Gallery (you will be asked to confirm that's what you want to do).\n\nUse 'Settings' from the menu to adjust the colours for your screen.\n\nPress the Back button to exit.",_appname,mostCurrent.activityBA);
return "";
}
public static String  _process_globals() throws Exception{
// Creates the process-wide wake state and timers and sets default colours; the saved colours stay
// 0 until _activity_create reads the file.
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_maintimer = new anywheresoftware.b4a.objects.Timer();
_adtimer = new anywheresoftware.b4a.objects.Timer();
_adheight = (int) (0);
_appname = "";
_settingsfilepath = "";
_settingsfilename = BA.__b(new byte[]{}, 436130);
_colourred = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (197),(int) (42),(int) (15));
_colouryellow = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (253),(int) (223),(int) (6));
_colourblue = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (14),(int) (14),(int) (174));
_colourgrey = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (150),(int) (150),(int) (150));
_savedred = (int) (0);
_savedyellow = (int) (0);
_savedblue = (int) (0);
_savedgrey = (int) (0);
_devicescale = (float) (0);
return "";
}
public static String  _settings_click() throws Exception{
// Opens the settings activity, which pauses this one while it shows.
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(settings.getObject()));
return "";
}
public static String  _timer1_tick() throws Exception{
// Every 5 seconds the whole picture is replaced, lines first because rectangle placement depends
// on them; TapForTap ads are reloaded only while that view is the one on screen.
anywheresoftware.b4a.keywords.Common.Log("Timer1_Tick, AdFreeCount = "+BA.NumberToString(_adfreecount));
if (_adshowing==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._tapfortapad.LoadAds();
 };
_drawgridlines();
_generaterectangles();
return "";
}

    /**
     * Raises activity_resume from a posted message, holding the instance weakly so that a queued
     * message keeps no finished activity alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            // Skipped when the activity is paused or another instance has become current.
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    /**
     * Raises activity_keypress either at once through runDirectly or later through run when posted
     * with kc set.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // null or true means the sub consumed the key; false on Back finishes the activity,
            // and any other false lets the system handle the key.
            if (handled == null || handled == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item title is passed as the event sender.
            processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the current instance's layout has a width, then hands over to
     * afterFirstLayout.
     */
    private static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // The measured size is written into the layout params so later layout passes keep that
            // size.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
}
