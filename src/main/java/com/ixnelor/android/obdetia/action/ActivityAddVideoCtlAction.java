/*
 * Edits a control action for a video element. The user chooses pause or play, and for play may
 * also set a speed and a volume, each included only when its checkbox is ticked. Choosing pause
 * calls disableControls, which disables, unticks and dims both fields and boxes. Choosing play
 * re-enables and undims them. Editing a field's text ticks its box. fillResultIntent always writes
 * "ispause" and adds speed and volume as strings only for ticked boxes, clamped to 0.1–8 and 0–1.
 */
package com.ixnelor.android.obdetia.action;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import app.actiontree.VideoClipAction;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivitySelectElement;

public class ActivityAddVideoCtlAction extends ActivityAddAction {
    public static final int DEFAULT_VALUE = 0;

    public RadioButton pauseButton;
    public RadioButton playButton;
    public EditText volumeEdit;
    public EditText speedEdit;
    public CheckBox volumeCheck;
    public CheckBox speedCheck;

    @Override
    public final Intent createSelectIntent() {
        Intent intent = new Intent(this, ActivitySelectElement.class);
        intent.putExtra("type", 44);
        return intent;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_addvideoctlaction;
    }

    @Override
    public final void setupViews() {
        super.setupViews();

        pauseButton = (RadioButton) findViewById(R.id.pausebutton);
        playButton = (RadioButton) findViewById(R.id.playbutton);
        // These listeners are registered before speedCheck and the edit fields are looked up. That
        // works because the listeners read those fields only when they fire, and the first
        // setChecked call comes after every view is found.
        playButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    speedCheck.setAlpha(1);
                    volumeCheck.setAlpha(1);
                    speedEdit.setAlpha(1);
                    volumeEdit.setAlpha(1);

                    speedCheck.setEnabled(true);
                    volumeCheck.setEnabled(true);
                    speedEdit.setEnabled(true);
                    volumeEdit.setEnabled(true);
                }
            }
        });
        pauseButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    disableControls();
                }
            }
        });

        speedCheck = (CheckBox) findViewById(R.id.speedcheckbox);
        volumeCheck = (CheckBox) findViewById(R.id.volumecheckbox);

        speedEdit = (EditText) findViewById(R.id.speedview);
        // Only digits and '.' can be typed, so negative values cannot be entered. Text with
        // several dots makes Float.valueOf throw, and fillResultIntent then falls back to 1.
        speedEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        speedEdit.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        // The default is set before the watcher is attached, so it does not tick the box.
        speedEdit.setText("1");
        speedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, even clearing the field, ticks the box and so includes the value in
                // the result.
                speedCheck.setChecked(true);
            }
        });
        volumeEdit = (EditText) findViewById(R.id.volumeview);
        volumeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        volumeEdit.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        volumeEdit.setText("1");
        volumeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                volumeCheck.setChecked(true);
            }
        });

        // keepAudio true selects pause. That setChecked call fires the pause listener, which runs
        // disableControls, and disableControls is also called directly here.
        if (actionItem != null) {
            pauseButton.setChecked(((VideoClipAction) actionItem).keepAudio);
            playButton.setChecked(!((VideoClipAction) actionItem).keepAudio);
            if (((VideoClipAction) actionItem).keepAudio) {
                disableControls();
            }
        } else {
            // A new action defaults to play with both fields enabled.
            playButton.setChecked(true);
            pauseButton.setChecked(false);
        }

        if (actionItem != null) {
            // A stored null means the value was not set, so its box stays unticked. The setText
            // calls that follow tick the box again through the watcher, but only for non-null
            // values.
            speedCheck.setChecked(((VideoClipAction) actionItem).speed != null);
            volumeCheck.setChecked(((VideoClipAction) actionItem).volume != null);
            if (((VideoClipAction) actionItem).speed != null)
                speedEdit.setText(String.valueOf(((VideoClipAction) actionItem).speed));
            if (((VideoClipAction) actionItem).volume != null)
                volumeEdit.setText(String.valueOf(((VideoClipAction) actionItem).volume));
        }
    }

    @Override
    public final boolean fillResultIntent(Intent resultIntent) {
        if (elementId == null) {
            selectElement(true);
            return false;
        }
        resultIntent.putExtra("ispause", pauseButton.isChecked());
        if (volumeCheck.isChecked()) {
            float volume = 1;
            try {
                // Example: "2.5" is clamped to 1. "abc" or an empty field throws, leaving the
                // default of 1.
                volume = Float.valueOf(volumeEdit.getText().toString());
                if (volume < 0) volume = 0;
                if (volume > 1) volume = 1;
            } catch (Exception e) {
            }
            resultIntent.putExtra("volume", String.valueOf(volume));
        }
        if (speedCheck.isChecked()) {
            float speed = 1;
            try {
                // Example: "0.05" becomes 0.1 and "12" becomes 8. Unparsable text keeps 1.
                speed = Float.valueOf(speedEdit.getText().toString());
                if (speed < 0.1) speed = (float) 0.1;
                if (speed > 8) speed = 8;
            } catch (Exception e) {
            }
            resultIntent.putExtra("speed", String.valueOf(speed));
        }
        return true;
    }

    @Override
    public final void onTextConverted(String text) {
    }

    /**
     * Because the boxes are unticked here, a paused action leaves speed and volume out of the
     * result unless a later edit ticks them again.
     */
    public final void disableControls() {
        speedCheck.setEnabled(false);
        volumeCheck.setEnabled(false);
        speedEdit.setEnabled(false);
        volumeEdit.setEnabled(false);

        speedCheck.setChecked(false);
        volumeCheck.setChecked(false);
        speedCheck.setAlpha(0.5f);
        volumeCheck.setAlpha(0.5f);
        speedEdit.setAlpha(0.5f);
        volumeEdit.setAlpha(0.5f);
    }
}
