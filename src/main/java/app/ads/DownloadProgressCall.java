/*
 * Handles the remote call pps.download.progress: resolves the request string to ad content, asks
 * the AppDownloadHolder for that item's progress, and replies with code 1000.
 */
package app.ads;

import android.content.Context;

import app.download.AppDownloadHolder;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.u_2;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public final class DownloadProgressCall
  extends DownloadCommand
{
  public DownloadProgressCall()
  {
    super("pps.download.progress");
  }
  
  @Override
  public final void execute(final Context context, final String content, final RemoteCallResultCallback<String> callback)
  {
    resolveContent(context, content, false, new ColorReplaceCheckListener()
    {
      @Override
      public final void onContent(AdContentData adContent)
      {
        int progress;
        // Unresolved content is not treated as an error here: progress falls back to 0 and the
        // reply still uses code 1000, so it looks the same as a download sitting at 0.
        if (adContent != null)
        {
          u_2 item = new u_2(adContent);
          progress = AppDownloadHolder.getHolder(context).getProgress(item);
        }
        else
        {
          progress = 0;
        }
        HueTextWatcher.sendResult(callback, DownloadProgressCall.this.commandName, 1000, progress, true);
      }
    });
  }
}
