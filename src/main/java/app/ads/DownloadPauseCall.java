/*
 * Handles the remote call pps.download.pause: the request string is resolved to ad content, the
 * download for that content is paused, and a result goes back through the IPC callback.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.u_2;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public final class DownloadPauseCall
  extends DownloadCommand
{
  public DownloadPauseCall()
  {
    super("pps.download.pause");
  }
  
  @Override
  public final void execute(final Context context, final String content, final RemoteCallResultCallback<String> callback)
  {
    resolveContent(context, content, false, new ColorReplaceCheckListener()
    {
      @Override
      public final void onContent(AdContentData adContent)
      {
        // Null content skips the pause and answers with code 3002 under this command's name;
        // success is reported only after pause has been issued.
        if (adContent != null)
        {
          u_2 item = new u_2(adContent);
          DownloadCommand.startDownload(context, content).pause(context, item);
          DownloadPauseCall.this.sendResult(callback, true);
          return;
        }
        HueTextWatcher.sendResult(callback, DownloadPauseCall.this.commandName, 3002, null, true);
      }
    });
  }
}
