/*
 * Click handler for a FeedbackActivity that reports an event through Logger, then finishes the
 * activity.
 */
package app.compliance;

import android.view.View;

import com.huawei.openalliance.ad.activity.FeedbackActivity;

import app.ads.AdLog;
import report.Logger;

public final class FeedbackReportClickListener implements View.OnClickListener {
    public final FeedbackActivity feedbackActivity;

    public FeedbackReportClickListener(final FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            com.huawei.openalliance.ad.activity.a_2 activity = this.feedbackActivity;
            Logger.logEvent(activity, activity.g, "3");
        } catch (Throwable th) {
            AdLog.logFormatted("FeedbackActivity", "onClick error: %s", th.getClass().getSimpleName());
        }
        // Finish sits outside the try, so the activity closes even when reporting throws; such a
        // failure is only logged by its exception class name.
        this.feedbackActivity.finish();
    }
}
