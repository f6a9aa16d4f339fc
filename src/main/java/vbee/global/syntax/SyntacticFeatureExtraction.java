/*
 * Derives syntactic features for a token element from a parsed syntax tree and writes them as
 * string attributes on that token. extractSyntacticFeaturesForTokens matches the token to the
 * syntax element at the same sentence position and climbs to its nearest POS-tagged element. It
 * then fills ancestor, connection and neighbour attributes through the other public methods.
 * Features come from the POS element's parents, siblings and POS descendants, with syllables
 * counted by splitting normalized text. setPositionInPhrase writes one phrase's size and the
 * token's position inside it.
 */
package vbee.global.syntax;

import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import vbee.global.constant.GlobalConstants;
import vbee.global.constant.VietnamesePOSTags;
import vbee.global.constant.XMLIdentifiers;
import vbee.global.exception.SyntaxException;
import vbee.global.util.StringUtils;
import vbee.global.xml.DomUtils;
import vbee.global.xml.VBeeDomUtils;

public class SyntacticFeatureExtraction 
{
	/**
	 * Throws SyntaxException when the text at the given position differs from the token's. The
	 * rule-predicted boundary is copied as it is, so an absent attribute becomes the empty string
	 * that DOM getAttribute returns.
	 */
	public static void extractSyntacticFeaturesForTokens(List<Element> syntaxTokensInSentence, Element token, short positionOfTokenInSentence) throws SyntaxException
	{
		// get the syntax token
		Element syntaxToken = findTokenInSentence(syntaxTokensInSentence, token, positionOfTokenInSentence);
		if (syntaxToken == null)
			throw new SyntaxException("Error in syntax file: " + token.getTextContent() + " at " + positionOfTokenInSentence);
		
		// find the lowest ancestor of syntax token that is a POS tag
		Element syntaxElement = syntaxToken;
		// Climbs until the tag name appears in the POS tag list; the added commas let the last
		// list entry match the same way as the others. The loop stops only on a match, so an
		// element with no POS-tagged ancestor-or-self climbs past the root and fails on the cast.
		while (!((VietnamesePOSTags.getListOfPOSTag()+",").contains(syntaxElement.getTagName() +","))) {
			syntaxElement = (Element) syntaxElement.getParentNode();
		}
		
		// extract ancestor feature
		setAncestorsAndDepth(token, syntaxElement);

		// set syntax connection
		setSyntaxConnection(token, syntaxElement);
		
		// set connection with the next syntax elements
		setConnectionWithNextMA(token, syntaxElement);
		
		// set connection with the previous syntax elements
		setConnectionWithPreviousMA(token, syntaxElement);
		
		// copy the boundary predicted by rule
		token.setAttribute("predicted_boundary_by_rule", syntaxElement.getAttribute("predicted_boundary_by_rule"));	
	}
	
	/**
	 * Picks the syntax element purely by index, so the list must hold one element per token in
	 * sentence order; an out-of-range position throws IndexOutOfBoundsException. Both texts are
	 * trimmed and lower-cased with the Vietnamese locale before normalizing, so case and outer
	 * spaces never block a match.
	 */
	public static Element findTokenInSentence(List<Element> syntaxElementsInSentence, Element token, short positionOfTokenInSentence) throws SyntaxException
	{	
		// get token
		Element targetToken = syntaxElementsInSentence.get(positionOfTokenInSentence);
		
		// normalize both MA and allophone token
		String syntaxText = StringUtils.normalizeTextContent(targetToken.getTextContent().trim().toLowerCase(new Locale("vi")));
		String alloText = StringUtils.normalizeTextContent(token.getTextContent().trim().toLowerCase(new Locale("vi")));

		// return the token or throw if not mapped
		if (syntaxText.equals(alloText))
		{
			return targetToken;
		}
		else 
		{
			throw new SyntaxException("Not mapped: syntax: " + syntaxText + ", allophone: " +  alloText);
		}
	}
	
	/**
	 * Returns "1" when the next POS element is a single syllable that attaches to the current one:
	 * either both share a parent, or the next element is the last POS descendant of their closest
	 * common ancestor. Otherwise, including when there is no next POS element, it returns "0".
	 */
	public static String getConnectionWithNextMA(Element token, Element syntaxElement)
	{
		String withNextMA = "0";
		
		Element nextSyntaxElement = VBeeDomUtils.getNextPOSElement(syntaxElement);
		if (nextSyntaxElement != null)
		{
			String text = StringUtils.normalizeAndRemainPuncsTextContent(nextSyntaxElement.getTextContent());
			// Splits on runs of dashes, punctuation and whitespace, so fewer than two pieces means
			// at most one syllable; for example, "học sinh" gives two pieces and leaves "0".
			if (text.split("[–\\Q-\\E\\p{Punct}*\\s]+").length < 2)
			{
				if (syntaxElement.getParentNode().isSameNode(nextSyntaxElement.getParentNode()))
				{
					withNextMA = "1";
				}
				else
				{
					// When the parents differ, the flag is still set if the next element ends the
					// smallest subtree holding both; a null common ancestor leaves "0".
					Element commonAncestor = VBeeDomUtils.closestCommonAncestor(nextSyntaxElement, syntaxElement);
					if (commonAncestor != null)
					{
						List<Element> childs = DomUtils.getPOSDescendantElements(commonAncestor);
						if (childs.get(childs.size() - 1).isSameNode(nextSyntaxElement))
						{
							withNextMA = "1";
						}
					}
				}
			}
		}
		
		return withNextMA;
	}

	/**
	 * Computes the flag and stores it as with_next_MA; the String overload writes a flag the
	 * caller has already chosen.
	 */
	public static void setConnectionWithNextMA(Element token, Element syntaxElement)
	{
		String withNextMA = getConnectionWithNextMA(token, syntaxElement);
		setConnectionWithNextMA(token, withNextMA);
	}

	public static void setConnectionWithNextMA(Element token, String withNextMA)
	{
		token.setAttribute("with_next_MA", withNextMA);
	}
	
	/**
	 * Mirrors the next-side check from the current element's side: the syllable test uses the
	 * current element's own text, and the subtree test asks whether the current element is the
	 * last POS descendant of the common ancestor.
	 */
	public static void setConnectionWithPreviousMA(Element token, Element syntaxElement)
	{
		String withPreviousMA = "0";
		
		Element previousSyntaxElement = VBeeDomUtils.getPreviousPOSElement(syntaxElement);
		if (previousSyntaxElement != null)
		{
			String text = StringUtils.normalizeAndRemainPuncsTextContent(syntaxElement.getTextContent());
			// Needs exactly one piece, unlike the next side's < 2, so a text made only of
			// separators, which splits into zero pieces, leaves "0".
			if (text.split("[–\\Q-\\E\\p{Punct}*\\s]+").length == 1)
			{
				if (syntaxElement.getParentNode().isSameNode(previousSyntaxElement.getParentNode()))
				{
					withPreviousMA = "1";
				}
				else
				{
					Element commonAncestor = VBeeDomUtils.closestCommonAncestor(previousSyntaxElement, syntaxElement);
					if (commonAncestor != null)
					{
						List<Element> childs = DomUtils.getPOSDescendantElements(commonAncestor);
						if (childs.get(childs.size() - 1).isSameNode(syntaxElement))
						{
							withPreviousMA = "1";
						}
					}
				}
			}
		}

		token.setAttribute("with_previous_MA", withPreviousMA);
	}
	
	/**
	 * Encodes how the current POS element hangs off the previous one. The codes l1, h1, l2 and h2
	 * mark sibling links at parent or grandparent level; otherwise the code is the halved POS
	 * distance from 1 to 3, with "4" for far elements or the first one.
	 */
	public static void setSyntaxConnection(Element token, Element syntaxElement)
	{
		String syntax_connection = "4";

		Element previousSyntaxElement = VBeeDomUtils.getPreviousPOSElement(syntaxElement);
		if (previousSyntaxElement == null)
		{
			token.setAttribute("syntax_connection", syntax_connection);
			return;
		}

		// These casts need both elements' parents and grandparents to be Elements; a grandparent
		// that is the Document node throws ClassCastException.
		Element prevSiblingOfParent = DomUtils.getPreviousSiblingElement((Element)syntaxElement.getParentNode());
		Element nextSiblingOfParentOfPrevious = DomUtils.getNextSiblingElement((Element)previousSyntaxElement.getParentNode());
		Element prevSiblingOfGrandParent = DomUtils.getPreviousSiblingElement((Element)syntaxElement.getParentNode().getParentNode());
		Element nextSiblingOfGrandParentOfPrevious = DomUtils.getNextSiblingElement((Element)previousSyntaxElement.getParentNode().getParentNode());

		// Tests run in this order and the first match wins, so a pair linked at both parent and
		// grandparent level gets the parent-level code.
		if (prevSiblingOfParent != null && prevSiblingOfParent.isSameNode(previousSyntaxElement))
			syntax_connection = "l1";
		else if (nextSiblingOfParentOfPrevious != null && nextSiblingOfParentOfPrevious.isSameNode(syntaxElement))
			syntax_connection = "h1";
		else if (prevSiblingOfGrandParent != null && prevSiblingOfGrandParent.isSameNode(previousSyntaxElement))
			syntax_connection = "l2";
		else if (nextSiblingOfGrandParentOfPrevious != null && nextSiblingOfGrandParentOfPrevious.isSameNode(syntaxElement))
			syntax_connection = "h2";
		else
		{
			// Example: a POS distance of 5 gives ceil(2.5) = 3 and code "3"; a distance of 7 gives
			// 4 and falls to "4".
			double distance = Math.ceil(VBeeDomUtils.getPOSDistance(syntaxElement, previousSyntaxElement) / 2.0);
			assert(distance > 0);

			if (distance <= 3)
				syntax_connection = (int)distance + "";
			else
				syntax_connection = "4";
		}
		token.setAttribute("syntax_connection", syntax_connection);
    }

	// computes the ancestor features directly from the syntax tree
	public static void setAncestorsAndDepthOLD(Element token, Element syntaxElement) throws SyntaxException
	{
    	// Walks from the POS element up to SENTENCE, tracking depth, the three top ancestors below
    	// SENTENCE and two syllable-limited ancestors. It then writes depth, MA_level and position
    	// attributes for each chosen phrase.
    	Element ancestor, highest_ancestor, middle_ancestor, middle_ancestor_boundary;
    	short depth;
    	boolean foundMiddle, foundMiddleBoundary;
    	String ancestorText, textContent;
    	int numberOfSyllabeInAncestor, numberOfSyllablesInCurrentSyntaxElement;
    	List<Element> syntaxChilds;
    	
    	Element preHighest_ancestor, prePreHighest_ancestor;

    	// set depth, set highest, middle, middle boundary ancestors
		ancestor = syntaxElement;
		// depth ends as the number of elements from the POS element up to, but not including,
		// SENTENCE.
		depth = 0;
		short MA_level = 0;
		highest_ancestor = middle_ancestor = middle_ancestor_boundary = preHighest_ancestor = prePreHighest_ancestor = ancestor;
		foundMiddle = foundMiddleBoundary = false;
		
		// Requires a SENTENCE ancestor; without one the climb reaches the Document node and the
		// cast fails.
		while (!ancestor.getTagName().equals("SENTENCE")) 
		{
			// The three pointers shift at each step, so for a path a0, a1, a2 under SENTENCE they
			// end as highest = a2, pre = a1, prePre = a0. On a shorter path the lower ones stay at
			// the element itself.
			prePreHighest_ancestor = preHighest_ancestor;
			if (!ancestor.getTagName().equals("SENTENCE"))
			{
				preHighest_ancestor = highest_ancestor;
				highest_ancestor = ancestor;
			}
			
			// update boundary
			ancestorText = StringUtils.normalizeTextContent(ancestor.getTextContent());
			numberOfSyllabeInAncestor = ancestorText.split("[–\\Q-\\E\\p{Punct}*\\s]+").length;

			// The boundary ancestor keeps rising while each ancestor fits
			// MAX_NO_OF_SYLLABLES_IN_MA_BOUNDARY and freezes at the first that does not; if the
			// element itself is too long, the boundary stays the element.
			if (!foundMiddleBoundary)
			{
				if (numberOfSyllabeInAncestor <= GlobalConstants.MAX_NO_OF_SYLLABLES_IN_MA_BOUNDARY)
					middle_ancestor_boundary = ancestor;
				else
					foundMiddleBoundary = true;
			}

			// update middle ancestor
			if (foundMiddle == false)
			{
				// Same freezing rule with MAX_NO_OF_SYLLABLES_IN_MA. MA_level counts the ancestors
				// above the first oversized one, not that one itself, and is capped at 8 below.
				if (numberOfSyllabeInAncestor <= GlobalConstants.MAX_NO_OF_SYLLABLES_IN_MA)
					middle_ancestor = ancestor;
				else
					foundMiddle = true;
			}
			else
				MA_level ++;
			
			// adjust pointers
			ancestor = (Element) ancestor.getParentNode();
			depth++;
		}
		if (MA_level > 8)
			MA_level = 8;

		// set features
		token.setAttribute("depth", depth + "");
		token.setAttribute("MA_level", MA_level + "");

		// set no of syllables till the end of the middle ancestor boundary.
		syntaxChilds = DomUtils.getPOSDescendantElements(middle_ancestor_boundary);
		// Scans POS descendants from the right and stops at the current element, so the sum covers
		// only syllables after it within the boundary ancestor.
		int numberOfSyllablesFromEnd = 0;
		for (int i = syntaxChilds.size() - 1; i > -1 ; i-- )
		{
			Element syntaxE = syntaxChilds.get(i);
			if (syntaxE.isSameNode(syntaxElement))
				break;

			textContent = StringUtils.normalizeTextContent(syntaxE.getTextContent());
	    	// Here syllables are whitespace pieces only, so a hyphenated word counts once, unlike
	    	// the punctuation-aware split used for the limits above.
	    	numberOfSyllablesInCurrentSyntaxElement = textContent.split("\\s+").length; 
	    	numberOfSyllablesFromEnd += numberOfSyllablesInCurrentSyntaxElement;
		}
		token.setAttribute("no_of_syllables_end_MAB", numberOfSyllablesFromEnd + "");
		
		// set no of syllables of the middle ancestor boundary
		String MA_boundary_text = StringUtils.normalizeTextContent(middle_ancestor_boundary.getTextContent());
		int numberOfSyllablesInMAB = MA_boundary_text.split("\\s+").length;
		token.setAttribute("no_of_syllables_MAB", numberOfSyllablesInMAB + "");
		
		// set position in middle ancestor
		syntaxChilds = DomUtils.getPOSDescendantElements(middle_ancestor);
		setPositionInPhrase(middle_ancestor, syntaxChilds, syntaxElement, token, "middle_ancestor");		
		
		// set position in Pre Highest_ancestor
		syntaxChilds = DomUtils.getPOSDescendantElements(preHighest_ancestor);
		setPositionInPhrase(preHighest_ancestor, syntaxChilds, syntaxElement, token, "pre_highest_ancestor");
		
		// set position in Pre Pre Highest_ancestor
		syntaxChilds = DomUtils.getPOSDescendantElements(prePreHighest_ancestor);
		setPositionInPhrase(prePreHighest_ancestor, syntaxChilds, syntaxElement, token, "pre_pre_highest_ancestor");
		
		// set position in highest_ancestor
		syntaxChilds = DomUtils.getPOSDescendantElements(highest_ancestor);
		setPositionInPhrase(highest_ancestor, syntaxChilds, syntaxElement, token, "highest_ancestor");

		// set position in selected lowest_parent
		Element lowestAncestorSyntaxToken = VBeeDomUtils.getSyntaxLowestAncestorElement(syntaxElement, "SENTENCE");
		int numberOfSyllables_LP = StringUtils.normalizeTextContent(lowestAncestorSyntaxToken.getTextContent()).split("\\s+").length;
		int numberOfSyllables_PPHA = StringUtils.normalizeTextContent(prePreHighest_ancestor.getTextContent()).split("\\s+").length;
		// Example: a lowest parent of 6 syllables and a prePreHighest ancestor of 4 selects the
		// latter; on a tie the lowest parent is kept.
		if (numberOfSyllables_LP > numberOfSyllables_PPHA) // use the smaller of the two phrases
			lowestAncestorSyntaxToken = prePreHighest_ancestor;
		
		syntaxChilds = DomUtils.getPOSDescendantElements(lowestAncestorSyntaxToken);
		setPositionInPhrase(lowestAncestorSyntaxToken, syntaxChilds, syntaxElement, token, "lowest_parent");
	}
	
	/**
	 * Copies the MA, MAB and MAC counts and positions already stored on the POS element; absent
	 * ones become empty strings. Only the lowest_parent figures are computed here, without the
	 * prePreHighest substitution that setAncestorsAndDepthOLD applies.
	 */
	public static void setAncestorsAndDepth(Element token, Element syntaxElement) throws SyntaxException
	{
		// set no of syllables of middle_ancestor
		token.setAttribute("no_of_syllables_MA", syntaxElement.getAttribute("no_of_syllables_MA"));
		token.setAttribute("no_of_syllables_end_MA", syntaxElement.getAttribute("no_of_syllables_end_MA"));
		token.setAttribute("no_of_words_MA", syntaxElement.getAttribute("no_of_words_MA"));
		token.setAttribute("no_of_words_end_MA", syntaxElement.getAttribute("no_of_words_end_MA"));
		// set position of middle_ancestor in sentence
		token.setAttribute("MAs_in_sentence", syntaxElement.getAttribute("MAs_in_sentence"));
		token.setAttribute("MAs_from_end_sentence", syntaxElement.getAttribute("MAs_from_end_sentence"));
		
		// set no of syllables of middle_ancestor_boundary
		token.setAttribute("no_of_syllables_MAB", syntaxElement.getAttribute("no_of_syllables_MAB"));
		token.setAttribute("no_of_syllables_end_MAB", syntaxElement.getAttribute("no_of_syllables_end_MAB"));
		token.setAttribute("no_of_words_MAB", syntaxElement.getAttribute("no_of_words_MAB"));
		token.setAttribute("no_of_words_end_MAB", syntaxElement.getAttribute("no_of_words_end_MAB"));
		// set position of middle_ancestor_boundary in sentence
		token.setAttribute("MABs_in_sentence", syntaxElement.getAttribute("MABs_in_sentence"));
		token.setAttribute("MABs_from_end_sentence", syntaxElement.getAttribute("MABs_from_end_sentence"));
		
		// set no of syllables of higer_middle_ancestor
		token.setAttribute("no_of_syllables_MAC", syntaxElement.getAttribute("no_of_syllables_MAC"));
		token.setAttribute("no_of_syllables_end_MAC", syntaxElement.getAttribute("no_of_syllables_end_MAC"));
		token.setAttribute("no_of_words_MAC", syntaxElement.getAttribute("no_of_words_MAC"));
		token.setAttribute("no_of_words_end_MAC", syntaxElement.getAttribute("no_of_words_end_MAC"));
		// set position of higer_middle_ancestor in sentence
		token.setAttribute("MACs_in_sentence", syntaxElement.getAttribute("MACs_in_sentence"));
		token.setAttribute("MACs_from_end_sentence", syntaxElement.getAttribute("MACs_from_end_sentence"));

		// set no of syllables of lowest_parent
		// set position of lowest_parent
		Element lowestAncestorSyntaxToken = VBeeDomUtils.getSyntaxLowestAncestorElement(syntaxElement, "SENTENCE");
		List<Element> syntaxChilds = DomUtils.getPOSDescendantElements(lowestAncestorSyntaxToken);
		setPositionInPhrase(lowestAncestorSyntaxToken, syntaxChilds, syntaxElement, token, "lowest_parent");
	}

	/**
	 * Writes six counts for parentElement under names chosen by parentName, and its tag name under
	 * parentName itself. Any unrecognized parentName falls back to the middle ancestor names.
	 */
	public static void setPositionInPhrase(Element parentElement, List<Element> syntaxChilds, Element syntaxElement, Element token, String parentName) throws SyntaxException
	{
		String no_of_syllables_in_group;
		String no_of_words_in_group;
		String no_of_phrases_in_higher_group;
		String no_of_syllables_from_end_in_group;
		String no_of_words_from_end_in_group;
		String no_of_phrases_from_end_in_higher_group;
		
		if (parentName.equals("lowest_parent"))
		{
			no_of_syllables_in_group = "no_of_syllables_LP";
			no_of_words_in_group = "no_of_words_LP";
			no_of_phrases_in_higher_group = "no_of_higher_phrases_LP";
			no_of_syllables_from_end_in_group = "no_of_syllables_end_LP";
			no_of_words_from_end_in_group = "no_of_words_end_LP";
			no_of_phrases_from_end_in_higher_group = "no_of_higher_phrases_end_LP";
		}
		else if (parentName.equals("highest_ancestor"))
		{
			no_of_syllables_in_group = "no_of_syllables_HA";
			no_of_words_in_group = "no_of_words_HA";
			no_of_phrases_in_higher_group = "no_of_higher_phrases_HA";
			no_of_syllables_from_end_in_group = "no_of_syllables_end_HA";
			no_of_words_from_end_in_group = "no_of_words_end_HA";
			no_of_phrases_from_end_in_higher_group = "no_of_higher_phrases_end_HA";
		}
		else if (parentName.equals("pre_highest_ancestor"))
		{
			no_of_syllables_in_group = "no_of_syllables_PHA";
			no_of_words_in_group = "no_of_words_PHA";
			no_of_phrases_in_higher_group = "no_of_higher_phrases_PHA";
			no_of_syllables_from_end_in_group = "no_of_syllables_end_PHA";
			no_of_words_from_end_in_group = "no_of_words_end_PHA";
			no_of_phrases_from_end_in_higher_group = "no_of_higher_phrases_end_PHA";
		}
		else if (parentName.equals("pre_pre_highest_ancestor"))
		{
			no_of_syllables_in_group = "no_of_syllables_PPHA";
			no_of_words_in_group = "no_of_words_PPHA";
			no_of_phrases_in_higher_group = "no_of_higher_phrases_PPHA";
			no_of_syllables_from_end_in_group = "no_of_syllables_end_PPHA";
			no_of_words_from_end_in_group = "no_of_words_end_PPHA";
			no_of_phrases_from_end_in_higher_group = "no_of_higher_phrases_end_PPHA";
		}
		else // middle ancestor 
		{
			no_of_syllables_in_group = "no_of_syllables_MA";
			no_of_words_in_group = "no_of_words_MA";
			no_of_phrases_in_higher_group = "no_of_higher_phrases_MA";
			no_of_syllables_from_end_in_group = "no_of_syllables_end_MA";
			no_of_words_from_end_in_group = "no_of_words_end_MA";
			no_of_phrases_from_end_in_higher_group = "no_of_higher_phrases_end_MA";
		}
		
		// set no of syllables, words of parentElement
		int numberOfSyllables = StringUtils.normalizeTextContent(parentElement.getTextContent()).split("\\s+").length;
		int numberOfWords = DomUtils.getListOfDescendantsByTagName(parentElement, "t").size();
		token.setAttribute(parentName, parentElement.getTagName());
		token.setAttribute(no_of_syllables_in_group, numberOfSyllables + "");
		token.setAttribute(no_of_words_in_group, numberOfWords + "");

		// set no of syllables, words of syntax element till the end of parentElement
		int numberOfSyllablesFromEnd = 0;
		int numberOfWordsFromEnd = 0;
		// Same right-to-left scan: only POS children after syntaxElement are summed, and if
		// syntaxElement is not in the list, the totals cover all of it.
		for (int i = syntaxChilds.size() - 1; i > -1 ; i-- )
		{
			Element syntaxE = syntaxChilds.get(i);
			if (syntaxE.isSameNode(syntaxElement))
				break;

	    	String textContent = StringUtils.normalizeTextContent(syntaxE.getTextContent());
	    	int numberOfSyllablesInCurrentSyntaxElement = textContent.split("\\s+").length; 
	    	numberOfSyllablesFromEnd += numberOfSyllablesInCurrentSyntaxElement;
			numberOfWordsFromEnd += DomUtils.getListOfDescendantsByTagName(syntaxE, "t").size();
		}
		assert(numberOfWordsFromEnd <= numberOfWords);
		token.setAttribute(no_of_syllables_from_end_in_group, numberOfSyllablesFromEnd + "");
		token.setAttribute(no_of_words_from_end_in_group, numberOfWordsFromEnd + "");		
		
		// set position of parentElement in its grand parent.
		int numberOfPhrasesBeforeAncestor = 0;
		int numberOfPhrasesAfterAncestor = 0;
		
		// Counts element siblings on each side of parentElement, skipping text nodes and
		// punctuation tags.
		Node temp = parentElement.getPreviousSibling();
		while (temp != null)
		{
			if ((temp instanceof Element) && !(XMLIdentifiers.isPuncTags((Element)temp)))
				numberOfPhrasesBeforeAncestor++;
			temp = temp.getPreviousSibling();
		}

		temp = parentElement.getNextSibling();
		while (temp != null)
		{
			if ((temp instanceof Element) && !XMLIdentifiers.isPuncTags((Element)temp))
				numberOfPhrasesAfterAncestor ++;
			temp = temp.getNextSibling();
		}
			
		// Example: two phrase siblings before and one after give 4 higher phrases and 1 from the
		// end; the +1 counts parentElement itself.
		token.setAttribute(no_of_phrases_in_higher_group, (numberOfPhrasesBeforeAncestor + numberOfPhrasesAfterAncestor + 1) + "");
		token.setAttribute(no_of_phrases_from_end_in_higher_group, numberOfPhrasesAfterAncestor + "");
	}
}
