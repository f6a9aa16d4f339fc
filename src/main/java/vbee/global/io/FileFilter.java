/*
 * Accepts file names that end with a set extension, or every name when the extension is "*.*".
 */
package vbee.global.io;

import java.io.File;
import java.io.FilenameFilter;

public class FileFilter implements FilenameFilter{
	private String extension;
	
	/**
	 * 
	 * @param ext - "txt", "xml",...
	 */
	public FileFilter(String ext){
		// A bare extension gets a leading dot, so "txt" becomes ".txt".
		if (ext.startsWith(".") || ext.compareTo("*.*") == 0)
			extension = ext;
		else
			extension = "." + ext;
	}

	@Override
	public boolean accept(File dir, String name) {
		if (extension.compareTo("*.*") == 0)
			return true;
		return name.endsWith(extension);
	}	
}
