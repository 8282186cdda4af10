// Stand-in for the embedded recognizer android.speech.srec, which today's Android no longer has,
// so the project's code runs. It detects speech by block energy and ranks the grammar's words by
// how well their length fits the length of the speech heard.
package android.speech.srec;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.*;
import java.util.regex.*;

public class Recognizer {
    public static final int EVENT_NO_MATCH = 1, EVENT_INCOMPLETE = 2, EVENT_STARTED = 3,
            EVENT_START_OF_VOICING = 5, EVENT_END_OF_VOICING = 6, EVENT_RECOGNITION_RESULT = 8,
            EVENT_START_OF_UTTERANCE_TIMEOUT = 9, EVENT_NEED_MORE_AUDIO = 11, EVENT_MAX_SPEECH = 12;
    private static final int BLOCK_MS = 20, THRESHOLD = 700; // mean |amplitude| of a voiced block
    private static final int END_SILENCE_MS = 400, MIN_SPEECH_MS = 100;
    private static final int START_TIMEOUT_MS = 5000, MAX_SPEECH_MS = 10000;
    private static final int BLOCKS_PER_CHAR = 4, MAX_NBEST = 10;

    Grammar grammar; // set by Grammar.setupRecognizer()
    private final ArrayDeque<Integer> events = new ArrayDeque<>();
    private final List<String[]> results = new ArrayList<>(); // {conf, meaning}
    private boolean listening;
    private int blocks, voicedBlocks, silentBlocks, sinceVoicing = -1;

    /** Config folder for the locale (null means the default locale), e.g. ".../config/en.us". */
    public static String getConfigDir(Locale locale) {
        if (locale == null) locale = Locale.getDefault();
        String country = locale.getCountry().toLowerCase(Locale.ROOT);
        return "/system/usr/srec/config/" + locale.getLanguage() + (country.isEmpty() ? "" : "." + country);
    }

    /** The stand-in needs no acoustic model; it only checks that a .par file is named. */
    public Recognizer(String parPath) throws IOException {
        // Unlike the real recognizer, which loads the acoustic models and settings that the .par
        // file names, this stub never opens the file, so any path ending in ".par" is accepted,
        // even one that does not exist.
        if (parPath == null || !parPath.endsWith(".par")) throw new IOException("bad config: " + parPath);
    }

    public void start() { // reports EVENT_STARTED, then EVENT_NEED_MORE_AUDIO while it wants audio
        events.clear();
        results.clear();
        blocks = voicedBlocks = silentBlocks = 0;
        sinceVoicing = -1;
        listening = true;
        events.add(EVENT_STARTED);
    }

    public int advance() { // next event code
        if (!events.isEmpty()) return events.poll();
        if (!listening) throw new IllegalStateException("recognizer not started");
        return EVENT_NEED_MORE_AUDIO;
    }

    /** Reads one 20 ms block of 16-bit little-endian mono PCM and runs voice detection on it. */
    public void putAudio(InputStream in) throws IOException {
        if (!listening) return;
        int rate = in instanceof MicrophoneInputStream ? ((MicrophoneInputStream) in).sampleRate : 11025;
        byte[] buf = new byte[rate * BLOCK_MS / 1000 * 2];
        int n = 0, r = 0;
        while (n < buf.length && (r = in.read(buf, n, buf.length - n)) >= 0) n += r;
        if (n >= 2) {
            long sum = 0;
            for (int i = 0; i + 1 < n; i += 2) sum += Math.abs((short) ((buf[i] & 0xff) | (buf[i + 1] << 8)));
            boolean voiced = sum / (n / 2) > THRESHOLD;
            blocks++;
            if (voiced && sinceVoicing < 0) sinceVoicing = 0;
            if (sinceVoicing >= 0) sinceVoicing++;
            if (voiced) { voicedBlocks++; silentBlocks = 0; } else if (sinceVoicing >= 0) silentBlocks++;
        }
        if (r < 0) { // end of stream: as if silence followed
            finish(sinceVoicing < 0 ? EVENT_START_OF_UTTERANCE_TIMEOUT : EVENT_END_OF_VOICING);
        } else if (sinceVoicing < 0 && blocks * BLOCK_MS >= START_TIMEOUT_MS) {
            finish(EVENT_START_OF_UTTERANCE_TIMEOUT);
        } else if (sinceVoicing >= 0 && silentBlocks * BLOCK_MS >= END_SILENCE_MS) {
            finish(EVENT_END_OF_VOICING);
        } else if (sinceVoicing * BLOCK_MS >= MAX_SPEECH_MS) {
            finish(EVENT_MAX_SPEECH);
        }
    }

    private void finish(int why) {
        listening = false;
        if (why == EVENT_START_OF_UTTERANCE_TIMEOUT) { events.add(EVENT_START_OF_UTTERANCE_TIMEOUT); return; }
        if (why == EVENT_END_OF_VOICING) events.add(EVENT_END_OF_VOICING);
        List<String[]> words = grammar == null ? null : grammar.compiled;
        if (voicedBlocks * BLOCK_MS < MIN_SPEECH_MS || words == null || words.isEmpty()) {
            events.add(EVENT_NO_MATCH);
            return;
        }
        for (String[] w : words) { // {word, meaning}; closeness of heard length to expected length
            int expected = Math.max(1, w[0].length() * BLOCKS_PER_CHAR);
            int conf = 1000 * Math.min(expected, voicedBlocks) / Math.max(expected, voicedBlocks);
            int at = results.size();
            while (at > 0 && Integer.parseInt(results.get(at - 1)[0]) < conf) at--;
            results.add(at, new String[] {String.valueOf(conf), w[1]});
        }
        while (results.size() > MAX_NBEST) results.remove(results.size() - 1);
        events.add(why == EVENT_MAX_SPEECH ? EVENT_MAX_SPEECH : EVENT_RECOGNITION_RESULT);
    }

    public int getResultCount() { return results.size(); } // number of n-best results

    /** Value of "conf" (0..1000) or "meaning" for the n-best entry; null for other keys. */
    public String getResult(int index, String key) {
        String[] res = results.get(index);
        return "conf".equals(key) ? res[0] : "meaning".equals(key) ? res[1] : null;
    }

    public void destroy() { // releases results and grammar
        listening = false;
        events.clear();
        results.clear();
        grammar = null;
    }

    /**
     * The grammar file is plain text: one "@Slot MEANING" line per slot ('#' starts a comment); a
     * word in the slot means "MEANING " + the V='...' of its tag.
     */
    public class Grammar {
        private static final Pattern V = Pattern.compile("V='(.*)'");
        private final Map<String, String> meanings = new HashMap<>(); // slot -> meaning prefix
        private final List<String[]> words = new ArrayList<>(); // {word, meaning}
        List<String[]> compiled; // read by Recognizer once compile() has run

        /**
         * The real Grammar loads a compiled .g2g grammar, but this stub reads only the plain text
         * format described above, so a real compiled grammar file will not load as one here.
         */
        public Grammar(String g2gPath) throws IOException {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(g2gPath), "UTF-8"))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
                    if (parts.length == 2 && parts[0].startsWith("@")) meanings.put(parts[0], parts[1]);
                    else if (!parts[0].isEmpty()) throw new IOException("bad grammar line: " + line);
                }
            }
            if (meanings.isEmpty()) throw new IOException("no slot in grammar " + g2gPath);
        }

        public void resetAllSlots() { words.clear(); compiled = null; }

        public void setupRecognizer() { grammar = this; }

        /** Adds a word to a slot; the pronunciation and weight are not used. */
        public void addWordToSlot(String slot, String word, String pron, int weight, String tag) {
            String meaning = meanings.get(slot);
            if (meaning == null) throw new IllegalArgumentException("no slot " + slot);
            Matcher m = V.matcher(tag == null ? "" : tag);
            words.add(new String[] {word, meaning + " " + (m.find() ? m.group(1) : word)});
        }

        public void compile() { compiled = new ArrayList<>(words); } // the words so far count

        /** Releases the words and leaves the recognizer. */
        public void destroy() {
            if (grammar == this) grammar = null;
            words.clear();
            compiled = null;
        }
    }
}
