/*
 * Turns an acoustic-parameter XML document into phrase and token records and cuts it into
 * standalone XML blocks, each a template document holding one p, one s and one phrase. The
 * constructor that takes a document calls read, which walks each s element's phrase elements in
 * document order and hands each one to readTokens. readTokens wraps every element child as a
 * Token, whose setter rewrites ph d values in the source document, and files that element under
 * its Phrase. getBlocks then works from that phrase list, while getPhrases(Document) and
 * splitBlocks work on a document directly without the stored lists.
 */
package vbee.nlp.segmentation.phrase;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vbee.nlp.segmentation.util.VbeeUtils;

public class AcoustHandle {

    /**
     * Phrases in read order; each phrase's id equals its index here, which readTokens relies on to
     * look it up by id.
     */
    private final ArrayList<Phrase> phrases;
    /**
     * Every token of every phrase, with each Token's id equal to its index in this list.
     */
    private final ArrayList<Token> tokens;
    private Document acoustParam;

    /**
     * Leaves acoustParam null and both lists empty until read is called.
     */
    public AcoustHandle() {
        this.phrases = new ArrayList<>();
        this.tokens = new ArrayList<>();
    }

    public AcoustHandle(Document acoustParam) {
        this.acoustParam = acoustParam;
        this.phrases = new ArrayList<>();
        this.tokens = new ArrayList<>();
        this.read(acoustParam);
    }

    public Document getAcoustParam() {
        return acoustParam;
    }

    public void setAcoustParam(Document acoustParam) {
        this.acoustParam = acoustParam;
    }

    public ArrayList<Phrase> getPhrases() {
        return phrases;
    }

    public ArrayList<Token> getTokens() {
        return tokens;
    }

    /**
     * Appends to the existing lists rather than replacing them, so reading the same document twice
     * duplicates every phrase and token. getElementsByTagName searches all descendants, so a
     * phrase nested deeper inside an s still counts, filed under the index si of that s among all
     * s elements.
     */
    public void read(Document document) {
        NodeList sentences = document.getElementsByTagName("s");
        for (int si = 0; si < sentences.getLength(); si++) {
            Node sentenceNode = sentences.item(si);
            if (sentenceNode.getNodeType() == Node.ELEMENT_NODE) {
                Element sentenceElement = (Element) sentenceNode;
                NodeList phraseNodes = sentenceElement.getElementsByTagName("phrase");
                for (int pi = 0; pi < phraseNodes.getLength(); pi++) {
                    Node phraseNode = phraseNodes.item(pi);
                    if (phraseNode.getNodeType() == Node.ELEMENT_NODE) {
                        // The id is taken before the add, so it equals the phrase's position in
                        // phrases.
                        Phrase phrase = new Phrase(si, this.phrases.size());
                        Element phraseElement = (Element) phraseNode;
                        phrase.setElement(phraseElement);
                        this.phrases.add(phrase);
                        this.readTokens(phraseElement, si, phrase.getId());
                    }
                }
            }
        }
    }

    /**
     * A phrase with fewer than maxToken token children yields one block holding a deep copy of the
     * whole phrase element, attributes included; one with maxToken or more goes to
     * Phrase.getBlocks, whose blocks use a newly built phrase element. For maxToken 4, a 3-token
     * phrase stays whole, while a 4-token phrase becomes one rebuilt block.
     */
    public ArrayList<Document> getBlocks(int maxToken) throws Exception {
        ArrayList<Document> documents = new ArrayList<>();
        for (Phrase phrase : phrases) {
            //Cụm đủ ngắn thì giữ nguyên trong một khối
            if (phrase.getChildrens().size() < maxToken) {
                Document block = VbeeUtils.getAcoustTemp();
                Element p = block.createElement("p");
                Element sentence = block.createElement("s");
                Node phraseNode = phrase.getElement().cloneNode(true);
                // The clone still belongs to the source document; adopting it into block is needed
                // first, because appendChild rejects a node owned by another document.
                block.adoptNode(phraseNode);
                sentence.appendChild(phraseNode);
                p.appendChild(sentence);
                block.getDocumentElement().appendChild(p);
                documents.add(block);
            } else {
                documents.addAll(phrase.getBlocks(maxToken));
            }
        }
        return documents;
    }

    /**
     * Returns the first boundary element anywhere under the phrase, or null when there is none.
     */
    public Element readBoundary(Element phraseElement) {
        NodeList boundaries = phraseElement.getElementsByTagName("boundary");
        for (int bi = 0; bi < boundaries.getLength(); bi++) {
            if (boundaries.item(bi).getNodeType() == Node.ELEMENT_NODE) {
                return (Element) boundaries.item(bi);
            }
        }
        return null;
    }

    /**
     * Only direct element children become tokens, so text and whitespace nodes are skipped and
     * deeper elements such as ph stay inside their token.
     */
    public void readTokens(Element phraseElement, int sentenceId, int phraseId) {
        NodeList childNodes = phraseElement.getChildNodes();
        for (int ti = 0; ti < childNodes.getLength(); ti++) {
            Node childNode = childNodes.item(ti);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                Token token = new Token(this.tokens.size(), sentenceId, phraseId);
                //<editor-fold defaultstate="collapsed" desc="Sửa Ph: Double-->Int">
                token.setToken((Element) childNode);
                //</editor-fold>
                this.tokens.add(token);
                // Stores the live source element, not a copy, so later cloning in Phrase picks up
                // the d and g2p_method edits made by setToken.
                this.phrases.get(phraseId).addChildren(token.getToken());
            }
        }
    }
    /**
     * Edits the given document in place, dropping empty g2p_method attributes and cutting each ph
     * d value to an int with a cast that truncates toward zero, so 87.9 becomes 87 and -1.5
     * becomes -1, then returns the live phrase elements. A missing d reads as an empty string and
     * makes parseDouble throw NumberFormatException.
     */
    public ArrayList<Element> getPhrases(Document acoustParams) {
        ArrayList<Element>ePhrases=new ArrayList<>();
        NodeList nodeList=acoustParams.getElementsByTagName("phrase");
        for(int i=0;i<nodeList.getLength();i++){
            if(nodeList.item(i).getNodeType()==Node.ELEMENT_NODE){
                Element element=(Element) nodeList.item(i);
                NodeList tokenList=element.getElementsByTagName("t");
                for(int j=0;j<tokenList.getLength();j++){
                    if(tokenList.item(j).getNodeType()==Node.ELEMENT_NODE){
                        Element eToken=(Element)tokenList.item(j);
                        if(eToken.hasAttribute("g2p_method")){
                            if(eToken.getAttribute("g2p_method").isEmpty()){
                                eToken.removeAttribute("g2p_method");
                            }
                        }
                        NodeList phs=eToken.getElementsByTagName("ph");
                        for(int k=0;k<phs.getLength();k++){
                            if(phs.item(k).getNodeType()==Node.ELEMENT_NODE){
                                Element ph=(Element)phs.item(k);
                                String dValue=ph.getAttribute("d");
                                int value=(int)Double.parseDouble(dValue);
                                ph.setAttribute("d",value+"");
                            }
                        }
                    }
                }
                ePhrases.add(element);
            }
        }
        return ePhrases;
    }

    /**
     * Fetches the template once and returns null if there is none; cloning it deeply for each
     * phrase gives every block its own document.
     */
    public static ArrayList<Document> splitBlocks(ArrayList<Element>ePhrases) throws Exception{
        ArrayList<Document>documents=new ArrayList<>();
        Document document=VbeeUtils.getAcoustTemp();
        if(document==null){
            return null;
        }
        for(Element element:ePhrases){    
            Document block=(Document)document.cloneNode(true);
            Element p=block.createElement("p");
            Element  sentence= block.createElement("s");
            Node pharse=element.cloneNode(true);
            block.adoptNode(pharse);
            sentence.appendChild(pharse);
            p.appendChild(sentence);
            block.getDocumentElement().appendChild(p);
            documents.add(block);
        }
        return documents;
    }
}
