/*
 * Background menu for the video project. It has five buttons, each given a listener that receives
 * this popup, and a BackgroundCallback that applies a picked colour or image. Each applied choice
 * is written to project.backgroundFile, shown on videoView and then reported through
 * onItemSelected, which subclasses implement.
 */
package app.video.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public abstract class ResolutionMenuPopup extends PopupWindow {
    public final ActivityVideo activity;

    public ResolutionMenuPopup(ActivityVideo activityVideo) {
        this.activity = activityVideo;
        // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
        View inflate = ((LayoutInflater) activityVideo.getSystemService("layout_inflater")).inflate(R.layout.menu_select_bg_fenbianlv, (ViewGroup) null);
        activityVideo.getWindowManager().getDefaultDisplay().getHeight();
        activityVideo.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(inflate);
        setWidth(DisplayUtils.dpToPx(activityVideo, 120.0f));
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the five buttons
        // while the width stays at 120 dp.
        setHeight(-2);
        setFocusable(true);
        // Focus and outside touch let a tap elsewhere close the popup, and ColorDrawable(0) is a
        // transparent background.
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationPreview);

        final TextView textView1 = (TextView) inflate.findViewById(R.id.selectimagebutton);

        // Each listener gets the popup itself, which gives it access to activity and
        // onItemSelected.
        textView1.setOnClickListener(new PopupConfirmClickListener(this));
        textView1.setOnTouchListener(new TouchFadeListener(textView1));

        final TextView textView2 = (TextView) inflate.findViewById(R.id.selectnetimagebutton);

        textView2.setOnClickListener(new SelectColorImageClickListener(this));
        textView2.setOnTouchListener(new TouchFadeListener(textView2));

        final TextView textView3 = (TextView) inflate.findViewById(R.id.selectcolorbutton);

        textView3.setOnClickListener(new PopupRemoveClickListener(this));
        textView3.setOnTouchListener(new TouchFadeListener(textView3));

        final TextView textView4 = (TextView) inflate.findViewById(R.id.setfenbianlvbutton);

        textView4.setOnClickListener(new PopupDismissClickListener(this));
        textView4.setOnTouchListener(new TouchFadeListener(textView4));

        final TextView textView5 = (TextView) inflate.findViewById(R.id.cancelbutton);

        textView5.setOnClickListener(new PopupCancelClickListener(this));
        textView5.setOnTouchListener(new TouchFadeListener(textView5));
    }

    /**
     * Called after the menu changed the project's background.
     */
    public abstract void onItemSelected();

    /**
     * Receives the picked background: an image (copied into the source folder) or a colour. The
     * project stores it in backgroundFile and the canvas shows it at once.
     */
    public final class BackgroundCallback implements ImagePickCallback {
        @Override
        public void onCode(int color) {
            // Formats the ARGB int as eight uppercase hex digits: 0xFF336699 becomes "#FF336699",
            // and -1 becomes "#FFFFFFFF" because %X prints the int's two's-complement bits.
            String bgColor = String.format("#%08X", color);
            activity.project.backgroundFile = bgColor;
            activity.videoView.setBackgroundImage(null, null, bgColor);
            onItemSelected();
        }

        /**
         * Left empty, because the background is applied only through onCode or onImagePicked.
         */
        @Override
        public void onPickedIntent(Intent intent) {
        }

        @Override
        public void onImagePicked(Bitmap bitmap, String name, int time, Uri uri) {
            // A cancelled pick reports nulls and leaves the background as it is.
            if (bitmap == null) {
                return;
            }
            // The returned string is stored in backgroundFile just as a colour string is, so that
            // field holds either "#AARRGGBB" or whatever saveSourceImage returns.
            String bgColor = VideoLibrary.saveSourceImage(uri, bitmap, ".elejpg");
            activity.project.backgroundFile = bgColor;
            activity.videoView.setBackgroundImage(bitmap, uri, bgColor);
            // onItemSelected runs last, once both the project field and the view hold the new
            // background.
            onItemSelected();
        }
    }
}
