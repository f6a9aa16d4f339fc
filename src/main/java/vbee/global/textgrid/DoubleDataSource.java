package vbee.global.textgrid;

/**
 * Defines an interface for data sources of doubles. <br>
 * 
 */
public interface DoubleDataSource {
    /**
     * return value to indicate if parameter is not defined.
     */
    static final int NOT_SPECIFIED = -1;

    /**
     * Read up to <code>length</code> elements from the current source.
     * 
     * @param length
     *            the number of elements to read.
     * @return an array holding the data that was read.
     */
    public double[] getData(int length);

    /**
     * Read data from the current source. The input array must be large enough
     * to hold the data. *
     * 
     * @param data
     *            input to hold to the data.
     * 
     * @return the actual number of values that were available for reading for
     *         example 0 if the source is empty
     */
    public int getData(double[] data);

    /**
     * Read up to <code>length</code> elements from this stream and place
     * them into the buffer array starting at offset.
     * 
     * @param buffer
     *            array to place the data into. The maximum number of elements
     *            placed into buffer may be smaller than buffer.length
     * @param offset
     *            elements should be placed starting from this index within the
     *            buffer.
     * @param length
     *            the maximum number of elements to place into the buffer.
     * @return the number of elements placed into the buffer. 0 if end of stream
     *         is reached and no elements were placed into the buffer. -1 if an
     *         exception interrupted the read operation.
     */
    public int getData(double[] buffer, int offset, int length);

    /**
     * determine if the current stream has more data.
     * 
     * @return true if there is more data to read, otherwise return false
     */
    public boolean hasMoreData();

    /**
     * The number of values that can currently be read from the stream.
     * 
     * @return the actual number of values in this specified stream
     */
    public int available();

    /**
     * Retrieves all available data till end of source.
     * 
     * @return all data
     */
    public double[] getAllData();

    /**
     * The length of the data that is backing this source, or
     * <code>NOT_SPECIFIED</code> if it is unknown.
     * 
     * @return The length of the data that is backing this source
     */
    public long getDataLength();
}
