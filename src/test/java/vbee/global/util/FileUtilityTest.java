/*
 * Checks FileUtility's resource and stream saving. One test loads a classpath properties file and
 * lists which of the files it names are missing. It saves those resources and confirms an existing
 * file is not overwritten. The other test writes streams to paths, covering blank-line removal in
 * the UTF-8 save, a count mismatch between streams and names, null input, and cleanup after a
 * failed read.
 */
package vbee.global.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vbee.global.exception.InvalidLengthException;

public class FileUtilityTest {
	private static final String PROPERTIES = "vbee/global/io/tests.properties";

	@Test
	public void savesTheResourcesThatAPropertiesFileNamesAndLeavesExistingFilesAlone() throws Exception {
		Properties properties = new Properties();
		properties.load(FileUtility.openResourceFileAsStream(PROPERTIES));
		// the tests run in target/, so the relative names are written there
		String lexicon = properties.getProperty("lexicon");
		String dictionary = properties.getProperty("dictionary");
		// Deleting lexicon and writing dictionary beforehand means exactly one named file is
		// missing, so only lexicon should be reported.
		new File(lexicon).delete();
		// The property value may contain folders, so its parent directories must exist before the
		// file can be written.
		Files.createDirectories(new File(dictionary).getAbsoluteFile().getParentFile().toPath());
		Files.writeString(new File(dictionary).toPath(), "kept");
		// getFileNamesFromProperties reports only the names whose files do not exist yet.
		assertArrayEquals(new String[] { lexicon }, FileUtility.getFileNamesFromProperties(properties));

		FileUtility.savePropertiesToFiles(PROPERTIES);
		// With nothing left to save, the result is null, not an empty array.
		assertNull(FileUtility.getFileNamesFromProperties(properties));
		// The saved file must match the classpath resource of the same name byte for byte, read as
		// UTF-8.
		assertEquals(new String(getClass().getResourceAsStream("/" + lexicon).readAllBytes(), StandardCharsets.UTF_8),
				Files.readString(new File(lexicon).toPath()));
		assertEquals("kept", Files.readString(new File(dictionary).toPath()));
	}

	@Test
	public void savesStreamsToTheirFileNames(@TempDir Path folder) throws Exception {
		// The sub folder does not exist yet, so saveFileUTF8 must create the parent directories
		// itself.
		String rules = folder.resolve("sub/rules.txt").toString();
		// The empty line and the whitespace-only line are dropped, leaving only the lines a and b.
		FileUtility.saveFileUTF8(new ByteArrayInputStream("a\n\n  \nb\n".getBytes(StandardCharsets.UTF_8)), rules);
		assertEquals("a\nb\n", Files.readString(folder.resolve("sub/rules.txt")));
		// One stream for two names is rejected before anything is written.
		assertThrows(InvalidLengthException.class, () -> FileUtility.saveInputStreamsToFiles(
				new InputStream[] { new ByteArrayInputStream(new byte[0]) }, new String[] { "a", "b" }));
		assertThrows(NullPointerException.class, () -> FileUtility.saveFile(null, rules));

		// a copy that fails leaves no file behind, so that a later call writes it
		String copy = folder.resolve("copy.bin").toString();
		// Every read throws, so the copy fails on its first byte.
		InputStream failing = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("read failed");
			}
		};
		assertThrows(IOException.class, () -> FileUtility.saveFile(failing, copy));
		assertFalse(new File(copy).exists());
		assertThrows(IOException.class, () -> FileUtility.saveFileUTF8(failing, copy));
		assertFalse(new File(copy).exists());
	}
}
