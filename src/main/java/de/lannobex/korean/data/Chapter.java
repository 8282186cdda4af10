/*
 * Holds one chapter of course content: a number, title, subtitle and extra fixed at construction,
 * an optional translation and description set later, and growing lists of words and sections. The
 * getters return the internal lists themselves, so whatever is added through addWord or
 * addSection, or by a caller holding a list, is seen by all readers.
 */
package de.lannobex.korean.data;

import java.util.ArrayList;
import java.util.List;

public class Chapter {

    private final List words = new ArrayList();
    private final List sections = new ArrayList();
    private final int number;
    private final String title;
    private final String subtitle;
    private final Object extra;
    /**
     * Translation and description stay null until their setters run, so readers must handle null.
     */
    private String translation;
    private String description;

    public Chapter(int number, String title, String subtitle, Object extra) {
        this.number = number;
        this.title = title;
        this.subtitle = subtitle;
        this.extra = extra;
    }

    public int getNumber() {
        return number;
    }


    public void addSection(ReadOnlyWordList section) {
        this.sections.add(section);
    }

    public void addWord(Word word) {
        words.add(word);
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTranslation() {
        return translation;
    }

    public String getDescription() {
        return description;
    }

    public List getWords() {
        return words;
    }

    public List getSections() {
        return sections;
    }
}
