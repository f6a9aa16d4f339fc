/*
 * Static helpers that compare a typed (entered) text with its corrected form syllable by syllable,
 * and that map syllables to phonemes and tones. getSyllableMap pairs corrected syllables with
 * entered ones by position, and getUnequalSyllables keeps only the mismatched pairs. The counting
 * methods then tally phoneme and tone differences over that map. Phoneme lookups go through a
 * dictionary from FileUtils or through the LexiconProcessing singleton, after listed spellings are
 * rewritten to replacement syllables. Tone classification tests the VietnameseLetters patterns in
 * a fixed order, so the first pattern that matches wins.
 */
package vbee.global.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map.Entry;

import vbee.global.constant.VietnameseLetters;
import vbee.global.g2p.LexiconProcessing;
import vbee.global.io.FileUtils;

public class SyllableUtils {

  /**
   * Lowercases the input, rewrites listed spellings, then looks the result up in the dictionary.
   * Listed junk tokens yield an empty string, and any other unknown syllable throws
   * NullPointerException instead of returning null.
   */
  public static String getPhonemes(String grapheme) throws IOException {
    if (grapheme == null) {
      throw new NullPointerException("Grapheme could not be null");
    }
    // The dictionary comes from FileUtils on each call, and this method keeps no copy between
    // calls.
    HashMap<String, String> dicMap = FileUtils.readDictionary();
    // Lowercasing happens before the rewrites, so "Trogn" becomes "trogn" and then "trong".
    grapheme = grapheme.toLowerCase();
    if (grapheme.equals("trogn")) {
      grapheme = "trong";
    }
    if (grapheme.equals("khong") || grapheme.equals("khoong")) {
      grapheme = "không";
    }
    if (grapheme.equals("săc")) {
      grapheme = "sắc";
    }
    if (grapheme.equals("thăp")) {
      grapheme = "thắp";
    }
    if (grapheme.equals("mõi")) {
      grapheme = "mỗi";
    }
    if (grapheme.equals("xuyểt") || grapheme.equals("suyết")) {
      grapheme = "xuyết";
    }
    if (grapheme.equals("ầ")) {
      grapheme = "ờ";
    }
    if (grapheme.equals("aid")) {
      grapheme = "ai";
    }
    if (grapheme.equals("nhuãng")) {
      grapheme = "những";
    }
    if (grapheme.equals("nhuãng")) {
      grapheme = "những";
    }
    if (grapheme.equals("ttámuwngf")) {
      grapheme = "từng";
    }
    if (grapheme.equals("dợp")) {
      grapheme = "rợp";
    }
    // The lookup key is the rewritten, lowercased form, not the caller's original string.
    if (dicMap.containsKey(grapheme)) {
      return dicMap.get(grapheme);
    } else if (grapheme.equals("shop") || grapheme.equals("đ") || grapheme.equals("met") || grapheme.equals("zzz")
        || grapheme.equals("sfd") || grapheme.equals("df")) {
      return "";
    }
    throw new NullPointerException("No phonemes for '" + grapheme + "'");
  }
  
  /**
   * Applies the same rewrites as getPhonemes, plus the digits 1 to 10 spelled out and one more
   * spelling, but without lowercasing or any lookup; "7" becomes "bẩy". Unmatched input is
   * returned unchanged, and a null argument fails on the first equals call.
   */
  public static String replaceWrongSyllables(String grapheme) {
    if (grapheme.equals("trogn")) {
      grapheme = "trong";
    }
    if (grapheme.equals("khong") || grapheme.equals("khoong")) {
      grapheme = "không";
    }
    if (grapheme.equals("săc")) {
      grapheme = "sắc";
    }
    if (grapheme.equals("thăp")) {
      grapheme = "thắp";
    }
    if (grapheme.equals("mõi")) {
      grapheme = "mỗi";
    }
    if (grapheme.equals("xuyểt") || grapheme.equals("suyết")) {
      grapheme = "xuyết";
    }
    if (grapheme.equals("ầ")) {
      grapheme = "ờ";
    }
    if (grapheme.equals("aid")) {
      grapheme = "ai";
    }
    if (grapheme.equals("nhuãng")) {
      grapheme = "những";
    }
    if (grapheme.equals("nhuãng")) {
      grapheme = "những";
    }
    if (grapheme.equals("ttámuwngf")) {
      grapheme = "từng";
    }
    if (grapheme.equals("dợp")) {
      grapheme = "rợp";
    }
    // Only whole tokens match, so "12" is returned unchanged rather than read digit by digit.
    if (grapheme.equals("1")) {
      grapheme = "một";
    }
    if (grapheme.equals("2")) {
      grapheme = "hai";
    }
    if (grapheme.equals("3")) {
      grapheme = "ba";
    }
    if (grapheme.equals("4")) {
      grapheme = "bốn";
    }
    if (grapheme.equals("5")) {
      grapheme = "năm";
    }
    if (grapheme.equals("6")) {
      grapheme = "sáu";
    }
    if (grapheme.equals("7")) {
      grapheme = "bẩy";
    }
    if (grapheme.equals("8")) {
      grapheme = "tám";
    }
    if (grapheme.equals("9")) {
      grapheme = "chín";
    }
    if (grapheme.equals("10")) {
      grapheme = "mười";
    }
    if (grapheme.equals("nhểy")) {
      grapheme = "nhẩy";
    }
    // These checks run last, so a token rewritten above never reaches them; only the exact junk
    // tokens become empty.
    if (grapheme.equals("shop") || grapheme.equals("đ") || grapheme.equals("met") || grapheme.equals("zzz")
        || grapheme.equals("sfd") || grapheme.equals("df")) {
      return "";
    }
    return grapheme;
  }

  /**
   * Returns an index from 0 to 7, decided by the first pattern that finds a match. Rising and drop
   * tones are split further by isCheckedSyllable, so a rising-tone syllable ending in "t" gives 5
   * while one ending in "n" gives 4. A syllable matching none of the patterns gives 0.
   */
  public static int getToneNumber(String grapheme) throws IOException {
    if (VietnameseLetters.FALLING_VOWELS_PATTERN.matcher(grapheme).find()) {
      return 1;
    } else if (VietnameseLetters.RISING_VOWELS_PATTERN.matcher(grapheme).find()) {
      if (isCheckedSyllable(grapheme)) {
        return 5;
      }
      return 4;
    } else if (VietnameseLetters.CURVE_VOWELS_PATTERN.matcher(grapheme).find()) {
      return 3;
    } else if (VietnameseLetters.BROKEN_VOWELS_PATTERN.matcher(grapheme).find()) {
      return 2;
    } else if (VietnameseLetters.DROP_VOWELS_PATTERN.matcher(grapheme).find()) {
      if (isCheckedSyllable(grapheme)) {
        return 7;
      }
      return 6;
    }
    // Normal tone
    return 0;
  }

  /**
   * Chains getToneNumber into getToneNumberByNumber, so a falling-tone syllable (index 1) is
   * labelled "2".
   */
  public static String getToneNumberName(String grapheme) throws IOException {
    return getToneNumberByNumber(getToneNumber(grapheme));
  }
  
  /**
   * Each label is the index plus one, and the split tones carry "a" and "b" suffixes; any index
   * outside 0 to 7 yields "zero".
   */
  public static String getToneNumberByNumber(int number) {
    switch (number) {
    case 0:
      return "1";
    case 1:
      return "2";
    case 2:
      return "3";
    case 3:
      return "4";
    case 4:
      return "5a";
    case 5:
      return "5b";
    case 6:
      return "6a";
    case 7:
      return "6b";
    default:
      break;
    }
    return "zero";
  }
  
  /**
   * Uses the same indices as getToneNumber and adds the getToneNumberByNumber label in
   * parentheses; out-of-range indices yield "zero".
   */
  public static String getToneByNumber(int number) {
    switch (number) {
    case 0:
      return "ngang (1)";
    case 1:
      return "huyền (2)";
    case 2:
      return "ngã (3)";
    case 3:
      return "hỏi (4)";
    case 4:
      return "sắc (5a)";
    case 5:
      return "sắc (5b)";
    case 6:
      return "nặng (6a)";
    case 7:
      return "nặng (6b)";
    default:
      break;
    }
    return "zero";
  }

  /**
   * Checks only the ending of the string as given, so case matters and an uppercase "T" is not
   * recognised. "ch" needs its own test because it ends in "h", and endings such as "ng" return
   * false.
   */
  public static boolean isCheckedSyllable(String grapheme) throws IOException {
    if (grapheme.endsWith("p") || grapheme.endsWith("t") || grapheme.endsWith("c") || grapheme.endsWith("ch")) {
      return true;
    }
    return false;
  }

  /**
   * Tests the patterns in the same order as getToneNumber but returns the tone name without the
   * checked-syllable split. "ngang" covers any syllable that matches none of the patterns.
   */
  public static String getTone(String grapheme) {
    if (VietnameseLetters.FALLING_VOWELS_PATTERN.matcher(grapheme).find()) {
      return "huyền";
    } else if (VietnameseLetters.RISING_VOWELS_PATTERN.matcher(grapheme).find()) {
      return "sắc";
    } else if (VietnameseLetters.CURVE_VOWELS_PATTERN.matcher(grapheme).find()) {
      return "hỏi";
    } else if (VietnameseLetters.BROKEN_VOWELS_PATTERN.matcher(grapheme).find()) {
      return "ngã";
    } else if (VietnameseLetters.DROP_VOWELS_PATTERN.matcher(grapheme).find()) {
      return "nặng";
    }
    // Normal tone
    return "ngang";
  }

  /**
   * Keeps the entries whose value differs from the key. When every pair matches it returns null
   * rather than an empty map, so callers must check for null before passing the result to the
   * counting methods.
   */
  public static HashMap<String, String> getUnequalSyllables(HashMap<String, String> syllableMap) {
    HashMap<String, String> unequalSyllableMap = new HashMap<String, String>();
    for (Entry<String, String> entry : syllableMap.entrySet()) {
      if (!entry.getKey().equals(entry.getValue())) {
        unequalSyllableMap.put(entry.getKey(), entry.getValue());
      }
    }
    if (unequalSyllableMap.size() == 0) {
      return null;
    }
    return unequalSyllableMap;
  }

  /**
   * Counts the whitespace-separated tokens left after normalizeTextContent; if normalization
   * leaves an empty string, String.split still gives a count of 1.
   */
  public static int getNumberOfSyllables(String content) {
    String[] syllables = StringUtils.normalizeTextContent(content).split("\\s+");
    return syllables.length;
  }

  /**
   * Sums, over all tokens, how many whitespace-separated phonemes the LexiconProcessing singleton
   * returns for each.
   */
  public static int getNumberOfPhonemes(String content) throws IOException {
    String[] syllables = StringUtils.normalizeTextContent(content).split("\\s+");
    int total = 0;
    for (int i = 0; i < syllables.length; i++) {
      String[] phonemesInSyllable = LexiconProcessing.getInstance().getPhonemes(syllables[i]).split("\\s+");
      total += phonemesInSyllable.length;
    }
    return total;
  }

  /**
   * For each pair, rewrites both syllables, fetches their phoneme strings and compares them
   * position by position over the corrected syllable's length. Each differing position, and each
   * corrected phoneme with no entered counterpart, adds one; extra entered phonemes add nothing.
   * For example, corrected "a b c" against entered "a x" gives 2.
   */
  public static int getNumberOfUncorrectedPhonemes(HashMap<String, String> unequalSyllableMap) throws IOException {
    int noOfUncorrectedPhonemes = 0;
    for (Entry<String, String> entry : unequalSyllableMap.entrySet()) {

      // Keys are corrected syllables and values are entered ones, matching the map built by
      // getSyllableMap.
      String[] correctedPhonemesInSyllable = LexiconProcessing.getInstance().getPhonemes(replaceWrongSyllables(entry.getKey())).split("\\s+");
      String[] enterredPhonemesInSyllable = LexiconProcessing.getInstance().getPhonemes(replaceWrongSyllables(entry.getValue())).split("\\s+");
      if (enterredPhonemesInSyllable != null) {
        for (int i = 0; i < correctedPhonemesInSyllable.length; i++) {
          if (i < enterredPhonemesInSyllable.length) {
            if (!correctedPhonemesInSyllable[i].equals(enterredPhonemesInSyllable[i])) {
              noOfUncorrectedPhonemes++;
            }
          } else {
            noOfUncorrectedPhonemes++;
          }
        }
      }
    }
    return noOfUncorrectedPhonemes;
  }

  /**
   * A pair counts as agreeing when both syllables match the same tone pattern, or when neither
   * matches ACCENTS_VOWELS_PATTERN. The method returns the number of pairs that do not agree.
   */
  public static int getNumberOfUncorrectedTones(HashMap<String, String> unequalSyllableMap) {
    int noOfCorrectedTones = 0;
    for (Entry<String, String> entry : unequalSyllableMap.entrySet()) {
      String correctedSyllable = entry.getKey();
      String enterredSyllable = entry.getValue();
      if ((VietnameseLetters.FALLING_VOWELS_PATTERN.matcher(correctedSyllable).find() && VietnameseLetters.FALLING_VOWELS_PATTERN
          .matcher(enterredSyllable).find())
          || (VietnameseLetters.RISING_VOWELS_PATTERN.matcher(correctedSyllable).find() && VietnameseLetters.RISING_VOWELS_PATTERN
              .matcher(enterredSyllable).find())
          || (VietnameseLetters.CURVE_VOWELS_PATTERN.matcher(correctedSyllable).find() && VietnameseLetters.CURVE_VOWELS_PATTERN
              .matcher(enterredSyllable).find())
          || (VietnameseLetters.BROKEN_VOWELS_PATTERN.matcher(correctedSyllable).find() && VietnameseLetters.BROKEN_VOWELS_PATTERN
              .matcher(enterredSyllable).find())
          || (VietnameseLetters.DROP_VOWELS_PATTERN.matcher(correctedSyllable).find() && VietnameseLetters.DROP_VOWELS_PATTERN
              .matcher(enterredSyllable).find())) {
        noOfCorrectedTones++;
      } else {
        // A pair with no shared tone pattern is left out of the agreeing count, and so ends up in
        // the returned difference, only if at least one side matches the accent pattern.
        if (VietnameseLetters.ACCENTS_VOWELS_PATTERN.matcher(correctedSyllable).find()
            || VietnameseLetters.ACCENTS_VOWELS_PATTERN.matcher(enterredSyllable).find()) {
          continue;
        }
        noOfCorrectedTones++;
      }
    }
    // A map of 3 pairs with 1 agreeing pair returns 2.
    return (unequalSyllableMap.size() - noOfCorrectedTones);
  }

  /**
   * Pairs syllables by position after normalizing both texts, keyed by the corrected syllable, and
   * returns null when the token counts differ. Because keys can repeat, the map holds at most one
   * entered form for each distinct corrected syllable.
   */
  public static HashMap<String, String> getSyllableMap(String enteredContent, String correctedContent) {
    HashMap<String, String> syllableMap = new HashMap<String, String>();
    String[] strEntered = StringUtils.normalizeTextContent(enteredContent).split("\\s+");
    String[] strCorrected = StringUtils.normalizeTextContent(correctedContent).split("\\s+");
    if (strEntered.length != strCorrected.length) {
      return null;
    }
    // With corrected "a b a" and entered "a b x", the second "a" overwrites the entry to give
    // a->x. With the order reversed ("x" first, then the correct "a"), the later correct
    // occurrence would not replace x.
    for (int i = 0; i < strEntered.length; i++) {
      // a syllable typed wrong once stays wrong, whichever of its occurrences comes last
      if (!strCorrected[i].equals(strEntered[i]) || !syllableMap.containsKey(strCorrected[i])) {
        syllableMap.put(strCorrected[i], strEntered[i]);
      }
    }
    return syllableMap;
  }

  /**
   * Sums the character lengths of the corrected syllables, so it counts letters rather than
   * dictionary phonemes; keys "ba" and "hai" give 5.
   */
  public static int getNumberOfPhoneme(HashMap<String, String> syllableMap) {
    int total = 0;
    for (Entry<String, String> entry : syllableMap.entrySet()) {
      String correctedSyllable = entry.getKey();
      total += correctedSyllable.length();
    }
    return total;
  }
}
