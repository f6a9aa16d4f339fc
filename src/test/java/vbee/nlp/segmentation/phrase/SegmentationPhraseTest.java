/*
 * Tests SegmentationPhrase and AcoustHandle, which cut acoustic-parameter XML into blocks holding
 * at most a given number of phrase children. One test sends text to a local TtsServer over a
 * socket and segments its answer. The others segment a fixed document given as bytes or as a DOM.
 * Helpers parse each block back and join its token contents, so each block can be compared as a
 * string.
 */
package vbee.nlp.segmentation.phrase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vbee.global.xml.DomUtils;
import vbee.tts.TtsServer;

public class SegmentationPhraseTest {

    /**
     * The first phrase has 2 tokens with phones, fractional d values, a g2p_method attribute and a
     * 200 ms boundary. The second has 7 tokens with no phones and a 400 ms boundary.
     */
    private static final String ACOUST_PARAMS = "<vbee><p><s>\n"
            + "<phrase><t g2p_method=\"\">xin<syllable><ph d=\"67.5\" end=\"0.0675\"/><ph d=\"112.25\" end=\"0.18\"/></syllable></t>\n"
            + "<t>chào<syllable><ph d=\"80.9\" end=\"0.26\"/></syllable></t> <boundary duration=\"200\"/></phrase>\n"
            + "<phrase><t>một</t> <t>hai</t> <t>ba</t> <t>bốn</t> <t>năm</t> <t>sáu</t> <t>bẩy</t> <boundary duration=\"400\"/></phrase>\n"
            + "</s></p></vbee>";

    private static Document parse(String xml) throws Exception {
        return DomUtils.parseDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Each block must parse as its own document rooted at vbee; a block with no tokens, such as
     * one holding only a boundary, joins to an empty string.
     */
    private static List<String> contents(List<String> blocks) throws Exception {
        List<String> result = new ArrayList<String>();
        for (String block : blocks) {
            Document document = parse(block);
            assertEquals("vbee", document.getDocumentElement().getTagName());
            List<String> words = new ArrayList<String>();
            for (Element token : DomUtils.getListOfDescendantsByTagName(document.getDocumentElement(), "t")) {
                words.add(Phrase.getContent(token));
            }
            result.add(String.join(" ", words));
        }
        return result;
    }

    @Test
    public void cutsThePhrasesThatTheTtsServerRealises() throws Exception {
        // Port 0 lets the system pick a free port, read back through getPort; the server runs on
        // its own thread so process can connect to it.
        TtsServer server = new TtsServer(0);
        new Thread(server).start();
        try {
            List<String> blocks = SegmentationPhrase.process("localhost", server.getPort(),
                    "Xin chào. Hôm nay, bị cáo được hưởng những chính sách giảm nhẹ.", "vi", 3);
            // 9 tokens and the boundary with at most 3 a block: three full blocks, then the boundary
            assertEquals(List.of("Xin chào", "Hôm nay", "bị cáo được", "hưởng những chính", "sách giảm nhẹ", ""), contents(blocks));
            // TtsServer gives the consonant x a d of 67.25, so the block's 67 shows that process
            // truncates d to a whole number.
            Element ph = (Element) parse(blocks.get(0)).getElementsByTagName("ph").item(0);
            assertEquals("67", ph.getAttribute("d"));
            // A maximum of 0 is refused with this exact message.
            Exception e = assertThrows(Exception.class,
                    () -> SegmentationPhrase.process("localhost", server.getPort(), "Xin chào.", "vi", 0));
            assertEquals("MAX_TOKEN need greate than 0", e.getMessage());

            // each call closes its connection
            int open = new File("/proc/self/fd").list().length;
            // Counting entries in /proc/self/fd ties this check to Linux; ten calls must add fewer
            // than 5 open descriptors.
            for (int i = 0; i < 10; i++) {
                SegmentationPhrase.process("localhost", server.getPort(), "Xin chào.", "vi", 3);
            }
            assertTrue(new File("/proc/self/fd").list().length < open + 5);
        } finally {
            server.close();
        }
    }

    @Test
    public void aPhraseIsCutIntoFullBlocksAndALastBlockWithTheRest() throws Exception {
        // the long phrase has 8 children (7 tokens and its boundary), and no block holds more than the maximum
        assertEquals(List.of("xin chào", "một hai ba", "bốn năm sáu", "bẩy"),
                contents(SegmentationPhrase.process(ACOUST_PARAMS.getBytes(StandardCharsets.UTF_8), 3)));
        // With a maximum of 5, the 8 children of the long phrase split into 5 and 3; the second
        // block holds sáu, bẩy and the boundary.
        assertEquals(List.of("xin chào", "một hai ba bốn năm", "sáu bẩy"),
                contents(SegmentationPhrase.process(parse(ACOUST_PARAMS), 5)));
    }

    @Test
    public void acoustHandleKeepsShortPhrasesWhole() throws Exception {
        AcoustHandle handle = new AcoustHandle(parse(ACOUST_PARAMS));
        assertEquals(2, handle.getPhrases().size());
        // 11 is the 9 t elements plus the 2 boundaries, each a child of a phrase.
        assertEquals(11, handle.getTokens().size());
        // The first phrase (3 children) fits in one block, and the second (8 children) splits into
        // two blocks of 4, giving 3 in all.
        List<Document> blocks = handle.getBlocks(4);
        assertEquals(3, blocks.size());
        assertEquals(1, blocks.get(0).getElementsByTagName("phrase").getLength());
        assertEquals("200", ((Element) blocks.get(0).getElementsByTagName("boundary").item(0)).getAttribute("duration"));
        Element firstToken = (Element) handle.getPhrases().get(0).getElement().getElementsByTagName("t").item(0);
        // Building the handle removes g2p_method from the tokens.
        assertFalse(firstToken.hasAttribute("g2p_method"));
        assertEquals("xin chào", Phrase.getContent(handle.getPhrases().get(0).getBlock().getDocumentElement()));
    }

    @Test
    public void splitBlocksPutsEachPhraseInItsOwnDocument() throws Exception {
        Document acoustParams = parse(ACOUST_PARAMS);
        ArrayList<Element> phrases = new AcoustHandle().getPhrases(acoustParams);
        // getPhrases has already truncated d, turning 112.25 into 112.
        assertEquals("112", ((Element) phrases.get(0).getElementsByTagName("ph").item(1)).getAttribute("d"));
        // splitBlocks makes one document per phrase and applies no size limit.
        List<Document> blocks = AcoustHandle.splitBlocks(phrases);
        assertEquals(2, blocks.size());
        assertEquals("một hai ba bốn năm sáu bẩy", Phrase.getContent(blocks.get(1).getDocumentElement()));
    }

    @Test
    public void durationIsTheLastPhoneEndPlusTheBoundary() throws Exception {
        List<Element> phrases = new AcoustHandle().getPhrases(parse(ACOUST_PARAMS));
        // The first phrase ends at its last phone, 0.26 s, plus the 200 ms boundary, giving 0.46;
        // the second has no phones, so it is 0 + 0.4.
        assertEquals(0.46, Phrase.getDuration(phrases.get(0)), 1e-9);
        assertEquals(0.4, Phrase.getDuration(phrases.get(1)), 1e-9);
    }
}
