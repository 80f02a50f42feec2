/*
 * Builds the popup shown for one row of the action tree: it inflates menu_action into a focusable
 * window that wraps its content and closes on an outside touch, then wires eight buttons to
 * listeners that each receive this menu. Every listener wired here casts the menu to
 * VideoSourceTask, so the concrete subclass must be one. The element m sets the expand label and
 * whether four buttons collapse, and stickable decides whether paste can be tapped.
 */
package app.actiontree;

import android.graphics.Color;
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

public abstract class ActionMenu extends PopupWindow {
    public ActionMenu(ActivityVideo context, ElementNode m, boolean stickable) {

        View contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.menu_action, null);

        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(contentView);
        // The width comes from DisplayUtils.dpToPx(context, 100F), and the height is left to wrap
        // the inflated buttons.
        int textWidth = DisplayUtils.dpToPx(context, 100F);

        setWidth(textWidth);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        setOutsideTouchable(true);
        update();

        // Color 0 is fully transparent, so only the layout's own drawing shows. A non-null
        // background is also what lets a PopupWindow close on outside touches on older Android
        // releases.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);


        TextView textviewPersonal = (TextView) contentView.findViewById(R.id.editbutton);
        textviewPersonal.setOnClickListener(new EditClickListener(this));
        textviewPersonal.setOnTouchListener(new TouchFadeListener(textviewPersonal));
        TextView playShare = (TextView) contentView.findViewById(R.id.deletebutton);
        playShare.setOnClickListener(new DeleteClickListener(this));
        playShare.setOnTouchListener(new TouchFadeListener(playShare));
        TextView editPersonal = (TextView) contentView.findViewById(R.id.fuzhibutton);
        editPersonal.setOnClickListener(new CopyClickListener(this));
        editPersonal.setOnTouchListener(new TouchFadeListener(editPersonal));
        TextView myCollection = (TextView) contentView.findViewById(R.id.clonebutton);
        myCollection.setOnClickListener(new CloneClickListener(this));
        myCollection.setOnTouchListener(new TouchFadeListener(myCollection));
        TextView bt_cancel = (TextView) contentView.findViewById(R.id.jianqiebutton);
        bt_cancel.setOnClickListener(new CutClickListener(this));
        bt_cancel.setOnTouchListener(new TouchFadeListener(bt_cancel));
        TextView textviewPersonal2 = (TextView) contentView.findViewById(R.id.niantiebutton);
        textviewPersonal2.setOnClickListener(new StickClickListener(this));
        textviewPersonal2.setOnTouchListener(new TouchFadeListener(textviewPersonal2));
        View addactionbutton = (TextView) contentView.findViewById(R.id.addbutton);
        addactionbutton.setOnClickListener(new AddActionClickListener(this, m));
        addactionbutton.setOnTouchListener(new TouchFadeListener(addactionbutton));
        TextView result2 = (TextView) contentView.findViewById(R.id.zhankaibutton);
        // The label follows m.isEnabledRecursive(): heqilabel when it is true and zhankailabel
        // when it is false. ExpandClickListener inverts the same reading when tapped.
        boolean result = m.isEnabledRecursive();
        result2.setText(context.getResources().getString(result ? R.string.heqilabel : R.string.zhankailabel));
        result2.setOnClickListener(new ExpandClickListener(this, m));
        // This button gets its press feedback from AppHelpers.addPressFade instead of a
        // TouchFadeListener like the others.
        androidx.appcompat.app.AppHelpers.addPressFade(result2);
        // group actions cannot be edited, deleted, cloned or cut
        if ((m instanceof GroupAction)) {
            // Setting each height to 0 collapses the row without removing it, so the views keep
            // their listeners but have no area left to tap.
            ViewGroup.LayoutParams dv = textviewPersonal.getLayoutParams();
            dv.height = 0;
            textviewPersonal.setLayoutParams(dv);
            dv = playShare.getLayoutParams();
            dv.height = 0;
            playShare.setLayoutParams(dv);
            dv = myCollection.getLayoutParams();
            dv.height = 0;
            myCollection.setLayoutParams(dv);
            dv = bt_cancel.getLayoutParams();
            dv.height = 0;
            bt_cancel.setLayoutParams(dv);
        }
        // A disabled view delivers no clicks, so StickClickListener never runs from this menu when
        // stickable is false, and dark grey text marks the button.
        if (!stickable) {
            textviewPersonal2.setEnabled(false);
            textviewPersonal2.setTextColor(Color.DKGRAY);
        }
    }

}
