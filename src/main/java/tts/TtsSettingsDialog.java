/*
 * Base dialog for choosing the text, voice, speed and pitch for speech synthesis. The constructor
 * sizes the dialog to a fraction of the screen width and selects the first voice. It also wires
 * the two slider listeners that keep the value labels up to date, and starts the sliders at speed
 * 20 and pitch 15. Either button closes the dialog. OK then converts the choices into service
 * values and starts a TtsRequestThread, which requires the dialog to be an AudioTtsDialog.
 */
package tts;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.action.ActivityAddAudioAction;

import app.dialog.TouchFadeListener;

import app.util.DisplayUtils;

public abstract class TtsSettingsDialog extends Dialog implements View.OnClickListener {
    public EditText textInput;
    public RadioButton voiceRadio0;
    public RadioButton voiceRadio1;
    public RadioButton voiceRadio3;
    public RadioButton voiceRadio4;
    public SeekBar speedBar;
    public SeekBar pitchBar;
    public TextView speedValue;
    public TextView pitchValue;
    public TextView okButton;
    public TextView cancelButton;

    public TtsSettingsDialog(ActivityAddAudioAction addAudioAction) {
        super(addAudioAction, R.style.Theme_dialog);

        setContentView(R.layout.dialog_select_yuyin);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // For example, a 1080-pixel-wide screen with a ratio of 0.8 gives an 864-pixel-wide
        // dialog.
        attributes.width = (int) (((float) addAudioAction.getResources().getDisplayMetrics().widthPixels) * DisplayUtils.getDialogWidthRatio(addAudioAction));
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        textInput = findViewById(R.id.edittext);
        voiceRadio0 = findViewById(R.id.yuyin0);
        voiceRadio1 = findViewById(R.id.yuyin1);
        voiceRadio3 = findViewById(R.id.yuyin3);
        voiceRadio4 = findViewById(R.id.yuyin4);
        // All four are cleared first, so only the first voice starts checked.
        voiceRadio0.setChecked(false);
        voiceRadio1.setChecked(false);
        voiceRadio3.setChecked(false);
        voiceRadio4.setChecked(false);
        voiceRadio0.setChecked(true);

        speedBar = findViewById(R.id.yusubar);
        pitchBar = findViewById(R.id.yudiaobar);
        speedValue = findViewById(R.id.yusuvalue);
        pitchValue = findViewById(R.id.yudiaovalue);

        // The listeners are attached before the starting progress is set, so that change reaches
        // them and fills in the value labels.
        speedBar.setOnSeekBarChangeListener(new SpeedSeekListener(this));
        pitchBar.setOnSeekBarChangeListener(new PitchSeekListener(this));
        // 20 is the speed slider's 1.00 point, and 15 is the pitch slider's 0.00 point.
        speedBar.setProgress(20);
        pitchBar.setProgress(15);

        okButton = findViewById(R.id.okbutton);
        okButton.setText(addAudioAction.getResources().getString(R.string.queding));
        okButton.setOnClickListener((View.OnClickListener) this);
        androidx.appcompat.app.AppHelpers.addPressFade(okButton);
        cancelButton = findViewById(R.id.cancelbutton);
        cancelButton.setText(addAudioAction.getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener((View.OnClickListener) this);
        cancelButton.setOnTouchListener(new TouchFadeListener(cancelButton));

        // With both turned off, the dialog closes only through its buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Set after super.show() so it applies to the window now on screen, dimming what is behind
        // it to half.
        params.dimAmount = 0.5f;
        this.getWindow().setAttributes(params);
    }

    @Override
    public void cancel() {
        super.cancel();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.dimAmount = 1.0f;
        this.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Runs for both buttons: Cancel just closes the dialog, and OK closes it before the
        // request starts.
        this.cancel();
        // On OK, the voice is the first checked of 0, 1, 3 and 4, or 0 if none is checked. Speed
        // is the displayed factor times 5, truncated, so progress 20 gives 5 and 10 gives 2.
        // Pitch, with d = progress - 15, is d + (15 - d)/3 when d ≥ 0 and progress/3 otherwise,
        // truncated, so 15 gives 5, 30 gives 15 and 9 gives 3.
        if (v.getId() == R.id.okbutton) {
            // OK requires this dialog to be an AudioTtsDialog; for any other subclass the cast
            // throws.
            AudioTtsDialog dialog = ((AudioTtsDialog) this);
            // Line breaks are removed so the text reaches the service as a single line.
            String text = dialog.textInput.getText().toString().trim().replaceAll("\n", "").replaceAll("\r", "");
            // Map the slider positions onto the speech service's speed and pitch values.
            new TtsRequestThread(dialog, text,
                    dialog.voiceRadio0.isChecked() ? 0 : dialog.voiceRadio1.isChecked() ? 1 : dialog.voiceRadio3.isChecked() ? 3 : dialog.voiceRadio4.isChecked() ? 4 : 0,
                    (int) ((dialog.speedBar.getProgress()>=20?
                            (dialog.speedBar.getProgress()-10)/10.0f:
                            dialog.speedBar.getProgress()/20.0f
                    ) * 5),
                    (int) ((dialog.pitchBar.getProgress() - 15) >= 0 ?
                            ((dialog.pitchBar.getProgress() - 15) + (15 - (dialog.pitchBar.getProgress() - 15)) / (float) 3) :
                            ((15 + (dialog.pitchBar.getProgress() - 15)) / (float) 3)))
                    .start();
        }
    }
}
