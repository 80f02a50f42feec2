package app.video.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

/**
 * Popup of five text buttons, 120 dp wide, each wired to a listener that receives this popup.
 */
public abstract class ResolutionMenuPopup extends PopupWindow {
    public ResolutionMenuPopup(ActivityVideo activityVideo) {
        View inflate = ((LayoutInflater) activityVideo.getSystemService("layout_inflater")).inflate(R.layout.menu_select_bg_fenbianlv, (ViewGroup) null);
        activityVideo.getWindowManager().getDefaultDisplay().getHeight();
        activityVideo.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(inflate);
        setWidth(DisplayUtils.dpToPx(activityVideo, 120.0f));
        // -2 is WrapContent: the height follows the inflated menu.
        setHeight(-2);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A fully transparent background drawable lets outside touches dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationPreview);

        // Each button gets a click handler plus a fade effect on touch.
        final TextView textView1 = (TextView) inflate.findViewById(R.id.selectimagebutton);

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

        final TextView textView5 = (TextView) inflate.findViewById(R.id.setfenbianlvbutton);

        textView5.setOnClickListener(new PopupCancelClickListener(this));
        textView5.setOnTouchListener(new TouchFadeListener(textView5));
    }

    public abstract void onItemSelected();
}
