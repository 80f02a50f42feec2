// Stand-in for the HMS ads SDK's JS-bridge command base (JsbBaseCommand) (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.ipc.CallResult;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the JS-bridge commands: resolves the ad content a command's JSON names and sends results back to the caller.
 */
public class HueTextWatcher {
    public final String commandName;

    public HueTextWatcher(String commandName) {
        this.commandName = commandName;
    }

    /**
     * Runs the command; a command that does not define it answers with code -1.
     */
    public void execute(Context context, String content, RemoteCallResultCallback<String> callback) throws JSONException {
        sendResult(callback, commandName, -1, null, true);
    }

    /**
     * Tells the callback the content the JSON names by its "content_id" (with its "slotid"), or null when the JSON names none.
     * There is no ad content store here, so the content is built from the JSON alone.
     */
    public void resolveContent(Context context, String json, boolean withApp, ColorReplaceCheckListener callback) {
        AdContentData content = null;
        try {
            JSONObject object = new JSONObject(json);
            String contentId = object.optString("content_id");
            if (!TextUtils.isEmpty(contentId)) {
                content = new AdContentData();
                content.contentId = contentId;
                content.slotId = object.optString("slotid", null);
            }
        } catch (JSONException | RuntimeException e) {
            AdLog.warn("JsbBaseCommand", "parse content error, " + e.getClass().getSimpleName());
        }
        callback.onContent(content);
    }

    /**
     * Sends code 1000 (success) or -1 (failure) with no data.
     */
    public void sendResult(RemoteCallResultCallback<String> callback, boolean success) {
        sendResult(callback, commandName, success ? 1000 : -1, null, true);
    }

    /**
     * Sends code and data (as text; as JSON when toJson and the data is not text) to the callback, if there is one.
     */
    public static void sendResult(RemoteCallResultCallback<String> callback, String name, int code, Object data, boolean toJson) {
        if (callback == null) {
            return;
        }
        CallResult<String> result = new CallResult<>();
        result.setCode(code);
        if (data != null) {
            result.setData(toJson && !(data instanceof String) ? String.valueOf(JSONObject.wrap(data)) : String.valueOf(data));
        }
        callback.onRemoteCallResult(name, result);
    }
}
