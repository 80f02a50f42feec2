/*
 * Base dialog for picking a line size from 1 to 501 pixels, with a digits-only field and a seek
 * bar kept in step through the updating flag; sizes set on the bar reach the subclass through
 * onSizeChanged. OK writes the size to linesize.opt under PaintSettings.cacheDir, has the editor
 * apply its paint settings and reapply its draw shape; Cancel only reapplies the shape. Showing
 * dims the owning activity's window and cancelling restores it.
 */
package app.paint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.BrushPreviewTask;
import app.dialog.FileUtils;
import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;

/**
 * Subclasses must be BrushPreviewTask: both button handlers cast this dialog to it to reach the
 * seek bar and editor.
 */
public abstract class LineSizeDialog extends Dialog implements View.OnClickListener {
    public TextView okButton;
    public TextView cancelButton;
    public EditText sizeView;
    public SeekBar seekBar;
    public Activity activity;
    /**
     * True while one control writes the other, so the echoed change is ignored; the seek listener
     * returns early while it is set.
     */
    public boolean updating = false;
    public LineSizeDialog(ActivityPaintEdit d) {
        super(d, R.style.Theme_dialog);
        this.activity = d;
        this.setContentView(R.layout.dialog_huabi_cuxi);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Resources t = d.getResources();
        DisplayMetrics dm = t.getDisplayMetrics();
        lp.alpha = 0.95f;
        lp.gravity = Gravity.CENTER;
        // Width is screen width times the DisplayUtils ratio, truncated: a 1080-pixel screen and
        // ratio 0.8 give 864; height wraps the content.
        lp.width = (int) (dm.widthPixels * DisplayUtils.getDialogWidthRatio(d));
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = dialogWindow.getDecorView();
        view.setOnTouchListener(new WindowDragTouchListener(dialogWindow));
        this.okButton = (TextView) findViewById(R.id.okbutton);
        this.okButton.setText(t.getString(R.string.queding));
        this.okButton.setOnClickListener(this);
        this.cancelButton = (TextView) findViewById(R.id.cancelbutton);
        this.cancelButton.setText(t.getString(R.string.quxiao));
        this.cancelButton.setOnClickListener(this);

        this.sizeView = (EditText) findViewById(R.id.sizeview);
        // Input type 2 is the plain number class; with the digits-only key listener no sign or
        // point can be typed, so the text is a non-negative whole number or empty.
        this.sizeView.setInputType(2);
        this.sizeView.setText("0");
        this.sizeView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        this.sizeView.addTextChangedListener(new ProgressTextWatcher(LineSizeDialog.this));

        this.seekBar = (SeekBar) findViewById(R.id.line_size_seekbar_id);
        // Progress 0..500 stands for sizes 1..501, since size is progress + 1.
        this.seekBar.setMax(500);
        final LineSizeSeekListener seekListener = new LineSizeSeekListener(LineSizeDialog.this);
        this.seekBar.setOnSeekBarChangeListener(seekListener);

        int defaultSize = PaintSettings.getLineSize();
        // A size of zero or less from PaintSettings falls back to 1, which is progress 0.
        if (defaultSize <= 0) defaultSize = 1;
        // Posted, so the first onSizeChanged runs once the dialog is shown, after the subclass has
        // set its own fields. Progress 0 is already set and fires no change, so the listener is
        // called for it directly.
        final int firstProgress = defaultSize - 1;
        this.seekBar.post(() -> {
            this.seekBar.setProgress(firstProgress);
            if (firstProgress == 0) seekListener.onProgressChanged(this.seekBar, 0, false);
        });

        androidx.appcompat.app.AppHelpers.addPressFade(okButton);
        cancelButton.setOnTouchListener(new TouchFadeListener(cancelButton));
        // Back presses and outside touches do not close it; the buttons close it through cancel.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * Final, so every cancel call, including each button's, puts the activity window's alpha and
     * dim amount back to 1 after show lowered them.
     */
    @Override
    public final void cancel() {
        super.cancel();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public final void onClick(View v) {
        // Cancelling first restores the activity window before either button's work runs.
        this.cancel();
        if (v.getId() == R.id.okbutton) {
            BrushPreviewTask t = (BrushPreviewTask) this;
            // The written size is progress + 1: progress 4 stores the text 5, before the editor
            // applies its settings.
            int n = t.seekBar.getProgress() + 1;
            FileUtils.writeText(new SAFFile(androidx.appcompat.app.AppHelpers.append(new StringBuilder(), PaintSettings.cacheDir, "linesize.opt")), String.valueOf(n));
            ActivityPaintEdit edit = t.outer.activity;
            edit.applyPaintSettings();
            ActivityPaintEdit edit1 = t.outer.activity;
            // Both buttons end by reapplying the editor's current draw shape; OK does it after
            // applyPaintSettings.
            edit1.applyShape(edit1.paintView.getDrawShape());
        } else if (v.getId() == R.id.cancelbutton) {
            BrushPreviewTask t = (BrushPreviewTask) this;
            ActivityPaintEdit edit = t.outer.activity;
            edit.applyShape(edit.paintView.getDrawShape());
        }
    }

    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.9f;
        lp.dimAmount = 0.9f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Gets the size in pixels, progress + 1. It first fires when the shown dialog applies the
     * stored size.
     */
    public abstract void onSizeChanged(int px);
}
