/*
 * Holds one labelled span of a Praat interval tier, given either by both bounds or by a duration
 * alone. Setting either bound recomputes the duration once both bounds are known. A duration-only
 * interval keeps NaN bounds and reports itself incomplete until its tier fills them in. toString
 * prints the indented xmin, xmax and text lines of one TextGrid interval entry.
 */
package vbee.global.textgrid;

/**
 * Represent an interval in interval tier.
 * 
 */

public class PraatInterval {

    /** left boundary */
    private double xmin = Double.NaN;

    /** right boundary */
    private double xmax = Double.NaN;

    private String text = null;

    /** duration of the interval */
    private double duration = Double.NaN;

    public PraatInterval(double xmin, double xmax) {
	super();
	setXmin(xmin);
	setXmax(xmax);
    }

    public PraatInterval(double xmin, double xmax, String text) {
	this(xmin, xmax);
	setText(text);
    }

    /**
     * Leaves both bounds NaN, so isComplete returns false until both are set.
     */
    public PraatInterval(double duration) {
	super();
	setDuration(duration);
    }

    public PraatInterval(double duration, String text) {
	this(duration);
	setText(text);
    }

    public double getXmin() {
	return xmin;
    }

    public double getXmax() {
	return xmax;
    }

    /**
     * A null text is reported as an empty string, so toString never prints "null".
     */
    public String getText() {
	if (text == null) {
	    return "";
	}
	return text;
    }

    public double getDuration() {
	return duration;
    }

    public void setXmin(double xmin) {
	this.xmin = xmin;
	updateDuration();
    }

    public void setXmax(double xmax) {
	this.xmax = xmax;
	updateDuration();
    }

    public void setText(String text) {
	this.text = text;
    }

    /**
     * Changes the duration only; xmin and xmax are not moved to match it.
     */
    public void setDuration(double duration) {
	this.duration = duration;
    }

    /**
     * update interval duration if xmin or xmax value is reset.
     */
    public void updateDuration() {
	// Skipped while either bound is NaN, so a duration given directly survives setting just one
	// bound; e.g. xmin 0.5 and xmax 0.8 give 0.3.
	if (!Double.isNaN(this.getXmin()) && !Double.isNaN(this.getXmax())) {
	    this.setDuration(this.getXmax() - this.getXmin());
	}
    }

    public boolean isComplete() {
	if (Double.isNaN(this.getXmin()) || Double.isNaN(this.getXmax())) {
	    return false;
	}
	return true;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
	StringBuilder str = new StringBuilder();
	str.append("\t\t\txmin = " + getXmin() + " \n");
	str.append("\t\t\txmax = " + getXmax() + " \n");
	str.append("\t\t\ttext = \"" + getText() + "\" \n");
	return str.toString();
    }
}
