/*
 * Checks the running duration statistics of SyllableStatistics.
 */
package vbee.global.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class SyllableStatisticsTest
{
	@Test
	public void computesMeanDeviationAndMaximumOfDurations()
	{
		SyllableStatistics stats = new SyllableStatistics();
		double[] durations = { 0.1, 0.2, 0.3, 0.6 };
		for (double duration : durations)
			stats.putOneSyllableDuration(duration);
		for (double duration : durations)
			stats.updateSquare(duration);
		assertEquals(4, stats.getTotalOccurrence());
		assertEquals(0.3, stats.getDurationMean(), 1e-9);
		// Mean is 1.2 / 4 = 0.3; squared gaps 0.04, 0.01, 0 and 0.09 sum to 0.14, divided by the
		// count 4, not 3.
		assertEquals(Math.sqrt((0.04 + 0.01 + 0 + 0.09) / 4), stats.getStandardDeviation(), 1e-9);
		assertEquals(0.6, stats.getMaxValue(), 1e-9);
	}

	@Test
	public void withoutDurationsTheGivenMeanAndDeviationStand()
	{
		// With no durations added, the mean and deviation given to the constructor are returned
		// unchanged.
		SyllableStatistics stats = new SyllableStatistics(0.25, 10, 0.05);
		assertEquals(0.25, stats.getDurationMean(), 1e-9);
		assertEquals(0.05, stats.getStandardDeviation(), 1e-9);
	}
}
