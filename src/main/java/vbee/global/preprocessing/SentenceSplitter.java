package vbee.global.preprocessing;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SentenceSplitter {
	/**
	 * Split a text into sentences
	 * @param strInput
	 * @return list of sentences
	 */
	public static List<String> getSentences(String strInput){
		List<String> sentences = new ArrayList<String>();
		
		String chars = "aAàÀảẢãÃáÁạẠăĂằẰẳẲẵẴắẮặẶâÂầẦẩẨẫẪấẤậẬbBcCdDđĐeEèÈẻẺẽẼéÉẹẸêÊềỀểỂễỄếẾệỆfFgGhHiIìÌỉỈĩĨíÍịỊjJkKlLmMnNoOòÒỏỎõÕóÓọỌôÔồỒổỔỗỖốỐộỘơƠờỜởỞỡỠớỚợỢpPqQrRsStTuUùÙủỦũŨúÚụỤưƯừỪửỬữỮứỨựỰvVwWxXyYỳỲỷỶỹỸýÝỵỴzZ";
		String upperChars = "AÀẢÃÁẠĂẰẲẴẮẶÂẦẨẪẤẬBCDĐEÈẺẼÉẸÊỀỂỄẾỆFGHIÌỈĨÍỊJKLMNOÒỎÕÓỌÔỒỔỖỐỘƠỜỞỠỚỢPQRSTUÙỦŨÚỤƯỪỬỮỨỰVWXYỲỶỸÝỴZ";
		
		strInput = strInput.replaceAll("([0-9])(["+ chars + "])", "$1 $2");		
		
		strInput = strInput.replaceAll("(["+ chars + "])([0-9])", "$1 $2");		
		strInput = strInput.replaceAll("( ){2,}"," ").trim();
		
		// Dots inside numbers and abbreviations are masked with a private-use character, which no
		// text holds, so they do not split sentences
		String dot = ".";
		String mask = "\uE000";
		strInput = strInput.replaceAll("([0-9])(" + Pattern.quote(dot) +")([0-9])", "$1" + mask + "$3");
		
		strInput = strInput.replaceAll("\\s+", " ");
		
		strInput = strInput.replaceAll(Pattern.quote(".)"), ").");
		String regex = "([" + upperChars + "])(" + Pattern.quote(dot) + ")([" + upperChars + "])";
		strInput = strInput.replaceAll(regex, "$1" + mask + "$3");
		
		String[] sens = strInput.split("[.!?]+");
		
		for(String sen:sens){
			sentences.add(sen.replaceAll(mask, dot).trim());
		}
		
		return sentences;
	}
	
	
}
