/*
 * Handler for the select button that opens the owner's media picker with a new
 * SelectImageCallback. That callback reaches the activity through this listener.
 */
package com.ixnelor.android.obdetia.action;

import android.view.View;

public final class SelectImageClickListener implements View.OnClickListener {
    public final ActivityAddVideoAction owner;

    public SelectImageClickListener(ActivityAddVideoAction activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        owner.pickMediaForColor(new SelectImageCallback(this));
    }
}
