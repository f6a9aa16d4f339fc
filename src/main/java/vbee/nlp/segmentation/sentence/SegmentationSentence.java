/*
 * Splits text into sentences line by line. Each line is scanned with the two compiled patterns. A
 * candidate that is not a dot always ends a sentence. For a dot, the surrounding words prev,
 * prevPrev, next and nextNext are read into fields, six binary features are built from them, and
 * NaiveBayes decides whether to cut. The fields start and currentPosition are reset for each line,
 * while sentences accumulates across lines. stop may be called during processing, and the next
 * loop pass then throws.
 */
package vbee.nlp.segmentation.sentence;

import static vbee.nlp.segmentation.sentence.SegmentationPattern.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

public class SegmentationSentence {

  /**
   * Index in the current line where the pending sentence begins; the backward word scans never go
   * past it.
   */
  private int start;
  private String inputText;
  private String prev;
  private String prevPrev;
  private String next;
  private String nextNext;
  private int currentPosition;
  private boolean needStop = false;
  private ArrayList<String> sentences;

  public SegmentationSentence(String inputText) {
    this.inputText = inputText;
    prev = null;
    prevPrev = null;
    next = null;
    nextNext = null;
    currentPosition = 0;
    needStop = false;
    sentences = new ArrayList<String>();
  }

  public void stop() {
    needStop = true;
  }

  private void getSentences(String line) throws Exception {
    currentPosition = 0;
    start = 0;
    int len = line.length();
    if (0 == len) {
      // keep at most one empty entry between paragraphs
      if (!sentences.isEmpty() && !sentences.get(sentences.size() - 1).isEmpty()) {
        sentences.add("");
      }
      return;
    }
    // Indexes 0 to 5 are written below, so the loaded model must declare at least six features.
    int[] vector = new int[NaiveBayes.numberOfFeatures];
    Matcher m = PATTERN_SENTENCE.matcher(line);
    Matcher mEx = PATTERN_SENTENCE_EX.matcher(line);
    int endSignPostion = 0;
    while (true) {
      if (needStop) {
        throw new Exception("Force stop");
      }
      boolean sentenceCase = m.find(currentPosition);
      boolean sentenceExCase = mEx.find(currentPosition);

      // Takes the list-marker match when its dot comes before the main match's terminator, or when
      // it is the only match.
      if ((sentenceCase && sentenceExCase && (m.start(2) > mEx.start(1))) || (sentenceExCase && !sentenceCase)) {
        int startSign = mEx.start(1) + 1;
        // When the cut point lies before start or gives an empty piece, control reaches the break
        // and scanning of this line ends.
        if (start <= startSign) {
          String sentence = line.substring(start, startSign);
          if (!sentence.isEmpty()) {
            sentences.add(sentence.trim());
            start = startSign;
            currentPosition = startSign;
            continue;
          }
        }
      } else if (sentenceCase) {
        int startSign = m.start(2);
        String sign = m.group(2);
        int endSign = startSign + sign.length() - 1;
        endSignPostion = endSign + 1;
        // A terminator at the end of the line is skipped here; the remainder branch later adds the
        // text up to the end of the line.
        if ((null == m.group(5)) || (m.group(5).isEmpty())) {
          currentPosition = endSignPostion;
          continue;
        }

        int position = getStringBeforePosition(line, startSign, -1);
        position = getStringBeforePosition(line, position, -2);
        position = getStringAfterPosition(line, endSign, 1, len);
        position = getStringAfterPosition(line, position, 2, len);
        // Any terminator other than a single dot cuts at once, except at position 0. When the mark
        // sits exactly at start, no sentence is added and start just moves past it.
        if (!sign.equals(".")) {
          if (startSign == 0) {
            currentPosition = endSignPostion;
            continue;
          }
          if (startSign != start) {
            String sentence = line.substring(start, endSign + 1);
            if (sentence.isEmpty()) {
              break;
            }
            sentences.add(sentence.trim());
          }
          start = endSign + 1;
          currentPosition = start;
          continue;
        }
        Arrays.fill(vector, 0);
        // Empty when no second word lies before the dot inside the current segment, so a dot after
        // a single word is never a cut.
        if (prevPrev.isEmpty()) {
          currentPosition = endSignPostion;
          continue;
        }
        if ((m.group(4) != null) && !m.group(4).isEmpty()) {
          vector[0] = 1;
        }

        if (prev.matches(MORE_THAN_2_LOWER_CHARTER)) {
          vector[1] = 1;
        }
        String temp = new String(prevPrev + "|" + prev);

        if (temp.matches(END_PREV_PREV_IS_SENTENCE_TERMINATOR)) {
          vector[2] = 1;
        }
        String temp2 = new String(next + " " + nextNext);
        if (temp.matches(BRACKET_OPEN) || temp2.matches(BRACKET_CLOSE)) {
          vector[3] = 1;
        }
        temp = new String(prev + "|" + sign + "|" + next);

        if (temp.matches(TEXT_END_PREV_IS_CLOSE)) {
          vector[1] = 1;
        }
        if (temp.matches(DECIMAL)) {
          vector[4] = 1;
        }
        if (NaiveBayes.inBriefs(prev)) {
          vector[5] = 1;
        }
        // currentPosition is left as it was, so the next find returns this same dot. With start
        // now past it, prevPrev comes out empty and the scan moves on.
        if (NaiveBayes.classify(vector) != 1) {
          currentPosition = endSignPostion;
          continue;
        }
        String sentence = line.substring(start, endSign + 1);
        if (!sentence.isEmpty()) {
          sentences.add(sentence.trim());
          start = endSign + 1;
          continue;
        }
      } else {
        // No matches remain, so the trimmed rest of the line becomes the last sentence.
        String sentence = line.substring(start, len).trim();
        if (!sentence.isEmpty()) {
          sentences.add(sentence);
        }
      }
      break;
    }
  }

  public ArrayList<String> process() throws Exception {
    NaiveBayes.init();
    // Lines are split only on the platform's separator, so text that uses another line ending
    // stays a single line.
    String[] lines = inputText.split(System.getProperty("line.separator"));
    // Clears results from an earlier call on the same instance.
    sentences = new ArrayList<String>();
    for (String line : lines) {
      getSentences(line);
    }
    return sentences;
  }

  public static List<String> process(String inputText) throws Exception {
    SegmentationSentence segmentation = new SegmentationSentence(inputText);
    return segmentation.process();
  }

  private int skipAllSpaceAfter(String line, int position, int len) {
    int i;
    for (i = position + 1; (i < len) && (line.charAt(i) == ' ' || line.charAt(i) == '\t'); ++i) {
      if (line.charAt(i) == '\0') {
        break;
      }

    }
    return i;
  }

  /**
   * Returns the last non-blank index before position, stopping at start, or -1 when position is 0.
   */
  private int skipAllSpaceBefore(String line, int position) {
    int i = position - 1;
    if (i < 0) {
      return i;
    }
    for (; i >= 0 && (line.charAt(i) == ' ' || line.charAt(i) == '\t') && i > start; --i) {
    }
    return i;
  }

  /**
   * Sets the token to the word ending before position and returns the index just before that word.
   * For "Ông A đi." with the dot at 8, prev becomes "đi" and 5 is returned; from 5, prevPrev
   * becomes "A".
   */
  private int getStringBeforePosition(String line, int position, int indexOfToken) {
    if (position < 0) {
      assignStringToToken(indexOfToken, "");
      return position;
    }
    position = skipAllSpaceBefore(line, position);
    int i = position;
    if (i < 0) {
      assignStringToToken(indexOfToken, new String(""));
      return i;
    }
    while (line.charAt(i) != ' ' && line.charAt(i) != '\t' && i > start) {
      --i;
    }
    if (i == -1) {
      i = 0;
    }
    // the scan also stops at start, which is the word's first letter when no space comes before it
    int wordStart = (i == start && line.charAt(i) != ' ' && line.charAt(i) != '\t') ? i : i + 1;
    assignStringToToken(indexOfToken, line.substring(wordStart, position + 1));
    return i;
  }

  /**
   * Sets the token to the word after position. When more text follows, the blank that ends the
   * word is included, so in "a. Bé ngủ" next is "Bé " and nextNext is "ngủ".
   */
  private int getStringAfterPosition(String line, int position, int indexOfToken, int len) {
    if (position >= len) {
      assignStringToToken(indexOfToken, new String(""));
      return position;
    }

    position = skipAllSpaceAfter(line, position, len);
    int i = position;
    if (i >= len) {
      assignStringToToken(indexOfToken, new String(""));
      return i;
    }
    while (i < len && line.charAt(i) != ' ' && line.charAt(i) != '\t') {
      ++i;
    }

    if (i == len) {
      i = len - 1;
    }
    assignStringToToken(indexOfToken, line.substring(position, i + 1));
    return i;
  }

  /**
   * -2, -1, 1 and 2 select prevPrev, prev, next and nextNext; any other index is ignored.
   */
  private void assignStringToToken(int indexOfToken, String value) {
    switch (indexOfToken) {
      case -2:
        prevPrev = value;
        break;
      case -1:
        prev = value;
        break;
      case 1:
        next = value;
        break;
      case 2:
        nextNext = value;
        break;
      default:
        break;
    }
  }
}
