/*
 * Holds the app's shared constant values: a byte unit, string keys, the playback quality
 * GalveBexPlayer falls back to, ad unit identifiers, navigation keys, and display labels kept in
 * Vietnamese and English pairs.
 */
package galvebex.com;

public class Constants {
    /**
     * Equals 1024 * 1024, the number of bytes in one megabyte when dividing a byte count for
     * display.
     */
    public static final int MB_UNIT = 1048576;
    public static final String DOWNLOAD = "download";
    public static final String ACTION_NOTIFICATION = "notification";
    public static final String ACTION_UPDATE = "update";
    /**
     * GalveBexPlayer.getQuality returns this when the music service is unbound or the call
     * fails.
     */
    public static final String DEFAULT_QUALITY = "128kbps";

    public static final String PLAYLIST_TYPE = "playlist_type";

    public static final String AD_UNIT_BANNER_HOME = "YOUR_AD_UNIT_BANNER_HOME";
    public static final String AD_UNIT_BANNER_SEARCH = "YOUR_AD_UNIT_BANNER_SEARCH";
    public static final String AD_UNIT_BANNER_DOWNLOAD = "YOUR_AD_UNIT_BANNER_DOWNLOAD";
    public static final String AD_UNIT_BANNER_PLAYLIST = "YOUR_AD_UNIT_BANNER_PLAYLIST";

    /**
     * Language
     */
    public static final String NHAC_VIET_NAM = "Nhạc Việt Nam";
    /**
     * Each Vietnamese language label in this group has a counterpart of the same name plus the _US
     * suffix in the next group.
     */
    public static final String NHAC_HOA = "Nhạc Hoa";
    public static final String NHAC_US_UK = "Nhạc Âu Mỹ";
    public static final String NHAC_HAN = "Nhạc Hàn";
    public static final String NHAC_NHAT = "Nhạc Nhật";

    public static final String NHAC_VIET_NAM_US = "Viet Nam Music";
    public static final String NHAC_HOA_US = "China Music";
    public static final String NHAC_US_UK_US = "US-UK Music";
    public static final String NHAC_HAN_US = "Korea Music";
    public static final String NHAC_NHAT_US = "Japan Music";

    /**
     * Time unit
     */
    public static final String WEEKLY = "Tuần";
    /**
     * Vietnamese time-unit labels, paired by name with the _US entries below.
     */
    public static final String MONTHLY = "Tháng";
    public static final String DAILY = "Ngày";

    public static final String WEEKLY_US = "Week";
    public static final String MONTHLY_US = "Month";
    public static final String DAILY_US = "Date";

    /**
     * Category
     */
    public static final String BEAT_PLAYBACK = "Beat, Playback";

    /**
     * Holds exactly the same text as BEAT_PLAYBACK, so both language variants compare equal.
     */
    public static final String BEAT_PLAYBACK_US = "Beat, Playback";

    /**
     * Navigation targets
     */
    public static final String NAVIGATE_HOME = "navigate_home";
    public static final String NAVIGATE_LIBRARY = "navigate_library";
    public static final String NAVIGATE_DOWNLOAD = "navigate_download";
}
