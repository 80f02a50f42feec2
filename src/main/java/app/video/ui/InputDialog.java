/*
 * Centred, draggable dialog with one numeric field and an OK button. Back and outside taps cannot
 * close it, so a button click is its only way out. show dims the background to half strength, and
 * cancel sets dimAmount back to 1.0; both act after the base call.
 */
package app.video.ui;

import android.app.Dialog;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppHelpers;
import app.paint.dialog.WindowDragTouchListener;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

/**
 * Number input dialog; pressing OK starts GridImportThread, which requires the instance to be
 * a GridImportTask.
 */
public abstract class InputDialog extends Dialog implements View.OnClickListener {
    public InputDialog(ActivityVideo videoActivity) {
        super(videoActivity, R.style.Theme_dialog);
        setContentView(R.layout.dialog_raw);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        float screenWidth = videoActivity.getResources().getDisplayMetrics().widthPixels;

        // The width is a fraction of the screen from DisplayUtils; a ratio of 0.8 on a 1080 px
        // screen gives 864 px.
        layoutParams.width = (int) (DisplayUtils.getDialogWidthRatio(videoActivity) * screenWidth);
        layoutParams.alpha = 0.95f;

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Touches on the decor view move the whole window, which is what lets the dialog be
        // dragged.
        window.getDecorView().setOnTouchListener(new WindowDragTouchListener(window));
        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);

        // 背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        okButton = (TextView) findViewById(R.id.okbutton);

        okButton.setText(videoActivity.getResources().getString(R.string.queding));

        okButton.setOnClickListener(this);

        AppHelpers.addPressFade(okButton);

        inputField = (EditText) findViewById(R.id.rawxtext);

        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Only the digits 1 to 9 are accepted, so a zero cannot be typed and values such as 10
        // cannot be entered.
        inputField.setKeyListener(DigitsKeyListener.getInstance("123456789"));

        setCanceledOnTouchOutside(false);

        setCancelable(false);
    }

    public TextView okButton;

    public EditText inputField;

    @Override
    public void cancel() {
        super.cancel();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 1.0f;
        getWindow().setAttributes(layoutParams);
    }


    @Override
    public void onClick(View v) {
        // Every click closes the dialog first, whichever view was clicked.
        cancel();
        if (v.getId() == R.id.okbutton) {
            GridImportTask dialog = (GridImportTask) this;
            new GridImportThread(dialog).start();
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);
    }

}
