/*
 * When the box becomes checked and the dialog's enabled flag is set, this sets the
 * RectInfoDialog's start X and Y fields to 0 and its width and height fields to the dialog's zoom
 * and offset values; unchecking changes nothing.
 */
package app.paint.dialog;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public CheckedChangeListener(RectInfoDialog dialog){
        this.panel = dialog;
    }

    public final RectInfoDialog panel;

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked){
        if(isChecked && panel.enabled){
            panel.startXText.setText("0");
            panel.startYText.setText("0");
            panel.srcWidthText.setText(String.valueOf(panel.zoom));
            panel.srcHeightText.setText(String.valueOf(panel.offset));
        }
    }
}
