/*
 * Wraps a ComplianceActivity as a SimpleCallback, so that invoking the callback's single method
 * finishes that activity.
 */
package app.compliance;

import com.huawei.openalliance.ad.activity.ComplianceActivity;

import app.ads.SimpleCallback;

public final class ComplianceCloseTask implements SimpleCallback {
    public final ComplianceActivity activity;

    public ComplianceCloseTask(final ComplianceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void Code() {
        this.activity.finish();
    }
}
