/*
 * Click listener that finishes the given ComplianceActivity on any click, whichever view was
 * pressed.
 */
package app.compliance;

import android.view.View;

import com.huawei.openalliance.ad.activity.ComplianceActivity;

public final class FinishOnClickListener implements View.OnClickListener {
    public final ComplianceActivity activity;

    public FinishOnClickListener(final ComplianceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
