package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ShapeSlotHolder;

public final class SelectMode16Listener implements View.OnClickListener {
    public final ZoomMenuPopup popup;
    public SelectMode16Listener(ZoomMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        // Always dismisses. setZoom(16) runs only when the holder's index differs; popup must
        // also be a ShapeSlotHolder.
        this.popup.dismiss();
        ShapeSlotHolder holder = (ShapeSlotHolder) this.popup;
        if (holder.index != 16) {
            holder.host.editor
                    .setZoom(16);
        }

    }
}
