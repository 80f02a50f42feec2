/*
 * Help screen: back closes it, tapping the contact text copies a string resource to the clipboard
 * and confirms this with CopyTipDialog, and tapping the video entry opens a link resource with
 * ACTION_VIEW. Both tappable views also get a TouchFadeListener for touch feedback.
 */
package com.ixnelor.android.obdetia;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.dialog.TouchFadeListener;

import app.util.DisplayUtils;

public class HelpActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // The screen is locked to landscape only if it is already landscape at creation. Otherwise
        // the orientation request is left unchanged.
        if (DisplayUtils.isLandscape(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HelpActivity.this.finish();
            }
        });
        this.findViewById(R.id.qqtext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ClipboardManager cmb = (ClipboardManager)HelpActivity.this.getSystemService(CLIPBOARD_SERVICE);
                String qqText = HelpActivity.this.getResources().getString(R.string.qq);
                // "qq" is only the clip's label. The dialog message is the copied text followed by
                // the confirmation string.
                cmb.setPrimaryClip(ClipData.newPlainText("qq", qqText));
                (new CopyTipDialog(HelpActivity.this, qqText + HelpActivity.this.getResources().getString(R.string.yifuzhii))).show();
            }
        });
        // The touch listener is separate from the click listener, so the fade feedback does not
        // replace the copy action.
        this.findViewById(R.id.qqtext).setOnTouchListener(new TouchFadeListener(this.findViewById(R.id.qqtext)));
        this.findViewById(R.id.videoview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The system picks the app that handles the parsed URI.
                Uri url = Uri.parse(HelpActivity.this.getResources().getString(R.string.videosharelink));
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                HelpActivity.this.startActivity(intent);
            }
        });
        this.findViewById(R.id.videoview).setOnTouchListener(new TouchFadeListener(this.findViewById(R.id.videoview)));
    }
    /**
     * onRestart only delegates to the superclass.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
    }
}
