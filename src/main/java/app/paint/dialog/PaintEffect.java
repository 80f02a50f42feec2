/*
 * Contract for a paint effect or tool. After attach it holds a stroke paint and a callback. It
 * draws onto main and path bitmaps through their canvases, saves and restores its buffers, and
 * takes scale, shader settings and state copied from another effect. The Canvas varargs let
 * callers pass any number of target canvases.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixnelor.android.editor.paint.ShaderType;
import com.ixnelor.android.editor.paint.ViewPaint;

public interface PaintEffect {
    boolean hitTest(Bitmap mainBitmap, float startX, float startY, float endX, float endY, Canvas... canvass);

    Bitmap createEffectBitmap(Bitmap mainBitmap, Canvas paintCanvas);

    Paint createPaint();

    void deleteBuffers();

    void drawEffect(Bitmap mainBitmap, Bitmap pathBitmap, ViewPaint paintView, int mode, float x, float y, Canvas... canvass);

    void drawTo(Bitmap mainBitmap, Bitmap pathBitmap, Canvas mainCanvas, Canvas pathCanvas);

    boolean hasBuffers();

    boolean isReady();

    String positionText();

    void recycle();

    void save(Bitmap mainBitmap, Bitmap pathBitmap);

    String getName();

    void attach(Paint strokePaint, PaintCallback paintCallback);

    void copyFrom(PaintEffect bubble);

    void setScale(float scale);

    void setShader(boolean enabled, ShaderType shaderType, int[] colors);

    void clear();
}
