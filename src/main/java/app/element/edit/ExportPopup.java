/*
 * Drop-down menu with a single export entry, shown below an anchor view. Tapping the entry
 * dismisses the popup and then calls the subclass's onExport. toggle shows the popup when it is
 * hidden and dismisses it otherwise.
 */
package app.element.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;

// 导出菜单
public abstract class ExportPopup extends PopupWindow {
    public ExportPopup(final Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.menu_export_file, null);

        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(popupView);
        // The width is fixed at 150 dp converted to pixels, and the height wraps the content.
        this.setWidth(DisplayUtils.dpToPx(activity, 150f));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // 刷新状态（必须刷新否则无效）
        this.update();

        // A fully transparent background drawable, so the popup draws no frame of its own behind
        // the menu layout.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.AnimationPreview);

        TextView bt = ((TextView) popupView.findViewById(R.id.exportbutton));
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is already dismissed when onExport runs.
                ExportPopup.this.dismiss();
                onExport();
            }
        });

        bt.setOnTouchListener(new TouchFadeListener(bt));
    }

    public abstract void onExport();

    public final void toggle(View anchor) {

        if (!this.isShowing()) {
            // The popup's left edge lines up with the anchor's screen x and its top with the
            // anchor's bottom. For example, an anchor at (40, 100) with height 48 places it at
            // (40, 148).
            int[] outLocation = new int[2];
            anchor.getLocationOnScreen(outLocation);
            int bottomY = outLocation[1];
            int y = bottomY + anchor.getHeight();
            // Popupwindow浮动在点击图标的下方

            showAtLocation(anchor, Gravity.TOP | Gravity.START, outLocation[0], y);

        } else {
            this.dismiss();
        }

    }
}
