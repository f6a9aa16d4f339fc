/*
 * Converts lab alignment files, where each line gives an end time and a phone label, into Praat
 * TextGrid files with a phoneme tier and a syllable tier. Every method reads folder/lab/name.lab
 * into two parallel lists of labels and end times. It then walks those lists so that each entry's
 * interval runs from the previous entry's end time to its own. Tone markers (labels starting with
 * "_") close a syllable and get a zero-length time copied from the entry before them, and "~"
 * marks the end of a token. The syllable variants take the expected phones, in order, from the
 * "ph" attributes of "t" elements in an XML file and throw an IOException on the first lab label
 * that does not match. The boolean variant is run first with refined false to fill the caller's
 * duration statistics, and then with refined true to reuse them to move boundaries and report
 * suspect phones.
 */
package vbee.global.textgrid;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.traversal.TreeWalker;
import org.xml.sax.SAXException;

import vbee.global.g2p.LexiconProcessing;
import vbee.global.io.FileUtils;
import vbee.global.stats.SyllableStatistics;
import vbee.global.util.CollectionUtils;
import vbee.global.util.StringUtils;
import vbee.global.util.SyllableUtils;
import vbee.global.xml.DomUtils;

public class TextGridLabFileConversion {
	
	/**
	 * Non-HMM lab end times are divided by this factor; HMM end times instead get
	 * TIME_UNIT_CONVERSION_HMM (0.01 s) added, e.g. 1.23 becomes 1.24.
	 */
	public static final double TIME_UNIT_CONVERSION_NATURAL = 2.94263;
	public static final double TIME_UNIT_CONVERSION_HMM = 0.01;
	
	/**
	 * These caps are used in the statistics pass (refined false): a phone longer than its cap,
	 * after any 1.2 lengthening factors, is left out of the statistics, e.g. a short-tone vowel
	 * that is alone in its syllable has a cap of 0.30 × 1.2 = 0.36 s.
	 */
	public static final double MAX_DURATION_FOR_ONE_VOWEL_LONG = 0.35;
	public static final double MAX_DURATION_FOR_ONE_VOWEL_SHORT = 0.30;
	public static final double MAX_DURATION_FOR_ONE_CONSONANT_LONG = 0.2;
	public static final double MAX_DURATION_FOR_ONE_CONSONANT_SHORT = 0.15;
	public static final double MIN_SIL_DURATION = 0.18;

	/**
	 * Finds the first contiguous run of lab phones equal to the phonemes array and writes one
	 * TextGrid for it, with one interval per phone and one syllable interval spanning them all.
	 * Tone is stripped from lab labels before comparing, and nothing is written when there is no
	 * match.
	 */
	public static void extractTimeToTextGridFile(String folder, String fileName, String[] phonemes, String tone, String systemName) throws IOException {
		List<String> phonemesInLab = new ArrayList<>();
		List<Double> times = new ArrayList<>();
		
		boolean found = false;
		StringBuffer syllable = null;
		PraatTextGrid text_grid = new PraatTextGrid();

		List<String> lines = FileUtils.readLines( folder + "lab/" + fileName + ".lab" );
		for( String line : lines ) {
			// Lines that are exactly "#" are skipped; every other line must have at least three
			// whitespace-separated fields: end time first and label third.
			if( line.trim().equals("#")){
				continue;
			}
			else {
				String [] items = line.split( "\\s+" );
				String ph = StringUtils.removeTone(items[2]);
				double end_time = Double.parseDouble( items[0] );
				// Only the exact string "HMM" selects the additive shift; any other system name
				// divides, so a raw 5.88526 becomes 2.0.
				if(systemName.equals("HMM")){
					end_time += TIME_UNIT_CONVERSION_HMM;
				}
				else {
					end_time /= TIME_UNIT_CONVERSION_NATURAL;
				}
				
				times.add(new Double(end_time));
				phonemesInLab.add(ph);
			}
		}
		
		// Naive substring search: j counts how many target phones are matched so far. On a
		// mismatch, i -= j restarts the scan one past the failed start, e.g. lab [a,b,a,b,c] with
		// target [a,b,c] fails at index 2, resumes at 1, then matches at indexes 2–4.
		int i = 0, j = 0;
		while(i < phonemesInLab.size()){
			String phInLab = phonemesInLab.get(i++); 
			if(phInLab.equals(phonemes[j])){
				j++;		
			}
			else {
				i -= j;
				j = 0;
			}
			
			// At this point i is one past the last matched phone, so the match covers i-j … i-1.
			// The start of phone k is the end time of entry i-j+k-1, so the match must be preceded
			// by at least one lab entry.
			if(j == phonemes.length) {
				found = true;
				
				syllable = new StringBuffer();
				PraatIntervalTier phonemeTier = new PraatIntervalTier("phoneme");
				int k = 0;
				for(; k < phonemes.length; k++){
					PraatInterval phonemeInterval = new PraatInterval(times.get(i - j + k - 1), times.get(i - j + k), phonemes[k]);
					phonemeTier.appendInterval(phonemeInterval);
					syllable.append(phonemes[k]);
				}
				
				// The syllable label is the phones concatenated, then "_" and the tone, e.g. [t,a]
				// with tone "1" gives "ta_1".
				syllable.append("_" + tone);				
				double start_time = times.get(i - j - 1), end_time = times.get(i-1);
				PraatIntervalTier syllableTier = new PraatIntervalTier("syllable");
				PraatInterval syllableInterval = new PraatInterval(start_time, end_time, syllable.toString());
				syllableTier.appendInterval(syllableInterval);
				
				phonemeTier.updateBoundaries();				
				text_grid.appendTier(phonemeTier);
				
				syllableTier.updateBoundaries();
				text_grid.appendTier(syllableTier);
					
				text_grid.writeToFile(folder + "wav/" + fileName + ".TextGrid");	
				
				// Only the first match is written, to folder/wav/name.TextGrid.
				break;
			}
		}
		
		if(!found){
			System.out.println("Not found " + fileName + ": " + Arrays.toString(phonemes) + tone);
		}
		
		System.out.println("Done");
	}
	
	/**
	 * Builds the expected phone-and-marker sequence from the text and aligns the whole lab file to
	 * it, producing full phoneme and syllable tiers. It then checks whether the target phonemes
	 * occur contiguously, and names the output after the target syllable.
	 */
	public static void convertToTextGridFile(String folder, String fileName, String textContent, String[] phonemes, String tone, String systemName) throws IOException {
		List<String> phonemesInLab = new ArrayList<>();
		List<Double> times = new ArrayList<>();
		
		boolean found = false;
		StringBuffer syllable = new StringBuffer();
		String[] syllables = StringUtils.normalizeTextContent(textContent).split("\\s+");
		List<String> phonemesInSyllable = new ArrayList<>();
		// Each syllable contributes its phones followed by "_" plus its tone number name, e.g. "ba
		// ta" gives [b, a, _x, t, a, _y].
		for(int i = 0; i < syllables.length; i++) {
			String[] phs = SyllableUtils.getPhonemes(syllables[i]).split("\\s+");
			for(int j = 0; j < phs.length; j++) {
				phonemesInSyllable.add(phs[j]);
			}
			phonemesInSyllable.add("_" + SyllableUtils.getToneNumberName(syllables[i]));
		}
		
		PraatTextGrid text_grid = new PraatTextGrid();

		List<String> lines = FileUtils.readLines( folder + "lab/" + fileName + ".lab" );
		int i = 0;
		for( String line : lines ) {
			// A pending tone marker is inserted before the current lab line is examined, with a
			// copy of the last end time, so its duration is zero. At least one phone must already
			// be recorded. A marker is added only when another lab line is read, so the last
			// syllable's marker needs a trailing line such as "#".
			if(phonemesInSyllable.get(i).startsWith("_")) {
				phonemesInLab.add(phonemesInSyllable.get(i));
				times.add(times.get(times.size() - 1));
				i++;
			}
			
			if(line.trim().startsWith("#")){
				continue;
			}
			else {
				String [] items = line.split( "\\s+" );
				// Pause lines ("_") are dropped without a time, so the next phone's interval
				// starts at the end of the phone before the pause and absorbs the pause.
				if(items[2].equals("_")) continue;
				
				String ph = StringUtils.removeTone(items[2]);
				// Lab labels are compared with tone removed; the first mismatch aborts the
				// conversion with the text in the message.
				if(ph.equals(phonemesInSyllable.get(i))) {
					double end_time = Double.parseDouble( items[0] );
					if(systemName.equals("HMM")){
						end_time += TIME_UNIT_CONVERSION_HMM;
					}
					else {
						end_time /= TIME_UNIT_CONVERSION_NATURAL;
					}
				
					times.add(new Double(end_time));
					phonemesInLab.add(ph);
					i++;
				}
				else {
					throw new IOException("Phoneme " + ph + " not align " + phonemesInSyllable.get(i) + " in the text and the lab files!!!" + textContent);
				}
			}
		}
		
		PraatIntervalTier phonemeTier = new PraatIntervalTier("Phoneme");
		PraatIntervalTier syllableTier = new PraatIntervalTier("Syllable");
		int noOfPhonemes = 0;
		// noOfPhonemes counts the phones since the last marker. At a marker at index i, the
		// syllable spans from the end of the entry before its first phone to the end of its last
		// phone. E.g. [b 0.1, a 0.3, _1 0.3, t 0.4, a 0.6, _2 0.6]: the marker at 2 gives 0.0–0.3
		// "ba_1", and the marker at 5 gives times[2]=0.3 to 0.6.
		for(i = 0; i < phonemesInLab.size(); i++) {
			syllable.append(phonemesInLab.get(i));
			if(phonemesInLab.get(i).startsWith("_")){
				double start_time = 0.0;
				if(i > noOfPhonemes){
					start_time = times.get(i - noOfPhonemes - 1);
				}
				double end_time = times.get(i - 1);
				
				PraatInterval syllableInterval = new PraatInterval(start_time, end_time, syllable.toString());
				syllableTier.appendInterval(syllableInterval);
				
				syllable.delete(0, syllable.length());
				noOfPhonemes = 0;
			}
			else{
				noOfPhonemes++;
				double start_time = 0.0;
				PraatInterval phonemeInterval = null;
				// A phone right after a marker starts at the marker's copied time, which is the
				// end of the previous phone.
				if(i > 0){
					start_time = times.get(i - 1);
				}
				phonemeInterval = new PraatInterval(start_time, times.get(i), phonemesInLab.get(i));
				phonemeTier.appendInterval(phonemeInterval);
			}
		}		
		
		// Same restartable search as in extractTimeToTextGridFile, but over the list with markers.
		// It only sets found and does not change what is written.
		i = 0;
		int j = 0;
		while(i < phonemesInLab.size()){
			String phInLab = phonemesInLab.get(i++); 
			if(phInLab.equals(phonemes[j])){
				j++;		
			}
			else {
				i -= j;
				j = 0;
			}
			
			if(j == phonemes.length) {
				found = true;
				break;
			}
		}
		
		// The target phones plus "_" and the tone form the file-name suffix, e.g.
		// folder/wav/name-ta_1.TextGrid; the file is written whether or not the target was found.
		syllable = new StringBuffer();
		for(String ph : phonemes){
			syllable.append(ph);
		}
		
		syllable.append("_" + tone);				
				
		phonemeTier.updateBoundaries();				
		text_grid.appendTier(phonemeTier);
		
		syllableTier.updateBoundaries();
		text_grid.appendTier(syllableTier);
			
		text_grid.writeToFile(folder + "wav/" + fileName + "-" + syllable.toString() + ".TextGrid");	

		
		if(!found){
			System.out.println("Not found " + fileName + ": " + Arrays.toString(phonemes) + tone);
		}
		
		System.out.println("Done");
	}
	
	/**
	 * With refined false, it records every phone duration within its cap into phoneDurs and
	 * phoneDurStats. With refined true, it compares phones that have statistics against a pseudo
	 * duration, may convert part of a long phone into silence, and logs the suspect phones. It
	 * returns "" or "fileName: " followed by "Kind: phone; " entries.
	 */
	public static String convertToTextGridFileWithSyllables(boolean refined, String folder, String outputFolder, String fileName, Map<String, SyllableStatistics> phoneDurStats, List<Map.Entry<String, Double>> phoneDurs) throws IOException {
		List<String> phonemesInLab = new ArrayList<>();
		List<Double> times = new ArrayList<>();
			
		StringBuffer syllable = new StringBuffer();

		StringBuffer maybeError = new StringBuffer();
		
		boolean needRefine = false, needChecking = false, needSILMerging = false;
		
		Document doc = null;
		try {
			// Parser failures are rethrown as IOException so that callers handle only one checked
			// type.
			doc = DomUtils.parseDocument(folder + "allophones/" + fileName + ".xml");
			
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e);
		} 
		
		StringUtils.normalizeAndRemainPuncsTextContent(doc.getDocumentElement().getTextContent());
		List<String> phonemesInTokens = new ArrayList<>();
		TreeWalker tw = DomUtils.createTreeWalker(doc, doc.getDocumentElement(), "t");
		
		Element t = null;
		while((t = (Element) tw.nextNode()) != null){
			String phs = t.getAttribute("ph");
			if(phs != null && !phs.trim().equals("")){
				// The regex " -* *" splits on a space optionally followed by dashes and spaces, so
				// both " - " and " " separate, e.g. "b a _1 - t a _2" gives [b, a, _1, t, a, _2];
				// "~" then closes the token.
				phonemesInTokens.addAll(CollectionUtils.arrayToList(phs.trim().split(" -* *")));
				phonemesInTokens.add("~");
			}
		}
		
		PraatTextGrid text_grid = new PraatTextGrid();
		List<String> labLines = FileUtils.readLines( folder + "lab/" + fileName + ".lab" );
		// i counts phones and markers consumed and numberOfTokens counts "~" entries consumed, so
		// their sum indexes phonemesInTokens.
		int i = 0, numberOfTokens = 0;
			
		for(int k = 0; k < labLines.size(); k++){
			String line = labLines.get(k);
			if(line.trim().startsWith("#")){
				continue;
			}
			else {
				String [] lab = line.split( "\\s+" );

				// A marker that is due is inserted with the previous time. If a "~" follows it,
				// that is inserted too, at the same time, so token boundaries stay in the list for
				// neighbour checks in the second pass.
				if(phonemesInTokens.get(i+numberOfTokens).startsWith("_")) {
					phonemesInLab.add(phonemesInTokens.get(i+numberOfTokens));
					times.add(times.get(times.size() - 1));
					
					if(phonemesInTokens.get(i+numberOfTokens+1).equals("~")){
						phonemesInLab.add(phonemesInTokens.get(i+numberOfTokens+1));
						times.add(times.get(times.size() - 1));
						
						numberOfTokens++;
					}	
					
					i++;
				}
				
				// A lab pause becomes "SIL" with its own end time and consumes no expected item. A
				// non-final pause shorter than 0.11 s is only printed.
				if(lab[2].equals("_")) {
					double end_time = Double.parseDouble( lab[0] );
					if(!times.isEmpty()){
						if(k < labLines.size() - 1) {
							double SILduration = end_time - times.get(times.size() - 1);
							if(SILduration < 0.11) {
								System.out.println("Sil<110ms: " + fileName);
							}
						}
					}
					phonemesInLab.add("SIL");
					times.add(new Double(end_time));
				}
				else {				
					// Unlike the methods above, lab labels are compared with their tone, because
					// the token phones carry tone too.
					if(lab[2].equals(phonemesInTokens.get(i+numberOfTokens))) {
						double end_time = Double.parseDouble( lab[0] );
						times.add(new Double(end_time));					
					
						phonemesInLab.add(lab[2]);
						i++;
					}
					else {
						// A lab phone starting with "N" is accepted where the expected phone
						// starts with "J"; the expected label is the one stored.
						if(lab[2].startsWith("N") && phonemesInTokens.get(i+numberOfTokens).startsWith("J")) {
							double end_time = Double.parseDouble( lab[0] );
							times.add(new Double(end_time));
							phonemesInLab.add(phonemesInTokens.get(i+numberOfTokens));
							i++;
						}
						else {
							throw new IOException("At " + k + ": Phoneme '" + phonemesInTokens.get(i+numberOfTokens) + "' not align with '" + lab[2] + "' in the text and the lab files!!!");
						}
					}
				}
			}
		}
		
		PraatIntervalTier phonemeTier = new PraatIntervalTier("Phoneme");
		PraatIntervalTier syllableTier = new PraatIntervalTier("Syllable");
		int noOfPhonemes = 0;
		double nextSilDuration = 0.0;
		
		// Each lengthening condition multiplies the cap by 1.2, so a cap can grow up to 1.2³ =
		// 1.728 times.
		double lengthening = 1.2;
		for(i = 0; i < phonemesInLab.size(); i++) {
			String phone = null;			
			phone = phonemesInLab.get(i);			
			
			// "~" makes no interval but stays in the list, so the index lookups i-1, i+2 and i+3
			// below can tell token ends apart.
			if(phone.equals("~")) {
				continue;
			}
			
			// Syllable text gathers the phones and the closing marker, separated by spaces, and
			// leaves out SIL.
			if(!phone.equals("SIL"))
				syllable.append(phone + " ");
			
			double end_time = times.get(i);
			
			if(!phone.startsWith("_")){
				double start_time = 0.0;
				
				if(phone.startsWith("SIL")){					
					// Consecutive SILs are merged on the syllable tier by extending the last
					// interval's end. A SIL at the first or last list position is renamed "SILS"
					// both in the list and for this iteration.
					if( syllableTier.getNumberOfIntervals() > 0 && syllableTier.getInterval(syllableTier.getNumberOfIntervals() - 1).getText().startsWith("SIL")) {
						PraatInterval silInt = phonemeTier.getInterval(phonemeTier.getNumberOfIntervals() - 1);
						silInt = syllableTier.getInterval(syllableTier.getNumberOfIntervals() - 1);
						silInt.setXmax(end_time);
						syllableTier.setInterval(silInt, syllableTier.getNumberOfIntervals() - 1);
					}
					else {
						String silName = phone;
						if(i == 0 || i == phonemesInLab.size() - 1) {
							silName = "SILS";
							phonemesInLab.set(i, silName);
							phone = silName;
						}
						
						PraatInterval sylInt = null;
						if(i > 0){
							start_time = times.get(i - 1);
						}
						sylInt = new PraatInterval(start_time, end_time, silName);
						syllableTier.appendInterval(sylInt);					
					}			
				}
				else {
					noOfPhonemes++;
				}
				
												
				//publication of phonetic and syllabic alignments
				start_time = 0.0;
				PraatInterval phonemeInterval = null;
				if(i > 0){
					start_time = times.get(i - 1);
				}

				double duration = end_time - start_time;				
				if(!phone.startsWith("SIL") && !phone.startsWith("_")) {
					String phoneWithTone = phonemesInLab.get(i);
					boolean isVowel = LexiconProcessing.getInstance().isVowel(phoneWithTone);
					
					if(!refined) {
						// The cap depends on vowel versus consonant and on short versus long tone.
						// Example: a long-tone consonant has a cap of 0.2; if it is token-final
						// (i+2 is "~") the cap becomes 0.24, and if it is also at size-4 it
						// becomes 0.288.
						double maxDur = MAX_DURATION_FOR_ONE_CONSONANT_LONG;
						boolean isShort = LexiconProcessing.getInstance().isShortTone(phoneWithTone);
						if(isVowel && isShort){
							maxDur = MAX_DURATION_FOR_ONE_VOWEL_SHORT;
						}
						else if(isVowel && !isShort){
							maxDur = MAX_DURATION_FOR_ONE_VOWEL_LONG;
						}
						else if(!isVowel && isShort){
							maxDur = MAX_DURATION_FOR_ONE_CONSONANT_SHORT;
						}
						
						if(phonemesInLab.size() > (i + 2)){
							if(phonemesInLab.get(i + 2).equals("~")) {
								maxDur *= lengthening;
							}
						}
						if(i == phonemesInLab.size() - 4){
							maxDur *= lengthening;
						}
						// Followed by a marker and preceded by "~", a marker or SIL means the
						// phone is alone in its syllable, which gives one more lengthening factor.
						if(phonemesInLab.get(i + 1).startsWith("_") && (phonemesInLab.get(i - 1).equals("~") || phonemesInLab.get(i - 1).startsWith("_") || phonemesInLab.get(i - 1).startsWith("SIL"))) {
							maxDur *= lengthening;
						}
						
						// Within the cap, the duration goes both to the flat list and to the
						// per-phone statistics, which are created on first sight; longer phones
						// are ignored.
						if(duration <= maxDur) {
							Map.Entry<String,Double> pair = new AbstractMap.SimpleEntry<String,Double>(phoneWithTone, duration);
							phoneDurs.add(pair);
							
							SyllableStatistics phDur = phoneDurStats.get(phoneWithTone);
							if(phDur == null){
								phDur = new SyllableStatistics();
							}
							phDur.putOneSyllableDuration(duration);
							
							phoneDurStats.put(phoneWithTone, phDur);
						}
					}
					else if(phoneDurStats.containsKey(phoneWithTone)) {	//refine state, for the phones with statistics
						double pseudoDuration,pseudoSILduration;
						SyllableStatistics ss = phoneDurStats.get(phoneWithTone);
						// Pseudo duration is mean plus sd/4, plus extra sd fractions for each
						// condition. E.g. mean 0.10 and sd 0.06 for a token-final vowel: 0.10 +
						// 0.015 + 0.05 + 0.06 = 0.225 s.
						pseudoDuration = ss.getDurationMean() + ss.getStandardDeviation()/4;
						
						if(phonemesInLab.get(i + 2).equals("~")) {
							pseudoDuration += ss.getStandardDeviation()*5/6;							
						}
						
						if(phoneWithTone.matches("[wj][1-6][ab]*")) {
							pseudoDuration += ss.getStandardDeviation()*3/7;						
						}
						if(isVowel) {
							pseudoDuration += ss.getStandardDeviation();						
						}
						
						if(i == phonemesInLab.size() - 4) {
							pseudoDuration += ss.getStandardDeviation();						
						}
						
						if(phonemesInLab.get(i + 1).startsWith("_") && (phonemesInLab.get(i - 1).equals("~") || phonemesInLab.get(i - 1).startsWith("_") || phonemesInLab.get(i - 1).startsWith("SIL"))) {
							pseudoDuration += ss.getStandardDeviation();
						}
						
						// A phone counts as too long at twice its pseudo duration, or at 4/3 of it
						// next to a SIL, e.g. 0.45 or 0.30 s for 0.225.
						double limitDur = 2*pseudoDuration;
						
						pseudoSILduration = duration - pseudoDuration;
						
						boolean smallNextSIL = false;
						double minSILduration = 0.13;
						if(phonemesInLab.get(i + 3).startsWith("SIL") || phonemesInLab.get(i - 1).startsWith("SIL")) {
							limitDur = 4*pseudoDuration/3;
							// smallNextSIL holds when the entry three ahead is a SIL lasting at
							// most 0.13 s.
							if(phonemesInLab.get(i + 3).startsWith("SIL") && times.get(i + 3) - times.get(i + 2) <= minSILduration) {
								smallNextSIL = true;
							}
						}
						
						if(duration >= limitDur) {
							if((pseudoSILduration > minSILduration) || smallNextSIL) {							
							
								if(!phonemesInLab.get(i + 1).startsWith("_") && !phonemesInLab.get(i - 1).equals("~") && !phonemesInLab.get(i - 1).startsWith("SIL") && !phonemesInLab.get(i - 1).startsWith("_")){
									if(phonemesInLab.get(i + 1).startsWith("_") || phonemesInLab.get(i - 1).equals("~") || phonemesInLab.get(i - 1).startsWith("SIL") || phonemesInLab.get(i - 1).startsWith("_")) {
										if(maybeError.length() == 0){
											maybeError.append(fileName + ": ");
										}
										maybeError.append("Special: " + phoneWithTone + "; ");
										
									}
								}
								else {
									// This branch covers phones that end a syllable or follow "~",
									// SIL or a marker. It marks the file for refinement and logs
									// the phone kind, plus "newSIL" unless the following SIL is
									// small.
									needRefine = true;
									if(isVowel) {
										if(maybeError.length() == 0){
											maybeError.append(fileName + ": ");
										}
										maybeError.append("Vowel: " + phoneWithTone + "; ");
									}
									if(phoneWithTone.matches("[wj][1-6][ab]*")){
										if(maybeError.length() == 0){
											maybeError.append(fileName + ": ");
										}
										maybeError.append("Semi-vowel: " + phoneWithTone + "; ");
									}
									if(!smallNextSIL) {
										if(maybeError.length() == 0){
											maybeError.append(fileName + ": ");
										}
										maybeError.append("newSIL: " + phoneWithTone + "; ");
									}										
														
									// After "~" or SIL, and not token-final, the excess at the
									// phone's start becomes silence. E.g. a phone at 1.0–1.5 with
									// pseudo 0.225 gives SIL 1.0–1.275 and phone 1.275–1.5; an
									// existing trailing SIL is extended instead of adding a new
									// one.
									if((phonemesInLab.get(i - 1).equals("~") || phonemesInLab.get(i - 1).startsWith("SIL")) && !phonemesInLab.get(i + 2).equals("~")) {
										if(phonemeTier.getNumberOfIntervals() > 0){
											if(!phonemeTier.getInterval(phonemeTier.getNumberOfIntervals() - 1).getText().startsWith("SIL")){
												PraatInterval silInt = new PraatInterval(start_time, end_time - pseudoDuration, "SIL");
												phonemeTier.appendInterval(silInt);
												syllableTier.appendInterval(silInt);										
											}
											else {												
												PraatInterval silPhoneme = phonemeTier.getInterval(phonemeTier.getNumberOfIntervals() - 1);
												silPhoneme.setXmax(end_time - pseudoDuration);
												phonemeTier.setInterval(silPhoneme, phonemeTier.getNumberOfIntervals() - 1);
												
												PraatInterval silSyllable = syllableTier.getInterval(syllableTier.getNumberOfIntervals() - 1);
												silSyllable.setXmax(end_time - pseudoDuration);
												syllableTier.setInterval(silSyllable, syllableTier.getNumberOfIntervals() - 1);
											}										
										}	
										start_time = end_time - pseudoDuration;
									}
									else if(phonemesInLab.get(i + 2).equals("~") && !phonemesInLab.get(i - 1).equals("~") && !phonemesInLab.get(i - 1).startsWith("SIL")) {
										nextSilDuration = end_time - start_time - pseudoDuration;
										end_time = start_time + pseudoDuration;										
									}								
								}
							}							
						}					
					}
				}		
				
				// A SIL right after a SIL phoneme interval extends both that interval and the last
				// syllable interval, so a pause appears once per tier.
				if(phone.startsWith("SIL") && phonemeTier.getNumberOfIntervals() > 0 && phonemeTier.getInterval(phonemeTier.getNumberOfIntervals() - 1).getText().startsWith("SIL")) {
					PraatInterval silPhoneme = phonemeTier.getInterval(phonemeTier.getNumberOfIntervals() - 1);
					silPhoneme.setXmax(end_time);
					phonemeTier.setInterval(silPhoneme, phonemeTier.getNumberOfIntervals() - 1);
					
					PraatInterval silSyllable = syllableTier.getInterval(syllableTier.getNumberOfIntervals() - 1);
					silSyllable.setXmax(end_time);
					syllableTier.setInterval(silSyllable, syllableTier.getNumberOfIntervals() - 1);
				}
				else {									
					phonemeInterval = new PraatInterval(start_time, end_time, phonemesInLab.get(i));
					phonemeTier.appendInterval(phonemeInterval);
					
					// When the end was cut, a SIL interval fills the gap up to the phone's
					// original end time.
					if(end_time < times.get(i)) {
						PraatInterval silInt = new PraatInterval(end_time, times.get(i), "SIL");
						phonemeTier.appendInterval(silInt);
					}	
				}			
				
			}
			else{
				// Syllables start where the last syllable-tier interval ended, so the tier has no
				// gaps. The end is pulled back by any carried remainder, e.g. marker time 1.5 and
				// remainder 0.275 give a syllable ending at 1.225 and a SIL from 1.225 to 1.5.
				double start_time = syllableTier.getInterval(syllableTier.getNumberOfIntervals() - 1).getXmax();
				
				end_time -= nextSilDuration;
				
				PraatInterval syllableInterval = new PraatInterval(start_time, end_time, syllable.toString().trim());
				syllableTier.appendInterval(syllableInterval);
					
				if(end_time < times.get(i)) {
					PraatInterval silInt = new PraatInterval(end_time, times.get(i), "SIL");
					syllableTier.appendInterval(silInt);
					
					nextSilDuration = 0.0;
				}
				
				syllable.delete(0, syllable.length());
				noOfPhonemes = 0;	
			}
		}		
				
		// updateBoundaries is called only on the syllable tier.
		text_grid.appendTier(phonemeTier);
		
		syllableTier.updateBoundaries();
		text_grid.appendTier(syllableTier);
		
		if(!refined) {
			// In the statistics pass, the grid goes to outputFolder unless a checking or merging
			// flag is set. An existing TextGrid of the same name in a fixed external folder also
			// sends it there. Otherwise the grid and a copied wav go under folder/merging/.
			if(!(needChecking || needSILMerging) || Files.exists(FileSystems.getDefault().getPath("/Users/jdoe/Dropbox/PhD/CorpusRecording/LIMSI-Oct2014/corrected_textgrid/pauses/", fileName + ".TextGrid"), LinkOption.NOFOLLOW_LINKS)){
				text_grid.writeToFile(outputFolder + fileName + ".TextGrid");
			}
			else {
				String subFolder = "merging/";
				if(needChecking){
					subFolder += "needChecking/";
				}
				text_grid.writeToFile(folder + subFolder  + fileName + ".TextGrid");	
				org.apache.commons.io.FileUtils.copyFile(new File("/Users/jdoe/Documents/jdoe/Corpus/speaker-voice/SPK-ALL-PHRASING/wav/" + fileName + ".wav"), new File(folder + subFolder + fileName + ".wav"));
			}
		}
		else {
			// In the refined pass, each grid is saved as name_new.TextGrid beside a copy of its
			// wav, under refined/ if any boundary was moved and under non-refined/ otherwise.
			if(needRefine) {
				text_grid.writeToFile(folder + "refined/" + fileName + "_new.TextGrid");
				
				org.apache.commons.io.FileUtils.copyFile(new File(folder + "wav/" + fileName + ".wav"), new File(folder + "refined/" + fileName + ".wav"));
			}
			else {
				text_grid.writeToFile(folder + "non-refined/"  + fileName + "_new.TextGrid");	
				org.apache.commons.io.FileUtils.copyFile(new File(folder + "wav/" + fileName + ".wav"), new File(folder + "non-refined/" + fileName + ".wav"));
			}
		}
		
		return maybeError.toString();
	}
	
		/**
		 * Builds the same two tiers from folder/prompt_allophones/name.xml without statistics or
		 * boundary moves, and writes folder/textgrid/name.TextGrid. A non-final pause under 0.1 s
		 * copies the wav and grid into folder/needChecking/.
		 */
		public static void convertToTextGridFileWithSyllables(String folder, String outputFolder, String fileName) throws IOException, Exception {
		List<String> phonemesInLab = new ArrayList<>();
		List<Double> times = new ArrayList<>();
			
		StringBuffer syllable = new StringBuffer();
		boolean needChecking = false;
		
		Document doc = null;
		try {
			doc = DomUtils.parseDocument(folder + "prompt_allophones/" + fileName + ".xml");
			
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e);
		} 
		
		// The normalized text is used only in the alignment error message.
		String textContent = StringUtils.normalizeAndRemainPuncsTextContent(doc.getDocumentElement().getTextContent());
		List<String> phonemesInTokens = new ArrayList<>();
		TreeWalker tw = DomUtils.createTreeWalker(doc, doc.getDocumentElement(), "t");
		
		Element t = null;
		while((t = (Element) tw.nextNode()) != null){						
			String phs = t.getAttribute("ph");
			if(phs != null && !phs.trim().equals("")){
				// Syllables are split on " - " and phones on single spaces. A syllable whose last
				// phone is not a marker gets "_1", e.g. "b a - t a _2" gives [b, a, _1, t, a, _2,
				// ~].
				String[] syllables = phs.trim().split(" - ");
				for(String s : syllables){
					phonemesInTokens.addAll(CollectionUtils.arrayToList(s.trim().split(" ")));
					if(!phonemesInTokens.get(phonemesInTokens.size() - 1).startsWith("_")){
						phonemesInTokens.add("_1");
					}	
				}	
				
				phonemesInTokens.add("~");								
			}
		}
		
		PraatTextGrid text_grid = new PraatTextGrid();
		List<String> labLines = FileUtils.readLines( folder + "lab/" + fileName + ".lab" );
		int i = 0, numberOfTokens = 0;
		
		for(int k = 0; k < labLines.size(); k++){
			String line = labLines.get(k);
			if(line.trim().startsWith("#")){
				continue;
			}
			else {
				String [] lab = line.split( "\\s+" );

				if(phonemesInTokens.get(i+numberOfTokens).startsWith("_")) {
					phonemesInLab.add(phonemesInTokens.get(i+numberOfTokens));
					times.add(times.get(times.size() - 1));
					
					if(phonemesInTokens.get(i+numberOfTokens+1).equals("~")){
						phonemesInLab.add(phonemesInTokens.get(i+numberOfTokens+1));
						times.add(times.get(times.size() - 1));
						
						numberOfTokens++;
					}	
					
					i++;
				}
				
				// Unlike the refined variant, a short non-final pause here sets a flag instead of
				// printing.
				if(lab[2].equals("_")) {
					double end_time = Double.parseDouble( lab[0] );
					if(!times.isEmpty()){
						if(k < labLines.size() - 1) {
							double SILduration = end_time - times.get(times.size() - 1);
							if(SILduration < 0.1) {//0.1 - need checking
								needChecking = true;
							}
						}
					}
					phonemesInLab.add("SIL");
					times.add(new Double(end_time));
				}
				else {			
					if(lab[2].equals(phonemesInTokens.get(i+numberOfTokens))) {
						double end_time = Double.parseDouble( lab[0] );
						times.add(new Double(end_time));						
					
						phonemesInLab.add(lab[2]);						
						i++;
					}
					else {
						if(lab[2].startsWith("N") && phonemesInTokens.get(i+numberOfTokens).startsWith("J")) {
							double end_time = Double.parseDouble( lab[0] );
							times.add(new Double(end_time));		
							phonemesInLab.add(phonemesInTokens.get(i+numberOfTokens));
							i++;
						}
						else {
							throw new IOException("At " + k + ": Phoneme '" + phonemesInTokens.get(i+numberOfTokens) + "' not align with '" + lab[2] + "' in the text and the lab files!!!" + textContent);														
						}
					}
				}
			}
		}
		
		PraatIntervalTier phonemeTier = new PraatIntervalTier("Phoneme");
		PraatIntervalTier syllableTier = new PraatIntervalTier("Syllable");
		double nextSilDuration = 0.0;
		for(i = 0; i < phonemesInLab.size(); i++) {
			String phone = null;
			phone = phonemesInLab.get(i);			
			
			if(phone.equals("~")) continue;
			
			if(!phone.equals("SIL"))
				syllable.append(phone + " ");
			
			double end_time = times.get(i);
			if(!phone.startsWith("_")){
				double start_time = 0.0;
				
				if(phone.startsWith("SIL")){					
					if( syllableTier.getNumberOfIntervals() > 0 && syllableTier.getInterval(syllableTier.getNumberOfIntervals() - 1).getText().startsWith("SIL")) {
						PraatInterval silInt = phonemeTier.getInterval(phonemeTier.getNumberOfIntervals() - 1);
						silInt = syllableTier.getInterval(syllableTier.getNumberOfIntervals() - 1);
						silInt.setXmax(end_time);
						syllableTier.setInterval(silInt, syllableTier.getNumberOfIntervals() - 1);
					}
					else {
						String silName = phone;
						if(i == 0 || i == phonemesInLab.size() - 1) {
							silName = "SILS";
							phonemesInLab.set(i, silName);
							phone = silName;
						}
						
						PraatInterval sylInt = null;
						if(i > 0){
							start_time = times.get(i - 1);
						}
						sylInt = new PraatInterval(start_time, end_time, silName);
						syllableTier.appendInterval(sylInt);					
					}			
				}
				
												
				start_time = 0.0;
				PraatInterval phonemeInterval = null;
				if(i > 0){
					start_time = times.get(i - 1);
				}
				
				phonemeInterval = new PraatInterval(start_time, end_time, phonemesInLab.get(i));
				phonemeTier.appendInterval(phonemeInterval);
					
				if(end_time < times.get(i)) {
					PraatInterval silInt = new PraatInterval(end_time, times.get(i), "SIL");
					phonemeTier.appendInterval(silInt);
				}		
				
			}
			else{
				// As in the refined variant, each syllable starts where the previous syllable-tier
				// interval ended.
				double start_time = syllableTier.getInterval(syllableTier.getNumberOfIntervals() - 1).getXmax();
				
				end_time -= nextSilDuration;
				
				PraatInterval syllableInterval = new PraatInterval(start_time, end_time, syllable.toString().trim());
				syllableTier.appendInterval(syllableInterval);
					
				if(end_time < times.get(i)) {
					PraatInterval silInt = new PraatInterval(end_time, times.get(i), "SIL");
					syllableTier.appendInterval(silInt);
					nextSilDuration = 0.0;					
				}
				
				syllable.delete(0, syllable.length());
			}
		}		
				
		text_grid.appendTier(phonemeTier);
		
		syllableTier.updateBoundaries();
		text_grid.appendTier(syllableTier);
		
		text_grid.writeToFile(folder + "textgrid/" + fileName + ".TextGrid");
		
		if(needChecking) {
			// The wav source drops folder's last character and appends "/wav/", so "data/" gives
			// "data/wav/name.wav".
			org.apache.commons.io.FileUtils.copyFile(new File(folder.substring(0, folder.length()-1) + "/wav/" + fileName + ".wav"), new File(folder + "needChecking/" + fileName + ".wav"));
			org.apache.commons.io.FileUtils.copyFile(new File(folder + "textgrid/" + fileName + ".TextGrid"), new File(folder + "needChecking/" + fileName + ".TextGrid"));	
		}				
	}
}
