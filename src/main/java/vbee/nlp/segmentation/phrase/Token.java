/*
 * Ties a token element to its sentence and phrase positions and, when the element is assigned,
 * normalizes it in place.
 */
package vbee.nlp.segmentation.phrase;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Token {

    private Element token;
    /**
     * Index in AcoustHandle's token list across all phrases, while phraseId matches the owning
     * Phrase's id.
     */
    private int id;
    private int sentenceId;
    private int phraseId;

    public Token(int id, int sentenceId, int phraseId) {
        this.id = id;
        this.sentenceId = sentenceId;
        this.phraseId = phraseId;
    }

    public Element getToken() {
        return token;
    }

    /**
     * Edits the element in the source document, so every later copy sees the integer d values. A
     * ph without d gives an empty string, which makes parseDouble throw NumberFormatException.
     */
    public void setToken(Element token) {
        this.token = token;
        //<editor-fold defaultstate="collapsed" desc="SỬa trường P: Doubble-->Int">
        NodeList phs=this.token.getElementsByTagName("ph");
        for(int i=0;i<phs.getLength();i++){
            Node phNode=phs.item(i);
            if(phNode.getNodeType()==Node.ELEMENT_NODE){
                Element ph=(Element)phNode;
                String dValue=ph.getAttribute("d");
                int value=(int)Double.parseDouble(dValue);
                ph.setAttribute("d",value+"");
            }
        }
        //</editor-fold>
        if(this.token.getAttribute("g2p_method").length() < 1){
            this.token.removeAttribute("g2p_method");
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSentenceId() {
        return sentenceId;
    }

    public void setSentenceId(int sentenceId) {
        this.sentenceId = sentenceId;
    }

    public int getPhraseId() {
        return phraseId;
    }

    public void setPhraseId(int phraseId) {
        this.phraseId = phraseId;
    }

}
