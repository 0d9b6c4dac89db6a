/*
 * Adapts a LinkedHashMap to list and dropdown views, showing each entry's value in a TextView in
 * insertion order, and supports filtering for autocomplete. The first filtering snapshots the
 * shown map into mOriginalMapData; each published result then replaces mMapData with a filtered
 * copy. From then on, put, remove and clear edit the snapshot, and the shown map picks up the
 * changes at the next filter publish. mLock guards map copies and edits, because filtering runs on
 * a worker thread.
 */
package galvebex.com.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map.Entry;

public class LinkedHashMapAdapter<K, V> extends BaseAdapter implements Filterable {

    /**
     * Flags are bits and can be combined. 0x03 keeps an entry whose key or value matches. Adding
     * 0x04 makes a chosen result convert to its value instead of its key. The default,
     * FLAG_FILTER_ON_KEY, filters on key only.
     */
    private static final int FLAG_FILTER_ON_KEY = 0x01;
    private static final int FLAG_FILTER_ON_VALUE = 0x02;
    private static final int FLAG_FILTER_RESULT_USE_VALUE = 0x04;
    private Context mContext;
    /**
     * Starts equal to the row resource; setDropDownViewResource can change it.
     */
    private int mDropDownResource;
    private MapFilter mFilter;
    private int mFlags = FLAG_FILTER_ON_KEY;
    /**
     * 0 means the inflated row itself is the TextView; otherwise this is the id of the TextView
     * inside the row.
     */
    private int mFieldId = 0;
    private LayoutInflater mInflater;
    private final Object mLock = new Object();
    /**
     * Entries currently shown; each published filter result replaces it.
     */
    private LinkedHashMap<K, V> mMapData;
    /**
     * When false, put, remove and clear skip notifying. notifyDataSetChanged sets it back to true,
     * so one explicit notify turns automatic notifying on again.
     */
    private boolean mNotifyOnChange = true;
    /**
     * Stays null until the first filtering runs; once set, it holds the unfiltered entries that
     * edits go to.
     */
    private LinkedHashMap<K, V> mOriginalMapData;
    private int mResource;

    private class MapFilter extends Filter {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The flag picks the value or the key. Whichever is picked must be a String, or the
            // cast throws ClassCastException.
            if ((mFlags & FLAG_FILTER_RESULT_USE_VALUE) == FLAG_FILTER_RESULT_USE_VALUE) {
                return resultValue == null ? null : (String) ((Entry) resultValue).getValue();
            } else {
                return resultValue == null ? null : (String) ((Entry) resultValue).getKey();
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            LinkedHashMap newValues;
            FilterResults results = new FilterResults();
            // The first filtering snapshots whatever is shown at that moment as the unfiltered
            // data.
            if (mOriginalMapData == null) {
                synchronized (mLock) {
                    mOriginalMapData = new LinkedHashMap(mMapData);
                }
            }
            // A null or empty prefix publishes a full copy of the unfiltered data.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    newValues = new LinkedHashMap(mOriginalMapData);
                }
                results.values = newValues;
                results.count = newValues.size();
            } else {
                // Matching is case-insensitive and by prefix of the whole text or of any
                // space-separated word. For example, prefix "ro" matches key "Hard Rock" through
                // the word "rock", but not "Bronze".
                String prefixString = prefix.toString().toLowerCase();
                LinkedHashMap<K, V> values;
                synchronized (mLock) {
                    // Iterating a copy taken under the lock lets put and remove change the
                    // snapshot while matching runs; insertion order is kept.
                    values = new LinkedHashMap<>(mOriginalMapData);
                }
                LinkedHashMap<K, V> matchedValues = new LinkedHashMap<>();
                for (Entry<K, V> item : values.entrySet()) {
                    K key = item.getKey();
                    // toString is called on both key and value whatever the flags, so neither may
                    // be null.
                    String keyText = key.toString().toLowerCase();
                    V value = item.getValue();
                    String valueText = value.toString().toLowerCase();
                    boolean match = false;
                    if ((mFlags & FLAG_FILTER_ON_KEY) == FLAG_FILTER_ON_KEY) {
                        if (keyText.startsWith(prefixString)) {
                            match = true;
                        } else {
                            for (String word : keyText.split(" ")) {
                                if (word.startsWith(prefixString)) {
                                    match = true;
                                    break;
                                }
                            }
                        }
                    }
                    // With both flags set, a match on either the key or the value keeps the entry.
                    if ((mFlags & FLAG_FILTER_ON_VALUE) == FLAG_FILTER_ON_VALUE) {
                        if (!valueText.startsWith(prefixString)) {
                            for (String word : valueText.split(" ")) {
                                if (word.startsWith(prefixString)) {
                                    match = true;
                                    break;
                                }
                            }
                        } else {
                            match = true;
                        }
                    }
                    if (match) {
                        matchedValues.put(key, value);
                    }
                }
                results.values = matchedValues;
                results.count = matchedValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs publishResults on the UI thread; the shown map becomes the new filtered
            // copy.
            mMapData = (LinkedHashMap) results.values;
            // With no matches, the data is reported as invalidated instead of changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    public LinkedHashMapAdapter(Context context, int resource) {
        // Filters on key only and treats the whole row as the TextView.
        init(context, resource, 0, new LinkedHashMap(), FLAG_FILTER_ON_KEY);
    }

    public LinkedHashMapAdapter(Context context, int resource, int flags) {
        init(context, resource, 0, new LinkedHashMap(), flags);
    }

    public LinkedHashMapAdapter(Context context, int resource, int textViewResourceId, int flags) {
        init(context, resource, textViewResourceId, new LinkedHashMap(), flags);
    }

    public LinkedHashMapAdapter(Context context, int resource, int textViewResourceId, LinkedHashMap<K, V> map) {
        init(context, resource, textViewResourceId, map, FLAG_FILTER_ON_KEY);
    }

    public LinkedHashMapAdapter(Context context, int resource, int textViewResourceId, LinkedHashMap<K, V> map, int flags) {
        init(context, resource, textViewResourceId, map, flags);
    }

    public LinkedHashMapAdapter(Context context, int resource, LinkedHashMap<K, V> map) {
        init(context, resource, 0, map, FLAG_FILTER_ON_KEY);
    }

    public LinkedHashMapAdapter(Context context, int resource, LinkedHashMap<K, V> map, int flags) {
        init(context, resource, 0, map, flags);
    }

    /**
     * Reuses convertView when given, otherwise inflates the resource without attaching it. It then
     * finds the TextView and shows the entry's value: a CharSequence as it is, any other value
     * through toString.
     */
    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        TextView text;
        View view;
        if (convertView == null) {
            view = this.mInflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }
        try {
            if (this.mFieldId == 0) {
                // The cast throws when the row root is not a TextView; that is rethrown as
                // IllegalStateException.
                text = (TextView) view;
            } else {
                text = view.findViewById(this.mFieldId);
            }
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }
        // getItem walks the map from the start, so this costs time in proportion to position.
        Entry<K, V> item = getItem(position);
        if (item.getValue() instanceof CharSequence) {
            text.setText((CharSequence) item.getValue());
        } else {
            text.setText(item.getValue().toString());
        }
        return view;
    }

    private void init(Context context, int resource, int textViewResourceId, LinkedHashMap<K, V> items, int flags) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mDropDownResource = resource;
        // The same layout serves both rows and dropdown items until setDropDownViewResource
        // changes the latter.
        this.mResource = resource;
        // The displayed map is the caller's own map object. The unfiltered copy is made by the
        // first filtering; until then edits change the displayed map.
        this.mMapData = items;
        this.mFieldId = textViewResourceId;
        this.mFlags = flags;
    }

    public void clear() {
        synchronized (this.mLock) {
            // Once a filter has run, edits land in the unfiltered copy, and the displayed map
            // picks them up when a filter next publishes.
            if (this.mOriginalMapData != null) {
                this.mOriginalMapData.clear();
            } else {
                this.mMapData.clear();
            }
        }
        if (this.mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public boolean containsValue(V value) {
        boolean containsValue;
        synchronized (this.mLock) {
            // Reads the shown map, which after filtering may hold only the matching entries.
            containsValue = this.mMapData.containsValue(value);
        }
        return containsValue;
    }

    public V get(K key) {
        V v;
        synchronized (this.mLock) {
            // Like containsValue, this looks only in the shown map, so an entry that was filtered
            // out returns null.
            v = this.mMapData.get(key);
        }
        return v;
    }

    public Context getContext() {
        return this.mContext;
    }

    @Override
    public int getCount() {
        // Counts only the shown entries.
        return this.mMapData.entrySet().size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, this.mDropDownResource);
    }

    @Override
    public Filter getFilter() {
        // Created on first use, then the same instance is returned each time.
        if (this.mFilter == null) {
            this.mFilter = new MapFilter();
        }
        return this.mFilter;
    }

    @Override
    public Entry<K, V> getItem(int position) {
        // Counts entries in insertion order. For example, in {a, b, c} position 2 returns c, and a
        // position past the end returns null.
        int counter = 0;
        for (Entry<K, V> item : this.mMapData.entrySet()) {
            if (counter == position) {
                return item;
            }
            counter++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        Entry<K, V> item = getItem(position);
        // Per the Map.Entry contract, the id is the key's hash XOR the value's hash, so two
        // entries can share an id; null gives 0.
        return item == null ? 0 : item.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, this.mResource);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Any notify, automatic or explicit, turns automatic notifying back on.
        this.mNotifyOnChange = true;
    }

    public V put(K key, V value) {
        V result;
        synchronized (this.mLock) {
            // Returns the previous value for the key, or null. Once filtering has run, the new
            // entry is not shown until the next filter publish.
            result = this.mOriginalMapData != null ? this.mOriginalMapData.put(key, value) : this.mMapData.put(key, value);
        }
        if (this.mNotifyOnChange) {
            notifyDataSetChanged();
        }
        return result;
    }

    public V remove(K key) {
        V result;
        synchronized (this.mLock) {
            // Like put, once filtering has run this removes from the snapshot; the row stays shown
            // until the next filter publish.
            result = this.mOriginalMapData != null ? this.mOriginalMapData.remove(key) : this.mMapData.remove(key);
        }
        if (this.mNotifyOnChange) {
            notifyDataSetChanged();
        }
        return result;
    }

    public void setDropDownViewResource(int resource) {
        this.mDropDownResource = resource;
    }

    public void setFlags(int flags) {
        // New flags apply from the next filtering or result conversion.
        this.mFlags = flags;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.mNotifyOnChange = notifyOnChange;
    }
}
