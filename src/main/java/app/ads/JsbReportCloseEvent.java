/*
 * Handles the command registered as pps.event.close. It parses the command JSON into an
 * AdEventReport and resolves the ad content. It then reports a close event carrying the URL list
 * from the report's X() and answers the callback with true.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

import java.util.List;

import org.json.JSONException;

import report.DisplayUtils;
import util.JsonSerializer;

public final class JsbReportCloseEvent extends AbstractRemoteCommand {

  @Override
  public void execute(Context context, String cmd,
                      final RemoteCallResultCallback<String> callback) throws JSONException {
    AdLog.info("JsbReportCloseEvent", "JsbReportCloseEvent");
    final AdEventReport eventReport = JsonSerializer
        .fromJson(cmd, AdEventReport.class);
    resolveContent(context, cmd, false, new ColorReplaceCheckListener() {

      @Override public void onContent(AdContentData content) {
        // If the content resolves to null, no close event is reported and the callback is never
        // answered.
        if (null != content) {
          List<String> clickMonitorUrls = null;
          // A null report still produces a close event, just with a null URL list.
          if (eventReport != null) {
            clickMonitorUrls = eventReport.X();
          }
          DisplayUtils.reportCloseEvent(context, content, 0, 0, clickMonitorUrls);
          sendResult(callback, true);
        }
      }
    });
  }

  public JsbReportCloseEvent() {
    super("pps.event.close");
  }
}
