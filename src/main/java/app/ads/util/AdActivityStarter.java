/*
 * Collects static helpers that turn an ad content record into what other components consume: a
 * linked chain of click actions, an ad info object, intent extras, or a JSON payload for the
 * remote calls that open the detail or AR page. It also turns a touch into click coordinates and
 * maps a download task's status. The JSON paths share putContentJson, whose failures escape
 * unchecked through rethrowUnchecked, so callers catch JSONException around it. The class also
 * serves an image pipeline: it builds cache keys from an ImageRequest and releases pooled values
 * by recycling them as bitmaps. getInstance hands out a lazily created shared instance.
 */
package app.ads.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.huawei.hms.ads.base.R$string;
import com.huawei.openalliance.ad.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.beans.metadata.MetaData;
import com.huawei.openalliance.ad.download.app.AppDownloadTask;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import action.AppDownloadAction;
import action.AppOpenAction;
import action.ClickAction;
import action.DefaultAction;
import action.DetailPageAction;
import action.LandingPageAction;
import action.LinkedAction;
import action.MiniProgramAction;
import action.QuickAppAction;
import action.SchemeAction;
import adinfo.MaterialClickInfo;
import ads.engine.AdApiHelper;
import ads.engine.StringCacheKey;
import app.ads.AdLog;
import app.ads.CustomTabsHelper;
import app.ads.LinkedAdConfig;
import app.detect.ResultCode;
import common.DeviceUtils;
import util.JsonSerializer;
import common.LocaleUtils;
import common.PackageUtils;
import common.StringUtils;
import refs.Releaser;

/**
 * A helper class to start ad activity.
 */
public final class AdActivityStarter implements HueSeekListener, Releaser {
/**
 * Image format markers; isWebpFormat compares against them by reference, so only these exact
 * instances are recognized.
 */
public static final ResultCode JPEG_FORMAT = new ResultCode("JPEG");
    public static final ResultCode PNG_FORMAT = new ResultCode("PNG");
    public static final ResultCode GIF_FORMAT = new ResultCode("GIF");
    public static final ResultCode BMP_FORMAT = new ResultCode("BMP");
    public static final ResultCode ICO_FORMAT = new ResultCode("ICO");
    public static final ResultCode WEBP_SIMPLE_FORMAT = new ResultCode("WEBP_SIMPLE");
    public static final ResultCode WEBP_LOSSLESS_FORMAT = new ResultCode("WEBP_LOSSLESS");
    public static final ResultCode WEBP_EXTENDED_FORMAT = new ResultCode("WEBP_EXTENDED");
    public static final ResultCode WEBP_EXTENDED_WITH_ALPHA_FORMAT = new ResultCode("WEBP_EXTENDED_WITH_ALPHA");
    public static final ResultCode WEBP_ANIMATED_FORMAT = new ResultCode("WEBP_ANIMATED");
    public static final ResultCode HEIF_FORMAT = new ResultCode("HEIF");
    public static final ResultCode DNG_FORMAT = new ResultCode("DNG");
public static AdActivityStarter instance;

public static String cachedString;
public static AdActivityStarter cachedInstance;
	/**
	 * Builds click info from a touch on a view: the touch point cast to whole pixels plus a
	 * "width*height" size string. For a plain view the size is the view's own; for an ImageView
	 * both point and size are taken relative to the drawn image. Null is returned when either
	 * argument is null or the ImageView has no drawable.
	 */
	public static MaterialClickInfo mapTouchToImage(View view, MotionEvent motionEvent) {
		MaterialClickInfo materialClickInfo = null;
		if (view != null && motionEvent != null) {
			StringBuilder builder = new StringBuilder();
			int viewWidth = view.getWidth();
			int viewHeight = view.getHeight();
			float x = motionEvent.getX();
			float y = motionEvent.getY();
			int imageWidth = viewWidth;
			int imageHeight = viewHeight;
			if (view instanceof ImageView) {
				int[] imageSize = null;
				if (view instanceof ImageView) {
					ImageView imageView = (ImageView) view;
					if (imageView.getDrawable() != null) {
						imageSize = new int[2];
						int intrinsicWidth = imageView.getDrawable().getBounds().width();
						int intrinsicHeight = imageView.getDrawable().getBounds().height();
						// The scaled size comes only from the matrix scale entries at indexes 0
						// and 4, with translation ignored, so a 50x40 drawable under scale 2 is
						// reported as 100*80.
						Matrix imageMatrix = imageView.getImageMatrix();
						float[] fArr = new float[10];
						imageMatrix.getValues(fArr);
						float scaleX = fArr[0];
						float scaleY = fArr[4];
						imageSize[0] = (int) (intrinsicWidth * scaleX);
						imageSize[1] = (int) (intrinsicHeight * scaleY);
					}
				}
				if (imageSize == null) {
					return null;
				}
				// The shift assumes the image sits centered in the view and halves the gap with
				// integer division. A 200x100 view showing a 100x100 image shifts by 50 and 0,
				// turning a touch at (120, 30) into (70, 30). A touch outside the image keeps its
				// negative or out-of-range coordinates.
				int i = imageSize[0];
				int i2 = imageSize[1];
				// shift the touch point into the centered image's coordinates
				x -= (float) ((viewWidth - i) / 2);
				y -= (float) ((viewHeight - i2) / 2);
				imageWidth = i;
				imageHeight = i2;
			}
			builder.append(imageWidth);
			builder.append("*");
			builder.append(imageHeight);
			// The int casts truncate toward zero, so -0.7 becomes 0.
			materialClickInfo = new MaterialClickInfo(Integer.valueOf((int) x), Integer.valueOf((int) y), builder.toString());
		}
		return materialClickInfo;
	}

/**
     * Builds the chain of {@link ClickAction} for the ad.
     *
     * @param context   context instance.
     * @param contentRecord ad content data.
     * @param covertubeParameters other params.
     * @return first action of the chain.
     */
    public static ClickAction buildActionChain(Context context, AdContentData contentRecord, Map<String, Object> covertubeParameters) {
        // A null argument yields a bare DefaultAction instead of a chain, so callers always get a
        // non-null head.
        if (context == null || contentRecord == null || covertubeParameters == null) {
            return new DefaultAction();
        }
        List<Integer> clickActionList = contentRecord.m();
        List<ClickAction> actionList = null;
        if (clickActionList != null && clickActionList.size() > 0) {
            actionList = new ArrayList<>(clickActionList.size());
            ClickAction action = null;
            // Each code in the record's m() list becomes at most one action, in list order. Code
            // 10 and unknown values are logged and skipped, and so is code 13 when no custom-tab
            // provider is available, so the chain can be shorter than the list.
            for (Integer clickAction : clickActionList) {
                switch (clickAction) {
                    case 0:
                        action = new DefaultAction();
                        break;
                    case 1:
                        action = new AppOpenAction(context, contentRecord, false, covertubeParameters);
                        break;
                    case 2:
                        action = new AppDownloadAction(context, contentRecord, covertubeParameters);
                        break;
                    case 3:
                        action = new LandingPageAction(context, contentRecord);
                        break;
                    case 4:
                        action = new AppOpenAction(context, contentRecord, true, covertubeParameters);
                        break;
                    case 5:
                        action = new DefaultAction(context, contentRecord, 4);
                        break;
                    case 6:
                        action = new DefaultAction(context, contentRecord, 0);
                        break;                       
                    case 7:
                        action = new DetailPageAction(context, contentRecord);
                        break;
                    case 8:
                        action = new QuickAppAction(context, contentRecord);
                        break;
                    case 9:
                        action = new MiniProgramAction(context, contentRecord);
                        break;
                    case 11:
                        action = new DefaultAction(context, contentRecord, 1);
                        break;
                    case 12:
                        action = new com.huawei.openalliance.ad.uriaction.a_2(context, contentRecord);
                        break;
                    case 13:
                        boolean customTabSupported = false;
                        try {
                            // Any Throwable from the custom-tab probes is logged and treated as
                            // unsupported rather than failing the whole chain.
                            customTabSupported = CustomTabsHelper.supportsCustomTabs(context) || CustomTabsHelper.supportsHwCustomTabs(context);
                        } catch (Throwable e) {
                            AdLog.e("HwCustomTabsHelper", "not support customTab");
                        }
                        if (customTabSupported) {
                            action = new DefaultAction(context, contentRecord, 5);
                        } else {
                            action = null;
                        }
                        break;
                    case 14:
                        action = new SchemeAction(context, contentRecord, covertubeParameters);
                        break;
                    case 300:
                        action = new LinkedAction(context, contentRecord, covertubeParameters);
                        break;
				default:
					AdLog.e("n", "unsupport action:" + clickAction);
					action = null;
                }
                if (action != null) {
                    actionList.add(action);
                }
            }
        }
        // An empty code list, or one where every code was skipped, falls back to a single
        // DefaultAction.
        if (actionList == null || actionList.size() <= 0) {
            return new DefaultAction();
        } else {
            // Links each action to the one after it through its next field, leaving the last
            // action's next untouched. For codes [1, 3] the head is an AppOpenAction whose next is
            // a LandingPageAction.
            ClickAction preAction = null;
            for (ClickAction action : actionList) {
                if (preAction != null) {
                    preAction.next = action;
                }
                preAction = action;
            }
        }
        return actionList.get(0);
    }

/**
     * Opens the ad detail page through the remote API.
     * @param context context
     * @param contentRecord ad content data
     * @param intent linked ad config, may be null
     */
    public static void startAdDetailActivity(Context context, AdContentData contentRecord, LinkedAdConfig intent) {
        // The payload holds the shared content fields, the two download flags, unique_id and, when
        // a config is given, the linked fields. Nothing is returned, so a failure here is only
        // visible in the log.
        JSONObject jSONObject = new JSONObject();
        try {
            putContentJson(contentRecord, jSONObject);
            jSONObject.put("is_auto_download", contentRecord.t());
            jSONObject.put("need_app_download", contentRecord.v());
            jSONObject.put("unique_id", contentRecord.T());
            putLinkedAdConfigToJson(jSONObject, intent);
            AdApiHelper.getApiClient(context, contentRecord.ak()).callRemote("openDetailPage", jSONObject.toString(), null, null);
        } catch (JSONException e) {
            AdLog.e("ActivityStarter", "startAdActivityViaAidl, e:" + e.getClass().getSimpleName());
        }
    }

/**
     * Puts the serialized AR linked params into the intent or the JSON object.
     * @param intent target intent
     * @param jSONObject target JSON object
     * @param params params to serialize
     * @param isString true to put into the intent, false to put into the JSON object
     */
    public static void putArLinkedParams(Intent intent, JSONObject jSONObject, Map<String, String> params, boolean isString) {
        // Does nothing for null or empty params or a blank serialized result. The intent is used
        // only when isString is true, so callers may pass null for it otherwise, as
        // startArActivity does; likewise the JSON object may be null when isString is true.
        if (params != null && !params.isEmpty()) {
            String json = JsonSerializer.toJson(params);
            if (!StringUtils.isBlank(json)) {
                if (isString) {
                    intent.putExtra("arLinkedParams", json);
                    return;
                }
                try {
                    jSONObject.put("arLinkedParams", json);
                } catch (JSONException e) {
                    AdLog.i("ActivityStarter", "set ar linked params error," + e.getClass().getSimpleName());
                }
            }
        }
    }

/**
     * Opens the AR detail page through the remote API.
     *
     * @param context   context instance.
     * @param contentRecord ad content data.
     * @param reportJson   extra params.
     * @return whether the request was sent.
     */
    public static boolean startArActivity(Context context, AdContentData contentRecord, Map<String, String> reportJson) {
        // Stays true unless a JSONException aborts the build before callRemote, so true means the
        // request was handed to the API client, not that a page opened; other runtime exceptions
        // propagate to the caller.
        boolean isStart = true;
        JSONObject jSONObject = new JSONObject();
        try {
            // putContentJson throws JSONException without declaring it; this keeps the catch below valid
            if (false) {
                throw (JSONException) null;
            }
            putContentJson(contentRecord, jSONObject);
            putArLinkedParams(null, jSONObject, reportJson, false);
            AdApiHelper.getApiClient(context, contentRecord.ak()).callRemote("openArDetailPage", jSONObject.toString(), null, null);
        } catch (JSONException e) {
            isStart = false;
            AdLog.e("ActivityStarter", "startArActivityViaAidl, e:" + e.getClass().getSimpleName());
        }
        return isStart;
    }

/**
 * WEBP_ANIMATED_FORMAT is not counted, so an animated WebP returns false, as do every other format
 * and null.
 */
public static boolean isWebpFormat(ResultCode format) {
        if (format == WEBP_SIMPLE_FORMAT || format == WEBP_LOSSLESS_FORMAT
                || format == WEBP_EXTENDED_FORMAT || format == WEBP_EXTENDED_WITH_ALPHA_FORMAT) {
            return true;
        }
        return false;
    }
public AdActivityStarter() {
    }
    /**
     * The key combines the request's b_3 text, its i and h fields and the caller's object, with
     * null for the fourth and fifth constructor arguments.
     */
    public CoordEdgeSeekListener createCacheKey(ImageRequest imageRequest, Object obj) {
        return new CoordEdgeSeekListener(imageRequest.b_3.toString(), imageRequest.i, imageRequest.h, null, null, obj);
    }

/**
     * Downloads the content of the given URL.
     * @param str URL to download
     * @return stream holding the downloaded bytes
     */
    public static ByteArrayOutputStream downloadUrlToStream(String str) {
        try {
            URL url = new URL(str);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // A connect timeout of zero means waiting without limit, and no read timeout is set,
            // so the call blocks its thread until the server responds or fails.
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            try {
                // Copies the body in 64 KiB chunks until read reports end of stream, so the whole
                // body is held in memory. The finally block closes the stream and drops the
                // connection even when reading fails.
                byte[] buffer = new byte[65536];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    bo.write(buffer, 0, length);
                }
            } finally {
                inputStream.close();
                conn.disconnect();
            }
            return bo;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

/**
     * Returns the shared instance, creating it on first use.
     *
     * @return shared instance.
     */
    public static AdActivityStarter getInstance() {
        // Created on the first call and reused afterwards, with no locking around the check.
        if (instance == null) {
            instance = new AdActivityStarter();
        }
        return instance;
    }

    public CoordEdgeSeekListener createEncodedCacheKey(ImageRequest imageRequest, Object obj) {
        // Forces a NullPointerException for a null request before any field is read.
        imageRequest.getClass();
        return new CoordEdgeSeekListener(imageRequest.b_3.toString(), imageRequest.i, imageRequest.h, null, null, obj);
    }

/**
 * Expects every released value to be a Bitmap, since anything else throws ClassCastException; once
 * recycled, the bitmap can no longer be drawn.
 */
@Override
    public void release(Object obj) {
        ((Bitmap) obj).recycle();
    }

/**
     * Maps the download task status to the app download status.
     */
    public static com.huawei.openalliance.ad.download.app.l_2 mapDownloadStatus(AppDownloadTask task) {
        // Status 4 splits on k(): a positive value maps to PAUSE, otherwise DOWNLOAD. Codes
        // outside 0 to 6 also fall back to DOWNLOAD.
        int status = task.a();
        switch (status) {
            case 0:
                return com.huawei.openalliance.ad.download.app.l_2.PAUSE;
            case 1:
                return com.huawei.openalliance.ad.download.app.l_2.WAITING;
            case 2:
                return com.huawei.openalliance.ad.download.app.l_2.DOWNLOADING;
            case 3:
                return com.huawei.openalliance.ad.download.app.l_2.INSTALL;
            case 4:
                if (task.k() > 0) {
                    return com.huawei.openalliance.ad.download.app.l_2.PAUSE;
                }
                return com.huawei.openalliance.ad.download.app.l_2.DOWNLOAD;
            case 5:
                return com.huawei.openalliance.ad.download.app.l_2.INSTALLING;
            case 6:
                return com.huawei.openalliance.ad.download.app.l_2.INSTALLED;
            default:
                return com.huawei.openalliance.ad.download.app.l_2.DOWNLOAD;
        }
    }

/**
     * Fill ad info data from the ad content data.
     *
     * @return new ad instance with fill params.
     */
    public static com.huawei.openalliance.ad.inter.data.l_2 buildAdInfo(AdContentData contentRecord) {
        // Copies the record's fields one setter at a time; S is always set to 1 regardless of the
        // record.
        com.huawei.openalliance.ad.inter.data.l_2 adInfo = new com.huawei.openalliance.ad.inter.data.l_2(contentRecord);
        adInfo.Code(contentRecord);
        adInfo.S(1);
        adInfo.Code(contentRecord.u());
        adInfo.Z(contentRecord.m());
        adInfo.V(contentRecord.k());
        adInfo.F(contentRecord.h());
        adInfo.n(contentRecord.S());
        adInfo.I(contentRecord.P());
        adInfo.a(contentRecord.e());
        adInfo.i(contentRecord.C());
        adInfo.m(contentRecord.B());
        adInfo.j(contentRecord.s());
        adInfo.Z(contentRecord.f());
        adInfo.Code(contentRecord.Z());
        adInfo.C(contentRecord.Q());
        adInfo.e(contentRecord.R());
        adInfo.f(contentRecord.r());
        adInfo.Code(new com.huawei.openalliance.ad.inter.data.v_2(contentRecord.p()));
        // Metadata-derived fields are set only when the record has metadata, and their strings
        // pass through StringUtils.normalize first.
        MetaData metaData = contentRecord.Z();
        if (metaData != null) {
            adInfo.D(StringUtils.normalize(metaData.I()));
            adInfo.L(StringUtils.normalize(metaData.Z()));
            adInfo.V(metaData.C());
            adInfo.B(metaData.S());
            adInfo.p(StringUtils.normalize(contentRecord.Z().F()));
            adInfo.b(metaData.D());
            adInfo.c(metaData.L());
            adInfo.o(StringUtils.normalize(metaData.Code()));
            // The AppInfo is built only when the metadata carries ApkInfo. It copies adInfo.b_()
            // and adInfo.u() at this point, after the setters above have run.
            ApkInfo appInfo = metaData.c();
            if (appInfo != null) {
                AppInfo appDownloadInfo = new AppInfo(appInfo);
                appDownloadInfo.Code(adInfo.b_());
                appDownloadInfo.V(adInfo.u());
                adInfo.Code(appDownloadInfo);
            }
        } 
        // These setters run whether or not metadata was present.
        adInfo.Code(contentRecord.D());
        adInfo.Z(contentRecord.o());
        adInfo.I(contentRecord.n());
        adInfo.C(contentRecord.V());
        adInfo.S(contentRecord.l());
        adInfo.V(contentRecord.ab());
        adInfo.I(contentRecord.ac());
        adInfo.B(contentRecord.d());
        adInfo.q(contentRecord.aq());
        return adInfo;
    }

/**
     * Returns the "open" text when the app is installed, otherwise the given text.
     */
    public static String resolveOpenText(Context context, AppInfo appInfo, String str) {
        // Returns the hiad_download_open text only for an installed package whose G() is empty. A
        // null appInfo or context, an app that is not installed, or a non-empty G() returns str
        // unchanged, which may itself be null.
        if (appInfo != null && context != null) {
            boolean isAppInstalled = PackageUtils.getPackageInfo(context, appInfo.Code()) != null;
            if (isAppInstalled && TextUtils.isEmpty(appInfo.G())) {
                return context.getString(R$string.hiad_download_open);
            }
        }return str;
    }

public static String pickLocalizedText(String text, String fallback) {
        // Uses fallback when text is empty, or when DeviceUtils.isChinaRom() is true and the
        // locale is anything but zh-CN, ignoring case. For text "Open" with locale en-US, such a
        // ROM gives fallback and any other ROM gives "Open".
        return (TextUtils.isEmpty(text) || (DeviceUtils.isChinaRom() && !"zh-CN".equalsIgnoreCase(LocaleUtils.getLocale()))) ? fallback : text;
    }

/**
     * Puts the ad content params into the intent extras.
     */
    public static void putContentExtras(Context context, AdContentData contentRecord, Intent out) {
        // Writes the same fields as putContentJson plus caller_package_name, with the same fixed
        // sdk_version string. Both context and contentRecord must be non-null.
        out.putExtra("content_id", contentRecord.S());
        out.putExtra("sdk_version", "13.4.60.300");
        out.putExtra("show_id", contentRecord.B());
        out.putExtra("request_id", contentRecord.E());
        out.putExtra("caller_package_name", context.getPackageName());
        out.putExtra("custom_data_key", contentRecord.ao());
        out.putExtra("user_id_key", contentRecord.ap());
        out.putExtra("templateId", contentRecord.az());
        out.putExtra("slotid", contentRecord.C());
        out.putExtra("apiVer", contentRecord.aA());
    }

/**
     * Puts the ad content params into the JSON object.
     *
     * @param contentRecord ad content data.
     * @param out           target JSON object.
     */
    public static void putContentJson(AdContentData contentRecord, JSONObject out) {
        // Any failure, such as a JSONException from put, is rethrown undeclared through
        // rethrowUnchecked, which is why callers can catch JSONException around this call.
        try {
            out.put("content_id", contentRecord.S());
            out.put("sdk_version", "13.4.60.300");
            out.put("show_id", contentRecord.B());
            out.put("request_id", contentRecord.E());
            out.put("custom_data_key", contentRecord.ao());
            out.put("user_id_key", contentRecord.ap());
            out.put("templateId", contentRecord.az());
            out.put("slotid", contentRecord.C());
            out.put("apiVer", contentRecord.aA());
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * True only for a non-null info whose G() is non-empty.
     */
    public static boolean hasPackageName(AppInfo appDownloadInfo) {
        return appDownloadInfo != null && !TextUtils.isEmpty(appDownloadInfo.G());
    }

/**
 * Throws th as it is: the cast to the type parameter T is erased at runtime, so checked exceptions
 * pass without being declared. It never returns; the RuntimeException return type lets callers
 * write throw rethrowUnchecked(th), so the compiler sees that path end.
 */
private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

/**
 * Unlike createCacheKey, the key depends only on the request's b_3 text, so requests that differ
 * only in the other fields share a key.
 */
public StringCacheKey createBitmapCacheKey(ImageRequest imageRequest, Object obj) {
        return new StringCacheKey(imageRequest.b_3.toString());
    }

/**
     * Puts the linked ad config into the intent extras.
     */
    public static void putLinkedAdConfig(Intent intent, LinkedAdConfig linkedAdConfig) {
        // Logs on every call but writes extras only when a config is given, whereas the JSON
        // variant below logs only for a non-null config.
        AdLog.debug("ActivityStarter", "parseLinkedAdConfig");
        if (linkedAdConfig != null) {
            intent.putExtra("linked_custom_linked_video_mode", linkedAdConfig.linkedVideoMode);
            intent.putExtra("linked_custom_show_id", linkedAdConfig.showId);
            intent.putExtra("linked_custom_video_progress", linkedAdConfig.videoProgress);
            intent.putExtra("linked_custom_return_ad_direct", linkedAdConfig.returnAdDirect);
            intent.putExtra("linked_custom_mute_state", linkedAdConfig.muteState);
        }
    }

/**
     * Puts the linked ad config into the JSON object.
     */
    public static void putLinkedAdConfigToJson(JSONObject json, LinkedAdConfig linkedAdConfig) {
        // A JSONException stops the remaining puts and leaves the earlier linked fields in json;
        // it is only logged.
        if (linkedAdConfig != null) {
            AdLog.debug("ActivityStarter", "parseLinkedAdConfigViaAid");
            try {
                json.put("linked_custom_linked_video_mode", linkedAdConfig.linkedVideoMode);
                json.put("linked_custom_show_id", linkedAdConfig.showId);
                json.put("linked_custom_video_progress", linkedAdConfig.videoProgress);
                json.put("linked_custom_return_ad_direct", linkedAdConfig.returnAdDirect);
                json.put("linked_custom_mute_state", linkedAdConfig.muteState);
            } catch (JSONException e) {
                AdLog.e("ActivityStarter", "startAdActivityViaAidl, e:" + e.getClass().getSimpleName());
            }
        }
    }
}
