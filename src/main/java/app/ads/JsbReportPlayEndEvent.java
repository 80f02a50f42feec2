/*
 * Handles the command registered as pps.event.show. It parses an AdEventReport from the command
 * JSON, resolves the ad content and reports a playEnd event with two long values and two int
 * values read from the report.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

import org.json.JSONException;

import report.DisplayUtils;
import util.JsonSerializer;

public final class JsbReportPlayEndEvent extends AbstractRemoteCommand {

  @Override
  public void execute(Context context, String cmd,
                      final RemoteCallResultCallback<String> callback) throws JSONException {
    AdLog.info("JsbReportPlayEndEvent", "start");
    final AdEventReport eventReport = JsonSerializer
        .fromJson(cmd, AdEventReport.class);
    resolveContent(context, cmd, false, new ColorReplaceCheckListener() {

      @Override public void onContent(AdContentData content) {
        // Without a parsed report nothing is reported, yet the callback below still gets true; the
        // content is passed on even if it resolved to null.
        if (null != eventReport) {
          long firstMin = 0L;
          long totalMs = 0L;
          int firstPer = 0;
          int totalPer = 0;
          // Each boxed field may be absent, and a null keeps its value at 0; a report with only
          // z() = 15000 sends 0, 15000, 0, 0.
          if (eventReport.o() != null) {
            firstMin = eventReport.o().longValue();
          }
          if (eventReport.z() != null) {
            totalMs = eventReport.z().longValue();
          }
          if (eventReport.P() != null) {
            firstPer = eventReport.P().intValue();
          }
          if (eventReport.S() != null) {
            totalPer = eventReport.S().intValue();
          }

          DisplayUtils.reportPlayEvent(context, content, "playEnd", firstMin,
              totalMs, firstPer, totalPer);
        }
        sendResult(callback, true);
      }
    });
  }

  public JsbReportPlayEndEvent() {
    super("pps.event.show");
  }
}
