/*
 * Checks PraatIntervalTier: finding the two intervals that meet at a time, finding the interval
 * that ends at a time, and filling in boundaries from durations. The search keeps a position
 * between calls, which resetOldIndex clears.
 */
package vbee.global.textgrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

public class PraatIntervalTierTest {

    /**
     * Four intervals meeting at 0.2, 0.46 and 0.78, with silences at both ends.
     */
    private static PraatIntervalTier syllables() {
	PraatIntervalTier tier = new PraatIntervalTier("syllable");
	tier.appendInterval(new PraatInterval(0.0, 0.2, "SIL"));
	tier.appendInterval(new PraatInterval(0.2, 0.46, "sin"));
	tier.appendInterval(new PraatInterval(0.46, 0.78, "chao"));
	tier.appendInterval(new PraatInterval(0.78, 1.0, "SIL"));
	return tier;
    }

    @Test
    public void findsTheSyllablesMeetingAtABoundaryInTimeOrder() {
	PraatIntervalTier tier = syllables();
	List<PraatInterval> pair = tier.getTwoSyllablesAtAPoint(0.46);
	assertEquals("sin", pair.get(0).getText());
	assertEquals("chao", pair.get(1).getText());
	// the scan goes on from the last match
	assertTrue(tier.getTwoSyllablesAtAPoint(0.2).isEmpty());
	assertFalse(tier.isBoundaryAtAPoint(0.78));
	assertTrue(tier.isBoundaryAtAPoint(1.0));
	// Rewinds the kept position so the next search starts from the first interval.
	tier.resetOldIndex();
	// the first interval has no interval before it to pair with
	assertTrue(tier.getTwoSyllablesAtAPoint(0.0).isEmpty());
	// A point a billionth of a second past 0.2 still finds both intervals, so matching allows a
	// small tolerance.
	assertEquals(2, tier.getTwoSyllablesAtAPoint(0.2 + 1e-9).size());
	assertFalse(tier.isBoundaryAtAPoint(0.3));
    }

    @Test
    public void findsTheIndexOfTheSyllableEndingAtAPoint() throws Exception {
	PraatIntervalTier tier = syllables();
	// "chao", ending at 0.78, is the third interval, index 2.
	assertEquals(2, tier.getSyllableIndexAtPoint(0.78, 0));
	// From index 2 the interval ending at 0.46 lies behind, so the search fails.
	assertThrows(Exception.class, () -> tier.getSyllableIndexAtPoint(0.46, 2));
    }

    @Test
    public void updateBoundariesChainsIntervalsGivenByDuration() {
	PraatIntervalTier tier = new PraatIntervalTier("phone");
	tier.appendInterval(new PraatInterval(0.2, "a"));
	tier.appendInterval(new PraatInterval(0.2, 0.5, "b"));
	tier.appendInterval(new PraatInterval(0.0, "c"));
	tier.updateBoundaries();
	assertEquals(0.2, tier.getInterval(0).getXmax(), 1e-9);
	assertEquals(0.5, tier.getInterval(2).getXmin(), 1e-9);
	assertTrue(tier.getInterval(2).getXmax() > tier.getInterval(2).getXmin());
	assertEquals(0.5, tier.getXmax(), 1e-9);
    }
}
