/*
 * Holds the regular expressions that SegmentationSentence uses to find candidate sentence ends and
 * to set the classifier's features from the words around a dot. Most patterns are matched with
 * String.matches against joined words, so each one must cover the whole joined string.
 */
package vbee.nlp.segmentation.sentence;

import java.util.regex.Pattern;

public class SegmentationPattern {

  /**
   * "." comes before "..." in the alternation, so a run of three dots can be matched as a single
   * dot.
   */
  public static String SENTENCE_TERMINATOR = "(…|\\.|\\.\\.\\.|\\?|\\!|\\(\\.\\)|\\(\\?\\)|\\(\\!\\)|\\(\\?\\!\\)|\\(\\!\\?\\))";
  public static String VIETNAMESE_UPPERCASE_LETTERS = "([A-Z]|Á|À|Ả|Ã|Ạ|Â|Ấ|Ầ|Ẩ|Ẫ|Ậ|Ă|Ắ|Ằ|Ẳ|Ẵ|Ặ"
          + "|Đ|É|È|Ẻ|Ẽ|Ẹ|Ê|Ế|Ề|Ể|Ễ|Ệ|Í|Ì|Ỉ|Ĩ|Ị|Ó|Ò|Ỏ|Õ|Ọ"
          + "|Ô|Ố|Ồ|Ổ|Ỗ|Ộ|Ơ|Ớ|Ờ|Ở|Ỡ|Ợ|U|Ú|Ù|Ủ|Ũ|Ụ|Ư|Ứ|Ừ|Ử|Ữ"
          + "|Ự|Ý|Ỳ|Ỷ|Ỹ|Ỵ)";
  public static String VIETNAMESE_LOWERCASE_LETTERS = "([a-z]|á|à|ả|ã|ạ|â|ấ|ầ|ẩ|ẫ|ậ|ă|ắ|ằ|ẳ|ẵ|ặ"
          + "|đ|é|è|ẻ|ẽ|ẹ|ê|ế|ề|ể|ễ|ệ|í|ì|ỉ|ĩ|ị|ó|ò|ỏ|õ|ọ"
          + "|ô|ố|ồ|ổ|ỗ|ộ|ơ|ớ|ờ|ở|ỡ|ợ|u|ú|ù|ủ|ũ|ụ|ư|ứ|ừ|ử|ữ"
          + "|ự|ý|ỳ|ỷ|ỹ|ỵ)";
  public static String BRACKET_OPEN = "^[^(]*\\([^)]*$"; //"(" has no ")"
  public static String BRACKET_CLOSE = "^[^(]*\\).*$"; //")" has no "("
  public static String MORE_THAN_2_LOWER_CHARTER = VIETNAMESE_LOWERCASE_LETTERS + "{2,}";
  /**
   * Applied to "prevPrev|prev". Because the whole string must match, prevPrev must be exactly one
   * of these marks and prev a Roman numeral or digits, for example "-|12".
   */
  public static String END_PREV_PREV_IS_SENTENCE_TERMINATOR = "("
          + SENTENCE_TERMINATOR + "|:|\\)|;|-)\\|((("
          + "XC|XL|L?X{0,3})(IX|IV|V?I{0,3}))|[0-9]+)$";
  /**
   * Applied to "prev|sign|next". It matches when prev ends in four digits with none before them
   * and next is a capitalized word, or when prev ends in ")", "%%" or a quote and next has no dot.
   */
  public static String TEXT_END_PREV_IS_CLOSE = "("
      + "[^0-9]*[0-9]{4}\\|\\.\\|" + VIETNAMESE_UPPERCASE_LETTERS + VIETNAMESE_LOWERCASE_LETTERS + "*)|("
      + ".*(\\)|%%|\")\\|\\.\\|[^\\.]*)";
  /**
   * The whole string must match, so next must be exactly one digit, for example "3|.|5".
   */
  public static String DECIMAL = "([0-9.,-]|\\s)+\\|\\.\\|[0-9]";
  /**
   * Group 2 is the terminator, group 4 is the last space or symbol after it, and group 5 is the
   * following token that starts with a capital or digit; group 5 is null when the match ends at
   * the end of the line.
   */
  public static String SENTENCE = "(\\s)*" + SENTENCE_TERMINATOR
          + "((\\s|\\*|\"|“|-|\\+|\\(|•|>|=)*(("
          + VIETNAMESE_UPPERCASE_LETTERS + "|[0-9])\\S*)|$)";
  /**
   * Group 1 is the dot before list markers such as ". a)" or ". IV.".
   */
  public static String SENTENCE_EX = "(\\.)\\s*(([a-z]{1}[0-9]{0,2})|[XIV]{1,5})\\s*(\\)|\\.)";
  public static Pattern PATTERN_SENTENCE_EX = Pattern.compile(SENTENCE_EX);
  public static Pattern PATTERN_SENTENCE = Pattern.compile(SENTENCE);
}
