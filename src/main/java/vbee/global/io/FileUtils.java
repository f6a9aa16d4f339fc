package vbee.global.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import vbee.global.constant.GlobalConstants;

public class FileUtils {
	private static HashMap<String, String> dictionary;

	/**
	 * @param path
	 * @return the lines of the file, read as UTF-8
	 */
	public static List<String> readLines(String path) throws IOException {
		return org.apache.commons.io.FileUtils.readLines(new File(path), StandardCharsets.UTF_8);
	}

	/**
	 * Read the pronunciation dictionary: one syllable a line, then its phones without tone numbers,
	 * e.g. "bát	b a t"; '#' starts a comment. It is read once, then kept.
	 * @return the map from syllable to phones
	 */
	public static HashMap<String, String> readDictionary() throws IOException {
		if (dictionary != null) {
			return dictionary;
		}
		HashMap<String, String> entries = new HashMap<String, String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				FileUtils.class.getResourceAsStream(GlobalConstants.DICTIONARY_FILE_NAME), StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			String[] parts = line.trim().split("\\s+", 2);
			if (parts.length == 2 && !parts[0].startsWith("#")) {
				entries.put(parts[0], parts[1]);
			}
		}
		reader.close();
		dictionary = entries;
		return dictionary;
	}
}
