/*
 * Runs on its own thread to render a bitmap with the settings of a CutSetDialog, save it as PNG
 * and then report back on the paint view's UI thread. The source bitmap goes through
 * PhotoEffectShape corner rounding, then applyEffects with the dialog's blur, feather and shadow
 * values, then a rotation and opacity transform, in that order. The result is written either to a
 * given Uri or to a new image in shared storage. The Uri that was written, or null on failure,
 * decides whether the activity remembers it and whether the image is opened.
 */
package app.paint.dialog;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import app.core.MainApplication;
import app.dialog.LoadingDialog;
import app.file.FileOpener;
import app.io.FileSink;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.CutSetDialog;
import com.ixnelor.android.editor.paint.PhotoEffectShape;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

import java.io.IOException;
import java.util.UUID;

public final class SaveBitmapTask extends Thread {
    public final ActivityPaintEdit activity;
    public final android.graphics.Bitmap sourceBitmap;
    public final CutSetDialog settings;
    /**
     * Only entries 4 and 5 are read, and both are passed to applyEffects, so the array must hold
     * at least six values.
     */
    public final int[] offsets;
    public final Uri outputUri;
    public final boolean rememberUri;
    public final LoadingDialog loadingDialog;

    public SaveBitmapTask(ActivityPaintEdit activity, android.graphics.Bitmap sourceBitmap, CutSetDialog settings,
                   int[] offsets, Uri outputUri, boolean rememberUri, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.sourceBitmap = sourceBitmap;
        this.settings = settings;
        this.offsets = offsets;
        this.outputUri = outputUri;
        this.rememberUri = rememberUri;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void run() {
        java.io.OutputStream outputStream = null;
        android.graphics.Bitmap processed;
        android.graphics.Bitmap snapshot;
        // Each step takes the previous step's output, so effects are applied to the rounded bitmap
        // and the transform to the effect result; the PointF passed to the transform is a new,
        // zeroed one.
        processed = PhotoEffectShape.roundCorners(settings.getRoundX(), settings.getRoundY(), sourceBitmap);
        processed = PhotoEffectShape.applyEffects(activity, processed, activity.paintView.getSuofang(), settings.isStretch(),
                offsets[4], offsets[5], settings.getOuterBlurValue(), settings.getInnerBlurValue(), settings.getFeatherValue(),
                settings.isShadowEnabled(), settings.getOffsetX(), settings.getOffsetY(), settings.getShadowSize(),
                settings.shadowColor);
        processed = PhotoEffectShape.transformBitmap(processed, settings.getZRotation(), settings.getXRotation(), settings.getYRotation(),
                settings.getOpacity(), new android.graphics.PointF());
        snapshot = processed;
        // rememberedUri starts as the requested target and is replaced by the Uri actually
        // written, or set to null if saving fails.
        Uri rememberedUri = outputUri;
        int width = snapshot.getWidth();
        int height = snapshot.getHeight();
        android.graphics.Canvas bitmapCanvas = null;
        android.graphics.Bitmap targetBitmap = snapshot;
        if (width != snapshot.getWidth() || height != snapshot.getHeight()) {
            bitmapCanvas = new android.graphics.Canvas();
            targetBitmap = android.graphics.Bitmap.createBitmap(width, height, snapshot.getConfig());
            bitmapCanvas.setBitmap(targetBitmap);
            bitmapCanvas.drawBitmap(
                    snapshot,
                    new android.graphics.Rect(0, 0, snapshot.getWidth(), snapshot.getHeight()),
                    new android.graphics.Rect(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight()),
                    new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG));
            snapshot.recycle();
        }
        try {
            // A random UUID name keeps new images from overwriting each other; it is only used
            // when no outputUri was given.
            String filename = UUID.randomUUID().toString() + ".png";
            Uri scanUri;
            if (rememberedUri == null) {
                // Before Android 10 the image is written as a file, later it is inserted into MediaStore.
                if (android.os.Build.VERSION.SDK_INT < 29) {
                    // The path is the camera directory string joined directly to the filename, and
                    // missing parent directories are created before FileSink opens the file.
                    SAFFile file = new SAFFile(MainApplication.getCameraDir() + filename);
                    file.getParentFile().mkdirs();
                    outputStream = new FileSink(file);
                    scanUri = android.net.Uri.fromFile(file);
                    rememberedUri = file.getUri();
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                    cv.put(MediaStore.Images.Media.DESCRIPTION, filename);
                    cv.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    // ContentResolver.insert creates the MediaStore row first, and the PNG bytes
                    // are then streamed into the Uri it returns.
                    rememberedUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                    outputStream = activity.getContentResolver().openOutputStream(rememberedUri);
                    scanUri = rememberedUri;
                }
            } else {
                // A given outputUri is written to directly and is also the Uri used for the scan
                // broadcast.
                outputStream = activity.getContentResolver().openOutputStream(rememberedUri);
                scanUri = rememberedUri;
            }
            // Bitmap.compress ignores the quality argument for PNG, since PNG is lossless.
            targetBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outputStream);
            // The media scanner broadcast asks the system to index the written image so gallery
            // apps can list it.
            android.content.Intent scanIntent = new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanUri);
            activity.sendBroadcast(scanIntent);
        } catch (Exception e) {
            // Any exception, including one from the MediaStore insert or from opening the stream,
            // clears rememberedUri, so the UI step below shows no toast and nothing is remembered.
            e.printStackTrace();
            rememberedUri = null;
        } finally {
            // targetBitmap is recycled whether the save worked or not, so it must not be used
            // after this point; the stream is closed only if it was opened.
            targetBitmap.recycle();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // savedImageUri is updated only when the caller asked for it and the save succeeded; on
        // failure any earlier value is kept.
        if (rememberUri && rememberedUri != null) {
            activity.savedImageUri = rememberedUri;
        }
        final Uri resultUri = rememberedUri;
        // The toast and opening the file must run on the main thread, so they are posted to
        // paintView; the loading dialog is cancelled whether or not the save worked.
        activity.paintView.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
                if (resultUri != null) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.yibaocundaoxiangce), Toast.LENGTH_SHORT).show();
                    FileOpener.open(activity, resultUri);
                }
            }
        });
    }
}
