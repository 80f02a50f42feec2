/*
 * Builds the screen for adding or editing an action that plays an animated image: the user picks a
 * file, sees it, reads its animation length, sets a playback speed and chooses whether the action
 * targets the background or an element. setupViews wires the views and restores the stored source,
 * speed, length and target from actionItem. The picker callback replaces gifUri, gifBytes,
 * previewBitmap and durationMs. fillResultIntent then saves a new pick, caches its bytes and a
 * thumbnail, and writes time, speed, file and target into the result intent. suppressCheckChange
 * stops checks made by code on elementButton from opening element selection.
 */
package com.ixnelor.android.obdetia.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivityAddImage;
import com.ixnelor.android.obdetia.element.ActivitySelectElement;
import com.ixnelor.android.obdetia.element.ImageElementView;
import com.ixnelor.android.obdetia.element.MediaClickListener;

import app.actiontree.ImageElement;
import app.dialog.FileUtils;
import app.dialog.TouchFadeListener;
import app.dialog.VideoThumbnails;
import app.video.ui.ImagePickCallback;
import app.video.ui.VideoLibrary;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ActivityAddGifAction extends ActivityAddAction {
    /**
     * Stored source path taken from actionItem; fillResultIntent replaces it with the saved path,
     * and it is the fallback whenever nothing new was picked.
     */
    public String gifPath;
    public int durationMs;
    public EditText speedEdit;
    public RadioButton bgButton;
    /**
     * Full bytes of the latest pick, later put into actionFile.byteCache under the saved path.
     */
    public ByteArrayOutputStream gifBytes;
    /**
     * Set only by a pick that produced a bitmap, and cleared again if loading that pick fails;
     * when set it wins over gifPath both here and in fillResultIntent.
     */
    public Uri gifUri;
    public Bitmap previewBitmap;
    public RadioButton elementButton;
    public ImageElementView imageElementView;
    /**
     * Starts true so that restoring the checked states in setupViews does not start element
     * selection; setupViews clears it once the restore is done.
     */
    public boolean suppressCheckChange = true;
    @Override
    public final int getLayoutId() {
        return R.layout.activity_addgifaction;
    }
    @Override
    public final Intent createSelectIntent() {
        Intent it = new Intent();
        it.setClass(this, ActivitySelectElement.class);
        it.putExtra("type", 22);
        return it;
    }
    @Override
    public final void onElementChanged() { }
    @Override
    public final void onTextConverted(String text) { }
    @Override
    public final void setupViews() {
        super.setupViews();
        imageElementView = (ImageElementView) findViewById(R.id.imageview);
        imageElementView.setCanClick(true);
        View clickView = imageElementView;
        // Prefers the newly picked uri over the stored path; it yields null when neither exists or
        // opening throws.
        ActivityAddImage.ImageStreamSource streamSource = new ActivityAddImage.ImageStreamSource() {
            @Override
            public java.io.InputStream[] openStreams() {
                try {
                    if (gifUri != null)
                        return new java.io.InputStream[] { getContentResolver().openInputStream(gifUri) };
                    if (gifPath != null)
                        return new java.io.InputStream[] { new java.io.FileInputStream(VideoLibrary.resolveSourcePath(gifPath, true)) };
                } catch (Exception ignored) { }
                return null;
            }
        };
        clickView.setOnClickListener(new MediaClickListener(this, clickView, streamSource));
        gifPath = actionItem != null ? ((ImageElement) actionItem).source : null;
        if (gifPath != null)
            imageElementView.loadElement(actionFile, gifPath);
        bgButton = (RadioButton) findViewById(R.id.bgbutton);
        elementButton = (RadioButton) findViewById(R.id.elementbutton);
        elementButton.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !suppressCheckChange)
                    selectElement(false);
            }
        });
        // An item with no name restores the background option, any other restores the element
        // option; a new action restores neither.
        if (actionItem != null) {
            bgButton.setChecked(actionItem.hasNoName());
            elementButton.setChecked(!actionItem.hasNoName());
        }
        // from here on a check of the element option is the user's
        suppressCheckChange = false;
        View selectButton = findViewById(R.id.selectimagebutton);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickCallback cb = new ImagePickCallback() {
                    @Override
                    public void onImagePicked(Bitmap bitmap, String localPath, int rotate, Uri uri) {
                        // This first read only sniffs the format: format 0 shows the rejection
                        // message and drops the pick, leaving the previous image, bytes and length
                        // untouched. If the sniff throws, the error is printed and the pick still
                        // goes ahead.
                        try (InputStream in = getContentResolver().openInputStream(uri)) {
                            int format = FileUtils.sniffImageFormat(in);
                            if (format == 0) {
                                GifActionTask task = new GifActionTask(ActivityAddGifAction.this, getResources().getString(R.string.bushigif));
                                task.show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The pick is applied only when the picker supplied a decoded bitmap.
                        if (bitmap != null) {
                            imageElementView.clearContent();
                            imageElementView.loadFromUri(uri);
                            gifUri = uri;
                            // Caps the preview at 1280*720 = 921600 pixels of area.
                            previewBitmap = VideoThumbnails.scaleBitmapToArea(1280 * 720, bitmap, true);
                            try {
                                InputStream in = getContentResolver().openInputStream(gifUri);
                                // Any earlier buffer is dropped, so gifBytes only ever holds the
                                // current pick.
                                if (gifBytes != null) {
                                    gifBytes.close();
                                    gifBytes.reset();
                                    gifBytes = null;
                                }
                                gifBytes = new java.io.ByteArrayOutputStream();
                                FileUtils.copyStream(in, gifBytes);
                                byte[] data = gifBytes.toByteArray();
                                // the detected format decides where the animation length comes from
                                int fmt = FileUtils.sniffImageFormat(new java.io.ByteArrayInputStream(data));
                                if (fmt == 1) {
                                    Movie movie = Movie.decodeByteArray(data, 0, data.length);
                                    // A GIF that Movie cannot decode keeps the pick, at 1000 ms.
                                    durationMs = movie != null ? movie.duration() : 0;
                                    if (durationMs == 0)
                                        durationMs = 1000;
                                } else if (fmt == 2) {
                                    // This format takes its length from the view, which was just
                                    // loaded from the uri; any other format keeps the previous
                                    // durationMs.
                                    durationMs = (int) imageElementView.getLoopDurationMs();
                                }
                                ((TextView) findViewById(R.id.alltimeview)).setText(String.valueOf(durationMs));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // the pick could not be loaded, so go back to the stored image
                                gifUri = null;
                                gifBytes = null;
                                previewBitmap = null;
                                imageElementView.clearContent();
                                if (gifPath != null)
                                    imageElementView.loadElement(actionFile, gifPath);
                                // Restores the stored length, or 0 for a new action.
                                durationMs = actionItem != null ? ((ImageElement) actionItem).length : 0;
                                ((TextView) findViewById(R.id.alltimeview)).setText(String.valueOf(durationMs));
                            }
                        }
                    }
                    @Override
                    public void onPickedIntent(android.content.Intent data) { }
                    @Override
                    public void onCode(int code) { }
                };
                showPopup(findViewById(R.id.selectimagebutton), cb, null, "gif", false, 1);
            }
        });
        selectButton.setOnTouchListener(new TouchFadeListener(selectButton));
        speedEdit = (EditText) findViewById(R.id.speedview);
        speedEdit.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        // The key listener admits digits and a dot, so fractional speeds such as 1.5 can be typed.
        speedEdit.setKeyListener(android.text.method.DigitsKeyListener.getInstance(".0123456789"));
        // A new action starts at speed 1 and length 0.
        float speed = 1F;
        if (actionItem != null) {
            ImageElement it = (ImageElement) actionItem;
            speed = it.ratio;
            durationMs = it.length;
        }
        ((TextView) findViewById(R.id.alltimeview)).setText(String.valueOf(durationMs));
        speedEdit.setText(String.valueOf(speed));
    }
    @Override
    public final boolean fillResultIntent(Intent data) {
        // Choosing the element target without an element opens selection and withholds the result
        // until one exists.
        if (elementId == null && elementButton.isChecked()) {
            selectElement(true);
            return false;
        }
        if (gifUri == null && gifPath == null) {
            NoImageDialog dlg = new NoImageDialog(this, getResources().getString(R.string.weixuanzeimage));
            dlg.show();
            return false;
        }
        // Only a new pick is saved; an unchanged stored path passes straight through.
        if (gifUri != null) {
            try {
                String saved = VideoLibrary.saveSourceImage(gifUri, null, ".elejpg");
                // The old file is offered for deletion only when the save produced a different
                // path.
                if (!saved.equals(gifPath)) {
                    VideoLibrary.deleteMediaIfUnused(actionFile, actionId, gifPath, true);
                }
                gifPath = saved;
                actionFile.byteCache.put(gifPath, gifBytes.toByteArray());
                if (previewBitmap != null) {
                    // The cached thumbnail is cut down to 200*200 = 40000 pixels of area and
                    // stored under actionId and the new path.
                    previewBitmap = VideoThumbnails.scaleBitmapToArea(200 * 200, previewBitmap, true);
                    actionFile.cacheBitmap(actionId, gifPath, previewBitmap);
                }
            } catch (Exception e) {
                // A failed save withholds the result and shows nothing.
                return false;
            }
        }
        data.putExtra("time", durationMs);
        // Speed is clamped to 0.1..8, so "0.05" becomes 0.1 and "12" becomes 8; text that does not
        // parse, such as "" or "1.2.3", keeps 1.
        float finalSpeed = 1F;
        try {
            finalSpeed = Float.valueOf(speedEdit.getText().toString());
            if (finalSpeed < 0.1)
                finalSpeed = 0.1F;
            if (finalSpeed > 8F)
                finalSpeed = 8F;
        } catch (Exception ignored) { }
        data.putExtra("speed", finalSpeed);
        // The background choice is sent as an empty elementid; the element choice puts no
        // elementid here.
        if (bgButton.isChecked())
            data.putExtra("elementid", "");
        data.putExtra("file", gifPath);
        return true;
    }
    @Override
    public final void selectElement(boolean openOnly) {
        // Suppressing first keeps the check below from calling selectElement(false) again through
        // the listener.
        suppressCheckChange = true;
        elementButton.setChecked(true);
        suppressCheckChange = false;
        super.selectElement(openOnly);
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Frees the image held by the view once the screen is gone.
        imageElementView.clearContent();
    }
}
