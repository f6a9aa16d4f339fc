/*
 * Checks the properties readers: the shared instance loads the shipped file, and the static
 * helpers of PropertiesReader and PropertiesUtils turn a temporary file into maps, key and value
 * lists and arrays.
 */
package vbee.global.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vbee.global.util.PropertiesUtils;

public class PropertiesReaderTest {
	@Test
	public void loadsTheShippedTestsProperties() {
		assertEquals("vbee/global/g2p/vi_lexicon.dict", PropertiesReader.getInstance().proMap.get("lexicon"));
	}

	@Test
	public void convertsPropertiesToKeysAndValues(@TempDir Path folder) throws Exception {
		File file = folder.resolve("a.properties").toFile();
		Files.writeString(file.toPath(), "one=1\ntwo=2\n");
		Properties properties = PropertiesReader.readProperties(file.getPath());
		assertEquals("2", PropertiesReader.getKeyValueList(properties).get("two"));
		// Keys and values come in no fixed order, so the check pairs them by position rather than
		// comparing whole lists.
		assertPaired(PropertiesReader.getKeyList(properties), PropertiesReader.getValueList(properties));
		assertPaired(Arrays.asList(PropertiesReader.getKeys(properties)), Arrays.asList(PropertiesReader.getValues(properties)));
		assertPaired(PropertiesUtils.getKeyList(properties), PropertiesUtils.getValueList(properties));
		assertPaired(Arrays.asList(PropertiesUtils.getKeys(properties)), Arrays.asList(PropertiesUtils.getValues(properties)));
		// A missing file raises an exception rather than yielding empty properties.
		assertThrows(Exception.class, () -> PropertiesReader.readProperties(folder.resolve("none").toString()));
	}

	/** Keys and values come in the same order. */
	private static void assertPaired(List<String> keys, List<String> values) {
		// Finds each key's index and reads the value at that same index; a missing key gives index
		// -1 and the get fails.
		assertEquals(List.of("1", "2"), List.of(values.get(keys.indexOf("one")), values.get(keys.indexOf("two"))));
	}
}
