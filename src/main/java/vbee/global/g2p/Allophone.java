package vbee.global.g2p;

/**
 * A phone of the allophone set: a tone phone ("_5b"), a bare initial consonant or pretonal glide
 * ("b", "w"), or a vowel or final consonant with the tone number of its syllable ("a5b", "t5b").
 */
public class Allophone {
	private String name;
	private String kind;
	private boolean shortTone;

	/**
	 * @param kind the element of allophones.vi.xml that lists it: tone, initial, pretonal, vowel, diphthong or final
	 */
	public Allophone(String name, String kind, boolean shortTone) {
		this.name = name;
		this.kind = kind;
		this.shortTone = shortTone;
	}

	public boolean isVowel() {
		return kind.equals("vowel") || isDiphthong();
	}

	public boolean isDiphthong() {
		return kind.equals("diphthong");
	}

	public boolean isConsonant() {
		return kind.equals("initial") || kind.equals("final");
	}

	public boolean isPretonal() {
		return kind.equals("pretonal");
	}

	public boolean isTone() {
		return kind.equals("tone");
	}

	public boolean isShortTone() {
		return shortTone;
	}

	@Override
	public String toString() {
		return name;
	}
}
