/*
 * Holds the cutout settings (size, edge, source colors and destination color) and hands them to
 * the paint view. Both seek-bar listeners receive this dialog cast to PixelArrayFilterOp, so only
 * such a subclass can be built without a ClassCastException. onCutoutChosen gets the default
 * values once after showing, and the seek-bar listeners are given the dialog. OK or Cancel first
 * closes the dialog and then calls the paint view's applyEffect with the current values, or with
 * false and zeros. show and cancel set the window dim to 0.5 and back to 1.
 */
package app.paint.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.TimeFormat;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.PixelArrayFilterOp;

//抠图设置对话框
public abstract class CutoutSetDialog extends Dialog implements View.OnClickListener {

    public TextView sizeText;

    public SeekBar sizeSeek;

    public TextView edgeText;

    public SeekBar edgeSeek;

    public EditText srcColorEdit;

    public EditText destColorEdit;

    public TextView okButton;

    public TextView cancelButton;

    public CutoutSetDialog(final ActivityPaintEdit activity,
                           String presetSrcColor) {
        super(activity, R.style.Theme_dialog);
        setContentView(R.layout.dialog_koutu_set);//设置对话框布局
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams attr = dialogWindow.getAttributes();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The width is a screen fraction from DisplayUtils. For example, a ratio of 0.8 on a
        // 1080-px screen gives 864 px.
        attr.width = (int) (screenWidth * DisplayUtils.getDialogWidthRatio(activity));
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.CENTER;//水平居中、垂直居中
        attr.alpha = 0.95f;
        dialogWindow.setAttributes(attr);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View activityDecorView = dialogWindow.getDecorView();
        // Touches on the decor view go to WindowDragTouchListener, which is given this window.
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
        //数据设置
        sizeText = findViewById(R.id.jinsidudittext);
        edgeText = findViewById(R.id.bianyuanedittext);
        sizeSeek = findViewById(R.id.jinsiduseekbar);
        // Size runs 0..100 and starts at 20. Edge, below, runs 0..10 and starts at 0. Each label
        // is set by hand to match its starting value.
        sizeSeek.setMax(100);
        sizeSeek.setProgress(20);
        sizeText.setText(String.valueOf(20));
        // The cast targets this object, so constructing a CutoutSetDialog subclass that is not a
        // PixelArrayFilterOp fails right here.
        sizeSeek.setOnSeekBarChangeListener(new ColorPreviewSeekListener((PixelArrayFilterOp) this));

        edgeSeek = findViewById(R.id.bianyuanseekbar);
        edgeSeek.setMax(10);
        edgeSeek.setProgress(0);
        edgeText.setText(String.valueOf(0));
        edgeSeek.setOnSeekBarChangeListener(new ColorAlphaSeekListener((PixelArrayFilterOp) this));

        srcColorEdit = findViewById(R.id.srccolortext);
        srcColorEdit.setText(presetSrcColor);
        destColorEdit = findViewById(R.id.destcolortext);
        setCanceledOnTouchOutside(false);
        int jinsidu = sizeSeek.getProgress();
        int bianyuan = edgeSeek.getProgress();
        String srcColorStr = srcColorEdit.getText().toString();
        // The source field may hold several colors; TimeFormat.parseColors turns its text into an
        // int array.
        int[] srcColor = TimeFormat.parseColors(srcColorStr);
        String destColorStr = destColorEdit.getText().toString();
        int destColor = 0;
        try {
            // Color.parseColor throws on text it does not recognize. The empty catch then leaves
            // destColor at 0, the transparent color int.
            destColor = Color.parseColor(destColorStr);
        } catch (Exception e) { }
        // The first preview is posted: it runs once the dialog is shown, after the subclass has
        // set its own fields (its host).
        final int firstDestColor = destColor;
        sizeSeek.post(() -> onCutoutChosen(jinsidu, bianyuan, firstDestColor, srcColor));
    }

    public abstract void onCutoutChosen
            (int jinsidu, int bianyuan, int destColor, int[] srcColor);

    /**
     * Back presses also arrive here, since this overrides cancel, and they restore the dim without
     * calling applyEffect.
     */
    public final void cancel() {
        super.cancel();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.dimAmount = 1f;
        getWindow().setAttributes(attr);
    }

    public final void onClick(View view) {
        // The dialog closes before either branch runs, so an id matching neither button still
        // dismisses it.
        cancel();
        if (view.getId() == R.id.okbutton) {
            int jinsidu = sizeSeek.getProgress();
            int bianyuan = edgeSeek.getProgress();
            String srcColorStr = srcColorEdit.getText().toString();
            int[] srcColor = TimeFormat.parseColors(srcColorStr);
            String destColorStr = destColorEdit.getText().toString();
            int destColor = 0;
            try {
                destColor = Color.parseColor(destColorStr);
            } catch (Exception e) {
            }
            // The values are read again at click time, so edits made after the first preview are
            // the ones applied.
            PixelArrayFilterOp filter = (PixelArrayFilterOp)this;
            filter.host.editor.paintView.
                    applyEffect(true, jinsidu, bianyuan, srcColor, destColor);
        } else if (view.getId() == R.id.cancelbutton) {
            PixelArrayFilterOp filter = (PixelArrayFilterOp)this;
            // Cancel sends false with zero values and a null color array.
            filter.host.editor.paintView.
                    applyEffect(false, 0, 0, null, 0);
        }
    }

    public final void show() {
        super.show();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.dimAmount = 0.5f;
        getWindow().setAttributes(attr);
    }
}
