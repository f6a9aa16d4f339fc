/*
 * Shared constants: regex strings for spaces, punctuation and digits, file names, extensions, text
 * encoding, and numeric limits for syllable counts and lengths.
 */
package vbee.global.constant;

import java.util.regex.Pattern;

public class GlobalConstants {
	public static final String REGEX_ONE_MORE_SPACE = "\\s+";
	/**
	 * Matches a run of en dashes, hyphens, ASCII punctuation, asterisks or whitespace; the \Q-\E
	 * quoting keeps the hyphen literal.
	 */
	public static final String REGEX_PUNCTUATION_SPACE = "[–\\Q-\\E\\p{Punct}*\\s]+";
	public static final String REGEX_PUNCTUATION = "([\\Q-\\E\\p{Punct}]+)";
	/**
	 * With String.matches, accepts a single-line string holding at least one ASCII digit, since .
	 * excludes line breaks.
	 */
	public static final String REGEX_DIGIT = "(.*[0-9].*)";
	public static final String REGEX_PUNCTUATION_DIGIT = "([\\p{Punct}[0-9]]+)";
	/**
	 * Matches one whitespace, ampersand, hyphen or dot; Pattern.quote keeps "-." literal rather
	 * than a range or wildcard.
	 */
	public static final String REGEX_SPACE_DOT_HYPHEN_AND = "[\\s&" + Pattern.quote("-.") + "]";
	
	public static final String DICTIONARY_FILE_NAME = "PronunciationDictionary.dic";
	public static final String TEXT_EXTENSION = ".txt";
	public static final String AUDIO_EXTENSION = ".wav";
	public static final String TEXTGRID_EXTENSION = ".TextGrid";
	public static final String ENCODING = "utf-8";
	public static final String BASIC_PUNCTUATION = "";
	public static final double DEVIATION = 0.00000001;
	public static final String OUTPUT_SEPARATOR = "~";
	
	public static final int MAX_NO_OF_SYLLABLES_IN_MA = 6;
	public static final int MAX_NO_OF_SYLLABLES_IN_MA_COMBINED = 6;
	public static final int MAX_NO_OF_SYLLABLES_IN_MA_BOUNDARY = 10;
	
	public static final int MIN_NO_OF_SYLLABLES_IN_MA_HAS_LENGTHENING_1 = 2;
	public static final int MIN_NO_OF_SYLLABLES_IN_MA_HAS_LENGTHENING_2 = 5;
	public static final int MIN_NO_OF_SYLLABLES_IN_MA_HAS_BOUNDARY_1 = 2;
	public static final int MIN_NO_OF_SYLLABLES_IN_MA_HAS_BOUNDARY_2 = 5;
	
	public static final double MAX_PAUSE_LENGTH = 1;
	public static final double DELTA_LENGTHENING_MIN = 0.600;
	public static final double MAJOR_PAUSE_LENGTH_MIN = 0.209;
}
