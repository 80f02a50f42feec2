package audio;

/**
 * One microphone recording into outputPath, done by its RecorderThread. volume is the level of
 * the latest block read (10 * log10 of the mean square of the 16-bit samples, about 0 to 90; 0
 * until the first block). stop() ends the recording; onRecordEnd is called on the recording
 * thread once the file is closed.
 */
public class AudioRecorder {

    public String outputPath;

    public volatile boolean stopped;

    public volatile RecorderThread recordThread;

    public volatile double volume;

    /**
     * Ends the recording: the thread finishes the block it is reading, completes the file and
     * then calls onRecordEnd.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * Called once the recording has ended and the file is closed (also when it failed).
     */
    public void onRecordEnd(AudioRecorder recorder) {
    }
}
