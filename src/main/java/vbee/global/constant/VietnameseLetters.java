/*
 * Holds one regex character class per Vietnamese tone mark, each matching a single precomposed
 * vowel that carries that mark, plus one class matching any of them; vowels with no tone mark
 * match none.
 */
package vbee.global.constant;

import java.util.regex.Pattern;

/**
 * Vowels of Vietnamese grouped by their tone mark, in lower and upper case.
 */
public class VietnameseLetters {
	private static final String FALLING_VOWELS = "àằầèềìòồờùừỳÀẰẦÈỀÌÒỒỜÙỪỲ";
	private static final String RISING_VOWELS = "áắấéếíóốớúứýÁẮẤÉẾÍÓỐỚÚỨÝ";
	private static final String CURVE_VOWELS = "ảẳẩẻểỉỏổởủửỷẢẲẨẺỂỈỎỔỞỦỬỶ";
	private static final String BROKEN_VOWELS = "ãẵẫẽễĩõỗỡũữỹÃẴẪẼỄĨÕỖỠŨỮỸ";
	private static final String DROP_VOWELS = "ạặậẹệịọộợụựỵẠẶẬẸỆỊỌỘỢỤỰỴ";

	/**
	 * Each pattern matches one character, so use find() to test a word; text that writes its tone
	 * marks as separate combining characters matches none.
	 */
	public static final Pattern FALLING_VOWELS_PATTERN = Pattern.compile("[" + FALLING_VOWELS + "]");
	public static final Pattern RISING_VOWELS_PATTERN = Pattern.compile("[" + RISING_VOWELS + "]");
	public static final Pattern CURVE_VOWELS_PATTERN = Pattern.compile("[" + CURVE_VOWELS + "]");
	public static final Pattern BROKEN_VOWELS_PATTERN = Pattern.compile("[" + BROKEN_VOWELS + "]");
	public static final Pattern DROP_VOWELS_PATTERN = Pattern.compile("[" + DROP_VOWELS + "]");
	public static final Pattern ACCENTS_VOWELS_PATTERN = Pattern.compile("[" + FALLING_VOWELS + RISING_VOWELS
			+ CURVE_VOWELS + BROKEN_VOWELS + DROP_VOWELS + "]");
}
