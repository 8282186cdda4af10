// Stand-in for the grammar of the embedded recognizer android.speech.srec, which today's Android
// no longer has, so the project's code runs. The grammar file is plain text: one "@Slot MEANING"
// line per slot ('#' starts a comment); a word in the slot means "MEANING " + the V='...' of its tag.
package android.speech.srec;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.*;
import java.util.regex.*;

public class a_2 {
    private static final Pattern V = Pattern.compile("V='(.*)'");
    private Recognizer recognizer;
    private final Map<String, String> meanings = new HashMap<>(); // slot -> meaning prefix
    private final List<String[]> words = new ArrayList<>(); // {word, meaning}
    List<String[]> compiled; // read by Recognizer once b() has run

    public a_2(Recognizer recognizer, String g2gPath) throws IOException {
        this.recognizer = recognizer;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(g2gPath), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
                if (parts.length == 2 && parts[0].startsWith("@")) meanings.put(parts[0], parts[1]);
                else if (!parts[0].isEmpty()) throw new IOException("bad grammar line: " + line);
            }
        }
        if (meanings.isEmpty()) throw new IOException("no slot in grammar " + g2gPath);
    }

    public void c() { words.clear(); compiled = null; } // resets all slots

    public void a() { recognizer.grammar = this; } // sets the recognizer up with this grammar

    /** Adds a word to a slot; the pronunciation and weight are not used. */
    public void a(String slot, String word, String pron, int weight, String tag) {
        String meaning = meanings.get(slot);
        if (meaning == null) throw new IllegalArgumentException("no slot " + slot);
        Matcher m = V.matcher(tag == null ? "" : tag);
        words.add(new String[] {word, meaning + " " + (m.find() ? m.group(1) : word)});
    }

    public void b() { compiled = new ArrayList<>(words); } // compiles: the words so far count

    /** Releases the words and leaves the recognizer. */
    public void d() {
        if (recognizer != null && recognizer.grammar == this) recognizer.grammar = null;
        recognizer = null;
        words.clear();
        compiled = null;
    }
}
