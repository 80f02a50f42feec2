/*
 * Sets a transparency value with a seek bar of 0..510 that starts at 255 and a numeric text field
 * that starts at "0". MaxValueWatcher and OffsetSeekListener both receive this dialog. OK closes
 * the dialog and passes the raw seek progress to the paint view's commitLayer with true. Cancel
 * calls applyLayer(1, false) instead. Both buttons cast this dialog to IntensityFilterOp, so only
 * that subclass works.
 */
package app.paint.dialog;

import android.app.Dialog;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.IntensityFilterOp;

//透明度设置对话框
public abstract class TransparencyDialog extends Dialog implements View.OnClickListener {
    public TextView okButton;

    public TextView cancelButton;

    public SeekBar valueSeek;

    public EditText valueEdit;

    public boolean changed = false;

    public TransparencyDialog(final ActivityPaintEdit activity) {
        super(activity, R.style.Theme_dialog);
        setContentView(R.layout.dialog_touming_set);//设置对话框布局
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams attr = dialogWindow.getAttributes();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        attr.width = (int) (screenWidth * DisplayUtils.getDialogWidthRatio(activity));
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.CENTER;//水平居中、垂直居中
        attr.alpha = 0.95f;
        dialogWindow.setAttributes(attr);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View activityDecorView = dialogWindow.getDecorView();
        activityDecorView.setOnTouchListener(new WindowDragTouchListener(dialogWindow));
        okButton = findViewById(R.id.okbutton);
        okButton.setText(activity.getResources().
                getString(R.string.queding));
        okButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancelbutton);
        cancelButton.setText(activity.getResources().
                getString(R.string.quxiao));
        cancelButton.setOnClickListener(this);
        androidx.appcompat.app.AppHelpers.addPressFade(okButton);
        androidx.appcompat.app.AppHelpers.addPressFade(cancelButton);
        valueEdit = findViewById(R.id.toumingdudittext);
        valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The text is set before the watcher is added, so setting up does not trigger
        // MaxValueWatcher.
        valueEdit.setText("0");
        String numberChars = "-0123456789";
        // Only digits and the minus sign can be typed, which lets negative values be entered.
        valueEdit.setKeyListener(DigitsKeyListener.getInstance(numberChars));
        valueEdit.addTextChangedListener(new MaxValueWatcher(this));
        valueSeek = findViewById(R.id.toumingduseekbar);
        // The range is 255 on each side of the starting progress of 255. The progress is set
        // before the listener is attached, so no callback fires here.
        valueSeek.setMax(510);
        valueSeek.setProgress(255);
        valueSeek.setOnSeekBarChangeListener(new OffsetSeekListener(this));
        setCanceledOnTouchOutside(false);
    }

    public abstract void onAlphaChosen(int value);

    public final void cancel() {
        super.cancel();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.dimAmount = 1f;
        getWindow().setAttributes(attr);
    }

    @Override
    public final void onClick(View view) {
        cancel();
        if (view.getId() == R.id.okbutton) {
            // The raw progress, 0..510, goes to commitLayer without any offset.
            int alpha = valueSeek.getProgress();
            IntensityFilterOp filter = (IntensityFilterOp)this;
            filter.host.editor.paintView.commitLayer(alpha,true);
        } else if (view.getId() == R.id.cancelbutton) {
            IntensityFilterOp filter = (IntensityFilterOp)this;
            // Cancel calls applyLayer, a different method from OK's commitLayer, with 1 and false.
            filter.host.editor.paintView.applyLayer(1,false);
        }
    }

    /**
     * The dim is 0.5 while the dialog is shown; cancel restores it to 1.
     */
    public final void show() {
        super.show();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.dimAmount = 0.5f;
        getWindow().setAttributes(attr);
    }
}
