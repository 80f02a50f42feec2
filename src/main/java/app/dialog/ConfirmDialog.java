/*
 * Abstract yes/no dialog that shows a message and hands the choice to subclass callbacks. Clicking
 * either button first cancels the dialog, then calls onOk or onCancel depending on the clicked
 * view's id. show and cancel switch the window dim between 0.5 and 1.0, so the background is
 * darkened only while the dialog is visible. Back presses and outside touches are disabled, which
 * leaves the two buttons as the user's only way out.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import app.util.DisplayUtils;

public abstract class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {

    public TextView okButton;
    public TextView cancelButton; // 取消按钮

    public ConfirmDialog(Activity activity, String msg) {
        super(activity, R.style.Theme_dialog);

        setContentView(R.layout.dialog_xunwen_title);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the screen width in pixels times the ratio, truncated to an int: a 1080-pixel
        // screen with a ratio of 0.85 gives 918 pixels.
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * DisplayUtils.getDialogWidthRatio(activity));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ((TextView) findViewById(R.id.messagetext)).setText(msg);
        okButton = (TextView) findViewById(R.id.okbutton);
        okButton.setText(activity.getResources().getString(R.string.shide));
        okButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancelbutton);
        cancelButton.setText(activity.getResources().getString(R.string.fou));
        cancelButton.setOnClickListener(this);

        // The two buttons get their press feedback from different helpers, addPressFade and
        // TouchFadeListener.
        androidx.appcompat.app.AppHelpers.addPressFade(okButton);
        cancelButton.setOnTouchListener(new TouchFadeListener(cancelButton));

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public final void cancel() {
        super.cancel();
        android.view.Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 1.0f;
        window.setAttributes(params);
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the callback runs, so onOk or onCancel can open another
        // dialog while this one is no longer on screen.
        cancel();
        if (view.getId() == R.id.okbutton) {
            onOk();
        } else if (view.getId() == R.id.cancelbutton) {
            onCancel();
        }
    }

    @Override
    public final void show() {
        super.show();
        android.view.Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    public abstract void onOk();

    public abstract void onCancel();

}
