// Stand-in for the microphone stream of the embedded recognizer android.speech.srec, which today's
// Android no longer has, so the project's code runs. Reads 16-bit mono PCM through AudioRecord.
package android.speech.srec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import java.io.IOException;
import java.io.InputStream;

public final class MicrophoneInputStream extends InputStream {
    final int sampleRate; // read by Recognizer to size its 20 ms blocks
    private AudioRecord record;

    public MicrophoneInputStream(int sampleRate, int fifoDepth) throws IOException {
        this.sampleRate = sampleRate;
        int min = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (min <= 0) throw new IOException("sample rate not supported: " + sampleRate);
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, fifoDepth));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) throw new IOException("microphone not available");
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) throw new IOException("cannot record");
        } catch (IOException | RuntimeException e) {
            close();
            throw e instanceof IOException ? (IOException) e : new IOException("microphone: " + e, e);
        }
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (record == null) throw new IOException("closed");
        if (len == 0) return 0;
        int n;
        while ((n = record.read(b, off, len)) == 0) { } // blocking read; 0 only while starting
        if (n < 0) throw new IOException("AudioRecord.read error " + n);
        return n;
    }

    @Override
    public void close() throws IOException {
        if (record == null) return;
        try {
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) record.stop();
        } finally {
            record.release();
            record = null;
        }
    }
}
