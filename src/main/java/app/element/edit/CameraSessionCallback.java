/*
 * Starts a repeating camera preview once a capture session is configured. It records the session
 * in CameraElementView.captureSessions under the device id, builds a preview request targeting
 * every given surface with automatic control mode, and sets that request repeating. Errors while
 * building or starting the request are printed and otherwise ignored, and a failed configuration
 * does nothing.
 */
package app.element.edit;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import com.ixnelor.android.obdetia.element.CameraElementView;

public final class CameraSessionCallback
        extends CameraCaptureSession.StateCallback {

    public final CameraElementView view;
    public final CameraDevice device;

    /**
     * Every surface here is added as a request target, so each must be one of the session's
     * configured outputs.
     */
    public final Surface[] surfaces;

    public CameraSessionCallback(
            CameraElementView view1,
            CameraDevice device,
            Surface[] surfaces) {
        view=view1;
        this.device=device;
        this.surfaces=surfaces;
    }

    @Override
    public void onConfigured(CameraCaptureSession captureSession) {
        // The session is stored before the request is built, so it stays registered even when
        // starting the preview fails.
        CameraElementView.captureSessions.put(device.getId(), captureSession);
        try{
            CaptureRequest.Builder builder=device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

            for(Surface surface:surfaces){
                builder.addTarget(surface);
            }
            builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            captureSession.setRepeatingRequest(builder.build(),null,null);
        }catch(Throwable e){
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigureFailed(CameraCaptureSession captureSession) {

    }
}
