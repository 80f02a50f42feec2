/*
 * Collects the camera output sizes usable by MediaRecorder that match a requested aspect ratio,
 * across every camera the manager lists, in a TreeMap sorted by ascending width.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.util.Size;

import java.util.TreeMap;

public final class CameraPreviewSizes {


    /**
     * Maps Integer width to Size. A size matching the ratio as given is stored unchanged, and one
     * matching the swapped ratio is stored rotated. With ratios 9 and 16, 1920x1080 fails 1920/9
     * against 1080/16 but passes 1920/16 == 1080/9 == 120, giving key 1080 and Size 1080x1920.
     */
    public static TreeMap findPreviewSizes(Activity activity, int widthRatio, int heightRatio) {
        TreeMap getSizeMap = new TreeMap();
        try {
            CameraManager cameramanager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            String s[] = cameramanager.getCameraIdList();
            for (int i = 0, m = s.length; i < m; i++) {
                // If one camera's characteristics or stream map fail, that camera is skipped and
                // the rest are still scanned. A zero ratio throws ArithmeticException here for
                // every camera, so the map comes back empty.
                try {
                CameraCharacteristics camerainfo = cameramanager.getCameraCharacteristics(s[i]);
                StreamConfigurationMap map = camerainfo.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size outputs_sizes[] = map.getOutputSizes(MediaRecorder.class);
                for (Size size : outputs_sizes) {
                    // Integer division truncates, so near ratios also match: 1920x1088 at 16:9
                    // gives 120 on both sides.
                    if ((size.getWidth() / widthRatio == size.getHeight() / heightRatio)) {
                        // Equal widths from several cameras overwrite one another, so the last
                        // camera scanned wins.
                        getSizeMap.put(size.getWidth(), size);
                    } else if ((size.getWidth() / heightRatio == size.getHeight() / widthRatio)) {
                        getSizeMap.put(size.getHeight(), new Size(size.getHeight(), size.getWidth()));
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getSizeMap;
    }
}
