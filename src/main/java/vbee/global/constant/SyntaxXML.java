/*
 * Uppercase string constants for sentence, syntax and paragraph labels and for the tags N, S and
 * SBAR.
 */
package vbee.global.constant;

public class SyntaxXML {

	public static final String SENTENCE = "SENTENCE";
	public static final String SYNTAX = "SYNTAX";
	public static final String PARAGRAPH = "PARAGRAPH";
	
	public static final String NOUN = "N";
	public static final String INDEPENDENT_CLAUSE = "S";
	public static final String DEPENDENT_CLAUSE = "SBAR";
}
