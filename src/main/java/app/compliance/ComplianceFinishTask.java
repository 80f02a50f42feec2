/*
 * Adapts a ComplianceActivity to SimpleCallback; calling the callback method closes the held
 * activity with finish.
 */
package app.compliance;

import com.huawei.openalliance.ad.activity.ComplianceActivity;

import app.ads.SimpleCallback;

public final class ComplianceFinishTask implements SimpleCallback {
    public final ComplianceActivity activity;

    public ComplianceFinishTask(final ComplianceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void Code() {
        this.activity.finish();
    }
}
