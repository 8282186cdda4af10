/*
 * Adapts a Chapter for list display: it forwards the title and subtitle and keeps the chapter so
 * callers can reach it from a row.
 */
package de.lannobex.korean.item;

import de.lannobex.korean.data.Chapter;

public class ChapterRow {
    private final Chapter chapter;

    public ChapterRow(Chapter chapter) {
        this.chapter = chapter;
    }

    public String getTitle() {
        return chapter.getTitle();
    }

    public String getSubtitle() {
        return chapter.getSubtitle();
    }

    public Chapter getChapter() {
        return chapter;
    }
}
