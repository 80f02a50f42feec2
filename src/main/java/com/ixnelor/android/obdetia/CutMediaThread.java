/*
 * Copies the selected media into the temp directory on a background thread, cuts it into
 * segmentCount equal pieces and exports each one. It reads activity state through owner (source
 * URI, selected name, isFresh, the add-time field) and writes a normalized selectedName back to
 * the activity. Percentage progress and the final result are posted to the UI thread through the
 * video view. The temp directory is always cleared and the window flags restored, whether the cut
 * succeeded or failed.
 */
package com.ixnelor.android.obdetia;

import android.content.Intent;
import android.widget.Toast;

import app.dialog.FileUtils;
import app.dialog.LoadingDialog;

import app.core.MainApplication;

import java.io.File;
import java.io.FileOutputStream;

public final class CutMediaThread extends Thread {
    public final int startTime;
    public final int endTime;
    public final boolean audioOnly;
    public final int startMs;
    public final int segmentCount;
    public final LoadingDialog progressCallback;
    public final DelayedCutAction owner;
    public CutMediaThread(DelayedCutAction owner, int startTime, int endTime, boolean audioOnly, int startMs, int segmentCount, LoadingDialog progressCallback) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
        this.audioOnly = audioOnly;
        this.startMs = startMs;
        this.segmentCount = segmentCount;
        this.progressCallback = progressCallback;
    }
    @Override
    public final void run() {
        // addTime stays 0 when the field is empty or not an integer, because the parse exception
        // is swallowed.
        int addTime = 0;
        boolean saved = false;
        try {
            try {
                addTime = Integer.valueOf(this.owner.activity.addTimeEdit.getText().toString());
            } catch (Exception e) {
            }
            // Copy the source into the temp dir, then cut it into equal segments
            this.owner.activity.selectedName = this.owner.activity.selectedName.toLowerCase().replaceAll("\\s*", "");
            File tempFile = new File(MainApplication.getTempDir() + this.owner.activity.selectedName);
            // mkdir creates only the last directory level, and its result is ignored.
            tempFile.getParentFile().mkdir();
            FileUtils.copyStream(MainApplication.instance.getContentResolver().openInputStream(this.owner.activity.sourceUri), new FileOutputStream(tempFile));
            // realEndTime takes the smaller of startTime and endTime, so startTime 3000 and
            // endTime 9000 give 3000.
            int realEndTime = this.startTime > this.endTime ? this.endTime : this.startTime;
            String fusionNameString = this.owner.activity.selectedName;
            String m4aExt = ".m4a";
            // A fresh selection that is not audio-only swaps its last extension for ".m4a", so
            // "clip.mp4" becomes "clip.m4a". A name with no dot just gets ".m4a" appended.
            if (this.owner.activity.isFresh && ! this.audioOnly) {
                int dotIndex = fusionNameString.lastIndexOf(".");
                if (dotIndex >= 0) {
                    fusionNameString = this.owner.activity.selectedName.substring(0, dotIndex);
                }
                fusionNameString += m4aExt;
            }
            // Integer division: realEndTime 10000, startMs 1000 and segmentCount 3 give stepMs
            // 3000, and so pieces starting at 1000, 4000 and 7000. A segmentCount of 0 throws
            // ArithmeticException, which the catch below absorbs, so nothing is saved.
            int stepMs = (realEndTime - this.startMs) / this.segmentCount;
            for (int x = 0; x < this.segmentCount; x ++) {
                int startTime = x * stepMs + this.startMs;
                int endTime = startTime + stepMs;
                // The five-digit zero-padded counter keeps piece names in order, for example
                // "cut00002clip.m4a".
                String couterString = String.format("%05d", x);
                String cutPath = MainApplication.getTempDir() + "cut" + couterString + fusionNameString;
                // Each piece starts addTime earlier, clamped at 0: startTime 1000 with addTime
                // 1500 gives 0.
                int cutStart = startTime - addTime;
                cutStart = (cutStart < 0 ? 0 : cutStart);
                int duration = MainApplication.getVideoDuration(tempFile.getAbsolutePath());
                MainApplication.cutVideo(this.endTime, cutStart, endTime, tempFile.getAbsolutePath(), cutPath, this.owner.activity.isFresh, this.audioOnly, duration);
                ActivityCutMedia.exportMedia(this.owner.activity, cutPath, this.audioOnly);
                // The first piece posts no progress, and since x stays below segmentCount, "100%"
                // is never posted. With 4 pieces, x=1 shows "25%".
                if (x != 0) {
                    String percentString = x * 100 / this.segmentCount + "%";
                    // The dialog is updated through a post because this code runs off the UI
                    // thread.
                    this.owner.activity.videoView.post(new Runnable() {
                        @Override
                        public void run() {
                            CutMediaThread.this.progressCallback.setMessage(percentString);
                        }
                    });
                }
            }
            // saved becomes true only when every piece was cut and exported without an exception.
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This clears the copied source and every cut file from the temp directory after all
            // exports have run.
            FileUtils.clearDirectory(MainApplication.getTempDir(), null, false);
            this.owner.activity.restoreWindowFlags();
        }
        // Runs even after a failure: the dialog is dismissed; the saved toast is shown only when
        // every piece was saved. When MP4 is checked, a video picker is opened.
        final boolean allSaved = saved;
        this.owner.activity.videoView.post(new Runnable() {
            @Override
            public void run() {
                CutMediaThread.this.progressCallback.cancel();
                if (allSaved) Toast.makeText(CutMediaThread.this.owner.activity, CutMediaThread.this.owner.activity.getResources().getString(R.string.yibaocundaoshouji), Toast.LENGTH_SHORT).show();
                if (CutMediaThread.this.owner.activity.mp4Button.isChecked()) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("video/*");
                    CutMediaThread.this.owner.activity.startActivity(intent);
                }
            }
        });
    }
}
