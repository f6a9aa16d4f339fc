/*
 * Converts between string collections and string arrays.
 */
package vbee.global.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
	public static String[] collectionToArray(Collection<String> collection) {
		return collection.toArray(new String[collection.size()]);
	}

	public static List<String> arrayToList(String[] array) {
		// Copying into an ArrayList gives a list that can grow, unlike the fixed-size view that
		// Arrays.asList returns.
		return new ArrayList<String>(Arrays.asList(array));
	}
}
