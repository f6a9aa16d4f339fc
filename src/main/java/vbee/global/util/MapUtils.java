/*
 * Builds and reorders maps of strings and counts. concateValue and updateOccurrence accumulate
 * per-key values in place. The sortByValues overloads copy a map into a TreeMap whose comparator
 * orders keys by looking up their values in the original map. That comparator orders keys sharing
 * a value by the keys themselves, so they all stay in the result and can be looked up.
 */
package vbee.global.util;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class contains useful methods to deal with {@link Map} data.
 * 
 * 
 * 
 */
public class MapUtils {
    /**
     * Concatenate new value to the value corresponding to a key in the map. If
     * the key is not present, then <code>concatenateValue</code> is assigned.
     * 
     * @param map
     * @param key
     * @param concatenateValue
     */
    public static void concateValue(final Map<String, String> map,
	    final String key, final String concatenateValue) {
	// Values are joined with a bare comma: an existing "a" plus "b" gives "a,b".
	if (map.containsKey(key)) {
	    String oldValue = map.get(key);
	    map.put(key, oldValue + ',' + concatenateValue);
	} else {
	    map.put(key, concatenateValue);
	}
    }

    /**
     * Update number of occurrences of a key in a map.
     * 
     * @param key
     *            the key
     */
    public static void updateOccurrence(final Map<String, Integer> occurMap,
	    final String key) {
	updateOccurrence(occurMap, key, 1);
    }

    /**
     * Update number of occurrences of a key in a map.
     * 
     * @param key
     *            the key
     * @param newOcc
     *            the added number of occurrence.
     */
    public static void updateOccurrence(final Map<String, Integer> occurMap,
	    final String key, int newOcc) {
	// A missing key starts at newOcc, so the single-argument overload begins counts at 1; e.g. a
	// count of 3 plus 2 gives 5.
	if (occurMap.containsKey(key)) {
	    Integer old = occurMap.get(key);
	    occurMap.put(key, new Integer(old.intValue() + newOcc));
	} else {
	    occurMap.put(key, new Integer(newOcc));
	}
    }

    /**
     * Sort map by their values. Keys sharing a value are ordered by the keys
     * themselves, which must be comparable, so they are all kept.
     * 
     * @param <K>
     * @param <V>
     * @param map
     *            the {@link Map} to sort
     * @param ascending
     *            if <tt>true</tt> then larger values come first; otherwise
     *            smaller values come first.
     * @return sorted map.
     * 
     */
    public static <K, V extends Comparable<V>> Map<K, V> sortByValues(
	    final Map<K, V> map, final boolean ascending) {
	Comparator<K> valueComparator = new Comparator<K>() {
	    @Override
	    public int compare(K k1, K k2) {
		// Comparing k2 against k1 puts larger values first when ascending is true; false swaps the
		// arguments so smaller values come first.
		int compare = map.get(k2).compareTo(map.get(k1));
		if (!ascending) {
		    compare = map.get(k1).compareTo(map.get(k2));
		}
		if (compare == 0) {
		    return ((Comparable<K>) k1).compareTo(k2);
		}
		return compare;
	    }
	};

	// The comparator reads from the original map, which must hold every key while the TreeMap is
	// being filled.
	Map<K, V> sortedByValues = new TreeMap<K, V>(valueComparator);
	sortedByValues.putAll(map);
	return sortedByValues;
    }

    /**
     * Sort map by their values and keep only the first
     * <code>ceil(coverage * size) + 1</code> entries, returned ordered by
     * increasing value.
     */
    public static <K, V extends Comparable<V>> Map<K, V> sortByValues(
	    final Map<K, V> map, final boolean ascending, double coverage) {
	Comparator<K> valueComparator = new Comparator<K>() {
	    @Override
	    public int compare(K k1, K k2) {
		int compare = map.get(k2).compareTo(map.get(k1));
		if (!ascending) {
		    compare = map.get(k1).compareTo(map.get(k2));
		}
		if (compare == 0) {
		    return ((Comparable<K>) k1).compareTo(k2);
		}
		return compare;
	    }
	};

	Comparator<K> reverseValueComparator = new Comparator<K>() {
	    @Override
	    public int compare(K k1, K k2) {
		int compare = map.get(k1).compareTo(map.get(k2));
		if (compare == 0) {
		    return ((Comparable<K>) k1).compareTo(k2);
		}
		return compare;
	    }
	};

	Map<K, V> sortedByValues = new TreeMap<K, V>(valueComparator);
	sortedByValues.putAll(map);

	// The kept entries are re-sorted by increasing value whatever ascending was, so with ascending
	// true the top values end up listed smallest first.
	Map<K, V> extractedMap = new TreeMap<K, V>(reverseValueComparator);
	int i = 0;
	// Keeps ceil(coverage * size) + 1 entries from the front of the chosen order; e.g. 10 entries
	// and coverage 0.25 give ceil(2.5) + 1 = 4.
	int numberOfElements = (int) Math.ceil(coverage * sortedByValues.size())
		+ 1;
	for (K key : sortedByValues.keySet()) {
	    V value = map.get(key);
	    extractedMap.put(key, value);
	    i++;
	    if (i == numberOfElements) {
		break;
	    }
	}
	return extractedMap;
    }

    /**
     * Extract a list of keys from map. The list should be ordered (as a linked
     * list).
     * 
     * @param map
     *            the map
     * @return a linked list of keys in the map.
     */
    public static List<String> getLinkedListFromMap(Map<String, Integer> map) {
	// Order follows the map's own key iteration, e.g. value order for a map returned by
	// sortByValues.
	List<String> result = new LinkedList<String>();
	for (String key : map.keySet()) {
	    result.add(key);
	}
	return result;
    }
}
