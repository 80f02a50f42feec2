/*
 * Shared state and default behaviour for paint tools driven through PaintEffect. attach supplies
 * the Paint and owner. drawEffect records the start point on state 0, builds a scaled stroke paint
 * from the attached paint, and on states 1 and 2 stores the current point and re-aims both paints'
 * shaders from the start point. save, drawTo and deleteBuffers write, read back and remove raw
 * bitmap copies kept in the temporary redraw directory.
 */
package app.paint.dialog;

import lombok.SneakyThrows;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.core.MainApplication;
import app.dialog.FileUtils;
import com.ixnelor.android.editor.paint.ShaderType;
import com.ixnelor.android.editor.paint.ViewPaint;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

public abstract class BasePaintTool implements PaintEffect {
    public Paint paint;
    public Paint strokePaint;
    public PaintCallback owner;
    public float startX;
    public float startY;
    public float curX;
    public float curY;
    public float lastX;
    public float lastY;
    public Float pendingX;
    public Float pendingY;
    /**
     * Multiplier applied to the stroke width in resetPaint, set through setScale.
     */
    public float scale = 1;
    /**
     * Raw-bitmap files written by saveBuffers: the first for the source bitmap, the second for the
     * thumbnail.
     */
    public String bufferPath;
    public String bufferPath2;
    public ShaderType shader = ShaderType.zuoyou;
    public boolean shaderFlag = false;
    public int[] shaderColors = new int[]{0xffffffff};

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void clear() {

    }

    @Override
    public void recycle() {

    }

    @Override
    public String getName(){
        // Size of the box from the start point to the current point, truncated: start (10,20) and
        // current (110,70) give "100x50".
        return (int)Math.abs(curX - startX) + "x" + (int)Math.abs(curY - startY);
    }

    @Override
    public void attach(Paint p, PaintCallback owner) {
        this.paint = p;
        this.owner = owner;
    }

    @Override
    public String positionText(){
        return "" + (int)curX + "," + (int)curY;
    }

    @Override
    public void drawEffect(Bitmap bitmapSrc, Bitmap thumb, ViewPaint view, int state, float x, float y, Canvas... canvases) {
        // Only states 0, 1 and 2 are handled; any other value changes nothing.
        if(state == 0){
            resetPaint();
            startX = x;
            pendingX = x;
            startY = y;
        }
        else if(state == 2){
            curX = x;
            pendingY = x;
            curY = y;
            // Uses the strokePaint built by the last state-0 call.
            updateShaders(x, y);
        }
        else if(state == 1){
            lastX = x;
            curX = x;
            lastY = y;
            curY = y;
            updateShaders(x, y);
        }
    }

    @Override
    public final void setScale(float density) {
        this.scale = density;
    }

    /**
     * Deletes each buffer file and forgets its path; copyFrom shares these paths, so another tool
     * copied from this one then names deleted files.
     */
    @Override
    public final void deleteBuffers(){
        if(bufferPath != null){
            new SAFFile(bufferPath).delete();
            bufferPath = null;
        }

        if(bufferPath2 != null){
            new SAFFile(bufferPath2).delete();
            bufferPath2 = null;
        }
    }

    @Override
    public final Paint createPaint() {
        return paint;
    }

    /**
     * Checks only the first path; saveBuffers sets both together.
     */
    @Override
    public boolean hasBuffers() {
        return bufferPath != null;
    }

    @Override
    public void copyFrom(PaintEffect effect) {
        // The effect must be a BasePaintTool. The paint and colour array are duplicated, but
        // buffer paths are shared, and strokePaint, owner and the pending fields are not copied.
        BasePaintTool tool = (BasePaintTool) effect;
        this.scale = tool.scale;
        if(tool.paint != null)
            this.paint = new Paint(tool.paint);
        this.startX = tool.startX;
        this.startY = tool.startY;
        this.curX = tool.curX;
        this.curY = tool.curY;
        this.lastX = tool.lastX;
        this.lastY = tool.lastY;
        this.shaderFlag = tool.shaderFlag;
        this.shader = tool.shader;
        if(tool.shaderColors != null)
            this.shaderColors = Arrays.copyOf(tool.shaderColors, tool.shaderColors.length);
        this.bufferPath = tool.bufferPath;
        this.bufferPath2 = tool.bufferPath2;
    }

    @Override
    public void save(Bitmap bitmapSrc, Bitmap thumb) {
        saveBuffers(bitmapSrc, thumb);
    }

    @Override
    @SneakyThrows
    public void drawTo(Bitmap bitmapSrc, Bitmap thumb, Canvas canvasSrc, Canvas thumbCanvas) {
        // Reads back the files named by saveBuffers; the canvases are not used here.
        FileUtils.fillBitmapFromFile(bitmapSrc, bufferPath);
        if(thumb != null)
            FileUtils.fillBitmapFromFile(thumb, bufferPath2);
    }

    @Override
    public final void setShader(boolean flag, ShaderType shader, int[] shaderColors) {
        shaderFlag = flag;
        this.shader = shader;
        // The array is stored as given, so later changes by the caller reach the shader.
        this.shaderColors = shaderColors;
    }

    public void resetPaint() {
        // Width 4 with scale 2 gives 8 on strokePaint while paint keeps 4.
        strokePaint = new Paint(paint);
        strokePaint.setStrokeWidth(strokePaint.getStrokeWidth() * scale);
    }

    public boolean isTransparent() {
        return paint.getAlpha() == 0;
    }

    @SneakyThrows
    public final void saveBuffers(Bitmap bitmapSrc, Bitmap bitmapSrc2){
        // Both directories are created if missing, and each call picks two fresh random file
        // names.
        File temp = new File(MainApplication.getTempDir());
        temp.mkdir();
        String dir = MainApplication.getTempDir() + "redraw/";
        new File(dir).mkdir();
        bufferPath = dir + UUID.randomUUID().toString() + ".buffer";
        bufferPath2 = dir + UUID.randomUUID().toString() + ".buffer";
        FileUtils.saveRawBitmap(bitmapSrc, bufferPath);
        if(bitmapSrc2 != null)
            FileUtils.saveRawBitmap(bitmapSrc2, bufferPath2);
    }

    public void updateShaders(float x, float y) {
        // Both paints get the same shader, spanning from the start point to (x, y).
        ShaderType.updateShader(paint, shaderFlag, shader, shaderColors, startX, startY, x, y);
        ShaderType.updateShader(strokePaint, shaderFlag, shader, shaderColors, startX, startY, x, y);
    }

    public static Bitmap scaleBitmap(Bitmap origin){
        int w = origin.getWidth();
        int h = origin.getHeight();
        // Above 600x600 in area, both sides are divided by the square root of the area ratio:
        // 1200x1200 gives ratio 4, divisor 2 and a 600x600 result. Otherwise a mutable copy of the
        // same size is returned, so the caller always gets a new bitmap.
        if(w * h > 600 * 600){
            double scale = Math.sqrt(w * h / (double)(600 * 600));
            Bitmap newBM = Bitmap.createBitmap( (int)(origin.getWidth() / scale), (int)(origin.getHeight() / scale), origin.getConfig());
            Canvas cv = new Canvas();
            cv.setBitmap(newBM);
            cv.drawBitmap(origin, new Rect(0, 0, origin.getWidth(), origin.getHeight()), new Rect(0, 0, newBM.getWidth(), newBM.getHeight()), new Paint(Paint.ANTI_ALIAS_FLAG));
            return newBM;
        }
        else
            return origin.copy(origin.getConfig(), true);
    }
}
