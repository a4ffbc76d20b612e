package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map holding a list of values for each key.
 */
public class MultiValueMap<K, V> {

    /**
     * count equals the total size of all lists only while changes go through the methods here;
     * both fields are public.
     */
    public HashMap<K, List<V>> buckets = new HashMap<K, List<V>>();
    public int count = 0;

    /**
     * Removes the value from every list that contains it.
     *
     * @return the value if it was removed anywhere, otherwise null
     */
    public V removeValue(V value) {
        boolean removed = false;
        for (Map.Entry<K, List<V>> bucket : buckets.entrySet()) {
            List<V> lists = bucket.getValue();
            if (lists != null && lists.contains(value)) {
                // List.remove drops only the first occurrence in each list. A value held twice in
                // one list stays once, and count falls by one per list.
                lists.remove(value);
                removed = true;
                count--;
            }
        }
        // Removing a null value also returns null, the same as not finding it.
        return removed ? value : null;
    }

    /**
     * @return the total number of entries in this multi-map.
     */
    public int getCount() {
        return count;
    }

    /**
     * Removes the entry from the list of the key.
     *
     * @return the value if it was removed, otherwise null
     */
    public V removeEntry(K key, V value) {
        List<V> list = buckets.get(key);
        if (list != null && !list.isEmpty() && list.remove(value)) {
            count--;
        } else {
            value = null;
        }
        return value;
    }

    /**
     * Returns a list for entry specified by key.
     *
     * @param key the key.
     * @return a list with key.
     */
    public List<V> getList(K key) {
        return buckets.get(key);
    }

    /**
     * Clears the entries
     */
    public void clear() {
        buckets.clear();
        count = 0;
    }

    /**
     * check if contains key or not.
     *
     * @param key the key
     * @return true if contains this key
     */
    public boolean containsKey(K key) {
        return buckets.containsKey(key);
    }

    /**
     * Checks if contains key and value.
     *
     * @param key   the key
     * @param value the value.
     * @return true if contains this key value pair.
     */
    public boolean containsEntry(K key, V value) {
        if (!containsKey(key)) {
            return false;
        }

        List<V> list = getList(key);
        // Lists emptied by removals stay in buckets, so a present key can still have no values.
        if (list == null || list.isEmpty()) {
            return false;
        }

        return list.contains(value);
    }

    /**
     * Removes all entries specified by key.
     *
     * @param key     the key
     */
    public List<V> removeKey(K key) {
        List<V> list = buckets.remove(key);
        if (list != null && !list.isEmpty()) {
            // Subtracts the whole list size, e.g. a key holding 3 values lowers count by 3.
            count -= list.size();
        }

        return list;
    }

    /**
     * Puts key-value to the multi-map.
     */
    public void put(K key, V value) {
        // Adding the same value twice stores it twice and raises count by 2.
        if (buckets.containsKey(key)) {
            buckets.get(key).add(value);
        } else {
            List<V> list = new ArrayList<V>();
            list.add(value);
            buckets.put(key, list);
        }
        count++;
    }

    /**
     * Checks if this multi-map is empty.
     */
    public boolean isEmpty() {
        // Uses count, not buckets, so a map holding only emptied lists reports empty.
        return count <= 0;
    }

    public boolean containsValue(V value) {
        for (Map.Entry<K, List<V>> bucket : buckets.entrySet()) {
            List<V> lists = bucket.getValue();
            if (lists != null && lists.contains(value)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return buckets.toString();
    }
}
