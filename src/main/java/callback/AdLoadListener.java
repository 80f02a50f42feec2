/*
 * Callback receiving loaded items grouped by string key, or an integer error code.
 */
package callback;

import com.huawei.openalliance.ad.inter.data.h_2;

import java.util.List;
import java.util.Map;

public interface AdLoadListener {
    void onAdsLoaded(Map<String, List<h_2>> source_datas);

    void onError(int error);
}
