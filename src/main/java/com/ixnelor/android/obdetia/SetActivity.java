/*
 * Settings screen: back closes it, the clear-cache entry empties three directories and the blur
 * cache map and then confirms, and two links open the privacy and agreement activities. The
 * version label is built from the package manager. The links are hidden outside the Chinese
 * region.
 */
package com.ixnelor.android.obdetia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import blur.BlurCheckListener;

import com.ixnelor.android.obdetia.effect.ForegroundEffectBaseImpl;
import com.ixnelor.android.obdetia.tools.PrivateActivity;
import com.ixnelor.android.obdetia.tools.XieyiActivity;

import app.core.MainApplication;

import app.dialog.FileUtils;
import app.dialog.TouchFadeListener;

import app.util.DisplayUtils;

public class SetActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        if (DisplayUtils.isLandscape(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Back only finishes this activity, which returns to the previous screen.
        this.findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SetActivity.this.finish();
            }
        });
        this.findViewById(R.id.clearcachetext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The clears cover the loaded dex directory, the temp directory and the app cache
                // directory, in that order. BlurCheckListener's in-memory cache is cleared as
                // well.
                FileUtils.clearDirectory(ForegroundEffectBaseImpl.getLoadDexDestDir(), null, false);
                FileUtils.clearDirectory(MainApplication.getTempDir(), null, false);
                FileUtils.clearDirectory(MainApplication.instance.getCacheDir().getAbsolutePath(), null, false);
                BlurCheckListener.cache.clear();
                // The confirmation appears only after every clear has returned, because they run
                // one after another on the UI thread.
                new ClearCacheDialog(SetActivity.this, SetActivity.this.getResources().getString(R.string.qingliwanbi)).show();
            }
        });
        View privatelink = this.findViewById(R.id.privatelink);
        // Each link gets both fade feedback on touch and a click that starts its activity.
        privatelink.setOnTouchListener(new TouchFadeListener(privatelink));
        privatelink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SetActivity.this.startActivity(new Intent(SetActivity.this, PrivateActivity.class));
            }
        });
        View xieyilink = this.findViewById(R.id.xieyilink);
        xieyilink.setOnTouchListener(new TouchFadeListener(xieyilink));
        xieyilink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SetActivity.this.startActivity(new Intent(SetActivity.this, XieyiActivity.class));
            }
        });
        try {
            TextView versionview = (TextView)this.findViewById(R.id.versionview);
            Context appContext = getApplicationContext();
            PackageManager pm = appContext.getPackageManager();
            // The label and versionName both come from this package's own entry in the package
            // manager.
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), 0);
            String appName = (String)pm.getApplicationLabel(appInfo);
            PackageInfo pkInfo = pm.getPackageInfo(getPackageName(), 0);
            String version = pkInfo.versionName;
            // A null or empty versionName becomes "", which gives a label such as "AppName:V".
            // Version 1.2 gives "AppName:V1.2".
            version = (version == null || version.length() <= 0 ? "" : version);
            versionview.setText(appName + ":V" + version);
        } catch (NameNotFoundException localNameNotFoundException) {
        }
        // The privacy and agreement links are hidden outside the supported region
        if (! MainApplication.isChineseRegion()) {
            // INVISIBLE hides the links but keeps their space in the layout.
            privatelink.setVisibility(View.INVISIBLE);
            xieyilink.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * onRestart only delegates to the superclass.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
    }
}
