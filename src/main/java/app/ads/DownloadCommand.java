/*
 * Base for download commands. Its static helper reads the shared download manager, sets the
 * manager's source from the request JSON and, once the agreement is accepted, calls Code on it
 * before returning it.
 */
package app.ads;

import android.content.Context;

import common.AgreementChecker;
import app.download.AppDownloadHolder;

import com.huawei.openalliance.ad.inter.listeners.IAppDownloadManager;

import org.json.JSONObject;

/**
 * 作用：下载相关命令基类
 */
public class DownloadCommand extends HueTextWatcher {
    public DownloadCommand(String str) {
        super(str);
    }

    // 获取并配置下载管理器
    public static IAppDownloadManager startDownload(Context context, String str) {
        // 获取下载管理器
        AppDownloadHolder.getInstance(context);
        IAppDownloadManager appDownloadManager = AppDownloadHolder.Holder.manager;
        Integer num = null;
        try {
            // -111111 marks a missing key, for example {"source":2} gives 2, while {} leaves num
            // null.
            int optInt = new JSONObject(str).optInt("source", -111111);
            if (optInt != -111111) {
                num = Integer.valueOf(optInt);
            }
        } catch (Throwable th) {
            // Malformed JSON is only logged, so num stays null.
            AppLogger.warn("JsbBaseCommand", "getDownloadSource error");
        }
        // 设置下载来源
        appDownloadManager.d(num);
        if (AgreementChecker.isAccepted(context)) {
            appDownloadManager.Code();
        }
        return appDownloadManager;
    }
}
