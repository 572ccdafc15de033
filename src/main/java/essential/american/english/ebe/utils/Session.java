/*
 * Static accessors that persist app settings in private SharedPreferences, each setting in its own
 * named file under one key, so any Context of the app sees the same values. Each setter writes
 * with commit, which blocks until the write finishes and whose boolean result is ignored; each
 * getter returns a fixed default when nothing was stored. getToken builds on the stored
 * access-token payload by parsing it as JSON. A getter must read the type its setter wrote, since
 * SharedPreferences throws ClassCastException when a key holds another type.
 */
package essential.american.english.ebe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {
    public static void setDayGo(Context context, String day) {
        SharedPreferences preferences = context.getSharedPreferences("TAU", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("day", day);
        editor.commit();
    }

    public static String getDayGo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("TAU", Context.MODE_PRIVATE);
        // Returns an empty string until setDayGo has stored a day.
        return sharedPreferences.getString("day", "");
    }

    public static void setAccessToken(Context context, String token) {
        SharedPreferences preferences = context.getSharedPreferences("ACCESS_TOKEN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The whole payload is stored as given; getToken later expects it to be JSON object text.
        editor.putString("data", token);
        editor.commit();
    }

    public static String getAccessToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ACCESS_TOKEN", Context.MODE_PRIVATE);
        return sharedPreferences.getString("data", "");
    }

    /**
     * Parses the stored payload and returns its access_token field; when the payload is not an
     * object holding that string, the JSONException is printed and an empty string comes back, so
     * callers never get null from this path.
     */
    public static String getToken(Context context) {
        String access_token = "";
        try {
            String token = getAccessToken(context);
            JSONObject json = new JSONObject(token);
            access_token = json.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return access_token;
    }

    public static void setDoneCopyDb(Context context, boolean status) {
        SharedPreferences preferences = context.getSharedPreferences("DB", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("status", status);
        editor.commit();
    }

    public static boolean getDoneCopyDb(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DB", Context.MODE_PRIVATE);
        // Defaults to false, so the copy counts as not done until setDoneCopyDb(context, true) is
        // committed.
        return sharedPreferences.getBoolean("status", false);
    }

    /**
     * Separate from setTypeSearch: this pair uses the TYPE file, the status key and the default
     * start, so values written here are never seen by getTypeSearch.
     */
    public static void setSearchType(Context context, String type) {
        SharedPreferences preferences = context.getSharedPreferences("TYPE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("status", type);
        editor.commit();
    }

    public static String getSearchType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("TYPE", Context.MODE_PRIVATE);
        return sharedPreferences.getString("status", "start");
    }

    public static void setColorTheme(Context context, String color) {
        SharedPreferences preferences = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("color", color);
        editor.commit();
    }

    public static String getColorTheme(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        // The default is a #rrggbb string; whatever was stored is returned unchecked.
        return sharedPreferences.getString("color", "#ffb400");
    }

    /**
     * Stored as the home screen type, defaulting to "collocation".
     */
    public static void setScreenHome(Context context, String type) {
        SharedPreferences preferences = context.getSharedPreferences("HOME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("type", type);
        editor.commit();
    }

    public static String getScreenHome(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("HOME", Context.MODE_PRIVATE);
        return sharedPreferences.getString("type", "collocation");
    }

    public static void setTabConfig(Context context, boolean type) {
        SharedPreferences preferences = context.getSharedPreferences("TAB", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("type", type);
        editor.commit();
    }

    /**
     * Like getNotificationsSwitch, this defaults to true, so the option starts enabled until false
     * is committed.
     */
    public static boolean getTabConfig(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("TAB", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("type", true);
    }

    public static void setNotificationsSwitch(Context context, boolean status) {
        SharedPreferences preferences = context.getSharedPreferences("NOTIFICATIONS_SWITCH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("switch", status);
        editor.commit();
    }

    public static boolean getNotificationsSwitch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("NOTIFICATIONS_SWITCH", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("switch", true);
    }

    public static void setSizeContent(Context context, int size) {
        SharedPreferences preferences = context.getSharedPreferences("CONTENT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("size", size);
        editor.commit();
    }

    public static int getSizeContent(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONTENT", Context.MODE_PRIVATE);
        // Defaults to 100; the setter accepts any int with no range check.
        return sharedPreferences.getInt("size", 100);
    }

    public static void setFirstLoadPackage(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences("FIRST_LOAD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("package_name", name);
        editor.commit();
    }

    public static String getFirstLoadPackage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FIRST_LOAD", Context.MODE_PRIVATE);
        // Returns an empty string until setFirstLoadPackage records a name.
        return sharedPreferences.getString("package_name", "");
    }

    public static void setTypeSearch(Context context, String type) {
        SharedPreferences preferences = context.getSharedPreferences("TYPE_SEARCH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("type", type);
        editor.commit();
    }

    /**
     * Defaults to all and reads the TYPE_SEARCH file, so it is independent of getSearchType.
     */
    public static String getTypeSearch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("TYPE_SEARCH", Context.MODE_PRIVATE);
        return sharedPreferences.getString("type", "all");
    }

}
