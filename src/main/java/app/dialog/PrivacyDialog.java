/*
 * Abstract agreement dialog that shows terms text with two tappable links and an accept or decline
 * choice. The message joins two HTML string resources and marks two fixed ranges as links; one
 * opens XieyiActivity and the other opens PrivateActivity. Accepting records agreement through
 * MainApplication and asks the splash activity to check permissions. Declining finishes that
 * activity. show and cancel fade and restore the owning activity's window, not the dialog's own
 * window.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.core.MainApplication;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.extend.SplashActivity;
import com.ixnelor.android.obdetia.tools.PrivateActivity;
import com.ixnelor.android.obdetia.tools.XieyiActivity;

import app.util.DisplayUtils;

public abstract class PrivacyDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so that show and cancel can change the attributes of the activity's window.
     */
    public Activity activity;

    public TextView okButton;

    public PrivacyDialog(Activity activity) {
        super(activity, R.style.Theme_dialog);
        this.activity = activity;

        setContentView(R.layout.dialog_private_next);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float ps = activity.getResources().getDisplayMetrics().density;
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * DisplayUtils.getDialogWidthRatio(activity));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) findViewById(R.id.titletext)).setText("用户协议与隐私政策");

        TextView messager = findViewById(R.id.messagetext);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String tip = getContext().getResources().getString(R.string.nextinfo);
        ssb.append(Html.fromHtml(tip));
        ssb.append(Html.fromHtml(getContext().getResources().getString(R.string.agree_tip)));

        // the two links sit at fixed offsets inside agree_tip
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View p1) {
                getContext().startActivity(new Intent(getContext(), XieyiActivity.class));
            }
        }, tip.length() + 17, tip.length() + 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Second link: six characters starting 31 past tip.length(), so for a tip of length 100 it
        // covers characters 131 to 136. All offsets are counted from the raw resource string's
        // length, not from the parsed HTML.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View p1) {
                getContext().startActivity(new Intent(getContext(), PrivateActivity.class));
            }
        }, tip.length() + 31, tip.length() + 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messager.setText(ssb);
        // LinkMovementMethod is what lets the ClickableSpans respond to taps inside the TextView.
        messager.setMovementMethod(LinkMovementMethod.getInstance());
        okButton = (TextView) findViewById(R.id.okbutton);
        okButton.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.cancelbutton);
        cancel.setOnClickListener(this);
        cancel.setOnTouchListener(new TouchFadeListener(cancel));
        okButton.setOnTouchListener(new TouchFadeListener(okButton));

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public final void cancel() {
        super.cancel();
        // Restores the full opacity of the activity window, which show had faded to 0.5.
        android.view.Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 1.0f;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public final void onClick(View view) {
        // cancel runs first, so the activity window is restored before the activity finishes or
        // starts checking permissions.
        cancel();
        if (view.getId() == R.id.okbutton) {
            // The casts require the concrete subclass to implement
            // SplashActivity.SplashAgreementListener. Agreement is recorded before the permission
            // check begins.
            MainApplication.instance.ensureAgreement(true);
            ((SplashActivity.SplashAgreementListener) PrivacyDialog.this).getActivity().checkPermissions();
        } else if (view.getId() == R.id.cancelbutton) {
            ((SplashActivity.SplashAgreementListener) PrivacyDialog.this).getActivity().finish();
        }
    }

    @Override
    public final void show() {
        super.show();
        android.view.Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // alpha 0.5 makes the activity itself half transparent behind the dialog while it is
        // shown.
        params.alpha = 0.5f;
        params.dimAmount = 0.5f;
        activity.getWindow().setAttributes(params);
    }

}
