package vbee.nlp.segmentation.util;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import vbee.global.xml.DomUtils;

public class VbeeUtils {

    /**
     * @return a fresh acoustic-parameters document holding only its root element, to build blocks in
     */
    public static Document getAcoustTemp() throws ParserConfigurationException, SAXException, IOException {
        return DomUtils.parseDocument(VbeeUtils.class.getResourceAsStream("acoust_temp.xml"));
    }

    /**
     * @return the number, or defaultValue where the text is empty or no number
     */
    public static double toDouble(String text, double defaultValue) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
