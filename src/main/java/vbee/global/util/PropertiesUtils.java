/*
 * Turns the keys or values of a Properties object into lists or arrays, each by iterating its key
 * set. Order follows that key set's iteration order, which Properties does not fix. Only entries
 * stored directly are seen, not defaults.
 */
package vbee.global.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * This class contain conversions of {@link Properties}.
 * 
 *
 */
public class PropertiesUtils {
	/**
	 * Convert the key set in a {@link Properties} into a {@link List}.
	 *
	 * @param properties Properties
	 * @return List<String>
	 */
	public static List<String> getKeyList(Properties properties) {
		List<String> result = new ArrayList<String>();
		Set<?> proSet = properties.keySet();
		Iterator<?> itr = proSet.iterator();

		while (itr.hasNext()) {
			// Each key is cast to String, so a non-String key in the Properties throws
			// ClassCastException.
			result.add((String) itr.next());
		}
		return result;
	}

	/**
	 * Get the key set in a {@link Properties}.
	 *
	 * @param properties Properties
	 * @return String[]
	 */
	public static String[] getKeys(Properties properties) {
		Set<?> proSet = properties.keySet();
		Iterator<?> itr = proSet.iterator();

		// Sized from the key set up front, so each key fills exactly one slot.
		String[] result = new String[proSet.size()];
		int i = 0;
		while (itr.hasNext()) {
			result[i++] = (String) itr.next();
		}
		return result;

	}

	/**
	 * Get values of a {@link Properties} as a list.
	 *
	 * @param properties Properties
	 * @return List<String>
	 */
	public static List<String> getValueList(Properties properties) {
		List<String> result = new ArrayList<String>();
		Set<?> proSet = properties.keySet();
		Iterator<?> itr = proSet.iterator();

		while (itr.hasNext()) {
			String pro = (String) itr.next();
			// getProperty returns null for a key whose stored value is not a String.
			result.add(properties.getProperty(pro));
		}
		return result;
	}

	/**
	 * Get array of values in a {@link Properties}
	 *
	 * @param properties Properties
	 * @return String[]
	 */
	public static String[] getValues(Properties properties) {
		Set<?> proSet = properties.keySet();
		Iterator<?> itr = proSet.iterator();

		String[] result = new String[proSet.size()];
		int i = 0;
		while (itr.hasNext()) {
			String pro = (String) itr.next();
			result[i++] = properties.getProperty(pro);
		}
		return result;
	}
}
