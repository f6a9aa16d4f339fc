package vbee.global.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import vbee.global.constant.SyntaxXML;
import vbee.global.constant.XMLIdentifiers;

public class VBeeDomUtils {
	/**
	 * @return the next part-of-speech element in document order within the same SENTENCE, or null
	 */
	public static Element getNextPOSElement(Element element) {
		return getPOSElementBeside(element, 1);
	}

	/**
	 * @return the previous part-of-speech element in document order within the same SENTENCE, or null
	 */
	public static Element getPreviousPOSElement(Element element) {
		return getPOSElementBeside(element, -1);
	}

	private static Element getPOSElementBeside(Element element, int step) {
		List<Element> posElements = DomUtils.getPOSDescendantElements(getSentence(element));
		int index = posElements.indexOf(element) + step;
		return index >= 0 && index < posElements.size() ? posElements.get(index) : null;
	}

	private static Element getSentence(Element element) {
		Element sentence = element;
		while (!sentence.getTagName().equals(SyntaxXML.SENTENCE) && sentence.getParentNode() instanceof Element) {
			sentence = (Element) sentence.getParentNode();
		}
		return sentence;
	}

	private static List<Node> getAncestorsOrSelf(Node node) {
		List<Node> ancestors = new ArrayList<Node>();
		for (Node ancestor = node; ancestor != null; ancestor = ancestor.getParentNode()) {
			ancestors.add(ancestor);
		}
		return ancestors;
	}

	public static Element closestCommonAncestor(Element first, Element second) {
		List<Node> ancestorsOfSecond = getAncestorsOrSelf(second);
		for (Node ancestor : getAncestorsOrSelf(first)) {
			if (ancestorsOfSecond.contains(ancestor)) {
				return ancestor instanceof Element ? (Element) ancestor : null;
			}
		}
		return null;
	}

	/**
	 * @return the number of tree edges between the two elements, through their closest common ancestor
	 */
	public static int getPOSDistance(Element first, Element second) {
		Element commonAncestor = closestCommonAncestor(first, second);
		return getAncestorsOrSelf(first).indexOf(commonAncestor) + getAncestorsOrSelf(second).indexOf(commonAncestor);
	}

	/**
	 * @return the nearest ancestor that is a syntax tag, going no higher than the stopTag element
	 */
	public static Element getSyntaxLowestAncestorElement(Element element, String stopTag) {
		Node ancestor = element.getParentNode();
		while (ancestor instanceof Element) {
			Element ancestorElement = (Element) ancestor;
			if (ancestorElement.getTagName().equals(stopTag) || XMLIdentifiers.isSyntaxTags(ancestorElement)) {
				return ancestorElement;
			}
			ancestor = ancestor.getParentNode();
		}
		return null;
	}
}
