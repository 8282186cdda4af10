/*
 * Wraps a word list and hands it out only as an unmodifiable view, which still reflects later
 * changes to the wrapped list.
 */
package de.lannobex.korean.data;

import java.util.Collections;
import java.util.List;

public class ReadOnlyWordList {
    private final List words;

    public ReadOnlyWordList(List words) {
        this.words = words;
    }

    public List getItems() {
        return Collections.unmodifiableList(this.words);
    }
}
