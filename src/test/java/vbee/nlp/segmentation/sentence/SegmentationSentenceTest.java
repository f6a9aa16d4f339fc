/*
 * Tests sentence splitting, both through Demo's printed output and by calling
 * SegmentationSentence.process directly. The cases cover abbreviations, decimals, paragraph
 * breaks, and dots that are followed by a lower-case word or sit inside brackets.
 */
package vbee.nlp.segmentation.sentence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import vbee.nlp.segmentation.Demo;

public class SegmentationSentenceTest {

    @Test
    public void demoPrintsTheThreeSentencesOfItsText() throws Exception {
        // System.out is swapped for a UTF-8 buffer to capture Demo's output and is put back in
        // finally, so later tests print normally even if Demo throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Demo.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        List<String> lines = Arrays.asList(printed.toString("UTF-8").split("\n"));
        // Only the last three printed lines are checked, because Demo prints its sentences last.
        List<String> sentences = lines.subList(lines.size() - 3, lines.size());
        assertTrue(sentences.get(0).startsWith("\"Khi thẩm vấn") && sentences.get(0).endsWith("giảm nhẹ hình sự."));
        assertTrue(sentences.get(1).startsWith("Từ khi điều tra") && sentences.get(1).endsWith("thuộc về bị cáo."));
        assertTrue(sentences.get(2).startsWith("Mong muốn HĐXX") && sentences.get(2).endsWith("bị cáo Vĩnh nói."));
    }

    @Test
    public void abbreviationsAndDecimalsStayInsideTheirSentence() throws Exception {
        // TS. and the decimal 3.5 do not end a sentence, and the blank line between paragraphs
        // shows up as an empty string.
        List<String> sentences = SegmentationSentence.process(
                "Ông là TS. Nguyễn Văn An. Giá là 3.5 triệu đồng. Bạn khỏe không? Tôi khỏe! Cám ơn bạn.\n\nĐoạn hai bắt đầu.");
        assertEquals(Arrays.asList("Ông là TS. Nguyễn Văn An.", "Giá là 3.5 triệu đồng.", "Bạn khỏe không?",
                "Tôi khỏe!", "Cám ơn bạn.", "", "Đoạn hai bắt đầu."), sentences);
        // the one letter that begins the line is the word two before the dot
        assertEquals(Arrays.asList("Ừ đúng.", "Mai gặp."), SegmentationSentence.process("Ừ đúng. Mai gặp."));
    }

    @Test
    public void aDotBeforeALowerCaseWordOrInsideBracketsEndsNoSentence() throws Exception {
        // A dot followed by a lower-case word does not end the sentence.
        assertEquals(Arrays.asList("Anh ấy đi học. sau đó về nhà."),
                SegmentationSentence.process("Anh ấy đi học. sau đó về nhà."));
        // A dot inside brackets does not end the sentence, even before an upper-case word.
        assertEquals(Arrays.asList("Xem phần (mục a. Điều 5) trong luật."),
                SegmentationSentence.process("Xem phần (mục a. Điều 5) trong luật."));
    }
}
