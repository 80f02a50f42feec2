/*
 * Edits a picture element, whose source is either a picked image or a solid color, shows a
 * preview, and writes the choice into the result intent. onCreate reads the stored path or color
 * from the element's color field, shows it, and wires the picker. The picker callbacks set either
 * imageUri with the original and preview bitmaps, or a color string in imagePath with imageUri
 * cleared. applyResult copies a picked image into the library and fills project caches, and
 * prepareClipIntent hands a preview or background color to the clip screen.
 */
package com.ixnelor.android.obdetia.element;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import app.element.edit.PictureElement;

import com.ixnelor.android.obdetia.R;

import app.dialog.FileUtils;
import app.dialog.LoadingDialog;
import app.dialog.TouchFadeListener;
import app.dialog.VideoThumbnails;

import app.core.MainApplication;

import app.video.ui.ImagePickCallback;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

import app.util.TimeFormat;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class ActivityAddImage extends ActivityAddElement {
    public ImageElementView imageView;
    public Uri imageUri;
    public String imagePath;
    public Bitmap originalBitmap;
    public Bitmap previewBitmap;
    /**
     * When true, applyResult passes originalBitmap to saveSourceImage instead of null; each new
     * pick resets it to false.
     */
    public boolean useOriginalBitmap = false;

    /**
     * Passed as the mode argument of showPopup when the image picker opens.
     */
    public static final int DEFAULT_MODE = 0;

    public CheckBox autoPlayGifBox;

    /**
     * Opens the current image source on demand; the listener in onCreate returns null when nothing
     * is selected or opening throws.
     */
    public interface ImageStreamSource {
        InputStream[] openStreams();
    }

    @Override
    public final View findClipImageView() {
        return findViewById(R.id.imageview);
    }

    @Override
    public final void loadElement() {
        element = new PictureElement(project);
    }

    @Override
    public final String getElementName() {
        return getResources().getString(R.string.tuxianglabel);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_addimage;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the preview view's content after the base class has torn down.
        imageView.clearContent();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = (ImageElementView)findViewById(R.id.imageview);
        imageView.setCanClick(true);
        imageView.setOnClickListener(new MediaClickListener(ActivityAddImage.this, imageView, new ImageStreamSource() {
            @Override
            public InputStream[] openStreams() {
                try {
                    // A freshly picked URI takes priority over imagePath, which may still hold the
                    // previously stored file path.
                    if (imageUri != null) {
                        return new InputStream[]{getContentResolver().openInputStream(imageUri)};
                    } else if (imagePath != null) {
                        return new InputStream[]{new FileInputStream(VideoLibrary.resolveSourcePath(imagePath, true))};
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }));

        /* 图层参数 */
        PictureElement pictureElement = (PictureElement)element;

        /* 背景 */
        imagePath = pictureElement.color;
        // A stored value is used both to load a background bitmap for the element and to load the
        // view; a null value leaves the view empty.
        if (imagePath != null) {
            imageView.setBackgroundBitmap(
                    project.loadImage(pictureElement.text, pictureElement.color),
                    pictureElement.color);
            imageView.loadElement(
                    project,
                    pictureElement.color);
        }

        /* 选择图片 */
        View selectImageButton = (View)findViewById(R.id.selectimagebutton);
        selectImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts with opaque black and only takes the element's color if Color.parseColor
                // accepts it, so a stored file path falls back to black.
                String parseColor = "#ff000000";
                try {
                    Color.parseColor(((PictureElement)element).color);
                    parseColor = ((PictureElement)element).color;
                }catch (Exception ignored){}

                showPopup(ActivityAddImage.this.findViewById(R.id.selectimagebutton), new ImagePickCallback() {
                    @Override
                    public void onImagePicked(Bitmap picimg, String parseColor, int colorPallete, Uri picFile) {
                        useOriginalBitmap = false;
                        // A null pick changes nothing except resetting useOriginalBitmap.
                        if(picimg == null) {
                            return;
                        }
                        // The display size copies the bitmap's pixel size, and with original ratio
                        // checked syncHeight re-derives the height; a zero-height bitmap keeps the
                        // old size.
                        if (picimg.getHeight() != 0) {
                            element.displayWidth = picimg.getWidth();
                            element.displayHeight = picimg.getHeight();
                            if (originalRatioBox.isChecked()) {
                                syncHeight();
                            }
                        }
                        imagePath = ((PictureElement)element).color;
                        imageView.clearContent();
                        // The full-size bitmap is kept for saving while a smaller copy from
                        // scaleBitmapToArea drives the preview and the project cache.
                        Bitmap bitmap = VideoThumbnails.scaleBitmapToArea(921600, picimg, false);
                        originalBitmap = picimg;
                        previewBitmap = bitmap;
                        imageView.setBackgroundBitmap(bitmap, "");
                        imageView.loadFromUri(picFile);
                        imageUri = picFile;
                    }
                    @Override
                    public void onCode(int paletteItem) {
                        // Choosing a palette color resets the size to 500 by 500 and clears
                        // imageUri, so applyResult skips the file-saving branch and stores the
                        // color string.
                        element.displayWidth = 500;
                        element.displayHeight = 500;
                        imageUri = null;
                        imageView.clearContent();
                        imagePath = TimeFormat.colorToString(paletteItem);
                        imageView.setBackgroundBitmap(null, imagePath);
                    }
                    @Override
                    public void onPickedIntent(Intent intent) {
                    }
                }, parseColor, null, false, DEFAULT_MODE);
            }
        });
        selectImageButton.setOnTouchListener(new TouchFadeListener(selectImageButton));

        autoPlayGifBox = (CheckBox)findViewById(R.id.autoplaygifbox);
        autoPlayGifBox.setChecked(pictureElement.reversed);
    }

    @Override
    public final boolean applyResult(Intent intent) {
        // Only a newly picked URI is copied into the library; otherwise imagePath already holds a
        // stored path or color.
        if (imageUri != null) {
            try {
                int formatId;
                // The first stream is read only to sniff the format and is closed here; a second
                // stream is opened because sniffing consumes bytes.
                try (InputStream sniff = getContentResolver().openInputStream(imageUri)) {
                    formatId = FileUtils.sniffImageFormat(sniff);
                }
                byte[] imageData = new byte[]{};
                // Formats 1 and 2 are read fully into memory and flagged with needaction plus a
                // time extra in milliseconds.
                if (formatId == 1 || formatId == 2) {
                    InputStream in = getContentResolver().openInputStream(imageUri);
                    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                    FileUtils.copyStream(in, byteOut);
                    imageData = byteOut.toByteArray();
                    intent.putExtra("needaction", true);
                    int duration = 0;
                    if (formatId == 1) {
                        Movie movie = Movie.decodeByteArray(imageData, 0, imageData.length);
                        duration = movie != null ? movie.duration() : 0;
                        // A Movie that fails to decode or reports zero duration falls back to 1000
                        // ms.
                        if (duration == 0) {
                            duration = 1000;
                        }
                    } else if (formatId == 2) {
                        // Format 2 takes its duration from the preview view's loop length.
                        duration = (int) imageView.getLoopDurationMs();
                    }
                    intent.putExtra("time", duration);
                }
                String saveRelativePath = VideoLibrary.saveSourceImage(imageUri, useOriginalBitmap ? originalBitmap : null, ".elejpg");
                // If the saved path differs from the old one, the old media is deleted when the
                // project no longer uses it.
                if (!saveRelativePath.equals(imagePath)) {
                    VideoLibrary.deleteMediaIfUnused(project, element.text, imagePath, true);
                }
                imagePath = saveRelativePath;
                Bitmap previewBitmap2 = previewBitmap;
                // Caches are filled only when a preview exists: the preview under the element's
                // text key, the original in videoFrameCache, and for format 1 the raw bytes in
                // byteCache, all keyed by the new path.
                if (previewBitmap2 != null) {
                    project.cacheBitmap(element.text, saveRelativePath, previewBitmap2);
                    VideoProject videoProject = project;
                    String str = imagePath;
                    Bitmap bitmap = originalBitmap;
                    videoProject.videoFrameCache.put(str, bitmap);
                    if (formatId == 1) {
                        VideoProject videoProject2 = project;
                        String str2 = imagePath;
                        videoProject2.byteCache.put(str2, imageData);
                    }
                }
            } catch (Exception e) {
                // Any failure while reading or saving rejects the result; extras already put on
                // the intent stay there.
                e.printStackTrace();
                return false;
            }
        }
        if(imagePath==null) {
            // With no image and no color chosen, the element becomes opaque black.
            imagePath = "#ff000000";
        }
        try {
            // For a color value the element's earlier stored media is released; a file path makes
            // parseColor throw, so that deletion is skipped.
            Color.parseColor(imagePath);
            if (((PictureElement)element).color != null) {
                VideoLibrary.deleteMediaIfUnused(project, element.text, ((PictureElement)element).color, true);
            }
        }catch (Exception ignore){}
        intent.putExtra("file", imagePath);
        intent.putExtra("playgif", autoPlayGifBox.isChecked());
        return true;
    }

    @Override
    public final void prepareClipIntent(Intent intent) {
        super.prepareClipIntent(intent);
        // A picked image sends a mutable copy of its preview as the banner.
        if(imageUri != null) {
            Bitmap tmpImg = previewBitmap;
            if(tmpImg!=null) {
                MainApplication.instance.setBanner(tmpImg.copy(tmpImg.getConfig(), true));
            }
        } else if(imagePath != null) {
            // A stored path is loaded without the cache; if no bitmap comes back, the value is
            // treated as a color and passed as bgcolor when checkColor accepts it.
            Bitmap img = project.loadBitmapUncached(element.text, imagePath);
            if(img != null) {
                MainApplication.instance.setBanner(img.copy(img.getConfig(), true));
            } else {
                try {
                    TimeFormat.checkColor(imagePath);
                    intent.putExtra("bgcolor",imagePath);
                }catch (Exception ignore){}
            }
        }
    }

    /**
     * The non-cancellable loading dialog stays up while MediaSaveThread reads the streams; the
     * thread receives the dialog along with the view and format.
     */
    public static void processImage(int imageFormat, Activity activityAddImage, View siv, final ImageStreamSource streamSource) {
        final LoadingDialog dialog = new LoadingDialog(activityAddImage);
        dialog.setTitle(activityAddImage.getResources().getString(R.string.chulizhong));
        dialog.setCancelable(false);
        dialog.show();

        new MediaSaveThread(streamSource, imageFormat, activityAddImage, siv, dialog).start();
    }
}
