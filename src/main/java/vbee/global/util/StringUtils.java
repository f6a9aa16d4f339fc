package vbee.global.util;

import vbee.global.constant.GlobalConstants;

public class StringUtils {
	/**
	 * @param text
	 * @return the text without punctuation, white space collapsed to one space and trimmed
	 */
	public static String normalizeTextContent(String text) {
		return text.replaceAll(GlobalConstants.REGEX_PUNCTUATION_SPACE, " ").trim();
	}

	/**
	 * @param text
	 * @return the text with white space collapsed to one space and trimmed, punctuation kept
	 */
	public static String normalizeAndRemainPuncsTextContent(String text) {
		return text.replaceAll(GlobalConstants.REGEX_ONE_MORE_SPACE, " ").trim();
	}

	/**
	 * @param phone a phone name, e.g. "a5b"
	 * @return the phone name without its tone number, e.g. "a"
	 */
	public static String removeTone(String phone) {
		return phone.replaceAll("[1-6][ab]?$", "");
	}
}
