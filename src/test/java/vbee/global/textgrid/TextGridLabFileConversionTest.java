/*
 * Checks the conversion of HMM label files into Praat TextGrids: for one syllable, for a text
 * whose words come from the dictionary, and for whole utterances in two passes that first gather
 * phone durations and then refine silences. Each test works in a temporary folder laid out with
 * lab, allophones, prompt_allophones and wav subfolders, and reads the written TextGrids back.
 */
package vbee.global.textgrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vbee.global.stats.SyllableStatistics;

public class TextGridLabFileConversionTest {

	@TempDir
	Path folder;

	private String dir;

	@BeforeEach
	public void copyData() throws IOException {
		dir = folder.toString() + "/";
		// Every utterance shares the xinchao allophone file and differs only in its lab file; each
		// wav holds its own name as bytes, so a copy can be traced to its source.
		for (String name : new String[] { "xinchao", "pause", "long", "bad" }) {
			copy("lab/" + name + ".lab", "lab/" + name + ".lab");
			copy("xinchao.xml", "allophones/" + name + ".xml");
			copy("xinchao.xml", "prompt_allophones/" + name + ".xml");
			Files.createDirectories(folder.resolve("wav"));
			Files.write(folder.resolve("wav/" + name + ".wav"), name.getBytes(StandardCharsets.UTF_8));
		}
	}

	private void copy(String resource, String target) throws IOException {
		Files.createDirectories(folder.resolve(target).getParent());
		try (InputStream is = getClass().getResourceAsStream(resource)) {
			Files.copy(is, folder.resolve(target));
		}
	}

	/** The intervals of a tier of a written TextGrid, as "xmin xmax text". */
	private List<String> tier(String fileName, String tierName) throws IOException {
		List<String> intervals = new ArrayList<String>();
		String name = null, xmin = null, xmax = null;
		// Tier names sit two tabs deep and interval fields three, so the indent tells them apart;
		// a text line closes an interval and is kept only inside the wanted tier.
		for (String line : Files.readAllLines(new File(dir + fileName).toPath(), StandardCharsets.UTF_8)) {
			String[] parts = line.trim().split(" = ", 2);
			if (line.startsWith("\t\tname = ")) {
				name = parts[1].replace("\"", "").trim();
			} else if (line.startsWith("\t\t\txmin = ")) {
				// Times are rounded to two places with the root locale, so a locale using decimal
				// commas cannot change the strings.
				xmin = String.format(Locale.ROOT, "%.2f", Double.parseDouble(parts[1]));
			} else if (line.startsWith("\t\t\txmax = ")) {
				xmax = String.format(Locale.ROOT, "%.2f", Double.parseDouble(parts[1]));
			} else if (line.startsWith("\t\t\ttext = ") && tierName.equals(name)) {
				intervals.add(xmin + " " + xmax + " " + parts[1].replace("\"", "").trim());
			}
		}
		return intervals;
	}

	@Test
	public void extractsTheTimesOfASyllableFromTheLabFile() throws IOException {
		TextGridLabFileConversion.extractTimeToTextGridFile(dir, "xinchao", new String[] { "c", "a", "w" }, "2", "HMM");
		// HMM label times are shifted by 0.01 s
		assertEquals(List.of("0.47 0.55 c", "0.55 0.71 a", "0.71 0.79 w"), tier("wav/xinchao.TextGrid", "phoneme"));
		// The syllable spans its first to last phone and is labelled by the phones run together,
		// an underscore and the tone.
		assertEquals(List.of("0.47 0.79 caw_2"), tier("wav/xinchao.TextGrid", "syllable"));
		assertTrue(Files.readString(folder.resolve("wav/xinchao.TextGrid")).startsWith(
				"File type = \"ooTextFile\"\nObject class = \"TextGrid\"\n\nxmin = 0.47"));

		TextGridLabFileConversion.extractTimeToTextGridFile(dir, "bad", new String[] { "c", "a", "w" }, "2", "HMM");
		// A lab file that does not fit writes no TextGrid and throws nothing.
		assertFalse(new File(dir + "wav/bad.TextGrid").exists());
	}

	@Test
	public void convertsTheSyllablesOfATextWithTheirDictionaryPhones() throws IOException {
		TextGridLabFileConversion.convertToTextGridFile(dir, "xinchao", "Xin chào!", new String[] { "c", "a", "w" }, "2", "HMM");
		String fileName = "wav/xinchao-caw_2.TextGrid";
		// "Xin" is spelled s i n from the dictionary, and its phones take the lab times before the
		// given syllable.
		assertEquals(List.of("0.00 0.29 s", "0.29 0.41 i", "0.41 0.47 n", "0.47 0.55 c", "0.55 0.71 a", "0.71 0.79 w"),
				tier(fileName, "Phoneme"));
		assertEquals(List.of("0.00 0.47 sin_1", "0.47 0.79 caw_2"), tier(fileName, "Syllable"));

		IOException e = assertThrows(IOException.class, () -> TextGridLabFileConversion.convertToTextGridFile(dir, "bad",
				"Xin chào", new String[] { "c", "a", "w" }, "2", "HMM"));
		// Here the lab's phones disagree with the expected ones, which is an error rather than a
		// skipped file.
		assertTrue(e.getMessage().startsWith("Phoneme b not align c"));
	}

	@Test
	public void collectsPhoneDurationsThenRefinesTheSilences() throws IOException {
		Map<String, SyllableStatistics> stats = new HashMap<String, SyllableStatistics>();
		List<Map.Entry<String, Double>> durs = new ArrayList<Map.Entry<String, Double>>();
		// Collection pass: refining is off, nothing is reported, and the phone durations are
		// gathered into stats and durs.
		assertEquals("", TextGridLabFileConversion.convertToTextGridFileWithSyllables(false, dir, dir + "out/", "xinchao", stats, durs));
		// Syllables are labelled by their toned phones and tone phone; the edge silences become
		// SILS.
		assertEquals(List.of("0.00 0.20 SILS", "0.20 0.46 s i1 n1 _1", "0.46 0.78 c a2 w2 _2", "0.78 1.00 SILS"),
				tier("out/xinchao.TextGrid", "Syllable"));
		assertEquals(6, durs.size());
		assertEquals("s", durs.get(0).getKey());
		// s runs from 0.20 to 0.28, a duration of 0.08 s.
		assertEquals(0.08, durs.get(0).getValue(), 1e-9);
		// a2 spans 0.16 s, and as its only sample that duration is the mean.
		assertEquals(0.16, stats.get("a2").getDurationMean(), 1e-9);

		// nothing stands out in the same file
		TextGridLabFileConversion.convertToTextGridFileWithSyllables(true, dir, dir + "out/", "xinchao", stats, durs);
		// With nothing to refine, the TextGrid goes to non-refined with a _new suffix and the wav
		// is copied beside it.
		assertTrue(new File(dir + "non-refined/xinchao_new.TextGrid").exists());
		assertTrue(new File(dir + "non-refined/xinchao.wav").exists());

		// an s of 0.5 s against a mean of 0.08 s: the silence before it takes the rest; the i after it is no
		// small silence
		assertEquals("long: newSIL: s; ",
				TextGridLabFileConversion.convertToTextGridFileWithSyllables(true, dir, dir + "out/", "long", stats, durs));
		assertEquals(List.of("0.00 0.62 SILS", "0.62 0.70 s"), tier("refined/long_new.TextGrid", "Phoneme").subList(0, 2));
		assertEquals("long", Files.readString(folder.resolve("refined/long.wav")));

		// that s is too long to count in a first pass of its own, so it has no statistics and is left as it is
		Map<String, SyllableStatistics> longStats = new HashMap<String, SyllableStatistics>();
		TextGridLabFileConversion.convertToTextGridFileWithSyllables(false, dir, dir + "out/", "long", longStats, durs);
		assertFalse(longStats.containsKey("s"));
		assertEquals("", TextGridLabFileConversion.convertToTextGridFileWithSyllables(true, dir, dir + "out/", "long", longStats, durs));
		// Without statistics for s nothing is refined, so this file also goes to non-refined.
		assertTrue(new File(dir + "non-refined/long_new.TextGrid").exists());
	}

	@Test
	public void convertsThePromptAllophonesAndSetsShortPausesAsideForChecking() throws Exception {
		// This overload writes its TextGrid into a textgrid folder under dir.
		TextGridLabFileConversion.convertToTextGridFileWithSyllables(dir, dir + "out/", "xinchao");
		assertEquals(List.of("0.00 0.20 SILS", "0.20 0.46 s i1 n1 _1", "0.46 0.78 c a2 w2 _2", "0.78 1.00 SILS"),
				tier("textgrid/xinchao.TextGrid", "Syllable"));
		assertFalse(new File(dir + "needChecking").exists());

		TextGridLabFileConversion.convertToTextGridFileWithSyllables(dir, dir + "out/", "pause");
		// The pause from 0.46 to 0.52 becomes its own SIL interval, unlike the SILS at the edges,
		// in both tiers.
		assertEquals(List.of("0.00 0.20 SILS", "0.20 0.46 s i1 n1 _1", "0.46 0.52 SIL", "0.52 0.84 c a2 w2 _2", "0.84 1.00 SILS"),
				tier("textgrid/pause.TextGrid", "Syllable"));
		assertEquals("0.46 0.52 SIL", tier("textgrid/pause.TextGrid", "Phoneme").get(4));
		// A file with such a pause is copied, with its wav, into needChecking.
		assertTrue(new File(dir + "needChecking/pause.TextGrid").exists());
		assertEquals("pause", Files.readString(folder.resolve("needChecking/pause.wav")));

		IOException e = assertThrows(IOException.class,
				() -> TextGridLabFileConversion.convertToTextGridFileWithSyllables(dir, dir + "out/", "bad"));
		// The message gives the position of the first phone that disagrees.
		assertTrue(e.getMessage().startsWith("At 5: Phoneme 'c' not align with 'b'"));
	}
}
