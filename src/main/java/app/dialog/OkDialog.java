/*
 * Abstract single-button notice dialog that shows a message and calls onOk when its button is
 * pressed. It is sized as screen width times the DisplayUtils ratio, with wrap-content height,
 * centred on a transparent background. show sets the window dim to 0.5 and cancel resets it to
 * 1.0. A click cancels the dialog first and then calls onOk.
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

public abstract class OkDialog extends Dialog implements android.view.View.OnClickListener {

    public TextView okButton;

    public OkDialog(Activity activity, String msg) {
        super(activity, R.style.Theme_dialog);

        setContentView(R.layout.dialog_tishi_title);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * DisplayUtils.getDialogWidthRatio(activity));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ((TextView) findViewById(R.id.messagetext)).setText(msg);
        okButton = (TextView) findViewById(R.id.okbutton);
        okButton.setText(activity.getResources().getString(R.string.queding));
        okButton.setOnClickListener(this);
        okButton.setOnTouchListener(new TouchFadeListener(okButton));

        // Back presses and outside touches are blocked, so onOk is reached only through the
        // button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * This cancel is not final, so a subclass may override it. An override must call super to keep
     * both the dismissal and the dim reset.
     */
    @Override
    public void cancel() {
        super.cancel();
        android.view.Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 1.0f;
        window.setAttributes(params);
    }

    @Override
    public final void onClick(View view) {
        cancel();
        if (view.getId() == R.id.okbutton) {
            onOk();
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

}
