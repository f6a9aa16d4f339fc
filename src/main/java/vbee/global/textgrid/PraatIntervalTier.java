/*
 * Keeps an ordered vector of PraatInterval objects forming one interval tier, and takes the tier's
 * bounds from its first and last interval. updateBoundaries turns duration-only intervals into
 * consecutive bounded ones. The lookup methods match boundaries within 1e-8.
 * getTwoSyllablesAtAPoint and isBoundaryAtAPoint share oldIndex as a cursor, so repeated queries
 * with rising times resume where the last match left off, and resetOldIndex restarts the scan from
 * the first interval.
 */
package vbee.global.textgrid;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

import vbee.global.constant.GlobalConstants;

/**
 * Represent an interval tier, which consists of a list of intervals.
 * 
 */
public class PraatIntervalTier implements PraatTier {

    private final String tierClass = "IntervalTier";

    private double xmin = Double.NaN;

    private double xmax = Double.NaN;

    private String name = null;

    /**
     * Scan position shared by getTwoSyllablesAtAPoint and isBoundaryAtAPoint; each moves it past
     * its last match, so queries must come in non-decreasing time order unless resetOldIndex is
     * called between them.
     */
    private int oldIndex = 0;

    /** list of intervals compose one interval tier. */
    private Vector<PraatInterval> intervals = new Vector<PraatInterval>();

    public PraatIntervalTier() {
	oldIndex = 0;
	setIntervals(new Vector<PraatInterval>());
    }

    public PraatIntervalTier(String name) {
	this();
	setName(name);
    }

    /**
     * Stores the given vector itself, so later changes made through this tier or through the
     * caller are seen by both; oldIndex starts at 0 from its field initializer.
     */
    public PraatIntervalTier(Vector<PraatInterval> intervals) {
	setIntervals(intervals);
    }

    public String getTierClass() {
	return tierClass;
    }

    @Override
    public String getName() {
	if (name == null) {
	    return "";
	}
	return name;
    }

    @Override
    public double getXmin() {
	// With no intervals firstElement throws, and the tier's own xmin field, which starts as NaN,
	// is returned instead.
	try {
	    return intervals.firstElement().getXmin();
	} catch (NoSuchElementException nse) {
	    return xmin;
	}

    }

    @Override
    public double getXmax() {
	try {
	    return intervals.lastElement().getXmax();
	} catch (NoSuchElementException nsu) {
	    return xmax;
	}
    }

    public int getNumberOfIntervals() {
	return this.intervals.size();
    }

    /**
     * Get the specific interval at index. Notice that, index starts from zero,
     * +0 Interval at the first position. So if there is n number of intervals,
     * you can get the last interval at n-1 index.
     * 
     * @param index
     *            index of the interval in tier.
     * @return the corresponding interval.
     */
    public PraatInterval getInterval(int index) {
	return this.intervals.get(index);
    }

    public void setInterval(PraatInterval newInverval, int index) {
	this.intervals.setElementAt(newInverval, index);
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setIntervals(Vector<PraatInterval> intervals) {
	this.intervals = intervals;
    }

    public void appendInterval(PraatInterval interval) {
	this.intervals.add(interval);
    }

    public int indexOf(PraatInterval interval) {
	return this.intervals.indexOf(interval);
    }

    /**
     * Fill in the boundaries of incomplete intervals: each one starts where
     * the previous interval ends (or at 0) and ends after its duration.
     */
    public void updateBoundaries() {
	PraatInterval prevInterval = null;
	for (int index = 0; index < this.getNumberOfIntervals(); index++) {
	    PraatInterval interval = this.getInterval(index);
	    // Complete intervals are kept as they are, but they still become the previous interval for
	    // the next one.
	    if (!interval.isComplete()) {
		if (prevInterval == null) {
		    interval.setXmin(0);
		} else {
		    interval.setXmin(prevInterval.getXmax());
		}
		// A zero duration is widened to 1E-15 so that xmax still ends up above xmin.
		if (interval.getDuration() == 0) {
		    interval.setDuration(1E-15);
		}
		// E.g. a previous xmax of 1.2 and a duration of 0.3 give xmin 1.2 and xmax 1.5, which the
		// next incomplete interval then starts from.
		interval.setXmax(interval.getXmin() + interval.getDuration());
	    }
	    prevInterval = interval;
	}
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
	StringBuilder str = new StringBuilder();
	str.append("\t\tclass = \"" + this.getTierClass() + "\" \n");
	str.append("\t\tname = \"" + this.getName() + "\" \n");
	str.append("\t\txmin = " + this.getXmin() + " \n");
	str.append("\t\txmax = " + this.getXmax() + " \n");
	str.append("\t\tintervals: size = " + this.getNumberOfIntervals()
		+ " \n");

	for (int i = 0; i < this.getNumberOfIntervals(); i++) {
	    str.append("\t\tintervals [" + (i + 1) + "]:\n");
	    str.append(this.getInterval(i).toString());
	}

	return str.toString();
    }

    public List<PraatInterval> getTwoSyllablesAtAPoint(double time) {
	PraatInterval interval;
	List<PraatInterval> ret = new ArrayList<PraatInterval>();
	for (int i = Math.max(oldIndex, 1); i < getNumberOfIntervals(); i++) {
	    interval = this.getInterval(i);
	    // Matches an interval starting at time within 1e-8 and returns it with the interval before
	    // it, the pair meeting at that boundary; the first interval has none before it, so its start
	    // is no match. With no match oldIndex is unchanged and the list is empty.
	    if (Math.abs(interval.getXmin() - time) <= GlobalConstants.DEVIATION) {
		oldIndex = i + 1;
		ret.add(this.getInterval(i - 1));
		ret.add(this.getInterval(i));
		break;
	    }
	}
	return ret;
    }

    public int getSyllableIndexAtPoint(double endTime, int prevIndex)
	    throws Exception {
	PraatInterval interval;
	// Searches from prevIndex for the interval ending at endTime within 1e-8, without touching
	// oldIndex; reaching the end with no match throws.
	for (int i = prevIndex; i < getNumberOfIntervals(); i++) {
	    interval = this.getInterval(i);
	    if (Math.abs(interval.getXmax() - endTime) <= GlobalConstants.DEVIATION) {
		return i;
	    }
	}
	throw new Exception("Why does it happen here???");
    }

    public boolean isBoundaryAtAPoint(double time) {
	PraatInterval phrase;
	for (int i = oldIndex; i < this.getNumberOfIntervals(); i++) {
	    phrase = this.getInterval(i);
	    if (Math.abs(phrase.getXmax() - time) <= GlobalConstants.DEVIATION) {
		oldIndex = i + 1;
		return true;
	    }
	    // Intervals are in time order, so once one ends past time plus the tolerance no later
	    // interval can end at time; oldIndex is left where it was.
	    if (phrase.getXmax() > time + GlobalConstants.DEVIATION) {
		return false;
	    }
	}
	return false;
    }

    public void resetOldIndex() {
	oldIndex = 0;
    }
}
