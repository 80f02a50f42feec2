/*
 * Shows a non-cancelable dialog with a message and share, save and cancel buttons. Subclasses
 * receive the choice through onShareOrSave(false) for share, onShareOrSave(true) for save, or
 * onCancelClick. Each click closes the dialog before its callback runs. show sets the dialog
 * window's dim to 0.5 and cancel sets it back to 1.0.
 */
package app.video.ui;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import app.util.DisplayUtils;
import app.dialog.TouchFadeListener;

public abstract class SharePngDialog extends Dialog implements View.OnClickListener {
    public TextView shareButton;
    public TextView cancelButton;
    public TextView saveButton;

    public SharePngDialog(Activity activity, String name) {
        super(activity, R.style.Theme_dialog);
        setContentView(R.layout.dialog_share_pngs);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Holds the screen width in pixels; the dialog is that width times getDialogWidthRatio,
        // with its height wrapping the content.
        float DisplayUtilsHeight = dm.widthPixels;
        int res = (int) (DisplayUtils.getDialogWidthRatio(activity) * DisplayUtilsHeight);
        lp.width = res;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView messageText = (TextView) findViewById(R.id.messagetext);
        // name is only shown as the message text and is not stored anywhere.
        messageText.setText(name);

        shareButton = (TextView) findViewById(R.id.sharebutton);
        shareButton.setText(activity.getResources().getString(R.string.yasuofenxiang));
        shareButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancelbutton);
        cancelButton.setText(activity.getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.savebutton);
        saveButton.setText(activity.getResources().getString(R.string.baocunxiangce));
        saveButton.setOnClickListener(this);

        androidx.appcompat.app.AppHelpers.addPressFade(shareButton);
        androidx.appcompat.app.AppHelpers.addPressFade(cancelButton);
        // The save button gets a TouchFadeListener, while the other two buttons use
        // AppHelpers.addPressFade.
        saveButton.setOnTouchListener(new TouchFadeListener(saveButton));
        // The back key and outside touches are ignored, so a button click or a direct call is the
        // only way to close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Changes the dialog's own window, not the activity's, after super.cancel has closed it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 1.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        cancel();

        if (view.getId() == R.id.sharebutton) {
            onShareOrSave(false);
        } else if (view.getId() == R.id.savebutton) {
            onShareOrSave(true);
        } else if (view.getId() == R.id.cancelbutton) {
            onCancelClick();
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
    }

    public abstract void onShareOrSave(boolean save);

    public abstract void onCancelClick();
}
