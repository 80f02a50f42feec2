/*
 * Non-cancelable loading dialog that shows an animated image and a message and can close itself
 * after a fixed delay. showTimed shows it and starts a TimeoutThread, which later sends a message
 * to handler. The handler cancels the dialog and then calls finishListener with a null dialog and
 * 0.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

public class LoadingDialog extends Dialog {

    public TextView messageView;
    public AnimationDrawable loadingAnimation;

    public DialogInterface.OnClickListener finishListener;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.dilaog_progress);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        messageView = findViewById(R.id.id_tv_loadingmsg);
        messageView.setText(getContext().getResources().getString(R.string.chulizhong));

        ImageView loadingImageView = findViewById(R.id.loadingImageView);
        loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();

        setCancelable(false);

        // A no-argument Handler binds to the looper of the thread that builds it, so the dialog
        // must be constructed on the UI thread for handleMessage to touch views.
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                cancel();
                if (finishListener != null)
                    finishListener.onClick(null, 0);
            }
        };
    }

    public final void setMessage(String text) {
        messageView.setText(text);
    }

    public final void showTimed() {
        super.show();
        if (isShowing() && !timerRunning) {
            // The listener is cleared here, so setFinishListener must be called after showTimed to
            // be notified. timerRunning stops a second call from starting another timer.
            finishListener = null;
            timerRunning = true;
            new TimeoutThread(this).start(); // 自动消失
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        loadingAnimation.start();
    }

    public void setFinishListener(DialogInterface.OnClickListener finishListener) {
        this.finishListener = finishListener;
    }

    public Handler handler;
    public boolean timerRunning = false;

}
