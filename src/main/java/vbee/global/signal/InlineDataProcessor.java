/*
 * Declares one operation over the len values of data starting at index inPos.
 */
package vbee.global.signal;

public interface InlineDataProcessor
{
	public abstract void applyInline(double[] data, int inPos, int len);
}
