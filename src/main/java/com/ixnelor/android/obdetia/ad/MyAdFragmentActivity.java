/*
 * FragmentActivity counterpart of MyAdActivity. It collects callbacks, releases them as
 * SettingsCallback in onDestroy, and answers isEnabled through
 * MyAdActivity.requestAudioPermission. Permission results are handled the same way, except that
 * nothing runs when no permission was refused. The dialog always receives a null tag, so it
 * appears only for audio or camera requests.
 */
package com.ixnelor.android.obdetia.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.ixnelor.android.obdetia.extend.MyCustomApplication.Callback;

import java.util.ArrayList;

import app.settings.AppCallback;
import settings.SettingsCallback;

public class MyAdFragmentActivity extends FragmentActivity implements AppCallback {

    public ArrayList listeners = new ArrayList();

    @Override
    public final void setCallback(Callback callback) {
        listeners.add(callback);
    }

    @TargetApi(23)
    @Override
    public final boolean isEnabled() {
        // True when audio is already granted; otherwise a request is started and false returned.
        return MyAdActivity.requestAudioPermission(this);
    }

    @Override
    public final void onDestroy() {
        for (Object l : listeners)
            ((SettingsCallback) l).release();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes go straight to the dialog.
        if (requestCode == 1024) {
            // Stays true only when no result is PERMISSION_DENIED. That branch returns without
            // showing a dialog.
            boolean permissionDenied = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    permissionDenied = false;
                    break;
                }
            }

            if (permissionDenied) {
                if (permissions.length > 0) permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
        }

        //当上一步没有返回时, 显示dialog
        MyAdActivity.showPermissionDialog(this, permissions, null);
    }

}
