/*
 * Collects fill settings, a size of 0..100 (starting at 30) and an edge of 0..20 (starting at 0),
 * and reports each change to the subclass through onOilPaintChosen. This dialog is cast to
 * FillAtPointTask for its listeners and buttons, so only that subclass works. OK closes the dialog
 * and calls the paint view's applyRegion with the task's touch point and both values. Cancel calls
 * it with zeros and false.
 */
package app.paint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;

//油漆桶参数设置对话框
public abstract class OilPaintSetDialog extends Dialog implements View.OnClickListener {

    public TextView sizeText;

    public SeekBar sizeSeek;

    public TextView edgeText;

    public SeekBar edgeSeek;

    public TextView okButton;

    public TextView cancelButton;

    public OilPaintSetDialog(final Context activity) {
        super(activity, R.style.Theme_dialog);
        setContentView(R.layout.dialog_youqitong_set);//设置对话框布局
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
        okButton = findViewById(R.id.okbutton);
        okButton.setText(activity.getResources().
                getString(R.string.queding));
        okButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancelbutton);
        cancelButton.setText(activity.getResources().
                getString(R.string.quxiao));
        cancelButton.setOnClickListener(this);
        androidx.appcompat.app.AppHelpers.addPressFade(okButton);
        // Only the OK button goes through AppHelpers.addPressFade. Cancel gets a TouchFadeListener instead.
        cancelButton.setOnTouchListener(new TouchFadeListener(cancelButton));
        View activityDecorView = dialogWindow.getDecorView();
        activityDecorView.setOnTouchListener(new WindowDragTouchListener(dialogWindow));
        //数据设置
        sizeText = findViewById(R.id.jinsidudittext);
        edgeText = findViewById(R.id.bianyuanedittext);
        sizeSeek = findViewById(R.id.jinsiduseekbar);
        sizeSeek.setMax(100);
        // The progress is set before the listener is attached, so no callback fires during setup.
        // The label is filled in by hand instead.
        sizeSeek.setProgress(30);
        sizeText.setText(String.valueOf(30));
        sizeSeek.setOnSeekBarChangeListener(
                new OilPaintSizeListener((FillAtPointTask) this));

        edgeSeek = findViewById(R.id.bianyuanseekbar);
        edgeSeek.setMax(20);
        edgeSeek.setProgress(0);
        edgeText.setText(String.valueOf(0));
        edgeSeek.setOnSeekBarChangeListener(
                new OilPaintEdgeListener((FillAtPointTask) this));

        // Back still closes the dialog through the overridden cancel, which only restores the dim
        // and does not call applyRegion.
        setCanceledOnTouchOutside(false);
        // The default values reach onOilPaintChosen once the dialog is shown (posted), after the
        // subclass has set its own fields.
        int jinsidu = sizeSeek.getProgress();
        int bianyuan = edgeSeek.getProgress();
        // Both captured values are the starting values, 30 and 0.
        sizeSeek.post(() -> onOilPaintChosen(jinsidu, bianyuan));
    }


    /**
     * Called with the size and edge progress values: first after showing, then on every change of
     * either seek bar.
     */
    public abstract void onOilPaintChosen(int size, int edg);

    public final void cancel() {
        super.cancel();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.dimAmount = 1f;
        getWindow().setAttributes(attr);
    }

    @Override
    public final void onClick(View view) {
        // Closing comes first on either path. An id that matches neither button just closes the
        // dialog.
        cancel();
        if (view.getId() == R.id.okbutton) {
            int jinsidu = sizeSeek.getProgress();
            int bianyuan = edgeSeek.getProgress();
            FillAtPointTask task = (FillAtPointTask) this;
            // touchX and touchY come from the FillAtPointTask, and only OK passes them on.
            task.editor.paintView.applyRegion(task.touchX,task.touchY,
                    jinsidu,bianyuan,true);
        } else if (view.getId() == R.id.cancelbutton) {
            FillAtPointTask task = (FillAtPointTask)this;
            task.editor.paintView.applyRegion(0,0,0,0,false);
        }
    }

    @Override
    public final void show() {
        // show sets the dim to 0.5; cancel, above, puts it back to 1.
        super.show();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.dimAmount = 0.5f;
        getWindow().setAttributes(attr);
    }
}
