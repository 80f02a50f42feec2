/*
 * Abstract single-button dialog in which every cancellation ends in onOk. The button and the back
 * key both go through cancel. cancel dismisses the dialog, resets the dim to 1.0 and then calls
 * onOk. show sets the dim to 0.5.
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

public abstract class PlayDialog extends Dialog implements View.OnClickListener {

    public TextView okButton;

    public PlayDialog(Activity activity) {
        super(activity, R.style.Theme_dialog);

        setContentView(R.layout.dialog_play);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * DisplayUtils.getDialogWidthRatio(activity));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        okButton = findViewById(R.id.okbutton);
        androidx.appcompat.app.AppHelpers.addPressFade(okButton);
        okButton.setOnClickListener(this);

        // setCancelable keeps its default, so the back key also cancels and therefore triggers
        // onOk, while outside touches do nothing.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public final void cancel() {
        super.cancel();
        android.view.Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 1.0f;
        window.setAttributes(params);
        // onOk runs only after the dismissal and the dim reset. Calling dismiss() directly
        // bypasses cancel and so skips onOk.
        onOk();
    }

    @Override
    public final void onClick(View view) {
        // cancel() runs onOk once.
        cancel();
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
