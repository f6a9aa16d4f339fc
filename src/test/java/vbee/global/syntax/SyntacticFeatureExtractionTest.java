/*
 * Checks the features written onto plain tokens from a parsed syntax tree: each token is matched
 * by index to a syntax token, and attributes from that token or the phrases around it are copied
 * or counted onto it. The tree has two clauses, so the last token crosses a clause boundary.
 */
package vbee.global.syntax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import vbee.global.constant.XMLIdentifiers;
import vbee.global.exception.SyntaxException;
import vbee.global.xml.DomUtils;

public class SyntacticFeatureExtractionTest
{
	/**
	 * Eight t tokens in two S clauses; only Nc carries ready-made values, which reach the first
	 * token.
	 */
	private static final String TREE = "<SENTENCE> <S>"
			+ " <NP> <Nc no_of_syllables_MA=\"2\" no_of_words_MAB=\"5\" no_of_words_end_MAB=\"4\"><t>con</t></Nc> <N><t>mèo</t></N> </NP>"
			+ " <VP> <R><t>đã</t></R> <VP> <V><t>ăn</t></V> <NP> <NP> <N><t>cá</t></N> </NP> <A><t>tươi</t></A> </NP> </VP>"
			+ " <R><t>rồi</t></R> </VP>"
			+ " </S> <S> <NP> <P><t>nó</t></P> </NP> </S> </SENTENCE>";

	private List<Element> syntaxTokens;

	private List<Element> tokens;

	private static List<Element> tokensOf(String xml) throws Exception
	{
		Element root = DomUtils.parseDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		// Tokens are the t elements in document order, matching the flat list one to one.
		return DomUtils.getListOfDescendantsByTagName(root, "t");
	}

	@BeforeEach
	public void readTrees() throws Exception
	{
		syntaxTokens = tokensOf(TREE);
		// The flat tokens are the same words; "Con" differs from "con" only in case and still
		// maps.
		tokens = tokensOf("<s><t>Con</t><t>mèo</t><t>đã</t><t>ăn</t><t>cá</t><t>tươi</t><t>rồi</t><t>nó</t></s>");
	}

	private List<String> extract(String attribute) throws SyntaxException
	{
		List<String> values = new ArrayList<String>();
		// The index is a short because the extraction method takes one.
		for (short i = 0; i < tokens.size(); i++)
		{
			SyntacticFeatureExtraction.extractSyntacticFeaturesForTokens(syntaxTokens, tokens.get(i), i);
			values.add(tokens.get(i).getAttribute(attribute));
		}
		return values;
	}

	@Test
	public void writesTheSyntacticFeaturesOfEachToken() throws SyntaxException
	{
		assertEquals(List.of("1", "0", "0", "0", "1", "1", "1", "0"), extract("with_next_MA"));
		Element con = tokens.get(0), meo = tokens.get(1);
		// The MA attributes come straight from the Nc syntax element.
		assertEquals("2", con.getAttribute("no_of_syllables_MA"));
		assertEquals("5", con.getAttribute("no_of_words_MAB"));
		assertEquals("4", con.getAttribute(XMLIdentifiers.NO_OF_WORDS_FROM_END_IN_MIDDLE_ANCESTOR_FOR_BOUNDARY));
		// mèo's lowest phrase is the NP holding con and mèo, which spans two syllables and two
		// words, with none after mèo.
		assertEquals("NP", meo.getAttribute("lowest_parent"));
		assertEquals("2", meo.getAttribute("no_of_syllables_LP"));
		assertEquals("2", meo.getAttribute("no_of_words_LP"));
		assertEquals("0", meo.getAttribute("no_of_words_end_LP"));
		assertEquals("2", meo.getAttribute("no_of_higher_phrases_LP"));
		assertEquals("1", meo.getAttribute("no_of_higher_phrases_end_LP"));
		assertEquals("1", meo.getAttribute("with_previous_MA"));
		// ăn opens an inner VP, so it is not joined to đã before it.
		assertEquals("0", tokens.get(3).getAttribute("with_previous_MA"));
		assertEquals("VP", tokens.get(6).getAttribute("lowest_parent"));
	}

	@Test
	public void syntaxConnectionTellsHowATokenJoinsThePreviousOne() throws SyntaxException
	{
		// con: first; mèo: sibling; đã: cousin; ăn: after its parent's sibling; cá: after its grandparent's sibling;
		// tươi: its parent follows cá's parent; rồi: follows tươi's grandparent; nó: six edges away
		assertEquals(List.of("4", "1", "2", "l1", "l2", "h1", "h2", "3"), extract("syntax_connection"));
	}

	@Test
	public void aTokenThatIsNotTheSyntaxTokenIsNotMapped()
	{
		SyntaxException e = assertThrows(SyntaxException.class,
				() -> SyntacticFeatureExtraction.extractSyntacticFeaturesForTokens(syntaxTokens, tokens.get(1), (short) 0));
		assertTrue(e.getMessage().startsWith("Not mapped: syntax: con, allophone: mèo"));
	}
}
