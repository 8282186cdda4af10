package de.lannobex.korean.data;

/**
 * Immutable vocabulary entry; all three strings are fixed at construction and may be null.
 */
public class Word {
    private final String hangul;
    private final String romanized;
    private final String english;

    public Word(String hangul, String romanized, String english) {
        this.hangul = hangul;
        this.romanized = romanized;
        this.english = english;
    }

    public String getRomanized() {
        return romanized;
    }

    public String getHangul() {
        return hangul;
    }

    public String getEnglish() {
        return english;
    }
}
