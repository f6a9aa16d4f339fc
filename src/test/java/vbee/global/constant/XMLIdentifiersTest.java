/*
 * Checks that XMLIdentifiers builds a rooted document, creates and appends elements, and sorts
 * tags into syntax and punctuation.
 */
package vbee.global.constant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLIdentifiersTest {

    @Test
    public void buildsADocumentAndTellsSyntaxTagsFromOthers() {
        Document doc = XMLIdentifiers.newDocument();
        Element root = doc.getDocumentElement();
        assertEquals("vbee", root.getTagName());
        assertEquals("0.1", root.getAttribute("version"));
        Element phrase = XMLIdentifiers.appendChildElement(root, "NP");
        phrase.setTextContent("con mèo");
        // On an empty root the appended element becomes the first child, and the call returns that
        // same element.
        assertEquals(phrase, root.getFirstChild());

        assertTrue(XMLIdentifiers.isSyntaxTags(phrase));
        Element comma = XMLIdentifiers.createElement(doc, XMLIdentifiers.COMMA);
        assertFalse(XMLIdentifiers.isSyntaxTags(comma));
        // Neither punctuation nor token elements count as syntax tags; only the phrase does here.
        assertFalse(XMLIdentifiers.isSyntaxTags(XMLIdentifiers.createElement(doc, XMLIdentifiers.TOKEN)));

        assertTrue(XMLIdentifiers.isPuncTags(comma));
        assertFalse(XMLIdentifiers.isPuncTags(phrase));
        // "s" ends "ellipsis" and "parentheses" but a sentence is no punctuation
        assertFalse(XMLIdentifiers.isPuncTags(XMLIdentifiers.createElement(doc, XMLIdentifiers.SENTENCE)));
        // Creating an element needs a document; a null one throws NullPointerException.
        assertThrows(NullPointerException.class, () -> XMLIdentifiers.createElement(null, "NP"));
    }
}
