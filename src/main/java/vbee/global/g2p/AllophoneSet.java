package vbee.global.g2p;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import vbee.global.xml.DomUtils;

/**
 * The allophone set read from allophones.vi.xml. Tones and bare phones stand as they are listed;
 * each vowel, diphthong and final consonant stands once for each tone, its name followed by the
 * tone number, e.g. "a" with "_5b" gives "a5b".
 */
public class AllophoneSet {
	private Map<String, Allophone> allophones = new HashMap<String, Allophone>();

	public AllophoneSet(InputStream is) throws ParserConfigurationException, SAXException, IOException {
		Element root = DomUtils.parseDocument(is).getDocumentElement();
		List<Element> tones = DomUtils.getListOfDescendantsByTagName(root, "tone");
		NodeList phones = root.getChildNodes();
		for (int i = 0; i < phones.getLength(); i++) {
			if (phones.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element phone = (Element) phones.item(i);
			String kind = phone.getTagName();
			String name = phone.getAttribute("ph");
			if (kind.equals("vowel") || kind.equals("diphthong") || kind.equals("final")) {
				for (Element tone : tones) {
					String toned = name + tone.getAttribute("ph").substring(1);
					allophones.put(toned, new Allophone(toned, kind, isShort(tone)));
				}
			} else {
				allophones.put(name, new Allophone(name, kind, isShort(phone)));
			}
		}
	}

	private static boolean isShort(Element phone) {
		return phone.getAttribute("short").equals("yes");
	}

	/**
	 * @return the allophone, or null where the phone is unknown
	 */
	public Allophone getAllophone(String phone) {
		return allophones.get(phone);
	}

	/**
	 * @param transcription phones separated by spaces
	 * @return the allophones of the transcription
	 * @throws IllegalArgumentException naming a phone that is not in the set
	 */
	public Allophone[] splitIntoAllophones(String transcription) {
		List<Allophone> result = new ArrayList<Allophone>();
		for (String phone : transcription.trim().split("\\s+")) {
			Allophone allophone = getAllophone(phone);
			if (allophone == null) {
				throw new IllegalArgumentException("Phone '" + phone + "' is not in the allophone set: " + transcription);
			}
			result.add(allophone);
		}
		return result.toArray(new Allophone[result.size()]);
	}
}
