/*
 * Shows a drop-down list of output resolutions. The constructor inflates the menu layout and adds
 * one tappable row per Size, with a grey divider after each row. A subclass supplies
 * onResolutionSelected. Tapping a row dismisses the popup, then passes that row's Size to the
 * hook.
 */
package app.video.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import app.util.DisplayUtils;

public abstract class ResolutionPopup extends PopupWindow {
    public ResolutionPopup(final Activity activity, Size[] sizes) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.menu_select_fenbianlv, null);
        setContentView(view);
        // Fixed width of 120dp, with the height wrapping the rows; focusable and
        // outside-touchable, so a touch outside closes it.
        setWidth(DisplayUtils.dpToPx(activity, 120f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0b000000000000000000000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);
        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.rootview);
        // Rows follow the array order, and an empty array adds none. Each label reads
        // width*height, for example 1280*720.
        for (final Size item : sizes) {
            TextView textView = new TextView(activity);
            // Each row is 35dp tall and spans the list width.
            rootView.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, 35f)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(13);
            textView.setTextColor(Color.WHITE);
            textView.setText(item.getWidth() + "*" + item.getHeight());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onResolutionSelected(item);
                }
            });
            View divider = new View(activity);
            divider.setBackgroundColor(Color.GRAY);
            // The 1-pixel divider follows every row, including the last.
            rootView.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    protected abstract void onResolutionSelected(Size size);
}
