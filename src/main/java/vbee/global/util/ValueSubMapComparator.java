/*
 * Orders keys by the sum of the Short counts in each key's submap from base, largest sum first,
 * and breaks ties by natural string order.
 */
package vbee.global.util;

import java.util.Comparator;
import java.util.Map;

public class ValueSubMapComparator implements Comparator<String> {

  Map<String, Map<String, Short>> base;

  public ValueSubMapComparator(Map<String, Map<String, Short>> base) {
    this.base = base;
  }

  /**
   * A key missing from base gives a null submap and a NullPointerException; sums of 7 and 3 return
   * -1.
   */
  public int compare(String a, String b) {
    Map<String, Short> subMapA = base.get(a);
    Map<String, Short> subMapB = base.get(b);
    int aValue = 0;
    int bValue = 0;
    for (String key: subMapA.keySet()) {
        aValue += subMapA.get(key);
    }
    for (String key: subMapB.keySet()) {
        bValue += subMapB.get(key);
    }
    if (aValue == bValue) {
      return a.compareTo(b);
    } else if (aValue > bValue) {
      return -1;
    } else {
      return 1;
    }
  } 
}
