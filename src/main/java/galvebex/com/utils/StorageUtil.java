/*
 * Saves and restores the player's state in the application's shared preferences: the media queue,
 * the current index, the chosen quality, duration and position, download records, a cached
 * application version and when the update dialog was last shown. Lists and objects are turned into
 * JSON strings with one shared Gson instance, while numbers and the quality use typed preference
 * entries. Each load method reads the key its store counterpart writes, and returns a fallback (an
 * empty list, null, -1 or the default quality) when nothing is saved.
 */
package galvebex.com.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import galvebex.com.GalveBexApplication;
import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.application.ApplicationVersion;
import galvebex.com.mvp.model.MediaDownload;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StorageUtil {

    /**
     * Preference keys shared by the load and store methods, so changing a string leaves values
     * saved under the old key unread.
     */
    private static final String MEDIA_INDEX = "mediaIndex";
    private static final String MEDIA_LIST = "mediaList";
    private static final String QUALITY = "quality";
    private static final String DURATION = "duration";
    private static final String POSITION_IN_TRACK = "positionInTrack";
    private static final String LAST_SHOW_UPDATE_DIALOG = "lastShowUpdateDialog";
    private static final String APPLICATION_VERSION = "applicationVersion";
    private static final String MEDIA_DOWNLOAD_LIST = "mediaDownloadList";

    /**
     * Returned by loadQuality until storeQuality has saved a value.
     */
    private static final String DEFAULT_QUALITY = "128kbps";

    private static final Gson GSON = new Gson();

    /**
     * Private so the class is never instantiated; all access goes through the static methods.
     */
    private StorageUtil() {

    }

    /**
     * Returns a new empty list when no downloads were saved, otherwise the list Gson rebuilds from
     * the stored JSON.
     */
    public static List<MediaDownload> loadMediaDownloads() {
        SharedPreferences preferences = GalveBexApplication.getInstance().getPreferences();
        List<MediaDownload> mediaList = new ArrayList<>();
        String serializedObject = preferences.getString(MEDIA_DOWNLOAD_LIST, "");
        if (!TextUtils.isEmpty(serializedObject)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // MediaDownload objects rather than generic maps.
            Type type = new TypeToken<List<MediaDownload>>() {
            }.getType();
            mediaList = GSON.fromJson(serializedObject, type);
        }
        return mediaList;
    }

    /**
     * Returns null when no version has been stored, so callers must check for it.
     */
    public static ApplicationVersion loadApplicationVersion() {
        SharedPreferences preferences = GalveBexApplication.getInstance().getPreferences();
        ApplicationVersion applicationVersion = null;
        String serializedObject = preferences.getString(APPLICATION_VERSION, "");
        if (!TextUtils.isEmpty(serializedObject)) {
            applicationVersion = GSON.fromJson(serializedObject, ApplicationVersion.class);
        }
        return applicationVersion;
    }

    /**
     * Same pattern as loadMediaDownloads: an empty list when nothing is saved, otherwise a list of
     * Media parsed from JSON.
     */
    public static List<Media> loadMedias() {
        SharedPreferences preferences = GalveBexApplication.getInstance().getPreferences();
        List<Media> mediaList = new ArrayList<>();
        String serializedObject = preferences.getString(MEDIA_LIST, "");
        if (!TextUtils.isEmpty(serializedObject)) {
            Type type = new TypeToken<List<Media>>() {
            }.getType();
            mediaList = GSON.fromJson(serializedObject, type);
        }
        return mediaList;
    }

    public static int loadMediaIndex() {
        SharedPreferences preferences = GalveBexApplication.getInstance().getPreferences();
        // -1 signals that no index has been saved yet.
        return preferences.getInt(MEDIA_INDEX, -1);
    }

    public static String loadQuality() {
        SharedPreferences preferences = GalveBexApplication.getInstance().getPreferences();
        return preferences.getString(QUALITY, DEFAULT_QUALITY);
    }

    /**
     * -1 when absent; written only together with the position by storeDurationAndPositionProgress.
     */
    public static long loadDuration() {
        SharedPreferences preferences = GalveBexApplication.getInstance().getPreferences();
        return preferences.getLong(DURATION, -1);
    }

    public static long loadPositionInTrack() {
        SharedPreferences preferences = GalveBexApplication.getInstance().getPreferences();
        return preferences.getLong(POSITION_IN_TRACK, -1);
    }

    public static Date loadLastShowUpdateDialog() {
        SharedPreferences preferences = GalveBexApplication.getInstance().getPreferences();
        long timeInMillis = preferences.getLong(LAST_SHOW_UPDATE_DIALOG, 0);
        // Zero marks "never shown", so a stored date at the epoch also reads back as null.
        if (timeInMillis == 0) {
            return null;
        }
        return new Date(timeInMillis);
    }

    /**
     * Serializes the whole list and replaces any earlier value; apply() writes to disk in the
     * background.
     */
    public static void storeMediaDownloads(List<MediaDownload> mediaList) {
        SharedPreferences.Editor editor = GalveBexApplication.getInstance().getPreferences().edit();
        editor.putString(MEDIA_DOWNLOAD_LIST, GSON.toJson(mediaList));
        editor.apply();
    }

    public static void storeApplicationVersion(ApplicationVersion applicationVersion) {
        SharedPreferences.Editor editor = GalveBexApplication.getInstance().getPreferences().edit();
        editor.putString(APPLICATION_VERSION, GSON.toJson(applicationVersion));
        editor.apply();
    }

    public static void storeMedias(List<Media> mediaList) {
        SharedPreferences.Editor editor = GalveBexApplication.getInstance().getPreferences().edit();
        editor.putString(MEDIA_LIST, GSON.toJson(mediaList));
        editor.apply();
    }

    public static void storeMediaIndex(int index) {
        SharedPreferences.Editor editor = GalveBexApplication.getInstance().getPreferences().edit();
        editor.putInt(MEDIA_INDEX, index);
        editor.apply();
    }

    public static void storeQuality(String quality) {
        SharedPreferences.Editor editor = GalveBexApplication.getInstance().getPreferences().edit();
        editor.putString(QUALITY, quality);
        editor.apply();
    }

    /**
     * Both values go through one editor so they are committed together and stay consistent with
     * each other.
     */
    public static void storeDurationAndPositionProgress(long duration, long positionInTrack) {
        SharedPreferences.Editor editor = GalveBexApplication.getInstance().getPreferences().edit();
        editor.putLong(DURATION, duration);
        editor.putLong(POSITION_IN_TRACK, positionInTrack);
        editor.apply();
    }

    /**
     * date must not be null; its millisecond time is what loadLastShowUpdateDialog turns back into
     * a Date.
     */
    public static void storeLastShowUpdateDialog(Date date) {
        SharedPreferences.Editor editor = GalveBexApplication.getInstance().getPreferences().edit();
        editor.putLong(LAST_SHOW_UPDATE_DIALOG, date.getTime());
        editor.apply();
    }
}
