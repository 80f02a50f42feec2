/*
 * Asks whether clipping should cover all outlines or only the first. Either button first cancels
 * the dialog, then calls onSelect(true) or onSelect(false). Showing the dialog sets the host
 * activity's window alpha and dim to 0.5, and cancel sets both back to 1.
 */
package app.paint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEditClip;

// 用于选择轮廓处理范围的对话框
public abstract class SelectOutlineDialog extends Dialog
        implements View.OnClickListener {
    /**
     * Kept so that show and cancel can change the activity's own window, not the dialog's.
     */
    public Activity activity;
    public TextView allButton;

    public TextView firstButton;

    public SelectOutlineDialog(ActivityPaintEditClip activity) {
        super(activity, R.style.Theme_dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_selecteoutline);//设置对话框布局
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams attr =dialogWindow.getAttributes();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        attr.width = (int) (screenWidth * DisplayUtils.getDialogWidthRatio(activity));
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.CENTER;//水平居中、垂直居中
        dialogWindow.setAttributes(attr);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        allButton = findViewById(R.id.allbutton);
        allButton.setOnClickListener(this);
        firstButton = findViewById(R.id.firstbutton);
        firstButton.setOnClickListener(this);
        androidx.appcompat.app.AppHelpers.addPressFade(allButton);
        // The two buttons get their press feedback from different helpers.
        firstButton.setOnTouchListener(new TouchFadeListener(firstButton));
        // A touch outside the dialog goes through the overridden cancel, which restores the
        // activity window but does not call onSelect.
        setCanceledOnTouchOutside(true);
    }

    public final void cancel() {
        super.cancel();
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        attr.alpha = 1f;
        attr.dimAmount = 1f;
        activity.getWindow().setAttributes(attr);
    }

    public final void onClick(View view) {
        cancel();
        // "All" starts clipping with true and "first" with false.
        if (view.getId() == R.id.allbutton) {
            boolean mode = true;
            onSelect(mode);
        } else if (view.getId() == R.id.firstbutton) {
            boolean mode = false;
            onSelect(mode);
        }
    }

    /**
     * The clip editor starts clipping all outlines (true) or only the first (false).
     */
    public abstract void onSelect(boolean all);

    public final void show() {
        super.show();
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        attr.alpha = 0.5f;
        attr.dimAmount = 0.5f;
        activity.getWindow().setAttributes(attr);
    }
}
