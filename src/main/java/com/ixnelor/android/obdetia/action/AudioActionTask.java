/*
 * Runnable task that hands a recorded file's name to its AddAudioAction owner through
 * onRecordFinished. The ActivityAddAudioAction is passed to the ActivityTask base as its context.
 */
package com.ixnelor.android.obdetia.action;

import task.ActivityTask;

public final class AudioActionTask extends ActivityTask {

    public final String fileName;
    public final ActivityAddAudioAction.AddAudioAction owner;

    public AudioActionTask(ActivityAddAudioAction.AddAudioAction activity, ActivityAddAudioAction appContext, String fileName) {
        super(appContext);

        owner = activity;

        this.fileName = fileName;
    }

    // the recording becomes the screen's audio
    @Override
    public void run() {
        owner.onRecordFinished(fileName);
    }

}
