/*
 * Holds protected user-dictionary and lexicon maps for subclasses and returns a new Vietnamese
 * Locale.
 */
package vbee.global.g2p;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VietPhonemisor {
	
	protected Map<String, List<String>> userdict;
	protected Map<String, List<String>> lexicon;
	public Locale getLocale() {
		return new Locale("vi");
	}
}
