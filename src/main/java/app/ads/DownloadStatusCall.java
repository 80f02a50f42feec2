/*
 * Handles the remote call pps.download.status: resolves the request string to ad content, looks up
 * the item's download status in AppDownloadHolder, and replies with the status name as a string
 * under code 1000.
 */
package app.ads;

import android.content.Context;

import app.download.AppDownloadHolder;
import com.huawei.openalliance.ad.download.app.l_2;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.u_2;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public final class DownloadStatusCall
  extends DownloadCommand
{
  public DownloadStatusCall()
  {
    super("pps.download.status");
  }
  
  @Override
  public final void execute(final Context context, final String content, final RemoteCallResultCallback<String> callback)
  {
    resolveContent(context, content, false, new ColorReplaceCheckListener()
    {
      @Override
      public final void onContent(AdContentData adContent)
      {
        // DOWNLOAD is the fallback both when content can't be resolved and when the holder returns
        // null, so the reply always carries a non-null status string.
        l_2 defaultStatus = l_2.DOWNLOAD;
        l_2 status = defaultStatus;
        if (adContent != null)
        {
          u_2 item = new u_2(adContent);
          status = AppDownloadHolder.getHolder(context).getStatus(context, item);
        }
        String commandName = DownloadStatusCall.this.commandName;
        HueTextWatcher.sendResult(callback, commandName, 1000, status == null ? defaultStatus.toString() : status.toString(), true);
      }
    });
  }
}
