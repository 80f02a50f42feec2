/*
 * Shows a non-cancelable dialog for choosing one of four aspect ratios. It preselects the ratio
 * nearest a given width and height, and can optionally let the user choose a folder through a
 * MediaDirDialog. Subclasses implement onOkClick and onCancelClick and read the result from
 * getSelectedRatio and selectedFolder. show halves the host activity's window alpha and dim,
 * cancel sets both back to 1.0, and onClick cancels before dispatching either callback.
 */
package app.video.ui;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import app.util.DisplayUtils;

// 分辨率选择对话框
public abstract class AspectRatioDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public RadioButton ratio9x16;
    public RadioButton ratio16x9;
    public RadioButton ratio4x3;
    public RadioButton ratio1x1;
    public TextView okButton;
    public TextView cancelButton;
    /**
     * Starts as the constructor's folder and is replaced whenever the folder chooser reports a
     * selection; it must be non-null when saveToFolder is true, because its title is read at once.
     */
    public VideoDirectory selectedFolder;

    public AspectRatioDialog(Activity activity, int width, int height,
                             VideoDirectory folder, boolean saveToFolder) {
        super(activity, R.style.Theme_dialog);
        this.activity = activity;
        this.selectedFolder = folder;
        setContentView(R.layout.dialog_fenbianlv);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float DisplayUtilsHeight = dm.widthPixels;
        // The dialog width is a fraction of the screen width: a ratio of 0.8 on a 1080-pixel-wide
        // display gives 864 pixels, while the height wraps the content.
        int res = (int) (DisplayUtils.getDialogWidthRatio(activity) * DisplayUtilsHeight);
        lp.width = res;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        if (saveToFolder) {
            findViewById(R.id.xialabutton).setVisibility(View.VISIBLE);
            TextView nameText = (TextView) findViewById(R.id.dirnametext);
            nameText.setText(selectedFolder.title);
            findViewById(R.id.selectdirview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chooser's callback updates both selectedFolder and the label, so the
                    // value subclasses read matches what is shown.
                    MediaDirDialog dialog = new MediaDirDialog(activity) {
                        @Override
                        public void onDirSelected(
                                VideoDirectory folder) {
                            selectedFolder = folder;
                            ((TextView) AspectRatioDialog.this.findViewById(R.id.dirnametext)).setText(selectedFolder.title);
                        }
                    };
                    dialog.show();
                }
            });
        }
        okButton = (TextView) findViewById(R.id.okbutton);
        okButton.setText(activity.getResources().getString(R.string.queding));
        okButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancelbutton);
        cancelButton.setText(activity.getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(this);

        // 初始化RadioButton组件
        ratio9x16 = (RadioButton) findViewById(R.id.button9x16);
        ratio16x9 = (RadioButton) findViewById(R.id.button16x9);
        ratio4x3 = (RadioButton) findViewById(R.id.button4x3);
        ratio1x1 = (RadioButton) findViewById(R.id.button1x1);

        androidx.appcompat.app.AppHelpers.addPressFade(okButton);
        androidx.appcompat.app.AppHelpers.addPressFade(cancelButton);

        // 设置初始选中状态
        float ratio = (float) width / height;

        // Each ratio gets a window of plus or minus 0.1, and the targets (0.5625, 1.778, 1.0,
        // 1.333) are far enough apart that at most one can match. For example, 1080x1920 gives
        // 0.5625 and checks 9x16, 1440x1080 gives 1.333 and checks 4x3, and 3:4 (0.75) matches
        // none and falls back to 9x16.
        if (Math.abs(ratio - 9 / 16f) < 0.1) {
            ratio9x16.setChecked(true);
        } else if (Math.abs(ratio - 16 / 9f) < 0.1) {
            ratio16x9.setChecked(true);
        } else if (Math.abs(ratio - 1) < 0.1) {
            ratio1x1.setChecked(true);
        } else if (Math.abs(ratio - 4 / 3f) < 0.1) {
            ratio4x3.setChecked(true);
        } else {
            ratio9x16.setChecked(true);
        }

        // Neither the back key nor an outside touch closes the dialog, so it ends only through the
        // OK or cancel button or a direct call.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    // 返回选中的宽高比
    public int[] getSelectedRatio() {
        // Returns width then height as a two-element array; the first checked button in this order
        // wins, and if none is checked the result is 9:16.
        if (ratio9x16.isChecked()) {
            return new int[]{9, 16};
        } else if (ratio16x9.isChecked()) {
            return new int[]{16, 9};
        } else if (ratio4x3.isChecked()) {
            return new int[]{4, 3};
        } else if (ratio1x1.isChecked()) {
            return new int[]{1, 1};
        }
        return new int[]{9, 16};
    }

    @Override
    public void cancel() {
        super.cancel();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Closing first restores the activity window before the subclass callback runs; the radio
        // buttons keep their checked state, so onOkClick can still call getSelectedRatio.
        cancel();

        if (view.getId() == R.id.okbutton) {
            onOkClick();
        } else if (view.getId() == R.id.cancelbutton) {
            onCancelClick();
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        lp.dimAmount = 0.5f;
        activity.getWindow().setAttributes(lp);
    }

    public abstract void onCancelClick();
    public abstract void onOkClick();
}
