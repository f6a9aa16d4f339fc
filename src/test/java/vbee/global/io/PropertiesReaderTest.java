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
		for (List<String> pairs : List.of(
				List.of(String.join(",", PropertiesReader.getKeyList(properties)), String.join(",", PropertiesReader.getValueList(properties))),
				List.of(String.join(",", PropertiesReader.getKeys(properties)), String.join(",", PropertiesReader.getValues(properties))),
				List.of(String.join(",", PropertiesUtils.getKeyList(properties)), String.join(",", PropertiesUtils.getValueList(properties))),
				List.of(String.join(",", PropertiesUtils.getKeys(properties)), String.join(",", PropertiesUtils.getValues(properties))))) {
			// keys and values come in the same order
			List<String> keys = Arrays.asList(pairs.get(0).split(","));
			List<String> values = Arrays.asList(pairs.get(1).split(","));
			assertEquals(List.of("1", "2"), List.of(values.get(keys.indexOf("one")), values.get(keys.indexOf("two"))));
		}
		assertThrows(Exception.class, () -> PropertiesReader.readProperties(folder.resolve("none").toString()));
	}
}
