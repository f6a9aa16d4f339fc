/*
 * Copies resources or streams to disk files, skipping any target that already exists, and finds
 * which configured files are still missing. The Properties methods treat each value as a resource
 * path that is also the output file name. savePropertiesToFiles loads a properties resource
 * through openResourceFileAsStream and then saves each named resource, choosing a line-based UTF-8
 * copy for the normalizationRules key and a raw byte copy otherwise. getFileNamesFromProperties
 * reports which of those files are absent.
 */
package vbee.global.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import vbee.global.exception.InvalidLengthException;

/**
 * File helpers: check whether a stream or file name is null and save it to a
 * disk.
 * 
 * For java.util.Properties, this will help track the file name and check the
 * file's existence; if not exist, save it to a disk.
 * 
 */
public final class FileUtility {
	/**
	 * save a stream file into a disk with a fileName
	 * 
	 * @param is
	 *            InputStream
	 * @param fileName
	 *            String
	 * @throws IOException
	 *             the copy failed; no partial file is left behind
	 */
	public static void saveFile(InputStream is, String fileName) throws IOException {
		if (is == null || fileName == null) {
			throw new NullPointerException(
					"Either InputStream or fileName is null!");
		}
		try {
			File f = new File(fileName);
			// An existing file is left untouched, so this only ever creates files and never
			// overwrites them.
			if (!f.exists()) {
				File parent = f.getParentFile();
				if (parent != null) {
					// Creates any missing directories so the FileOutputStream can open a path
					// inside a new folder.
					parent.mkdirs();
				}
				try (OutputStream out = new FileOutputStream(f)) {
					int read = 0;
					byte[] bytes = new byte[1024];

					// Copies raw bytes in 1024-byte chunks until read returns -1 at end of stream.
					while ((read = is.read(bytes)) != -1) {
						out.write(bytes, 0, read);
					}
					out.flush();
				}
			}

		} catch (IOException e) {
			// A failed copy removes what it wrote, so a later call writes the file anew, and the
			// failure goes on to the caller.
			new File(fileName).delete();
			throw e;
		}

	}

	/**
	 * save UTF8 stream to a file, skipping blank lines
	 * 
	 * @param is
	 *            InputStream
	 * @param fileName
	 *            String
	 * @throws NullPointerException
	 */
	public static void saveFileUTF8(InputStream is, String fileName)
			throws NullPointerException, IOException {
		if (is == null || fileName == null) {
			throw new NullPointerException(
					"Either InputStream or fileName is null!");
		}

		File f = new File(fileName);
		String line = null;
		if (!f.exists()) {
			File parent = f.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}

			Writer oWriter = new OutputStreamWriter(new FileOutputStream(f),
					"UTF-8");
			try (BufferedWriter writer = new BufferedWriter(oWriter)) {

				// The reader only wraps the caller's stream, which the caller closes.
				Reader iReader = new InputStreamReader(is, "UTF-8");
				BufferedReader reader = new BufferedReader(iReader);

				// Lines are decoded as UTF-8 and rewritten with "\n" endings; lines that are empty or
				// whitespace-only are dropped.
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() > 0) {
						writer.write(line + "\n");
					}

				}
				writer.flush();
			} catch (IOException e) {
				// as in saveFile, a failed copy leaves no partial file behind
				f.delete();
				throw e;
			}
		}

	}

	/**
	 * the file names in the properties that do not exist yet
	 * 
	 * @param properties
	 *            Properties
	 * @return String[], or null if all files exist
	 */
	public static String[] getFileNamesFromProperties(Properties properties) {
		Set<?> proSet = properties.keySet();
		Iterator<?> itr = proSet.iterator();

		List<String> fileNames = new ArrayList<String>();
		while (itr.hasNext()) {
			String fileName = properties.getProperty((String) itr.next());
			// Each value is a path, resolved against the working directory when it is not
			// absolute.
			if (!new File(fileName).exists()) {
				fileNames.add(fileName);
			}
		}
		// An empty result, including for empty properties, gives null rather than an empty array.
		if (fileNames.isEmpty()) {
			return null;
		}
		return fileNames.toArray(new String[0]);
	}

	/**
	 * save InputStreams to files using it's correspond filename
	 * 
	 * @param inputStreams
	 *            InputStream[]
	 * @param fileNames
	 *            String[]
	 * @throws NullPointerException
	 * @throws InvalidLengthException
	 *             if the number of items in inputStreams is not equal to the
	 *             number of files
	 * @throws IOException
	 *             if a file could not be saved
	 */
	public static void saveInputStreamsToFiles(InputStream[] inputStreams,
			String fileNames[]) throws NullPointerException,
			InvalidLengthException, IOException {
		if (inputStreams == null || fileNames == null) {
			throw new NullPointerException(
					"Either inputStreams or fileNames is null!");
		}
		// Streams and names are paired by index, so the lengths must match before anything is
		// written.
		if (inputStreams.length != fileNames.length) {
			throw new InvalidLengthException(
					"Number of elements in inputStreams is not equal to the ones of fileNames!");
		}

		for (int i = 0; i < inputStreams.length; i++) {
			// Only the exact name "rules.txt" gets the line-based UTF-8 copy; an error stops the
			// loop and goes on to the caller, as for the other files.
			if (fileNames[i].equals("rules.txt")) {
				FileUtility.saveFileUTF8(inputStreams[i], fileNames[i]);
			} else {
				FileUtility.saveFile(inputStreams[i], fileNames[i]);
			}
		}
	}

	/**
	 * save the resource files named in the properties to disk
	 * 
	 * @param properties
	 *            Properties
	 * @throws NullPointerException
	 * @throws IOException
	 */
	public static void savePropertiesToFiles(Properties properties)
			throws NullPointerException, IOException {
		Set<?> proSet = properties.keySet();
		Iterator<?> itr = proSet.iterator();

		while (itr.hasNext()) {
			String pro = (String) itr.next();
			String fileName = properties.getProperty(pro);
			// Here the key, not the file name, selects the UTF-8 copy; a resource the system class
			// loader cannot find yields a null stream, which makes the save call throw
			// NullPointerException.
			try (InputStream is = ClassLoader.getSystemResourceAsStream(fileName)) {
				if (pro.equals("normalizationRules")) {
					FileUtility.saveFileUTF8(is, fileName);
				} else {
					FileUtility.saveFile(is, fileName);
				}
			}
		}
	}

	public static void savePropertiesToFiles(String propertiesFileName)
			throws FileNotFoundException, IOException {
		Properties properties = new Properties();
		try (InputStream is = openResourceFileAsStream(propertiesFileName)) {
			properties.load(is);
		}
		FileUtility.savePropertiesToFiles(properties);
	}

	public static InputStream openResourceFileAsStream(String resourceFileName)
			throws FileNotFoundException {
		// Tries the system class loader, then the classpath root via a leading slash, then the
		// name relative to this class's package, and last the file system, where a missing file
		// throws FileNotFoundException.
		InputStream is = ClassLoader.getSystemResourceAsStream(resourceFileName);
		if (null == is) {
			is = FileUtility.class.getResourceAsStream("/" + resourceFileName);
		}
		if (null == is) {
			is = FileUtility.class.getResourceAsStream(resourceFileName);
		}
		if (null == is) {
			is = new FileInputStream(resourceFileName);
		}
		return is;
	}
}
