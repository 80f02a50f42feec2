package app.dialog;

/**
 * Told by the hold-to-record button (LuyinButton) when a recording of at least one second has been
 * kept, with the file it was recorded to.
 */
public interface OnRecordFinishedListener {
    void onRecordFinished(String path);
}
