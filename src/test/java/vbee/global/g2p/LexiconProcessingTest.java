/*
 * Exercises the shared lexicon against its shipped dictionaries: turning sentences into phone
 * strings in several layouts, checking which words the main and loan lexicons know, and describing
 * a syllable's structure, tone and phones.
 */
package vbee.global.g2p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import vbee.global.exception.PhonemiseFailureException;

public class LexiconProcessingTest {

	/**
	 * One shared instance serves every test, so no test should change its state.
	 */
	private final LexiconProcessing lexicon = LexiconProcessing.getInstance();

	@Test
	public void phonemisesASentenceFromTheShippedLexicon() {
		// Punctuation and case are dropped; each syllable's phones run together, vowels and finals
		// carrying the tone number, then an underscore and the tone, e.g. "bi6a_6a" for "Bị".
		assertEquals("bi6a_6a ka5aw5a_5a Jax6an6a_6a to6aj6a_6a",
				lexicon.phonemiseSentenceGroupBySyllable("Bị cáo nhận tội."));
		// The initial and glide stay bare, the later phones carry the tone, and the two words are
		// joined by "+" where the comma stood.
		assertEquals("h w a2 n2+b a5b t5b", lexicon.phonemiseSentenceForDesign("Hoàn, bát"));
		// Phones stay bare, each syllable ends with its tone phone and syllables are joined by
		// "-".
		assertEquals("h w a n _2 - b a t _5b", lexicon.phonemiseSentenceNotToneInside("Hoàn, bát"));
		// a quote or space before the first word is no syllable
		assertEquals("h w a n _2 - b a t _5b", lexicon.phonemiseSentenceNotToneInside("\"Hoàn, bát"));
		// The first phone is split from the rest, which keeps the tone phone.
		assertEquals(List.of("b", "a5b t5b _5b"), lexicon.getInitialRhyme("b a5b t5b _5b"));
	}

	@Test
	public void findsWhichWordsAreInTheLexicons() {
		assertTrue(lexicon.isInLexicon("Bị cáo"));
		assertFalse(lexicon.isAllSentenceInLexicon("Bị cáo, xyz."));
		lexicon.checkAllSentenceInLexicon("Bị cáo nhận tội.");
		PhonemiseFailureException e = assertThrows(PhonemiseFailureException.class,
				() -> lexicon.checkAllSentenceInLexicon("Bị cáo abc, xyz."));
		// The message lists the unknown words in sentence order, without punctuation.
		assertEquals("[abc, xyz]", e.getMessage());
		assertThrows(PhonemiseFailureException.class, () -> lexicon.getPhonemes("xyz"));

		assertTrue(lexicon.isAllSentenceInLoanLexicon("Taxi, video"));
		assertTrue(lexicon.isSyllableInLoanLexicon("Taxi"));
		assertFalse(lexicon.isSyllableInLoanLexicon("bát"));
		// tone numbers go from every phone followed by another, the inner tone phones' too
		assertEquals("t aa k _ s i _1 - v i _ d e _ o _1", lexicon.getLoanPhonemes("taxi video"));
		assertNull(lexicon.getLoanPhonemes("taxi bát"));
	}

	@Test
	public void describesTheSyllableStructureAndTone() {
		assertEquals("CwVC", lexicon.getSyllableType("hoàn", false));
		assertEquals("CVV", lexicon.getSyllableType("bia", false));
		// With the flag set the vowels are spelled out and the tone number follows, giving "Cie1"
		// rather than "CVV".
		assertEquals("Cie1", lexicon.getSyllableType("bia", true));
		assertEquals("CwVClong", lexicon.getSyllableStructureToneType("hoàn"));
		assertEquals("CVCshort", lexicon.getSyllableStructureToneType("bát"));
		assertEquals("CVC5b", lexicon.getSyllableStructureToneName("bát"));
		assertEquals("6a", lexicon.getTone("nhẹ"));
		assertEquals("short", lexicon.getToneDurationBySyllable("nhẹ"));
		assertEquals("long", lexicon.getToneDurationBySyllable("ba"));
		assertEquals(4, lexicon.getNumberOfPhonemes("hoàn"));
	}

	@Test
	public void aSyllableIsCheckedWhenItEndsInAStopWithAShortTone() {
		assertTrue(lexicon.isCheckedSyllable("bát"));
		assertTrue(lexicon.isCheckedSyllable("học"));
		// "bạn" ends in a nasal and "ba" has no final, so neither is checked.
		assertFalse(lexicon.isCheckedSyllable("bạn"));
		assertFalse(lexicon.isCheckedSyllable("ba"));
	}

	@Test
	public void labPhonesAreVowelsOrShortTonesByTheirAllophone() {
		assertTrue(lexicon.isVowel("a5b"));
		assertTrue(lexicon.isVowel("ie"));
		assertFalse(lexicon.isVowel("t5b"));
		assertFalse(lexicon.isVowel("b"));
		assertFalse(lexicon.isVowel("zz"));
		assertTrue(lexicon.isShortTone("a5b"));
		assertTrue(lexicon.isShortTone("t6a"));
		assertFalse(lexicon.isShortTone("a5a"));
		// A bare "a" is not a short tone, though "a5b" is.
		assertFalse(lexicon.isShortTone("a"));
	}
}
