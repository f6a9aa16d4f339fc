/*
 * Defines the short tag strings for Vietnamese part-of-speech labels, including four punctuation
 * tags, and offers the 19 word-level tags (no punctuation tags) either as one comma-separated
 * string or as an array. getPhraseName maps a single tag to a phrase label, and any tag outside
 * its cases falls back to XP.
 */
package vbee.global.constant;

/**
 * Part-of-speech tags used for Vietnamese text.
 */
public class VietnamesePOSTags {
    public static final String PROPER_NOUN              = "Np";
    public static final String CLASSIFIER               = "Nc";
    public static final String UNIT_NOUN                = "Nu";
    public static final String COMMON_NOUN              = "N";
    public static final String VERB                     = "V";
    public static final String ADJECTIVE                = "A";
    public static final String PRONOUN                  = "P";
    public static final String ADVERB                   = "R";
    public static final String DETERMINER               = "L";
    public static final String NUMERAL                  = "M";
    public static final String PREPOSITION              = "E";
    public static final String SUBORDINATING_CONJUNCTION = "C";
    public static final String COORDINATING_CONJUNCTION = "CC";
    public static final String INTERJECTION             = "I";
    public static final String AUXILIARY                = "T";
    public static final String ABBREVIATION             = "Y";
    public static final String BOUND_MORPHEMS           = "Z";
    public static final String UNKNOWN                  = "0";
    public static final String OTHERS                   = "X";
    public static final String PUNCTUATION              = "punc";
    public static final String CLAUSE_PUNCTUATION       = "cpunc";
    public static final String ELEMENT_PUNCTUATION      = "epunc";
    public static final String OTHER_PUNCTUATION        = "opunc";
    
    
    /**
     * Holds the same 19 tags in the same order as getArrayOfPOSTag, joined by commas with no
     * trailing comma.
     */
    public static String getListOfPOSTag(){
        return "Y,A,R,T,Z,Nc,N,CC,L,I,M,E,P,Np,C,Nu,0,V,X";
    }
    
    /**
     * A new array is built on every call, so a caller may change the result without affecting
     * later calls.
     */
    public static String[] getArrayOfPOSTag(){
        String[] returnArray=new String[]{"Y","A","R","T","Z","Nc","N","CC","L","I","M","E","P","Np","C","Nu","0","V","X"};
        return returnArray;
    }
    
    //convert from POS tag to Phrase name
    public static String getPhraseName(String pos){
        // Appends a comma and searches the list, so Np becomes "Np," and matches, giving NP.
        // Because this is a substring search, an empty pos also matches, since "," is present.
        // Tags other than these five and V, R, E, A, M, such as CC, return XP.
        if("N,Np,Nc,Nu,P,".contains(pos+",")){
            return "NP";
        }else if(pos.equals("V")){
            return "VP";
        }else if(pos.equals("R")){
            return "RP";
        }else if(pos.equals("E")){
            return "PP";
        }else if(pos.equals("A")){
            return "AP";
        }else if(pos.equals("M")){
            return "QP";
        }
        return "XP";
    }
    
    
    
}
