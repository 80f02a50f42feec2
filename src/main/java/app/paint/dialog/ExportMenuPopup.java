/*
 * Builds a drop-down popup from the menu_paint_export layout and wires up its eight buttons. The
 * constructor sizes, styles and fills the window. Each button gets a click listener that is given
 * this popup, so the listener can reach the popup when tapped, plus a TouchFadeListener built on
 * the button itself. The class is abstract, so only a subclass can be instantiated.
 */
package app.paint.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public abstract class ExportMenuPopup extends PopupWindow {

    public ExportMenuPopup(ActivityPaintEdit activitySet2) {
        int btnWidth = 150;
        int btnHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = (LayoutInflater) activitySet2
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.menu_paint_export, null);

        activitySet2.getWindowManager().getDefaultDisplay()
                .getHeight();
        activitySet2.getWindowManager().getDefaultDisplay()
                .getWidth();
        setContentView(layout);
        // The 150 width goes through DisplayUtils.dpToPx with the activity before use; the height
        // wraps the inflated content.
        setWidth(DisplayUtils.dpToPx(activitySet2, btnWidth));
        setHeight(btnHeight);
        // Focusable together with outside-touchable lets a tap outside the window dismiss the
        // popup. On older Android releases that dismissal also needs a background drawable, which
        // the transparent ColorDrawable below supplies.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // 0x00000000 is fully transparent, so only the inflated layout's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        setAnimationStyle(R.style.AnimationPreview);

        // Each of these ids must exist in menu_paint_export. Otherwise findViewById returns null
        // and the following setOnClickListener call throws NullPointerException.
        View expmp4 = layout.findViewById(R.id.expmp4);

        expmp4.setOnClickListener(new DismissRunFirstListener(this));
        expmp4.setOnTouchListener(new TouchFadeListener(expmp4));


        View expgif = layout.findViewById(R.id.expgif);

        expgif.setOnClickListener(new DismissRunSecondListener(this));
        expgif.setOnTouchListener(new TouchFadeListener(expgif));

        View exppng = layout.findViewById(R.id.exppng);

        exppng.setOnClickListener(new DismissRunThirdListener(this));
        exppng.setOnTouchListener(new TouchFadeListener(exppng));

        View expwebp = layout.findViewById(R.id.expwebp);

        expwebp.setOnClickListener(new OpenSubtitleListener(this));
        expwebp.setOnTouchListener(new TouchFadeListener(expwebp));
        View circlebutton = layout.findViewById(R.id.fullallpngbutton);

        circlebutton.setOnClickListener(new OpenCurveListener(this));
        circlebutton.setOnTouchListener(new TouchFadeListener(circlebutton));
        View squarebutton = layout.findViewById(R.id.fullpaintpngbutton);

        squarebutton.setOnClickListener(new OpenFillListener(this));
        squarebutton.setOnTouchListener(new TouchFadeListener(squarebutton));
        View trianglebutton = layout.findViewById(R.id.selectallpngbutton);

        trianglebutton.setOnClickListener(new OpenFreeDrawListener(this));
        trianglebutton.setOnTouchListener(new TouchFadeListener(trianglebutton));
        View hexagonbutton = layout.findViewById(R.id.selectpaintpngbutton);

        hexagonbutton.setOnClickListener(new OpenStraightLineListener(this));
        hexagonbutton.setOnTouchListener(new TouchFadeListener(hexagonbutton));

    }

}
