/*
 * Parses XML into DOM documents, writes them back to text and walks their elements: filtered tree
 * walks, all descendants by tag, part-of-speech descendants, and the nearest element sibling on
 * either side. Every method is static and keeps no state, and each returned list is a fresh copy
 * taken at call time.
 */
package vbee.global.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;
import org.xml.sax.SAXException;

import vbee.global.constant.VietnamesePOSTags;

public class DomUtils {
	public static Document parseDocument(String fileName) throws ParserConfigurationException, SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
	}

	public static Document parseDocument(InputStream is) throws ParserConfigurationException, SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
	}

	/**
	 * @return a TreeWalker over the elements under root whose names are among tagNames
	 */
	public static TreeWalker createTreeWalker(Document doc, Node root, String... tagNames) {
		final List<String> names = Arrays.asList(tagNames);
		NodeFilter filter = new NodeFilter() {
			@Override
			public short acceptNode(Node node) {
				if (names.contains(node.getNodeName())) {
					return NodeFilter.FILTER_ACCEPT;
				}
				// Skip rather than reject, so the walker still descends into a non-matching
				// element and finds matching elements nested below it.
				return NodeFilter.FILTER_SKIP;
			}
		};
		// Only element nodes reach the filter; the walker starts at root, which getCurrentNode
		// returns first whatever its name.
		return ((DocumentTraversal) doc).createTreeWalker(root, NodeFilter.SHOW_ELEMENT, filter, true);
	}

	public static String document2String(Document document) throws TransformerException {
		StringWriter writer = new StringWriter();
		// A transformer with no stylesheet copies the tree to the writer as it is.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * @return the descendant elements whose tag is a part-of-speech tag, in document order
	 */
	public static List<Element> getPOSDescendantElements(Element element) {
		List<Element> result = new ArrayList<Element>();
		// Commas wrap the list and each tag, treating the list as comma-separated, so a tag "N" is
		// not found inside "Nc": ",N," is no substring of ",Nc,V,".
		String posTags = "," + VietnamesePOSTags.getListOfPOSTag() + ",";
		// "*" matches every descendant element in document order; the element itself is not
		// included.
		for (Element descendant : getListOfDescendantsByTagName(element, "*")) {
			if (posTags.contains("," + descendant.getTagName() + ",")) {
				result.add(descendant);
			}
		}
		return result;
	}

	public static List<Element> getListOfDescendantsByTagName(Element element, String tagName) {
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = element.getElementsByTagName(tagName);
		for (int i = 0; i < nodes.getLength(); i++) {
			// The live NodeList is copied, so later changes to the tree do not alter the returned
			// list.
			result.add((Element) nodes.item(i));
		}
		return result;
	}

	public static Element getPreviousSiblingElement(Element element) {
		Node sibling = element.getPreviousSibling();
		// Skips text, comment and other non-element nodes, such as white space between tags;
		// yields null when no element sibling exists.
		while (sibling != null && sibling.getNodeType() != Node.ELEMENT_NODE) {
			sibling = sibling.getPreviousSibling();
		}
		return (Element) sibling;
	}

	public static Element getNextSiblingElement(Element element) {
		Node sibling = element.getNextSibling();
		while (sibling != null && sibling.getNodeType() != Node.ELEMENT_NODE) {
			sibling = sibling.getNextSibling();
		}
		return (Element) sibling;
	}
}
