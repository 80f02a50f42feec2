/*
 * Handles a click on a ComplianceView: when its q field is set, opens AgreementChecker with the
 * view's context and q.W(), then calls Code() on the s callback if one is present.
 */
package compliance.ui;

import android.view.View;

import com.huawei.openalliance.ad.compliance.ComplianceView;

import app.ads.SimpleCallback;

import agreement.AgreementChecker;

public final class ComplianceClickListener implements View.OnClickListener {
    public final ComplianceView complianceView;

    public ComplianceClickListener(ComplianceView complianceView) {
        this.complianceView = complianceView;
    }

    @Override
    public final void onClick(View view) {
        ComplianceView complianceView = this.complianceView;
        // With q null the click does nothing, and s is not called either.
        if (complianceView.q != null) {
            AgreementChecker.open(complianceView.getContext(), this.complianceView.q.W());
            SimpleCallback simpleCallback = this.complianceView.s;
            if (simpleCallback != null) {
                simpleCallback.Code();
            }
        }
    }
}
