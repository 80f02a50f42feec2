/*
 * Base activity for runtime permission requests and callback cleanup. Static helpers ask for
 * camera or audio only when not yet granted, and every request here uses code 1024.
 * requestStoragePermission saves a tip in pendingTag before asking for storage.
 * onRequestPermissionsResult either calls onPermissionDenied or passes that tip to
 * showPermissionDialog, which shows an AppSettingsTask dialog. Callbacks added through setCallback
 * are released in onDestroy.
 */
package com.ixnelor.android.obdetia.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.extend.MyCustomApplication.Callback;

import java.util.ArrayList;

import app.settings.AppCallback;
import app.settings.AppSettingsTask;
import settings.SettingsCallback;

public class MyAdActivity extends Activity implements AppCallback {

    public ArrayList listeners = new ArrayList();
    public String pendingTag = null;

    /**
     * Needs API 23. It returns without any request when the camera is already granted.
     */
    @TargetApi(23)
    public static void requestCameraPermission(Activity activity) {
        ArrayList permissions = new ArrayList();
        int permissionCheck = activity.checkSelfPermission(Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.CAMERA);
        if (permissions.size() == 0) return;
        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);
        activity.requestPermissions(permissionArray, 1024);
    }

    /**
     * Returns true when audio is already granted. Otherwise it returns false after starting a
     * request, and the answer arrives later in onRequestPermissionsResult.
     */
    @TargetApi(23)
    public static boolean requestAudioPermission(Activity activity) {
        ArrayList permissions = new ArrayList();
        int permissionCheck = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.RECORD_AUDIO);
        if (permissions.size() == 0) return true;
        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);
        activity.requestPermissions(permissionArray, 1024);
        return false;
    }

    public static void showPermissionDialog(Activity activity, String[] permissions, String tag) {
        // permissions must be non-empty, since element 0 decides everything. A storage request
        // gets a dialog that cannot be cancelled.
        boolean fatal = permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The tag is the default tip. Audio and camera replace it with fixed strings, and for
        // other permissions a null tag means no dialog.
        String tip = tag;
        if (permissions[0].equals(Manifest.permission.RECORD_AUDIO))
            tip = activity.getResources().getString(R.string.qingdakairadioquanxian);
        if (permissions[0].equals(Manifest.permission.CAMERA))
            tip = activity.getResources().getString(R.string.qingdakaicameraquanxian);
        if (tip == null) return;
        AppSettingsTask dialog = new AppSettingsTask(activity, tip, activity);
        if (fatal) dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Runs when a code-1024 result has no refused permission; it is empty here, and subclasses may
     * override it.
     */
    public void onPermissionDenied() {}

    @Override
    public final void setCallback(Callback callback) {
        listeners.add(callback);
    }

    @Override
    public final boolean isEnabled() {
        // Reports whether audio recording is allowed, and starts a request when it is not.
        return requestAudioPermission(this);
    }

    /** The tip of the permission dialog shown after a storage request is refused. */
    public final void setPermissionMessage(String tag) {
        pendingTag = tag;
    }

    public final void requestStoragePermission(String tag) {
        // The tag is saved even when storage is already granted, so a later dialog still uses it.
        pendingTag = tag;

        ArrayList permissions = new ArrayList();
        int permissionCheck = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissions.size() == 0) return;
        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);
        this.requestPermissions(permissionArray, 1024);
    }

    @Override
    public void onDestroy() {
        // Each stored callback is cast to SettingsCallback and released before the base class
        // tears the activity down.
        for (Object l : listeners)
            ((SettingsCallback) l).release();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes skip the check and always reach the dialog.
        if (requestCode == 1024) {
            // Despite its name, this stays true only when no entry is PERMISSION_DENIED, and that
            // includes an empty grantResults. In that case onPermissionDenied runs and no dialog
            // is shown. For example, [GRANTED] returns early, while [DENIED] falls through to the
            // dialog.
            boolean permissionDenied = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    permissionDenied = false;
                    break;
                }
            }

            if (permissionDenied) {
                onPermissionDenied();
                return;
            }
        }

        //当上一步没有返回时, 显示dialog
        MyAdActivity.showPermissionDialog(this, permissions, pendingTag);
    }

}
