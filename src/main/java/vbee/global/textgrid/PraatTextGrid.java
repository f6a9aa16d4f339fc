package vbee.global.textgrid;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

/**
 * Represent a TextGrid, which consists of a list of tiers, written in Praat's long text format.
 * 
 */
public class PraatTextGrid {

    /** list of tiers compose one TextGrid. */
    private Vector<PraatTier> tiers = new Vector<PraatTier>();

    public PraatTextGrid() {
    }

    public void appendTier(PraatTier tier) {
	this.tiers.add(tier);
    }

    private double getXmin() {
	double xmin = Double.POSITIVE_INFINITY;
	for (PraatTier tier : tiers) {
	    xmin = Math.min(xmin, tier.getXmin());
	}
	return tiers.isEmpty() ? 0 : xmin;
    }

    private double getXmax() {
	double xmax = Double.NEGATIVE_INFINITY;
	for (PraatTier tier : tiers) {
	    xmax = Math.max(xmax, tier.getXmax());
	}
	return tiers.isEmpty() ? 0 : xmax;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
	StringBuilder str = new StringBuilder();
	str.append("File type = \"ooTextFile\"\n");
	str.append("Object class = \"TextGrid\"\n\n");
	str.append("xmin = " + this.getXmin() + " \n");
	str.append("xmax = " + this.getXmax() + " \n");
	str.append("tiers? <exists> \n");
	str.append("size = " + this.tiers.size() + " \n");
	str.append("item []: \n");
	for (int i = 0; i < this.tiers.size(); i++) {
	    str.append("\titem [" + (i + 1) + "]:\n");
	    str.append(this.tiers.get(i).toString());
	}
	return str.toString();
    }

    /**
     * Write the TextGrid to a file in UTF-8, making its folder where it is missing.
     */
    public void writeToFile(String fileName) throws IOException {
	File file = new File(fileName);
	if (file.getParentFile() != null) {
	    file.getParentFile().mkdirs();
	}
	Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
	writer.write(this.toString());
	writer.close();
    }
}
