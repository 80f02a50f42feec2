/*
 * Popup menu of five zoom entries for the paint editor, inflated from a layout, 120 dp wide and as
 * tall as its content. Each entry gets a click listener bound to this popup and a
 * TouchFadeListener on itself. The constructor also recolors the entry that matches
 * selectedPercent: 16, 8, 4, 2 and 1 pick the 1600, 800, 400, 200 and 100 entries.
 */
package app.paint.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public abstract class ZoomMenuPopup extends PopupWindow {
    public ZoomMenuPopup(final ActivityPaintEdit activity, final int selectedPercent) {
        final View view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.menu_suofang_source, null);
        activity.getWindowManager().getDefaultDisplay().getHeight();
        activity.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(view);
        setWidth(DisplayUtils.dpToPx(activity, 120.0f));
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
        setHeight(-2);
        // Focusable and outside-touchable, so the popup takes key input and also receives touches
        // outside its bounds.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // ColorDrawable(0) is a fully transparent background.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationPreview);
        View baifen1600 = view.findViewById(R.id.baifen1600);
        baifen1600.setOnClickListener(new SelectMode16Listener(this));
        baifen1600.setOnTouchListener(new TouchFadeListener(baifen1600));
        View baifen800 = view.findViewById(R.id.baifen800);
        baifen800.setOnClickListener(new SelectMode8Listener(this));
        baifen800.setOnTouchListener(new TouchFadeListener(baifen800));
        View baifen400 = view.findViewById(R.id.baifen400);
        baifen400.setOnClickListener(new ModeClickListener(this));
        baifen400.setOnTouchListener(new TouchFadeListener(baifen400));
        View baifen200 = view.findViewById(R.id.baifen200);
        baifen200.setOnClickListener(new ModeTwoClickListener(this));
        baifen200.setOnTouchListener(new TouchFadeListener(baifen200));
        View baifen100 = view.findViewById(R.id.baifen100);
        baifen100.setOnClickListener(new ModeOneClickListener(this));
        baifen100.setOnTouchListener(new TouchFadeListener(baifen100));

        // Any selectedPercent other than 16, 8, 4, 2 or 1 leaves every entry in its default color.
        // The lookups are cast to TextView, so these ids must be TextViews in the layout.
        if (selectedPercent == 16){
            TextView mode16 = view.findViewById(R.id.baifen1600);
            mode16.setTextColor(-65536);
        }
        else {
            if (selectedPercent == 8){
                TextView mode8 = view.findViewById(R.id.baifen800);
                mode8.setTextColor(-65536);
            }
            else {
                if (selectedPercent == 4){
                    TextView mode4 = view.findViewById(R.id.baifen400);
                    mode4.setTextColor(-65536);
                }
                else {
                    if (selectedPercent == 2){
                        TextView mode2 = view.findViewById(R.id.baifen200);
                        mode2.setTextColor(-65536);
                    }
                    else {
                        if (selectedPercent == 1){
                            TextView mode1 = view.findViewById(R.id.baifen100);
                            mode1.setTextColor(-65536);
                        }
                    }
                }
            }
        }





    }
}
