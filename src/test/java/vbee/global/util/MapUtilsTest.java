/*
 * Tests MapUtils: sorting a map by value in either direction, with or without a coverage fraction,
 * and the per-key counters and comma joiner. It also tests ValueSubMapComparator, which orders
 * keys by the total of their sub-map values.
 */
package vbee.global.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

public class MapUtilsTest {
	/**
	 * Holds two keys with the same value 3 (a and c), so the tests can check that ties survive
	 * sorting instead of collapsing into one entry.
	 */
	private static Map<String, Integer> counts() {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		counts.put("a", 3);
		counts.put("b", 1);
		counts.put("c", 3);
		counts.put("d", 2);
		return counts;
	}

	@Test
	public void sortsByValuesKeepingEqualValues() {
		Map<String, Integer> counts = counts();
		assertEquals(List.of(3, 3, 2, 1), new ArrayList<Integer>(MapUtils.sortByValues(counts, true).values()));
		// c is still present even though a has the same value.
		assertEquals(3, MapUtils.sortByValues(counts, true).get("c"));
		// Ascending order puts b (1) and then d (2) first; getLinkedListFromMap keeps the keys in
		// the sorted map's order.
		assertEquals(List.of("b", "d"), MapUtils.getLinkedListFromMap(MapUtils.sortByValues(counts, false)).subList(0, 2));
		// coverage 0.25 of 4 keeps ceil(1) + 1 = 2 entries, listed by increasing value
		assertEquals(List.of(3, 3), new ArrayList<Integer>(MapUtils.sortByValues(counts, true, 0.25).values()));
		assertEquals(List.of(1, 2), new ArrayList<Integer>(MapUtils.sortByValues(counts, false, 0.25).values()));
	}

	@Test
	public void accumulatesValuesPerKey() {
		Map<String, Integer> counts = counts();
		// updateOccurrence adds 1 to an existing count and starts an absent key, such as e, at 1.
		MapUtils.updateOccurrence(counts, "a");
		MapUtils.updateOccurrence(counts, "e");
		// The amount form adds 4 to b's 1, giving 5.
		MapUtils.updateOccurrence(counts, "b", 4);
		assertEquals(Map.of("a", 4, "b", 5, "c", 3, "d", 2, "e", 1), counts);
		Map<String, String> values = new HashMap<String, String>();
		MapUtils.concateValue(values, "k", "x");
		// A second value for the same key is appended after a comma.
		MapUtils.concateValue(values, "k", "y");
		assertEquals("x,y", values.get("k"));
	}

	@Test
	public void valueSubMapComparatorPutsLargerTotalsFirst() {
		Map<String, Map<String, Short>> base = new HashMap<String, Map<String, Short>>();
		base.put("small", Map.of("x", (short) 1, "y", (short) 1));
		base.put("large", Map.of("x", (short) 5));
		base.put("middle", Map.of("z", (short) 3));
		base.put("even", Map.of("x", (short) 1, "z", (short) 2));
		// Totals are large 5, even 3, middle 3 and small 2.
		TreeSet<String> sorted = new TreeSet<String>(new ValueSubMapComparator(base));
		sorted.addAll(base.keySet());
		// equal totals go by name
		assertEquals(List.of("large", "even", "middle", "small"), new ArrayList<String>(sorted));
		// The set finds middle even though it ties with even, so the comparator does not report
		// equal totals as equal keys.
		assertTrue(sorted.contains("middle"));
	}
}
