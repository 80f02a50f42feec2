package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class CircleShapeClickListener implements View.OnClickListener {
    public final ImageMenuDialog owner;

    public CircleShapeClickListener(ImageMenuDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The menu closes before the tool changes.
        owner.dismiss();
        // owner must be an EditActionDialog, or this cast throws ClassCastException.
        ActivityPaintEdit activity = ((ActivityPaintEdit.ShapeMenuListener.EditActionDialog) owner).parent.activity;
        activity.shapeLabel.setText(activity.getResources().getString(R.string.yuanxing));
        // The shape label is updated together with the tool, so both show the circle.
        activity.setShapeTool(new CircleShape());
    }
}
