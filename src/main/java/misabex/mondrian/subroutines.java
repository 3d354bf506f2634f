package misabex.mondrian;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

public class subroutines {
	private static subroutines mostCurrent = new subroutines();
	
			public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
		
		 public anywheresoftware.b4a.keywords.Common __c = null;
public misabex.mondrian.main _main = null;
public misabex.mondrian.settings _settings = null;
// Copies an asset into a writable folder (external if available, else internal) unless it is already there, and returns that folder.
public static String  _copyassettowritabledir(anywheresoftware.b4a.BA _ba,String _filename) throws Exception{
String _dir;
// The folder is chosen again on every call, so a change in external storage can return a different
// folder.
if (File.getExternalWritable()) { 
_dir = File.getDirDefaultExternal();}
else { 
_dir = File.getDirInternal();};
// An existing file is never overwritten, so edits to the copy survive later calls.
if (!File.Exists(_dir,_filename)) { 
File.Copy(File.getDirAssets(),_filename,_dir,_filename);
 };
return _dir;
}
public static String  _process_globals() throws Exception{
return "";
}
}
