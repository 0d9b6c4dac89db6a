/*
 * Fills the adapter from a LinkedHashMap, runs its Filter, which finishes asynchronously, and
 * after each run reads the visible keys in adapter order. setFlags changes which fields are
 * matched and what convertResultToString returns.
 */
package galvebex.com.ui.adapters;

import static org.junit.Assert.assertEquals;

import android.widget.Filter;

import devicehost.Device;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LinkedHashMapAdapter's filter: word-prefix matching on key, value or both, and the reset. */
@RunWith(RobolectricTestRunner.class)
public class LinkedHashMapAdapterTest {

    /**
     * Joins the visible keys with spaces; an empty list gives "".
     */
    private static String keys(LinkedHashMapAdapter<String, String> adapter) {
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            keys.append(adapter.getItem(i).getKey()).append(' ');
        }
        return keys.toString().trim();
    }

    /**
     * Waits up to 5 seconds of device time for the filter's completion callback. On a timeout it
     * reads the keys anyway instead of failing.
     */
    private static String filter(LinkedHashMapAdapter<String, String> adapter, String prefix) {
        boolean[] done = new boolean[1];
        adapter.getFilter().filter(prefix, count -> done[0] = true);
        Device.runUntil(() -> done[0], 5000);
        return keys(adapter);
    }

    @Test
    public void filtersByWordPrefixOnTheChosenFields() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("nhacVietNam", "Viet Nam Music");
        map.put("nhacUsUk", "US-UK Music");
        map.put("beat playback", "Beat, Playback");
        LinkedHashMapAdapter<String, String> adapter = new LinkedHashMapAdapter<>(
                RuntimeEnvironment.getApplication(), android.R.layout.simple_spinner_item, map);

        // With the default flags only keys match, case-insensitively and at the start of any word.
        // "play" finds "beat playback" by its second word, "music" finds nothing, and an empty
        // prefix brings back every entry in insertion order.
        assertEquals("nhacVietNam nhacUsUk", filter(adapter, "NHAC"));
        assertEquals("beat playback", filter(adapter, "play"));
        assertEquals("", filter(adapter, "music"));
        assertEquals("nhacVietNam nhacUsUk beat playback", filter(adapter, ""));

        // With 0x03 values are matched too, so "music" finds both "Music" values. Under 0x02,
        // "nam" matches only the entry whose value has the word "Nam".
        adapter.setFlags(0x03);
        assertEquals("nhacVietNam nhacUsUk", filter(adapter, "music"));
        adapter.setFlags(0x02);
        assertEquals("nhacVietNam", filter(adapter, "nam"));

        // Item 0 is nhacVietNam after the last filter. Under 0x02 the entry converts to its key,
        // and under 0x06 to its value.
        Filter mapFilter = adapter.getFilter();
        Map.Entry<String, String> entry = adapter.getItem(0);
        assertEquals("nhacVietNam", mapFilter.convertResultToString(entry));
        adapter.setFlags(0x06);
        assertEquals("Viet Nam Music", mapFilter.convertResultToString(entry));
    }

    /** Built empty and filled before any filter: put, remove and clear show in the list at once. */
    @Test
    public void editsBeforeAnyFilterShowAtOnce() {
        // Built without a map, so put, remove and clear change the list without a filter run;
        // after clear, even an empty prefix finds nothing.
        LinkedHashMapAdapter<String, String> adapter = new LinkedHashMapAdapter<>(
                RuntimeEnvironment.getApplication(), android.R.layout.simple_spinner_item);
        adapter.put("nhacHan", "Korean Music");
        adapter.put("nhacNhat", "Japanese Music");
        adapter.remove("nhacHan");
        assertEquals("nhacNhat", keys(adapter));
        assertEquals("Japanese Music", adapter.get("nhacNhat"));
        assertEquals("nhacNhat", filter(adapter, "nhac"));
        adapter.clear();
        assertEquals("", filter(adapter, ""));
    }
}
