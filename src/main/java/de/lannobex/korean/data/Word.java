/*
 * Vocabulary entry that pairs an English meaning with its Hangul spelling and romanized
 * pronunciation; all three are final and set at construction.
 */
package de.lannobex.korean.data;

public class Word {
    private final String english;
    private final String hangul;
    private final String romanized;

    public Word(String english, String hangul, String romanized) {
        this.english = english;
        this.hangul = hangul;
        this.romanized = romanized;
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
