/*
 * Refreshes the app configuration over AIDL for the first slot id of an AdSlotParam, and skips the
 * request while the refresh interval has not passed. run reads config_refresh_last_time from
 * PlayerHost's preferences and compares it with ConfigRefreshPolicy's interval. It then builds
 * either a bare slot id or a JSON request and sends "reqConfig" through AidlClient. The callback
 * writes the response into the same preferences under PlayerHost's lock: only the refresh time
 * when c() returns 206, or else the full set of config keys, so the next run sees the new time.
 * Exceptions while building or sending are logged and swallowed.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.beans.server.AppConfigRsp;
import com.huawei.openalliance.ad.ipc.CallResult;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import remote.AidlClient;
import template.TemplateProvider;
import utils.AgreementChecker;
import utils.DeviceUtils;
import utils.JsonUtils;
import utils.SdkUtils;

public final class ConfigRequestTask implements Runnable {
    public final Context context;
    public final AdSlotParam slotParam;

    public ConfigRequestTask(final Context context, final AdSlotParam slotParam) {
        this.slotParam = slotParam;
        this.context = context;
    }

    @Override
    public final void run() {
        // A null slotParam makes run do nothing.
        if (this.slotParam == null) {
            return;
        }
        final List<String> slotIds;
        // A null or empty slot id list also ends the run without a request.
        if ((slotIds = this.slotParam.f()) != null && slotIds.size() > 0) {
            final PlayerHost playerHost = PlayerHost.getInstance(this.context);
            final long lastRefreshTime;
            synchronized (playerHost.lock) {
                lastRefreshTime = playerHost.preferences.getLong("config_refresh_last_time", 0L);
            }
            // Example: with a last refresh at 1,000,000 ms and an interval of 60,000 ms, runs up
            // to 1,060,000 ms return here and 1,060,001 ms proceeds. A missing key reads as 0, so
            // the difference is the whole current time.
            if (System.currentTimeMillis() - lastRefreshTime <= ConfigRefreshPolicy.getRefreshInterval(this.context)) {
                return;
            }
            try {
                // older HMS versions only accept the bare slot id instead of the JSON request
                boolean useJson = AgreementChecker.isHmsProcess();
                // When isHmsProcess returns false, JSON is used only if getHmsVersionCode returns
                // at least 30456100. A null version or a null context keeps the bare slot id.
                if (!useJson && this.context != null) {
                    final Integer hmsVersion = AgreementChecker.getHmsVersionCode(this.context);
                    if (hmsVersion != null && hmsVersion >= 30456100) {
                        useJson = true;
                    }
                    else {
                        AdLog.info("HiAdTools", "hms version is too low to support sdkType.");
                    }
                }
                String requestParam;
                if (!useJson) {
                    // Only the first slot id is sent; any further ids are ignored.
                    requestParam = slotIds.get(0);
                }
                else {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("slotid", slotIds.get(0));
                    jsonObject.put("sdk_type", SdkUtils.getSdkType(this.context));
                    final String uiEngineVersion;
                    // The version is read while holding the SelectAllListener class monitor.
                    synchronized (SelectAllListener.class) {
                        uiEngineVersion = SelectAllListener.uiEngineVersion;
                    }
                    jsonObject.put("uiEngineVer", uiEngineVersion);
                    final PlayerHost shaHost = PlayerHost.getInstance(this.context);
                    final String sha256;
                    synchronized (shaHost.lock) {
                        // The request sends back the sha256 that an earlier full response stored.
                        sha256 = shaHost.preferences.getString("sha256", "");
                    }
                    jsonObject.put("sha256", sha256);
                    List<String> list = null;
                    // If reading the black template ids fails, the error is logged and the request
                    // is still built with the list left null.
                    try {
                        final TemplateProvider provider = SelectAllListener.templateProvider;
                        if (provider != null) {
                            list = provider.getBlackTemplateIds();
                        }
                    }
                    catch (Throwable t) {
                        AdLog.infoFormat("AdRequester", "get blackTptIdList err: %s", t.getClass().getSimpleName());
                    }
                    jsonObject.put("blackIdList", JsonUtils.toJson(list));
                    requestParam = jsonObject.toString();
                }
                AidlClient.getInstance(this.context).call("reqConfig", requestParam, new RemoteCallResultCallback<AppConfigRsp>() {
                    @Override
                    public void onRemoteCallResult(final String s, final CallResult<AppConfigRsp> callResult) {
                        // A result without data writes nothing, so the old refresh time stays and
                        // a later run asks again.
                        if (callResult.getData() != null) {
                            final AppConfigRsp config = callResult.getData();
                            if (config.c() == 206) {
                                // 206: only the refresh time is stored
                                final PlayerHost host = PlayerHost.getInstance(ConfigRequestTask.this.context);
                                final long now = System.currentTimeMillis();
                                synchronized (host.lock) {
                                    host.preferences.edit().putLong("config_refresh_last_time", now).commit();
                                }
                            }
                            else {
                                final PlayerHost host = PlayerHost.getInstance(ConfigRequestTask.this.context);
                                synchronized (host.lock) {
                                    // Every key goes into one editor whose commit writes
                                    // synchronously at the end, all while the host lock is held.
                                    final SharedPreferences.Editor edit = host.preferences.edit();
                                    edit.putLong("location_expire_time", config.o());
                                    edit.putLong("location_refresh_interval_time", config.q());
                                    edit.putInt("location_collected_switch", config.p());
                                    edit.putInt("splash_show_time", config.b());
                                    PlayerHost.putIfNotNull(edit, "splash_show_mode", config.h());
                                    edit.putInt("splash_skip_area", config.e());
                                    // On TV devices, slogan_show_time is written only when
                                    // present; on other devices a missing value falls back to
                                    // 2000.
                                    if (DeviceUtils.isTvDevice(host.context)) {
                                        PlayerHost.putIfNotNull(edit, "slogan_show_time", config.a());
                                    }
                                    else {
                                        final Integer sloganShowTime = config.a();
                                        if (sloganShowTime != null) {
                                            edit.putInt("slogan_show_time", sloganShowTime);
                                        }
                                        else {
                                            edit.putInt("slogan_show_time", 2000);
                                        }
                                    }
                                    edit.putLong("slogan_real_min_show_time", config.j());
                                    edit.putInt("splash_app_day_impfc", config.f());
                                    PlayerHost.putIfNotNull(edit, "config_refresh_interval", config.d());
                                    // The full path also stamps the refresh time, as the 206 path
                                    // does.
                                    edit.putLong("config_refresh_last_time", System.currentTimeMillis());
                                    edit.putString("global_switch", config.g());
                                    edit.putLong("preload_splash_req_time_interval", config.l());
                                    edit.putFloat("limit_of_container_aspect_ratio", (float) config.r());
                                    // The banner minimum and maximum are written only when
                                    // present, so stored values survive a response that leaves
                                    // them out.
                                    final Long minInterval = config.m();
                                    if (minInterval != null) {
                                        edit.putLong("min_banner_interval", minInterval);
                                    }
                                    final Long maxInterval = config.n();
                                    if (maxInterval != null) {
                                        edit.putLong("max_banner_interval", maxInterval);
                                    }
                                    PlayerHost.putIfNotNull(edit, "ads_core_selection", config.s());
                                    edit.putString("test_country_code", config.t());
                                    host.putConfigs(edit, config.u());
                                    PlayerHost.putIfNotNull(edit, "default_banner_interval", config.v());
                                    // The text from i() is stored wrapped, so {"a":1} is saved as
                                    // {"trustAppList":{"a":1}}. Text that is not valid JSON only
                                    // logs a warning and leaves trust_app_list as it was.
                                    final String trustApps = config.i();
                                    if (!TextUtils.isEmpty(trustApps)) {
                                        try {
                                            final JSONObject jsonObject = new JSONObject(trustApps);
                                            final JSONObject jsonObject2 = new JSONObject();
                                            jsonObject2.put("trustAppList", jsonObject);
                                            final String string = jsonObject2.toString();
                                            if (string != null) {
                                                edit.putString("trust_app_list", string);
                                            }
                                        }
                                        catch (JSONException ex) {
                                            AdLog.warn("SpHandler", "putTrustAppList JSONException");
                                        }
                                    }
                                    PlayerHost.putIfNotNull(edit, "oaid_report_on_npa", config.w());
                                    PlayerHost.putIfNotNull(edit, "allow_ad_skip_time", config.x());
                                    PlayerHost.putIfNotNull(edit, "splashInteractCloseEffectiveTime", config.y());
                                    host.updateSwitchState(config.z());
                                    final String sha256 = config.A();
                                    if (sha256 != null) {
                                        edit.putString("sha256", sha256);
                                    }
                                    final List<String> browserPackages = config.k();
                                    // The browser package list is copied into a HashSet, which
                                    // drops duplicates, and is written only when c.m returns false
                                    // for it.
                                    if (!com.facebook.imagepipeline.producers.c.m(browserPackages)) {
                                        edit.putStringSet("def_broswer_pkg_list", new HashSet<>(browserPackages));
                                    }
                                    edit.commit();
                                }
                            }
                        }
                    }
                }, AppConfigRsp.class);
            }
            catch (Throwable t) {
                // Only the exception class name is logged, and the refresh time is not touched, so
                // the next run tries again.
                AdLog.warnFormat("AdRequester", "requestConfig err: %s", t.getClass().getSimpleName());
            }
        }
    }
}
