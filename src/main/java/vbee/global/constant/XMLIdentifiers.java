/*
 * Holds the shared string names of XML tags, attributes and punctuation categories for the
 * document tree, plus helpers that build and classify its elements. A static initializer creates
 * one namespace-aware DocumentBuilder. newDocument uses it to make a document whose root element
 * is named by ROOT and carries a version attribute, and createElement and appendChildElement then
 * add elements owned by a given document. isSyntaxTags and isPuncTags classify an element by its
 * trimmed tag name, and isSyntaxTags also by its text content, matching against comma-separated
 * lists built from the punctuation constants.
 */
package vbee.global.constant;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import vbee.global.util.StringUtils;
import vbee.global.util.VBeeUtils;

/**
 * This class contains the identifiers of the XML tags and attributes.
 */
public class XMLIdentifiers {
    
    // Puncutaion categories
    public static final String COMMA          = "comma";
    public static final String PERIOD         = "period";
    public static final String EXCLAMATION    = "exclamation";
    public static final String QUESTION       = "question";
    public static final String COLON          = "colon";
    public static final String SEMICOLON      = "semicolon";
    public static final String HYPHEN         = "hyphen";
    public static final String QUOTATION      = "quotation";
    public static final String ELLIPSIS       = "ellipsis";
    public static final String SLASH          = "slash";
    public static final String PARENTHESES    = "parentheses";
    
    // Syntax marks
    public static final String SYNTAX_SUBJECT= "SUB";
    public static final String SYNTAX_PREDICATE= "PRD";
    public static final String SYNTAX_ADVERB= "ADV";
    public static final String SYNTAX_VOCATIVE= "VOC";
    public static final String SYNTAX_DOB= "DOB";
    public static final String SYNTAX_IOB= "IOB";
    public static final String SYNTAX_HEAD_ELEMENT = "H";
    public static final String SYNTAX_ATTRIBUTE= "syntax";
    // XML tags
    public static final String ROOT = "vbee";
    public static final String PARAGRAPH = "p";
    public static final String SENTENCE = "s";
    public static final String VOICE    = "voice";
    public static final String PHRASE   = "phrase";
    public static final String MARK     = "mark";
    public static final String SAYAS    = "say-as";
    public static final String PHONOLOGY= "phonology";
    public static final String PROSODY  = "prosody";
    public static final String AUDIO    = "audio";
    public static final String BOUNDARY = "boundary";
    public static final String MTU = "mtu";
    public static final String TOKEN    = "t";
    public static final String SYLLABLE = "syllable";
    public static final String PHONE    = "ph";
    public static final String POS      = "pos";
    public static final String NONVERBAL= "vocalization";
    public static final String BREAK_INDEX = "breakindex";
    public static final String DURATION    = "duration";
    /**
     * Literal text "mtu,phonology,prosody," with every name comma-terminated, matching the MTU,
     * PHONOLOGY and PROSODY values; it is built by concatenating literals, so changing one of
     * those constants does not change this string.
     */
    public static final String ABOVE_TOKEN = "mtu"+","+"phonology"+","+"prosody"+","; 
    
    //Additional tags and attributes
    public static final String NSW_TYPE   = "nsw";
    public static final String NSW_PRECISE= "nsw_precise";
    public static final String LENGTHENING= "lengthening";
    public static final String PREDICTED_BOUNDARY_1= "predicted_boundary_1";
    public static final String PREDICTED_BOUNDARY_2= "predicted_boundary_2";
    
    //additional information
    public static final String SYNTAX_CONNECTION= "syntax_connection";
    public static final String LOWEST_PARENT= "lowest_parent";
    public static final String HIGHEST_ANCESTOR= "highest_ancestor";
    public static final String PRE_HIGHEST_ANCESTOR= "pre_highest_ancestor";
    public static final String PRE_PRE_HIGHEST_ANCESTOR= "pre_pre_highest_ancestor";
    public static final String MIDDLE_ANCESTOR= "middle_ancestor";
    public static final String MIDDLE_ANCESTOR_FOR_BOUNDARY= "middle_ancestor_for_boundary";
    public static final String MIDDLE_ANCESTOR_COMBINED= "middle_ancestor_combined";
    
    public static final String NO_OF_SYLLABLES_IN_LOWEST_PARENT = "no_of_syllables_LP";
    public static final String NO_OF_WORDS_IN_LOWEST_PARENT = "no_of_words_LP";
    
    public static final String NO_OF_SYLLABLES_IN_HIGHEST_ANCESTOR = "no_of_syllables_HA";
    public static final String NO_OF_WORDS_IN_HIGHEST_ANCESTOR = "no_of_words_HA";
    
    public static final String NO_OF_SYLLABLES_IN_PRE_HIGHEST_ANCESTOR = "no_of_syllables_PHA";
    public static final String NO_OF_SYLLABLES_IN_PRE_PRE_HIGHEST_ANCESTOR = "no_of_syllables_PPHA";
    public static final String NO_OF_SYLLABLES_IN_MIDDLE_ANCESTOR = "no_of_syllables_MA";
    public static final String NO_OF_SYLLABLES_IN_MIDDLE_ANCESTOR_FOR_BOUNDARY = "no_of_syllables_MAB";
    public static final String NO_OF_SYLLABLES_IN_MIDDLE_ANCESTOR_COMBINED = "no_of_syllables_MAC";
    
    public static final String NO_OF_WORDS_IN_PRE_HIGHEST_ANCESTOR = "no_of_words_PHA";
    public static final String NO_OF_WORDS_IN_PRE_PRE_HIGHEST_ANCESTOR = "no_of_words_PPHA";
    public static final String NO_OF_WORDS_IN_MIDDLE_ANCESTOR = "no_of_words_MA";
    public static final String NO_OF_WORDS_IN_MIDDLE_ANCESTOR_FOR_BOUNDARY = "no_of_words_MAB";
    public static final String NO_OF_WORDS_IN_MIDDLE_ANCESTOR_COMBINED = "no_of_words_MAC";
    
    public static final String NO_OF_SYLLABLES_FROM_END_IN_MIDDLE_ANCESTOR_FOR_BOUNDARY = "no_of_syllables_end_MAB";
    public static final String NO_OF_SYLLABLES_FROM_END_IN_MIDDLE_ANCESTOR_COMBINED = "no_of_syllables_end_MAC";
    
    public static final String NO_OF_MAs_IN_SENTENCE = "MAs_in_sentence";
    public static final String NO_OF_MAs_FROM_END_SENTENCE = "MAs_from_end_sentence";
    public static final String NO_OF_MABs_IN_SENTENCE = "MABs_in_sentence";
    public static final String NO_OF_MABs_FROM_END_SENTENCE = "MABs_from_end_sentence";
    public static final String NO_OF_MACs_IN_SENTENCE = "MACs_in_sentence";
    public static final String NO_OF_MACs_FROM_END_SENTENCE = "MACs_from_end_sentence";
    
    public static final String NO_OF_PHRASES_IN_HIGHER_LEVEL_OF_LOWEST_PARENT = "no_of_higher_phrases_LP";
    public static final String NO_OF_PHRASES_IN_HIGHER_LEVEL_OF_HIGHEST_ANCESTOR = "no_of_higher_phrases_HA";
    public static final String NO_OF_PHRASES_IN_HIGHER_LEVEL_OF_PRE_HIGHEST_ANCESTOR = "no_of_higher_phrases_PHA";
    public static final String NO_OF_PHRASES_IN_HIGHER_LEVEL_OF_PRE_PRE_HIGHEST_ANCESTOR = "no_of_higher_phrases_PPHA";
    public static final String NO_OF_PHRASES_IN_HIGHER_LEVEL_OF_MIDDLE_ANCESTOR = "no_of_higher_phrases_MA";
    
    public static final String DEPTH = "depth";
    
    public static final String MA_level = "MA_level";
    public static final String WITH_PREVIOUS_MA = "with_previous_MA";
    public static final String WITH_NEXT_MA = "with_next_MA";
    
    /**
     * From-end counterparts of the count attributes above: each value inserts end before the level
     * suffix of the matching count, e.g. no_of_syllables_HA becomes no_of_syllables_end_HA.
     */
    public static final String NO_OF_SYLLABLES_FROM_END_IN_HIGHEST_ANCESTOR = "no_of_syllables_end_HA";
    public static final String NO_OF_WORDS_FROM_END_IN_HIGHEST_ANCESTOR = "no_of_words_end_HA";
    public static final String NO_OF_PHRASES_FROM_END_IN_HIGHER_LEVEL_OF_HIGHEST_ANCESTOR = "no_of_higher_phrases_end_HA";
    
    public static final String NO_OF_SYLLABLES_FROM_END_IN_PRE_HIGHEST_ANCESTOR = "no_of_syllables_end_PHA";
    public static final String NO_OF_SYLLABLES_FROM_END_IN_PRE_PRE_HIGHEST_ANCESTOR = "no_of_syllables_end_PPHA";
    public static final String NO_OF_SYLLABLES_FROM_END_IN_MIDDLE_ANCESTOR = "no_of_syllables_end_MA";
    public static final String NO_OF_WORDS_FROM_END_IN_MIDDLE_ANCESTOR_FOR_BOUNDARY = "no_of_words_end_MAB";
    public static final String NO_OF_WORDS_FROM_END_IN_MIDDLE_ANCESTOR_COMBINED = "no_of_words_end_MAC";
    
    public static final String NO_OF_WORDS_FROM_END_IN_PRE_HIGHEST_ANCESTOR = "no_of_words_end_PHA";
    public static final String NO_OF_WORDS_FROM_END_IN_PRE_PRE_HIGHEST_ANCESTOR = "no_of_words_end_PPHA";
    public static final String NO_OF_WORDS_FROM_END_IN_MIDDLE_ANCESTOR = "no_of_words_end_MA";
    
    public static final String NO_OF_PHRASES_FROM_END_IN_HIGHER_LEVEL_OF_MIDDLE_ANCESTOR = "no_of_higher_phrases_end_MA";
    public static final String NO_OF_PHRASES_FROM_END_IN_HIGHER_LEVEL_OF_PRE_HIGHEST_ANCESTOR = "no_of_higher_phrases_end_PHA";
    public static final String NO_OF_PHRASES_FROM_END_IN_HIGHER_LEVEL_OF_PRE_PRE_HIGHEST_ANCESTOR = "no_of_higher_phrases_end_PPHA";
    
    public static final String NO_OF_SYLLABLES_FROM_END_IN_LOWEST_PARENT = "no_of_syllables_end_LP";
    public static final String NO_OF_WORDS_FROM_END_IN_LOWEST_PARENT = "no_of_words_end_LP";
    public static final String NO_OF_PHRASES_FROM_END_IN_HIGHER_LEVEL_OF_LOWEST_PARENT = "no_of_higher_phrases_end_LP";
    
    

    //The following three variables for some empty labels
    public static final String EMPTY_ELEMENT_TEXT = "*E*";
    public static final String EMPTY_REF_ELEMENT_TEXT = "*T*";
    public static final String EMPTY_EXPRESSION_ELEMENT_TEXT = "*EXP*";
    
    //original text in case the element is NSW
    public static final String ORIGIN = "orig";

    /**
     * Written as the root element's version attribute by newDocument.
     */
    private static String version = "0.1";
    /**
     * Passed to createDocument as the namespace URI of the root element, and returned as is by
     * getNamespace.
     */
    private static String namespace = "http://";
    private static Logger logger = VBeeUtils.getLogger("XMLIdentifier");
    /**
     * One builder shared by every newDocument call, created once in the static block below; it
     * stays null if that setup fails.
     */
    private static DocumentBuilder docBuilder = null;
    static {
        try {
            DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
            // These two settings affect only parsing done with this builder; newDocument uses just
            // its DOM implementation.
            factory.setExpandEntityReferences(true);
            factory.setNamespaceAware(true);
            docBuilder = factory.newDocumentBuilder();
        } catch(ParserConfigurationException e) {
            // The failure is only logged, so class loading still succeeds; docBuilder then remains
            // null and the first newDocument call throws NullPointerException.
            logger.error("Cannot start up XML parser", e);
        }
    }


    public static String getVersion() {
        return version;
    }

    public static String getNamespace() {
        return namespace;
    }
    
    public static String getRootTagname() {
        return ROOT;
    }
    
    public static Document newDocument() {
        // The null third argument attaches no document type; the root element is created in the
        // namespace from getNamespace with the name vbee.
        Document doc = docBuilder.getDOMImplementation().createDocument(
                getNamespace(), getRootTagname(), null);
        Element root = doc.getDocumentElement();
        root.setAttribute("version", getVersion());
        // setAttribute adds a plain attribute, so xmlns:xsi is stored as an ordinary attribute
        // with that literal name rather than through setAttributeNS.
        root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        return doc;
    }
    
    /**
     * Creates an element of the specified name in the given document.
     * 
     * @param doc the owner document
     * @param elementName the name of the element to create
     * @return the created element
     * @exception NullPointerException document is null
     */
    public static Element createElement(Document doc, String elementName) {
        // Checked up front so the caller gets a NullPointerException whose message names the
        // document, instead of one from the dereference.
        if (doc == null)
            throw new NullPointerException("Received null document");
        return doc.createElement(elementName);
    }

    /**
     * Appends a child of the specified name to the given node, using the document
     * of the node as owner.
     * 
     * @param node the node to append to
     * @param childName the name of the node to append
     * @return the created element
     * @exception NullPointerException document or node is null
     */
    public static Element appendChildElement(Node node, String childName) {
        if (node == null)
            throw new NullPointerException("Received null node");
        // The cast holds because appendChild returns the node passed in, here the Element just
        // created. If node is itself a Document, getOwnerDocument returns null and createElement
        // throws; an illegal XML name fails inside the DOM createElement.
        return (Element)node.appendChild(createElement(node.getOwnerDocument(), childName));
    }
    
    //Check a tag is a syntax tag or NOT 
    public static boolean isSyntaxTags(Element element){
        // Classification uses the trimmed tag name plus the element's normalized text, and
        // getTextContent covers the whole subtree below the element, not only its direct text.
        String name=element.getTagName().trim();
        String textContent=StringUtils.normalizeTextContent(element.getTextContent());
        //Tags that do not represent a syntax category
        StringBuffer puncsAndOthers=new StringBuffer();
        puncsAndOthers.append(COMMA+",");
        puncsAndOthers.append(PERIOD+",");
        puncsAndOthers.append(EXCLAMATION+",");
        puncsAndOthers.append(QUESTION+",");
        puncsAndOthers.append(COLON+",");
        puncsAndOthers.append(SEMICOLON+",");
        puncsAndOthers.append(HYPHEN+",");
        puncsAndOthers.append(QUOTATION+",");
        puncsAndOthers.append(ELLIPSIS+",");
        puncsAndOthers.append(SLASH+",");
        puncsAndOthers.append(PARENTHESES+",");
        // Besides the 11 punctuation names, the syllable, token and MTU tag names are added, so
        // only tags outside these 14 names can count as syntax tags.
        puncsAndOthers.append(SYLLABLE+",");
        puncsAndOthers.append(TOKEN+",");
        puncsAndOthers.append(MTU+",");
        // Prefixing a comma makes every entry comma-bounded on both sides, so only whole names
        // match. For example, t gives ",t," and is excluded, while s gives ",s,", which is absent,
        // so it passes unless its text is one of the two empty labels. An empty trimmed name also
        // returns false.
        if((textContent.equals(XMLIdentifiers.EMPTY_ELEMENT_TEXT))||(textContent.equals(XMLIdentifiers.EMPTY_REF_ELEMENT_TEXT))||
            ((","+puncsAndOthers).contains(","+name+","))||(name.trim().equals("")))return false;
        return true;
    }
    
    //Check a tag is a punctuation tag or NOT
    public static boolean isPuncTags(Element element){
        // Uses the same comma-bounded whole-name test as isSyntaxTags, but against only the 11
        // punctuation names and without looking at text content.
        final String name=element.getTagName().trim();
        //Punctuation tag names
        StringBuffer puncs=new StringBuffer();
        puncs.append(COMMA+",");
        puncs.append(PERIOD+",");
        puncs.append(EXCLAMATION+",");
        puncs.append(QUESTION+",");
        puncs.append(COLON+",");
        puncs.append(SEMICOLON+",");
        puncs.append(HYPHEN+",");
        puncs.append(QUOTATION+",");
        puncs.append(ELLIPSIS+",");
        puncs.append(SLASH+",");
        puncs.append(PARENTHESES+",");
          // For example, slash yields ",slash," and returns true, while phrase yields ",phrase,"
          // and returns false; matching is case-sensitive, so Comma is not a punctuation tag.
          if( ((","+puncs).contains(","+name+","))
          )
                return true;
        return false;
    }

}
