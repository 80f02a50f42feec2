/*
 * Click handler for the video pick button. It calls the activity's pickMediaForColor and passes a
 * SelectResultListener that loads the chosen media.
 */
package com.ixnelor.android.obdetia;

import android.view.View;

public final class SelectMp4ClickListener implements View.OnClickListener {
    public final ActivityCutMedia activity;

    public SelectMp4ClickListener(ActivityCutMedia activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.pickMediaForColor(new SelectResultListener(this));
    }
}
