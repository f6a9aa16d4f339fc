/*
 * Checks how SentenceSplitter breaks text into sentences and cleans each one.
 */
package vbee.global.preprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class SentenceSplitterTest {

	@Test
	public void splitsOnTerminatorsButNotInsideNumbersOrAbbreviations() {
		// Terminators are dropped, the double space collapses, and the dots in "3.5" and "TP.HCM"
		// do not split.
		assertEquals(Arrays.asList("Giá là 3.5 triệu", "Ông ở TP.HCM à", "Vâng"),
				SentenceSplitter.getSentences("Giá  là 3.5 triệu. Ông ở TP.HCM à? Vâng!"));
	}

	@Test
	public void separatesDigitsFromLetters() {
		assertEquals(Arrays.asList("Có 5 người", "Năm 2020 tốt"),
				SentenceSplitter.getSentences("Có 5người. Năm2020 tốt."));
	}
}
