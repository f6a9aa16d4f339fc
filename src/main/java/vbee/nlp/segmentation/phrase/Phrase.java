/*
 * Holds one phrase of an acoustic-parameter document: its sentence index, its id, the phrase
 * element itself and the token elements filled in by AcoustHandle.readTokens. getBlock copies the
 * whole phrase into a template document, while getBlocks splits the token list into runs of at
 * most maxTokens and passes each run to buildBlock, which makes a standalone document with a new
 * phrase element. The static helpers read text and timing from any element.
 */
package vbee.nlp.segmentation.phrase;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import vbee.nlp.segmentation.util.VbeeUtils;

public class Phrase {
private int sentenceId;
    private int id;
    /**
     * Token elements of the source document, held by reference in the order they were added.
     */
    private ArrayList<Element> childrens;
    private Element element;

    public Phrase(int sentenceId, int id) {
        this.sentenceId = sentenceId;
        this.id = id;
        this.childrens = new ArrayList<>();
    }

    /**
     * Recreates the list if setChildrens left it null.
     */
    public void addChildren(Element child) {
        if (this.childrens == null) {
            this.childrens = new ArrayList<>();
        }
        this.childrens.add(child);
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public ArrayList<Element> getChildrens() {
        return childrens;
    }

    public void setChildrens(ArrayList<Element> childrens) {
        this.childrens = childrens;
    }

    public int getSentenceId() {
        return sentenceId;
    }

    public void setSentenceId(int sentenceId) {
        this.sentenceId = sentenceId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * Needs setElement to have been called first; with a null element the cloneNode call fails.
     */
    public Document getBlock() throws ParserConfigurationException, SAXException, IOException {
        Document block = VbeeUtils.getAcoustTemp();
        Element p = block.createElement("p");
        Element sentence = block.createElement("s");
        Node phraseNode = this.element.cloneNode(true);
        block.adoptNode(phraseNode);
        sentence.appendChild(phraseNode);
        p.appendChild(sentence);
        block.getDocumentElement().appendChild(p);
        return block;
    }
    public ArrayList<Document> getBlocks(int maxTokens) throws ParserConfigurationException, SAXException, IOException {
        // A negative limit throws NumberFormatException; a zero limit passes this check but then
        // divides by zero below and throws ArithmeticException.
        if(maxTokens < 0)throw new NumberFormatException();
        ArrayList<Document>blocks=new ArrayList<>();
        // Counts the full blocks that come before the last one, which takes the remainder. For 10
        // tokens and maxTokens 4, (10-1)/4 = 2 full blocks cover tokens 0-3 and 4-7 and the last
        // takes 8-9; for 8 tokens, 7/4 = 1, so the last takes 4-7, and the final block holds 1 to
        // maxTokens tokens whenever the list is not empty.
        int number_blocks = (this.childrens.size() - 1)/maxTokens;
        // With no tokens and maxTokens 1, (0-1)/1 is -1, so it is clamped to zero; larger limits
        // already give 0. Either way an empty phrase still yields one block with an empty phrase
        // element.
        if(number_blocks < 0 )number_blocks=0;
        for(int i=0;i<number_blocks;i++){
            Document block=this.buildBlock(VbeeUtils.getAcoustTemp(),i*maxTokens, maxTokens);
            blocks.add(block);
        }
        Document block=this.buildBlock(VbeeUtils.getAcoustTemp(),number_blocks*maxTokens, this.childrens.size() - number_blocks*maxTokens);
        blocks.add(block);
        return blocks;
    }
    /**
     * Copies tokens start through start+numberTokens-1 into a new phrase element that carries none
     * of the original phrase's attributes; a range past the end of childrens throws
     * IndexOutOfBoundsException.
     */
    private Document buildBlock(Document acoustTemplate, int start, int numberTokens){
        if(acoustTemplate == null)throw new NullPointerException();
        if(numberTokens < 0)throw new NumberFormatException();
        if(start < 0)throw new NumberFormatException();
        Document block = (Document)acoustTemplate.cloneNode(true);
        Element p = block.createElement("p");
        Element sentence = block.createElement("s");
        Element phrase = block.createElement("phrase");
        for(int t=0; t<numberTokens; t++){
            Node tokNode=this.childrens.get(start + t).cloneNode(true);
            block.adoptNode(tokNode);
            phrase.appendChild(tokNode);
        }
        sentence.appendChild(phrase);
        p.appendChild(sentence);
        block.getDocumentElement().appendChild(p);
        return block;
    }

    /**
     * Joins all descendant text with each run of whitespace collapsed to one space and both ends
     * trimmed.
     */
    public static String getContent(Element element) {
        return element.getTextContent().replaceAll("\\s+", " ").trim();
    }

    /**
     * Adds the end time of the last ph element to the duration of the last boundary element
     * divided by 1000, each read with a default of 0. For end 1.25 and boundary duration 300 the
     * result is 1.25 + 0.3 = 1.55.
     */
    public static double getDuration(Element element) {
        Node lastPh = null;
        NodeList phs = element.getElementsByTagName("ph");
        double duration = 0;
        for (int i = 0; i < phs.getLength(); i++) {
            if (phs.item(i).getNodeType() == Node.ELEMENT_NODE) {
                lastPh = phs.item(i);
            }
        }
        if (lastPh != null) {
            String sd = ((Element) lastPh).getAttribute("end");
            duration = VbeeUtils.toDouble(sd, 0);
        }
        NodeList boundaries = element.getElementsByTagName("boundary");
        Node boundary = null;
        for (int i = 0; i < boundaries.getLength(); i++) {
            if (boundaries.item(i).getNodeType() == Node.ELEMENT_NODE) {
                boundary = boundaries.item(i);
            }
        }
        double boundaryd = 0;
        if (boundary != null) {
            boundaryd = VbeeUtils.toDouble(((Element) boundary).getAttribute("duration"), 0);
        }
        duration += boundaryd / 1000;
        return duration;
    }
}
