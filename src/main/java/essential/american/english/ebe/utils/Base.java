package essential.american.english.ebe.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * File and time helpers of the voice recorder.
 */
public class Base {
    /**
     * A new recording file in dict.essential.english, on external storage when the app may write
     * there, else in the app's files folder: "path" (absolute) and "filename".
     */
    public static HashMap<String, String> getRecordFile(Context context) {
        File folder;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && PermissionUtils.isGrantExternalRW(context)) {
            folder = new File(Environment.getExternalStorageDirectory(), "dict.essential.english");
        } else {
            folder = new File(context.getFilesDir(), "dict.essential.english");
        }
        folder.mkdirs();
        File file = new File(folder, "record_" + System.currentTimeMillis() + ".m4a");
        HashMap<String, String> infos = new HashMap<>();
        infos.put("path", file.getAbsolutePath());
        infos.put("filename", file.getName());
        return infos;
    }

    /**
     * Renames src in its folder to newName, keeping its extension: the new "filename" and "path".
     */
    public static HashMap<String, String> replaceFileName(Context context, File src, String newName) {
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        File dest = new File(src.getParentFile(), newName + (dot >= 0 ? name.substring(dot) : ""));
        src.renameTo(dest);
        HashMap<String, String> infos = new HashMap<>();
        infos.put("path", dest.getAbsolutePath());
        infos.put("filename", dest.getName());
        return infos;
    }

    /**
     * Seconds as "mm:ss", e.g. 75 is "01:15".
     */
    public static String getStringforTime(long seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds as "H:mm:ss", e.g. 75 is "0:01:15".
     */
    public static String convertSecondsToHMmSs(long seconds) {
        return String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
