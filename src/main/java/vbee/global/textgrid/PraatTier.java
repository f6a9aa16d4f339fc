package vbee.global.textgrid;

/**
 * This is a generic interface to reveal that a class represents a "tier".
 *
 */
public interface PraatTier {
    /**
     * get the lower boundary of a tier
     * 
     * @return start of the tier
     */
    public double getXmin();

    /**
     * get the higher boundary of a tier
     * 
     * @return end of the tier
     */
    public double getXmax();

    /**
     * The name of the tier
     * 
     * @return the name
     */
    public String getName();
}
