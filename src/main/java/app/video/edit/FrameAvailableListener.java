/*
 * Renders each new SurfaceTexture frame through the renderer's textureDrawer and presents it with
 * eglSwapBuffers, using frameInterval and lastFrameTime to limit how often frames are presented.
 */
package app.video.edit;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import app.ads.EglSurface;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final PreviewRenderer renderer;

    public FrameAvailableListener(PreviewRenderer previewRenderer) {
        this.renderer = previewRenderer;
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            GlTextureDrawer glTextureDrawer = this.renderer.textureDrawer;
            // Frames that arrive before textureDrawer is set are neither drawn nor swapped.
            if (glTextureDrawer != null) {
                glTextureDrawer.draw();
                int swap = 1;
                // frameInterval 0 swaps every frame; with interval 40 and the last swap at 1000
                // ms, a frame at 1030 is drawn but not swapped, and one at 1045 swaps and moves
                // lastFrameTime to 1045.
                if (this.renderer.frameInterval != 0) {
                    if (System.currentTimeMillis() - this.renderer.lastFrameTime < this.renderer.frameInterval) {
                        swap = 0;
                    } else {
                        this.renderer.lastFrameTime = System.currentTimeMillis();
                    }
                }
                if (swap != 0) {
                    EglSurface eglSurface = this.renderer.eglSurface;
                    EGL14.eglSwapBuffers((EGLDisplay) eglSurface.display, (EGLSurface) eglSurface.surface);
                }
            }
        } catch (Throwable throwable) {
            // Errors, EGL ones included, are printed here rather than propagated out of the frame
            // callback.
            throwable.printStackTrace();
        }
    }
}
