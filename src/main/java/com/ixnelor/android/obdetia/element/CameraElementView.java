/*
 * Shows a live camera preview in a TextureView inside an effect layout, and picks the front or
 * back lens from the toggle element's enabled flag. Three static maps keyed by camera id let
 * several views share one open CameraDevice and one capture session. Each view adds its preview
 * Surface to the camera's shared surface set, and createCaptureSession rebuilds the session over
 * the whole set. startPreview installs a surface listener; when the texture becomes available, it
 * builds the Surface and calls openCamera. openCamera reuses a device from openDevices or opens a
 * new one, then creates the session. closeCamera takes this view's surface back out, and setShown
 * calls these steps as the view is shown or hidden.
 */
package com.ixnelor.android.obdetia.element;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.element.edit.CameraSessionCallback;
import app.element.edit.ToggleElement;

import lombok.SneakyThrows;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("ViewConstructor")
public class CameraElementView extends EffectRelativeLayout {



    /**
     * Camera id to the CameraDevice opened for it, shared by every instance; filled in onOpened
     * and emptied by closeCamera and releaseDevice.
     */
    public static HashMap openDevices = new HashMap();
    /**
     * Camera id to its current capture session; an entry is closed and removed before a new
     * session is requested for that id.
     */
    public static HashMap captureSessions = new HashMap();
    /**
     * Camera id to the set of preview Surfaces, from all views, that use that camera; every new
     * session is built over the whole set.
     */
    public static HashMap surfacesByCamera = new HashMap();

    /**
     * Device this view last used; it is not cleared by closeCamera, so setShown can still look up
     * its surface set after a hide.
     */
    public CameraDevice cameraDevice;

    public boolean autoStart = true;
    public boolean frontFacing = true;
    /**
     * Wraps the TextureView's SurfaceTexture; null until the texture is available and again after
     * it is destroyed, and closeCamera does nothing while it is null.
     */
    public Surface previewSurface;
    public TextureView textureView;

    /**
     * Makes the foreground view visible, which the base constructor left hidden, and inserts the
     * full-size texture view at index 0 so it sits below that foreground view.
     */
    public CameraElementView(Context context, boolean autoStart, ToggleElement element) {
        super(context);

        foregroundView.setVisibility(View.VISIBLE);

        this.autoStart = autoStart;
        textureView = new TextureView(getContext());
        LayoutParams params = new LayoutParams(-1, -1);
        addView(textureView, 0, params);
        if(autoStart) startPreview(element);
    }



    /**
     * Checks the camera permission before any lookup; a missing permission or no lens facing the
     * wanted way both throw, and SneakyThrows lets the checked exceptions out unchecked, where
     * openCamera catches them.
     */
    @SneakyThrows
    public static CameraInfo findCamera(Context appContext, boolean frontFacing) {
        CameraManager appCamMgr = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
        if(ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new Exception("no permission");
        }

        String foundId = null;
        CameraCharacteristics foundChars = null;
        for (String cameraId : appCamMgr.getCameraIdList()) {
            CameraCharacteristics chars = appCamMgr.getCameraCharacteristics(cameraId);
            int lensFacing = chars.get(CameraCharacteristics.LENS_FACING);
            if(frontFacing ? lensFacing == CameraCharacteristics.LENS_FACING_FRONT : lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                // the last matching camera wins
                foundId = cameraId;
                foundChars = chars;
            }
        }
        if(foundId == null) {
            throw new Exception("no dervice");
        }
        return new CameraInfo(foundId, foundChars);
    }

    @Override
    public final void setShown(boolean shown) {
        super.setShown(shown);
        if(shown) {
            // A surface that an earlier hide took off the camera is put back on it.
            Set surfaces = cameraDevice == null ? null : (Set) surfacesByCamera.get(cameraDevice.getId());
            // Otherwise startPreview either installs the surface listener on the first call or
            // reopens the camera if the lens choice changed.
            if(surfaces != null && previewSurface != null && !surfaces.contains(previewSurface)) openCamera();
            else startPreview((ToggleElement) element);
        }
        else {
            closeCamera();
        }
    }

    @Override
    public final boolean resize(int width, int height, boolean keepRatio, float ratio, boolean scaleText) {
        // With scaleText the height follows the width through the element's aspect ratio, e.g.
        // width 300 and ratio 1.5 give height 200.
        if(scaleText) {
            height = (int) (width / element.getAspectRatio(getContext()));
        }
        return super.resize(width, height, keepRatio, ratio, scaleText);
    }

    public final void closeCamera() {
        if(previewSurface != null && cameraDevice != null) {
            Set surfaces = (Set) surfacesByCamera.get(cameraDevice.getId());
            if(surfaces != null) surfaces.remove(previewSurface);

            // the session and the device are released once no surface uses the camera
            surfaces = (Set) surfacesByCamera.get(cameraDevice.getId());
            if(surfaces == null || surfaces.isEmpty()) {
                CameraCaptureSession previewSession = (CameraCaptureSession) captureSessions.remove(cameraDevice.getId());
                if(previewSession != null) previewSession.close();
            }

            surfaces = (Set) surfacesByCamera.get(cameraDevice.getId());
            if(surfaces == null || surfaces.isEmpty()) {
                CameraDevice previewDevice = (CameraDevice) openDevices.remove(cameraDevice.getId());
                if(previewDevice != null) previewDevice.close();
            }
        }
    }

    /**
     * Drops the map entries and the session only if the map still holds this exact device, so a
     * late callback from an older device cannot remove a newer one's entries; the camera itself is
     * closed in every case, and its surface set is kept.
     */
    private static void releaseDevice(CameraDevice camera) {
        if(openDevices.get(camera.getId()) == camera) {
            openDevices.remove(camera.getId());
            CameraCaptureSession session = (CameraCaptureSession) captureSessions.remove(camera.getId());
            if(session != null) session.close();
        }
        camera.close();
    }

    /**
     * Closes and forgets any session for this id first, adds this view's surface to the shared
     * set, and requests one session over all surfaces so other views on the same camera keep
     * getting frames. An access error is only printed.
     */
    public final void createCaptureSession(CameraDevice cameraDevice) {
        try {
            CameraCaptureSession previewSession = (CameraCaptureSession) captureSessions.get(cameraDevice.getId());
            if (previewSession != null) {
                previewSession.close();
                captureSessions.remove(cameraDevice.getId());
            }

            Set surfaces = (Set) surfacesByCamera.get(cameraDevice.getId());
            if (surfaces == null) {
                surfaces = new HashSet();
                surfacesByCamera.put(cameraDevice.getId(), surfaces);
            }
            // A Set keeps the surface from being listed twice when the same view reopens.
            surfaces.add(previewSurface);

            Surface[] surfaceArr = (Surface[]) surfaces.toArray(new Surface[0]);
            cameraDevice.createCaptureSession(
                    Arrays.asList(surfaceArr),
                    new CameraSessionCallback(this, cameraDevice, surfaceArr),
                    null
            );

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    public final void openCamera() {
        CameraManager appCamMgr = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            ToggleElement toggleElement = (ToggleElement) getElement();

            // A toggle that is enabled selects the front lens, and a disabled one selects the back
            // lens.
            frontFacing = toggleElement.enabled;
            CameraInfo info = findCamera(getContext(), frontFacing);

            //如果已经有打开的相机设备，可以直接创建session
            cameraDevice = (CameraDevice) openDevices.get(info.cameraId);
            if(cameraDevice == null) {
                // Opening is asynchronous; with a null handler the callbacks arrive on the calling
                // thread's looper, and only onOpened records the device and builds the session.
                appCamMgr.openCamera(
                        info.cameraId,
                        new CameraDevice.StateCallback() {
                            @Override
                            public final void onDisconnected(CameraDevice camera) {
                                // Closes the device and drops its shared entries, so the next open
                                // starts a fresh device.
                                releaseDevice(camera);
                            }

                            @Override
                            public final void onError(CameraDevice camera, int error) {
                                releaseDevice(camera);
                            }

                            @Override
                            public final void onOpened(CameraDevice camera) {
                                cameraDevice = camera;

                                openDevices.put(info.cameraId, camera);
                                createCaptureSession(cameraDevice);
                            }
                        },
                        null
                );
            }
            else {
                createCaptureSession(cameraDevice);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call, while no surface exists, installs the listener; later calls reopen the
     * camera only when the element's toggle no longer matches frontFacing. That check reads
     * this.element, not the parameter.
     */
    public final synchronized void startPreview(ToggleElement element) {
        if(previewSurface == null) {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // Closing first detaches any previous surface from the shared set before it is
                    // replaced.
                    closeCamera();
                    previewSurface = new Surface(surface);
                    surface.setDefaultBufferSize(element.displayHeight, element.displayWidth);
                    openCamera();
                }

                @Override
                public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    closeCamera();
                    previewSurface = null;
                    return true;
                }

                @Override
                public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
        else {
            if(((ToggleElement) this.element).enabled != frontFacing) {
                closeCamera();
                openCamera();
            }
        }
    }

    /**
     * The camera id and characteristics of the lens that findCamera chose.
     */
    public static final class CameraInfo {
        public String cameraId;
        public CameraCharacteristics characteristics;

        public CameraInfo(String id, CameraCharacteristics characteristics) {
            this.cameraId = id;
            this.characteristics = characteristics;
        }
    }
}
