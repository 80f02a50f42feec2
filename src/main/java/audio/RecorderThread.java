/*
 * Records 16-bit mono PCM from the microphone into a WAV file by first reserving a 44-byte header,
 * appending sample blocks, and finally rewriting the header with the real data length. run() first
 * waits out the delay in short sleeps while watching the recorder's shared stopped flag, then
 * hands over to record(), which also publishes each block's level to the recorder's volume.
 * Whatever happens, run() clears recordThread and then calls onRecordEnd.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into the recorder's outputPath as a 16-bit mono 44.1 kHz WAV file. It
 * waits delayMs first, then records for durationMs, or until the recorder is stopped when
 * durationMs is negative. A stop during the wait records nothing.
 */
public class RecorderThread extends Thread {

    /**
     * With 2 bytes per mono sample this gives the byte rate of 88200 written into the header.
     */
    public static final int SAMPLE_RATE = 44100;

    public final AudioRecorder recorder;

    public final int delayMs;

    /**
     * With 0 the loop test "elapsed < 0" fails at once, so only the header is written.
     */
    public final int durationMs;

    public RecorderThread(AudioRecorder recorder, int delayMs, int durationMs) {
        this.recorder = recorder;
        this.delayMs = delayMs;
        this.durationMs = durationMs;
    }

    @Override
    public void run() {
        try {
            // The deadline is absolute, so the short sleeps below do not add up to drift.
            long waitEnd = System.currentTimeMillis() + delayMs;
            while (!recorder.stopped && System.currentTimeMillis() < waitEnd) {
                // Sleeps the remaining time clamped to 1..20 ms, so a stop is noticed within about
                // 20 ms; e.g. 7 ms left sleeps 7.
                Thread.sleep(Math.min(20, Math.max(1, waitEnd - System.currentTimeMillis())));
            }
            // A stop during the wait never opens outputPath, so an existing file there is left as
            // it was.
            if (!recorder.stopped) {
                record();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared before the callback, so onRecordEnd already sees no running thread.
            recorder.recordThread = null;
            recorder.onRecordEnd(recorder);
        }
    }

    private void record() throws IOException, InterruptedException {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the format is not supported; 4096
        // bytes is then used.
        if (bufferSize <= 0) {
            bufferSize = 4096;
        }
        // e.g. 3584 bytes give 1792 samples; bytes is exactly twice as long, so every read fits.
        short[] samples = new short[bufferSize / 2];
        byte[] bytes = new byte[samples.length * 2];
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        RandomAccessFile file;
        try {
            file = new RandomAccessFile(recorder.outputPath, "rw");
        } catch (IOException e) {
            // The finally below is not yet active, so the AudioRecord has to be released here.
            audioRecord.release();
            throw e;
        }
        try {
            // Truncates first so that no bytes of a longer earlier file trail the new data.
            file.setLength(0);
            file.write(new byte[44]);
            audioRecord.startRecording();
            long start = System.currentTimeMillis();
            long dataLength = 0;
            while (!recorder.stopped && (durationMs < 0 || System.currentTimeMillis() - start < durationMs)) {
                int read = audioRecord.read(samples, 0, samples.length);
                // A negative count is an AudioRecord error; the loop ends and the header still
                // covers what was written.
                if (read < 0) {
                    break;
                }
                if (read == 0) {
                    // Nothing was read yet; waiting 10 ms avoids a busy loop.
                    Thread.sleep(10);
                    continue;
                }
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    short sample = samples[i];
                    // The int product is at most 32768² = 1073741824, which still fits.
                    sum += sample * sample;
                    // Low byte first, as WAV stores samples little-endian.
                    bytes[i * 2] = (byte) sample;
                    bytes[i * 2 + 1] = (byte) (sample >> 8);
                }
                file.write(bytes, 0, read * 2);
                dataLength += read * 2L;
                double mean = sum / read;
                // e.g. mean 10000 (RMS 100) gives 40 and full scale about 90.3; a mean of 1 or
                // less gives 0 rather than a negative or infinite log.
                recorder.volume = mean > 1 ? 10 * Math.log10(mean) : 0;
            }
            file.seek(0);
            file.write(wavHeader(dataLength));
        } finally {
            try {
                // stop() throws IllegalStateException when recording never started, e.g. after
                // setLength failed; catching it lets release and close still run.
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            audioRecord.release();
            file.close();
        }
    }

    /**
     * The 44-byte RIFF/WAVE header of dataLength bytes of 16-bit mono PCM at SAMPLE_RATE.
     */
    public static byte[] wavHeader(long dataLength) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] header = new byte[44];
        writeText(header, 0, "RIFF");
        // RIFF size is the file size minus 8: e.g. 88200 data bytes give 88236.
        writeInt(header, 4, (int) (dataLength + 36));
        writeText(header, 8, "WAVE");
        writeText(header, 12, "fmt ");
        writeInt(header, 16, 16);
        // Format 1 (PCM); the untouched next bytes are the zero high bytes of these 16-bit fields.
        header[20] = 1;
        header[22] = 1;
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, byteRate);
        header[32] = 2;
        header[34] = 16;
        writeText(header, 36, "data");
        writeInt(header, 40, (int) dataLength);
        return header;
    }

    private static void writeText(byte[] header, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            header[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void writeInt(byte[] header, int offset, int value) {
        // Little-endian, lowest byte first.
        header[offset] = (byte) value;
        header[offset + 1] = (byte) (value >> 8);
        header[offset + 2] = (byte) (value >> 16);
        header[offset + 3] = (byte) (value >> 24);
    }
}
