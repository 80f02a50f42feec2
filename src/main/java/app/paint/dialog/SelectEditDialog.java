/*
 * A two-choice dialog over the paint editor. While it is shown, the activity's own window is half
 * transparent and dimmed, and cancel restores both to 1.0. The all button, and any close that is
 * not a button click, call the outer editor's captureFrame(true). The custom button instead lays
 * out the first visible project element and posts a SnapshotRunnable for it. Each path to the
 * editor casts this dialog to ActivityPaintEdit.SelectEditPrompt, so other subclasses throw
 * ClassCastException there.
 */
package app.paint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.dialog.TouchFadeListener;
import app.element.edit.ElementItem;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.EffectRelativeLayout;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public abstract class SelectEditDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public TextView allButton;
    public TextView customButton;
    /**
     * Set only by a button click. Any other close, such as an outside tap or back, makes cancel
     * start captureFrame(true).
     */
    public boolean clicked = false;

    public SelectEditDialog(Activity paramContext) {
        super(paramContext, R.style.Theme_dialog);
        this.activity = paramContext;
        setContentView(R.layout.dialog_selectedit);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        float paramFloat = paramContext.getResources().getDisplayMetrics().widthPixels;
        // The width is a share of the screen width, as in the other dialogs of this package.
        layoutParams.width = (int) (DisplayUtils.getDialogWidthRatio(paramContext) * paramFloat);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.allButton = (TextView) findViewById(R.id.allbutton);
        this.allButton.setOnClickListener(this);
        this.customButton = (TextView) findViewById(R.id.custombutton);
        this.customButton.setOnClickListener(this);
        androidx.appcompat.app.AppHelpers.addPressFade(this.allButton);
        this.customButton.setOnTouchListener(new TouchFadeListener(this.customButton));
        // An outside tap goes through the cancel override below with clicked still false, so it
        // captures the frame.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public final void cancel() {
        super.cancel();
        // These attributes belong to the activity's window, not the dialog's, and undo the alpha
        // and dim that show applied.
        WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
        layoutParams.alpha = 1.0F;
        layoutParams.dimAmount = 1.0F;
        this.activity.getWindow().setAttributes(layoutParams);
        if (!this.clicked) {
            ActivityPaintEdit.SelectEditPrompt dialog = (ActivityPaintEdit.SelectEditPrompt) this;
            ActivityPaintEdit activity = dialog.outer;
            activity.captureFrame(true);
        }
    }

    @Override
    public final void onClick(View view) {
        // Set before cancel(), which would otherwise also call captureFrame.
        this.clicked = true;
        cancel();
        if (view.getId() == R.id.allbutton) {
            ActivityPaintEdit.SelectEditPrompt dialog = (ActivityPaintEdit.SelectEditPrompt) this;
            ActivityPaintEdit activity = dialog.outer;
            activity.captureFrame(true);
        } else if (view.getId() == R.id.custombutton) {
            ActivityPaintEdit.SelectEditPrompt dialog = (ActivityPaintEdit.SelectEditPrompt) this;
            ActivityPaintEdit activity = dialog.outer;
            ElementItem[] arrayOfItem = activity.project.getVisibleElements();
            // Only the first visible element is edited. With none, nothing happens.
            ElementItem item =
                    (arrayOfItem.length != 0) ? arrayOfItem[0] : null;
            if (item != null) {
                // applyElement lays the element's view out from its item and returns it.
                final EffectRelativeLayout relativeLayout = activity.videoView.applyElement(item.text);
                // post queues the runnable on the UI thread, so it runs after this click handler
                // returns rather than inside it.
                relativeLayout.post(new SnapshotRunnable(activity, item, relativeLayout));
            }
        }
    }

    @Override
    public final void show() {
        super.show();
        // The activity window itself is dimmed here, and only cancel sets these values back to
        // 1.0.
        WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
        layoutParams.alpha = 0.5F;
        layoutParams.dimAmount = 0.5F;
        this.activity.getWindow().setAttributes(layoutParams);
    }
}
