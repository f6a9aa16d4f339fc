/*
 * Tests SyllableUtils on Vietnamese syllables. It covers tone detection by mark and final
 * consonant, and phoneme lookup after typo and digit fixes. It also scores a typed transcription
 * against the correct text by pairing syllables, keeping the pairs that differ, and counting wrong
 * phonemes and wrong tones.
 */
package vbee.global.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class SyllableUtilsTest {

  @Test
  public void detectsTheToneOfASyllable() throws Exception {
    // bát and học end in t and c, which splits sắc into 5a/5b and nặng into 6a/6b; BÀ shows that
    // upper case gets the same tone as bà.
    String[] syllables = {"ba", "bà", "bã", "bả", "bá", "bát", "bạn", "học", "BÀ"};
    String[] numberNames = {"1", "2", "3", "4", "5a", "5b", "6a", "6b", "2"};
    String[] tones = {"ngang", "huyền", "ngã", "hỏi", "sắc", "sắc", "nặng", "nặng", "huyền"};
    for (int i = 0; i < syllables.length; i++) {
      assertEquals(numberNames[i], SyllableUtils.getToneNumberName(syllables[i]), syllables[i]);
      assertEquals(tones[i], SyllableUtils.getTone(syllables[i]), syllables[i]);
    }
    // The tone name carries its number name in brackets.
    assertEquals("nặng (6b)", SyllableUtils.getToneByNumber(SyllableUtils.getToneNumber("học")));
    assertEquals("zero", SyllableUtils.getToneNumberByNumber(8));
  }

  @Test
  public void readsPhonemesFromTheDictionaryAfterItsTypoFixes() throws Exception {
    // Upper case is accepted, and the phonemes come back space-separated with no tone.
    assertEquals("b a t", SyllableUtils.getPhonemes("Bát"));
    assertEquals("x o N", SyllableUtils.getPhonemes("khong"));
    // shop yields an empty string while xyz throws, so unknown words do not all fail the same way.
    assertEquals("", SyllableUtils.getPhonemes("shop"));
    assertThrows(NullPointerException.class, () -> SyllableUtils.getPhonemes("xyz"));
    // A digit is replaced by its spoken word.
    assertEquals("tám", SyllableUtils.replaceWrongSyllables("8"));
  }

  @Test
  public void scoresATypedTranscriptionAgainstTheCorrectText() throws Exception {
    // Each correct syllable is keyed to the typed one at the same position; punctuation is
    // dropped, leaving 5 pairs.
    HashMap<String, String> syllables = SyllableUtils.getSyllableMap("Bị cáo nhân tôi, khong", "Bị cáo nhận tội, không");
    assertEquals(5, syllables.size());
    // Texts with different syllable counts cannot be paired and give null.
    assertNull(SyllableUtils.getSyllableMap("bị cáo", "bị cáo nhận"));
    HashMap<String, String> unequal = SyllableUtils.getUnequalSyllables(syllables);
    assertEquals(Map.of("nhận", "nhân", "tội", "tôi", "không", "khong"), unequal);
    // When every pair matches, the result is null rather than an empty map.
    assertNull(SyllableUtils.getUnequalSyllables(SyllableUtils.getSyllableMap("bát", "bát")));
    // nhận/nhân and tội/tôi differ in their vowel, final and tone phones; khong is read as không
    assertEquals(6, SyllableUtils.getNumberOfUncorrectedPhonemes(unequal));
    // khong and không both bear no tone mark
    assertEquals(2, SyllableUtils.getNumberOfUncorrectedTones(unequal));
    // a syllable typed wrong, then right, is still counted wrong
    assertEquals(Map.of("tội", "tôi"), SyllableUtils.getUnequalSyllables(SyllableUtils.getSyllableMap("tôi tội", "tội tội")));
    // ba lacks the final t of bát and has another tone: a5b/a1, t5b/_1, and no _5b
    assertEquals(3, SyllableUtils.getNumberOfUncorrectedPhonemes(new HashMap<String, String>(Map.of("bát", "ba"))));
    assertEquals(17, SyllableUtils.getNumberOfPhoneme(syllables));
    // The comma and the full stop are not counted as syllables.
    assertEquals(4, SyllableUtils.getNumberOfSyllables("Bị cáo, nhận tội."));
    assertEquals(15, SyllableUtils.getNumberOfPhonemes("Bị cáo, nhận tội."));
  }

  @Test
  public void toneMarksOfTheSameKindCountAsTheSameTone() {
    // bát/hát are both sắc and bàn/tồi are both huyền, so only bạn/bán (nặng against sắc) counts,
    // giving 1.
    HashMap<String, String> unequal = new HashMap<String, String>();
    unequal.put("bát", "hát");
    unequal.put("bàn", "tồi");
    unequal.put("bạn", "bán");
    assertEquals(1, SyllableUtils.getNumberOfUncorrectedTones(unequal));
  }
}
