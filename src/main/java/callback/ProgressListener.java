/*
 * Callback reporting integer progress, then delivering loaded items keyed by string.
 */
package callback;

import com.huawei.openalliance.ad.inter.data.g_2;

import java.util.List;
import java.util.Map;

public interface ProgressListener {
    void onProgress(int percent);

    void onAdsLoaded(Map<String, List<g_2>> source_datas);
}
