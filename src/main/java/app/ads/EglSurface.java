/*
 * The constructor sets up EGL on the default display: initialise, choose a config, create a
 * context, then create a window surface on the target. makeCurrent must bind that pair to the
 * drawing thread before any GL call. release undoes these steps in reverse order and also frees
 * the target Surface.
 */
package app.ads;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * EGL window surface on an encoder's input Surface, with its own GLES2 context. The recorder
 * draws into it and swaps, which hands each frame to the encoder.
 */
public class EglSurface {
    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLContext context = EGL14.EGL_NO_CONTEXT;
    public EGLSurface surface = EGL14.EGL_NO_SURFACE;
    public Surface target;

    public EglSurface(Surface target) {
        this.target = target;
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major and minor EGL versions are written into version[0] and version[1]. Failure
        // throws before any config is looked up.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed");
        }
        // EGL_RECORDABLE_ANDROID lets the surface feed a MediaCodec input.
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // At most one config is asked for. A true result with zero matches is treated as a failure
        // as well.
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("eglChooseConfig failed");
        }
        // The context shares with no other context, and its attribute list asks for a GLES 2
        // client.
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreateWindowSurface(display, configs[0], target, new int[]{EGL14.EGL_NONE}, 0);
        if (context == null || surface == null) {
            throw new RuntimeException("EGL surface creation failed");
        }
    }

    public final void makeCurrent() {
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    /**
     * The encoder stamps each frame with this time in nanoseconds.
     */
    public final void setPresentationTime(long nanos) {
        EGLExt.eglPresentationTimeANDROID(display, surface, nanos);
    }

    public final void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbinds the surface and context from this thread first, so they are not current when
            // destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        // Resetting the fields makes a later release skip the EGL calls, so calling it twice is
        // harmless.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        surface = EGL14.EGL_NO_SURFACE;
        // The target Surface belongs to this object: release frees it and clears the reference.
        if (target != null) {
            target.release();
            target = null;
        }
    }
}
