// Stand-in for the embedded recognizer android.speech.srec, which today's Android no longer has,
// so the project's code runs. It detects speech by block energy and ranks the grammar's words by
// how well their length fits the length of the speech heard.
package android.speech.srec;

import java.io.IOException;
import java.io.InputStream;
import java.util.*;

public class Recognizer {
    static final int NO_MATCH = 1, STARTED = 3, END_OF_VOICING = 6, RESULT = 8,
            START_TIMEOUT = 9, NEED_MORE_AUDIO = 11, MAX_SPEECH = 12;
    private static final int BLOCK_MS = 20, THRESHOLD = 700; // mean |amplitude| of a voiced block
    private static final int END_SILENCE_MS = 400, MIN_SPEECH_MS = 100;
    private static final int START_TIMEOUT_MS = 5000, MAX_SPEECH_MS = 10000;
    private static final int BLOCKS_PER_CHAR = 4, MAX_NBEST = 10;

    a_2 grammar; // set by a_2.a()
    private final ArrayDeque<Integer> events = new ArrayDeque<>();
    private final List<String[]> results = new ArrayList<>(); // {conf, meaning}
    private boolean listening;
    private int blocks, voicedBlocks, silentBlocks, sinceVoicing = -1;

    /** Config folder for the locale (null means the default locale), e.g. ".../config/en.us". */
    public static String a(Locale locale) {
        if (locale == null) locale = Locale.getDefault();
        String country = locale.getCountry().toLowerCase(Locale.ROOT);
        return "/system/usr/srec/config/" + locale.getLanguage() + (country.isEmpty() ? "" : "." + country);
    }

    /** The stand-in needs no acoustic model; it only checks that a .par file is named. */
    public Recognizer(String parPath) throws IOException {
        if (parPath == null || !parPath.endsWith(".par")) throw new IOException("bad config: " + parPath);
    }

    public void a() { // starts listening: reports 3 once, then 11 whenever it wants audio
        events.clear();
        results.clear();
        blocks = voicedBlocks = silentBlocks = 0;
        sinceVoicing = -1;
        listening = true;
        events.add(STARTED);
    }

    public int b() { // next event code
        if (!events.isEmpty()) return events.poll();
        if (!listening) throw new IllegalStateException("recognizer not started");
        return NEED_MORE_AUDIO;
    }

    /** Reads one 20 ms block of 16-bit little-endian mono PCM and runs voice detection on it. */
    public void a(InputStream in) throws IOException {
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
            finish(sinceVoicing < 0 ? START_TIMEOUT : END_OF_VOICING);
        } else if (sinceVoicing < 0 && blocks * BLOCK_MS >= START_TIMEOUT_MS) {
            finish(START_TIMEOUT);
        } else if (sinceVoicing >= 0 && silentBlocks * BLOCK_MS >= END_SILENCE_MS) {
            finish(END_OF_VOICING);
        } else if (sinceVoicing * BLOCK_MS >= MAX_SPEECH_MS) {
            finish(MAX_SPEECH);
        }
    }

    private void finish(int why) {
        listening = false;
        if (why == START_TIMEOUT) { events.add(START_TIMEOUT); return; }
        if (why == END_OF_VOICING) events.add(END_OF_VOICING);
        List<String[]> words = grammar == null ? null : grammar.compiled;
        if (voicedBlocks * BLOCK_MS < MIN_SPEECH_MS || words == null || words.isEmpty()) {
            events.add(NO_MATCH);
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
        events.add(why == MAX_SPEECH ? MAX_SPEECH : RESULT);
    }

    public int c() { return results.size(); } // number of n-best results

    /** Value of "conf" (0..1000) or "meaning" for the n-best entry; null for other keys. */
    public String a(int index, String key) {
        String[] res = results.get(index);
        return "conf".equals(key) ? res[0] : "meaning".equals(key) ? res[1] : null;
    }

    public void d() { // releases results and grammar
        listening = false;
        events.clear();
        results.clear();
        grammar = null;
    }
}
