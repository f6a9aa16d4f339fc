/*
 * Loads an allophone set and two pronunciation dictionaries, a main one and a loan one, into a
 * lazily created singleton and answers lookups on them. Dictionary files are classpath resources
 * of lines "graph | transcription [| pos]", and each transcription is passed through the allophone
 * set while loading. Sentence methods split text on runs of dashes, punctuation and whitespace,
 * lowercase each piece with a Vietnamese locale and look it up, always using the first
 * transcription stored for a word. Syllable-analysis methods split that transcription on
 * whitespace and classify each token through the allophone set to derive structure, tone and tone
 * length.
 */
package vbee.global.g2p;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vbee.global.exception.PhonemiseFailureException;
import vbee.global.util.CollectionUtils;
import vbee.global.util.StringUtils;

public class LexiconProcessing {
	private static LexiconProcessing me;
	protected AllophoneSet allophoneSet;
	/**
	 * Keys are the graph column exactly as written in the file, while every lookup lowercases the
	 * query, so only lowercase keys can ever match; values keep one entry per file line in file
	 * order.
	 */
	Map<String, List<String>> lexicon;
	Map<String, List<String>> loan_lexicon;
	Locale locale = new Locale("vi");
	
	private LexiconProcessing(){
		try {
			// The allophone set must exist before readLexicon runs, because readLexicon passes
			// every transcription through it.
			this.allophoneSet = new AllophoneSet(AllophoneSet.class.getResourceAsStream("allophones.vi.xml"));
			this.lexicon = this.readLexicon("vi_lexicon.dict");
			this.loan_lexicon = this.readLexicon("vi_loan.dict");
		} catch (IOException e) {
			// Any load failure becomes an unchecked IllegalStateException, so getInstance throws
			// instead of returning a partly loaded instance.
			throw new IllegalStateException("Cannot read the allophones and lexicons", e);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the allophones and lexicons", e);
		}
	}
	
	public static LexiconProcessing getInstance(){
		// Created on first call; later calls share the same loaded maps.
		if(me == null){
			me = new LexiconProcessing();
		}
		return me;
	}
	
	protected Map<String, List<String>> readLexicon(String lexiconFilename) throws IOException {
		Map<String, List<String>> lexicon = new HashMap<String, List<String>>();

		try (BufferedReader lexiconFile = new BufferedReader(
				new InputStreamReader(LexiconProcessing.class.getResourceAsStream(lexiconFilename), "UTF-8"))) {
			String line;
			while((line = lexiconFile.readLine()) != null) {
				// The "#" test is on the untrimmed line, so a comment marker after leading spaces
				// is not skipped.
				if(!line.trim().equals("") && !(line.startsWith("#"))) {
					// Splits on pipes with any surrounding whitespace, e.g. "x | y z | n" gives
					// ["x", "y z", "n"]; a non-blank line without a pipe has one part, so
					// lineParts[1] throws and the constructor reports it.
					String[] lineParts = line.split("\\s*\\|\\s*");
					String graphStr = lineParts[0];
					String phonStr = lineParts[1];
					// validates the transcription against the allophone set
					this.allophoneSet.splitIntoAllophones(phonStr);
					String phonPosStr = phonStr;
					// A non-blank third column is kept after a "|", so the stored value becomes
					// e.g. "y z|n"; getPhonemes later returns that suffix too.
					if (lineParts.length > 2) {
						String pos = lineParts[2];
						if (!pos.trim().equals("")) {
							phonPosStr += "|" + pos;
						}
					}
					// Repeated graphs accumulate in one list, and get(0) elsewhere therefore
					// always picks the earliest line.
					List<String> transcriptions = lexicon.get(graphStr);
					if (null == transcriptions) {
						transcriptions = new ArrayList<String>();
					}
					transcriptions.add(phonPosStr);
					lexicon.put(graphStr, transcriptions);
				}
			}
		}
		
		return lexicon;
	}
	
	public boolean isInLexicon(String sentence){
		boolean isInLexicon = true;
		// Splits only on whitespace, double quotes and hyphens, so other punctuation stays
		// attached to a word and is part of the lookup; a blank sentence returns true.
		String[] graphs = sentence.split("(\\s+|\"|-)");
		for (String graph : graphs) {
			if(graph != null && !graph.trim().equals("")){
				if(!this.lexicon.containsKey(graph.toLowerCase(locale))){
					isInLexicon = false;
					break;
				}
			}
		}
		return isInLexicon;
	}
	
	/**
	 * tach phoneme của âm tiết thành 2 phần: initial và rhyme
	 * */
	public List<String> getInitialRhyme(String phonemeInSyllable) {
		List<String> result = new ArrayList<String>();
		String initial = null, rhyme = null;
		// The initial is a leading run of letters or underscores followed by one space, the rhyme
		// everything after it, e.g. "ab cd ef" gives ["ab", "cd ef"]; without such a prefix the
		// whole string is returned as a single element.
		Pattern initialRhymePat = Pattern.compile("^([a-zA-Z_]+)( )(.+)$");
		Matcher match = initialRhymePat.matcher(phonemeInSyllable);
		if (match.find()) {
			initial = match.group(1).trim();
			rhyme = match.group(3).trim();
			result.add(initial);
			result.add(rhyme);
		} else {
			result.add(phonemeInSyllable);
		}
		return result;
	}
	
	public void checkAllSentenceInLexicon(String sentence){
		// Empty pieces from leading delimiters are skipped, and a lone byte-order-mark piece is
		// tolerated; unlike isAllSentenceInLexicon, every missing word is collected before
		// throwing.
		String[] graphs = sentence.split("([\u2013\\Q-\\E\\p{Punct}*\\s]+)");
		List<String> errGraphs = new ArrayList<String>();
		for (String graph : graphs) {
			if(graph != null && !(graph.isEmpty())){
				if(!this.lexicon.containsKey(graph.toLowerCase(locale)) && !(graph.length() == 1 && graph.charAt(0) == '\ufeff')){
					errGraphs.add(graph);
				}
			}
		}
		if(errGraphs.size() > 0){
			throw new PhonemiseFailureException(Arrays.toString(CollectionUtils.collectionToArray(errGraphs)));
		}
	}
	
	public String phonemiseSentenceGroupBySyllable(String sentence) {
		StringBuffer phonemes = new StringBuffer();
		String[] syllables = StringUtils.normalizeTextContent(sentence).split("([\u2013\\Q-\\E\\p{Punct}*\\s]+)");
		for (String syllable : syllables) {
			// Spaces inside each first transcription are removed, so each syllable becomes one
			// space-separated group.
			phonemes.append(getPhonemes(syllable).replaceAll(" ", "")+ " ");
		}
		return phonemes.toString().trim();
	}
	
	/**
	 * phiên âm toàn câu 
	 * */
	public String phonemiseSentenceForDesign(String sentence) throws PhonemiseFailureException{
		StringBuffer phonemes = new StringBuffer();
		String[] syllables = StringUtils.normalizeTextContent(sentence).split("([\u2013\\Q-\\E\\p{Punct}*\\s]+)");
		for (String syllable : syllables) {
			// getPhonemesWithoutTone drops the last token of each syllable; the trailing "+" after
			// the last syllable is removed next, e.g. "b a x" and "c d y" give "b a+c d".
			phonemes.append(getPhonemesWithoutTone(syllable) + "+");
		}
		phonemes.deleteCharAt(phonemes.length()-1);
		return phonemes.toString().trim();
	}
	
	public boolean isAllSentenceInLexicon(String sentence){
		boolean isInLexicon = true;
		// Same split as checkAllSentenceInLexicon, but it stops at the first missing word and has
		// no byte-order-mark exception.
		String[] graphs = sentence.split("[\u2013\\Q-\\E\\p{Punct}*\\s]+");
		for (String graph : graphs) {
			if(graph != null && graph.trim().length() > 0 && !(graph.trim().equals(""))){
				if(!this.lexicon.containsKey(graph.toLowerCase(locale))){
					isInLexicon = false;
					break;
				}
			}
		}
		return isInLexicon;
	}
	
	public boolean isAllSentenceInLoanLexicon(String sentence){
		boolean isInLexicon = true;
		String[] graphs = sentence.split("[\u2013\\Q-\\E\\p{Punct}*\\s]+");
		for (String graph : graphs) {
			if(graph != null && graph.trim().length() > 0 && !(graph.trim().equals(""))){
				if(!this.loan_lexicon.containsKey(graph.toLowerCase(locale))){
					isInLexicon = false;
					break;
				}
			}
		}
		return isInLexicon;
	}
	
	public boolean isSyllableInLoanLexicon(String syllable){
		// Only a non-blank syllable can match; it is looked up whole, without splitting.
		if(syllable != null && syllable.trim().length() > 0 && !(syllable.trim().equals(""))){
			if(this.loan_lexicon.containsKey(syllable.toLowerCase(locale))){
				return true;
			}
		}
		return false;
	}
	
	public List<String> g2pLoan(String syllable){
		// Returns the stored transcription list, or null when the lowercased syllable is not a
		// key.
		List<String> phonemes = this.loan_lexicon.get(syllable.toLowerCase(locale));
		return phonemes;
	}
	
	public List<String> g2p(String syllable){
		List<String> phonemes = this.lexicon.get(syllable.toLowerCase(locale));
		return phonemes;
	}
	
	public String phonemiseSentenceNotToneInside(String sentence){
		StringBuffer phonemes = new StringBuffer();
		String[] syllables = StringUtils.normalizeTextContent(sentence).split("([\u2013\\Q-\\E\\p{Punct}*\\s]+)");
		for (String syllable : syllables) {
			// Each syllable is followed by " - "; the delete below removes the last " -", and trim
			// drops the remaining space, e.g. "x - y - " becomes "x - y".
			phonemes.append(getPhonemesNotToneIndside(syllable) + " - ");
		}
		int lengthOfPhonemes = phonemes.length();
		phonemes.delete(lengthOfPhonemes-3, lengthOfPhonemes-1);
		return phonemes.toString().trim();
	}
	
	public String getPhonemesNotToneIndside(String syllable) throws PhonemiseFailureException{
		String phonemes = getPhonemes(syllable).trim();
		// A digit 1 to 6, optionally followed by a or b, is replaced only when whitespace follows
		// it; since the string was trimmed, the final token keeps its digits, e.g. "x1 y z5"
		// becomes "x y z5".
		phonemes = phonemes.replaceAll("[1-6](a|b)?\\s", " ");
		return phonemes;
	}
	
	public String getPhonemesWithoutTone(String syllable) throws PhonemiseFailureException{
		String phonemes = getPhonemes(syllable);
		// Drops everything from the last space on; a transcription without a space makes
		// lastIndexOf return -1 and substring throw.
		return phonemes.substring(0, phonemes.lastIndexOf(" "));
	}
	
	public String getLoanPhonemes(String phrase) throws PhonemiseFailureException{
		String[] words = phrase.split("[\u2013\\Q-\\E\\p{Punct}*\\s]+");
		return getLoanPhonemes(words);
	}
	
	/**
	 * Blank words are skipped; if any non-blank word lacks a loan entry the result is null, and if
	 * all are blank it is an empty string.
	 */
	public String getLoanPhonemes(String[] words) throws PhonemiseFailureException{
		StringBuffer buf = new StringBuffer("");
		boolean allPronounced = true;
		for (String graph : words) {
			String phonemes = null;
			if(graph != null && graph.trim().length() > 0 && !(graph.trim().equals(""))){
				try{
					List<String> fullPhonemes = g2pLoan(graph);
					if(fullPhonemes != null){
						// Only the first loan transcription is used, with digits stripped by the
						// same rule as getPhonemesNotToneIndside.
						phonemes = fullPhonemes.get(0).replaceAll("[1-6](a|b)?\\s", " ");
					}
				} catch (PhonemiseFailureException pe) {
					return null;
				}
				
				if(phonemes != null){
					buf.append(phonemes + " - ");
				} else {
					allPronounced = false;
				}
			}
		}
		if(!allPronounced){
			return null;
		}
		// Math.max keeps the delete in range when nothing was appended.
		String allPhs = buf.delete(Math.max(buf.length()-3, 0), buf.length()).toString().trim();
		return allPhs;
	}
	
	public String getPhonemes(String syllable) throws PhonemiseFailureException {
		List<String> phonemes = g2p(syllable);
		if (phonemes == null) {
			// Unknown syllables fail here instead of returning null, so every caller of
			// getPhonemes propagates this exception.
			throw new PhonemiseFailureException("No phoneme in dic for '" + syllable + "'; length: " + syllable.length());
		} else {
			return phonemes.get(0);
		}
	}
	
	/**
	 * Note: the tone is not included in the structure
	 * @param syllable
	 * @return the structure, e.g. CVV, CwVC, ...
	 */
	public String getSyllableType(String syllable, boolean includeVowel){
		// An unknown syllable makes g2p return null, and get(0) then throws a
		// NullPointerException.
		String[] phonemes = g2p(syllable).get(0).split("\\s+");
		return getSyllableType(phonemes, includeVowel);
	}

	/**
	 * @param phonemes
	 * @param includeVowel: determine if the vowel should be a simple vowel or not
	 */
	public String getSyllableType(String[] phonemes, boolean includeVowel) {
		StringBuffer category = new StringBuffer();
		Allophone allophone;
		for (String phoneme : phonemes) {
			// A token not in the allophone set yields null, and the calls below then throw.
			allophone = allophoneSet.getAllophone(phoneme);
			if (allophone.isPretonal()) {
				category.append("w");
			} else if (allophone.isConsonant()) {
				category.append("C");
			} else if (allophone.isDiphthong()) {
				if (includeVowel) {
					category.append(allophone);
				} else {
					category.append("VV");
				}
			} else if (allophone.isVowel()) {
				if (includeVowel) {
					category.append(allophone);
				} else {
					category.append("V");
				}
			}
		}
		return category.toString();
	}
	
	public String getToneDuration(String tone) {
		// Substring checks, so any tone string containing 6a, 5b or 6b is short and all others are
		// long; a null tone throws.
		if (tone.contains("6a") || tone.contains("5b") || tone.contains("6b")) {
			return "short";
		}
		return "long";
	}

	public String getSyllableStructureToneType(String syllable) {
		String[] phonemes = g2p(syllable).get(0).split("\\s+");
		// Concatenates structure and length, e.g. "CVC" + "short" gives "CVCshort".
		return getSyllableType(phonemes, false) + getToneDurationBySyllable(phonemes);
	}

	public String getSyllableStructureToneType(String[] phonemes) {
		return getSyllableType(phonemes, false) + getToneDurationBySyllable(phonemes);
	}
	
	public String getSyllableStructureToneName(String syllable) {
		// Looks the syllable up twice, once for the structure and once for the tone.
		return getSyllableType(syllable, false) + getTone(syllable);
	}

	public String getToneDurationBySyllable(String syllable) {
		String[] phonemes = g2p(syllable).get(0).split("\\s+");
		return getToneDurationBySyllable(phonemes);
	}

	public String getToneDurationBySyllable(String[] phonemes) {
		String tone = getTone(phonemes);
		return getToneDuration(tone);
	}

	public int getNumberOfPhonemes(String syllable) {
		String[] phonemes = g2p(syllable).get(0).split("\\s+");
		// One less than the token count, e.g. four tokens give 3.
		return phonemes.length - 1;
	}

	public int getNumberOfPhonemes(String[] phonemes) {
		return phonemes.length - 1;
	}

	public boolean isCheckedSyllable(String syllable) {
		String[] phonemes = g2p(syllable).get(0).split("\\s+");
		return isCheckedSyllable(phonemes);
	}
	
	public boolean isCheckedSyllable(String[] phonemes) {
		// Scans from the end down to index 1, so the first token is never tested; a match is p, t
		// or k, any number of extra p, then 5 or 6 and b, e.g. "k6b" or "tpp5b".
		for (int i = (phonemes.length-1); i > 0; i--) {
			String phoneme = phonemes[i];
			if (phoneme.matches("[ptk]p*[56]b"))
				return true;
		}
		return false;
	}
	public String getTone(String syllable){
		String[] phonemes = g2p(syllable).get(0).split("\\s+");
		return getTone(phonemes);
	}
	
	public String getTone(String[] phonemes) {
		Allophone allophone;
		// Returns the last tone token in the array without its first character; if none is found
		// it logs and returns null, which makes getToneDuration throw.
		for (int i = (phonemes.length-1); i >= 0; i--) {
			String phoneme = phonemes[i];
			allophone = allophoneSet.getAllophone(phoneme);
			if (allophone.isTone()) {
				return phoneme.substring(1);
			}
		}
		System.err.println("No tone for " + Arrays.toString(phonemes));
		return null;
	}
	
	public boolean isVowel(String phoneme) {
		String phone = phoneme;
		Allophone allophone = null;
		// If the bare name is unknown, the same name with "1" appended is tried; false only when
		// neither is in the set.
		allophone = allophoneSet.getAllophone(phone);
		if (allophone == null) {
			phone = phoneme + "1";
			allophone = allophoneSet.getAllophone(phone);
		}
		if (allophone == null)
			return false;
		return allophone.isVowel();
	}
	
	public boolean isShortTone(String phoneme) {
		String phone = phoneme;
		Allophone allophone = null;
		allophone = allophoneSet.getAllophone(phone);
		if (allophone == null) {
			phone = phoneme + "1";
			allophone = allophoneSet.getAllophone(phone);
		}
		if (allophone == null)
			return false;
		return allophone.isShortTone();
	}
	
	public Map<String, List<String>> getLexicon(){
		// Returns the live map, so changes made by callers affect every later lookup on the shared
		// instance.
		return lexicon;
	}
}
