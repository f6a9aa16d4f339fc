/*
 * Checks that FileFilter accepts a name by its extension, with or without a leading dot, and only
 * a whole extension.
 */
package vbee.global.io;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class FileFilterTest {
	@Test
	public void acceptsNamesByExtension() {
		assertTrue(new FileFilter("lab").accept(null, "a.lab"));
		assertTrue(new FileFilter(".lab").accept(null, "a.lab"));
		assertFalse(new FileFilter("lab").accept(null, "a.xlab"));
		assertFalse(new FileFilter("lab").accept(null, "a.wav"));
		// "*.*" accepts any name.
		assertTrue(new FileFilter("*.*").accept(null, "a.wav"));
	}
}
