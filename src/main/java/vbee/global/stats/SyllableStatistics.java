/*
 * Accumulates syllable durations into a count, a total and a maximum, and derives their mean and
 * population standard deviation. getStandardDeviation divides the summed squares by the count, so
 * updateSquare should receive each duration once, after all have been put, because it measures
 * from the mean at call time. When totals are zero, the mean and deviation fall back to the values
 * given to the three-argument constructor; with the other constructors these are 0.0.
 */
package vbee.global.stats;

public class SyllableStatistics
{
	private int totalOccurrence;
	private double totalDuration;
	private double totalSquare;
	private double maxValue;
	private double standardDeviation;
	private double mean;
	
	// constructors
	public SyllableStatistics()
	{
		this.totalOccurrence = 0;
		this.totalDuration = 0.0;
		this.maxValue = 0.0;
		this.standardDeviation = 0.0;
		this.mean = 0.0;
	}
	
	public SyllableStatistics(int totalOccurance, int occurrenceAsLastSyllable, double totalDuration)
	{
		this.totalOccurrence = totalOccurance;
		this.totalDuration = totalDuration;
	}

	public SyllableStatistics(double mean, int totalOccurrence, double standardDeviation)
	{
		this.mean = mean;
		this.standardDeviation = standardDeviation;
		this.totalOccurrence = totalOccurrence;
		this.totalSquare = 0.0;
		this.totalDuration = 0.0;
	}
	
	// accessors and updates
	public double getTotalDuration()
	{
    	return totalDuration;
    }

	public void putOneSyllableDuration(double in)
    {
		this.totalDuration += in;
		this.totalOccurrence ++;
		this.maxValue = Math.max(this.maxValue, in);
    }

	public int getTotalOccurrence()
	{
    	return totalOccurrence;
    }
	
	public double getMaxValue()
	{
    	return maxValue;
    }

	/**
	 * Example: durations 0.1, 0.2 and 0.3 give 0.6 / 3 = 0.2.
	 */
	public double getDurationMean()
	{
		if (totalOccurrence != 0 && totalDuration != 0.0)
			return totalDuration / totalOccurrence;

		return mean; 
	}
	
	public void updateSquare(double duration)
	{
		double difference = duration - getDurationMean();
		totalSquare += (difference * difference);
	}
	
	public double getStandardDeviation()
	{
		if (totalOccurrence != 0 && totalSquare != 0.0)
		{
			return Math.sqrt(totalSquare / totalOccurrence);
		}

		return standardDeviation;
	}
}
