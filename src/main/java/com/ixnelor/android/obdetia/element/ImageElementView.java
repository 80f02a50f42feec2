/*
 * Shows one image element through three stacked children: a plain View for backgrounds, a Fresco
 * SimpleDraweeView that loads URIs through a controller built from the shared
 * ConfigHolder.imageLoader, and an ImageView that holds bitmaps, resources or a GifDrawable set as
 * its background. Content comes in through loadFromUri, loadElementFile, loadBitmapOrGif,
 * setBackgroundBitmap or setImageSource. Where a stream is involved, it is sniffed first, then
 * format 1 goes to setGifDrawable and format 2 to loadImageUri. The methods that install content
 * call resetContent first, which stops the previous GIF, reports its completion to gifListener and
 * drops the drawee controller. setShown and getLoopDurationMs then act on the gifDrawable and
 * animatedDrawable left in place.
 */
package com.ixnelor.android.obdetia.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.element.edit.ElementItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

import app.dialog.FileUtils;

import app.image.ImageInfo;

import app.io.SafInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.video.ui.VideoProject;
import app.video.ui.VideoLibrary;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.AnimationListener;

import app.animated.AnimatedDrawable;
import app.scheduler.FrameDuration;
import app.backend.FrameDrawableBase;
import app.backend.FrameSource;
import app.drawable.MediaStateListener;
import app.controller.ImageController;
import app.controller.ControllerListener;
import app.drawee.ConfigHolder;
import app.drawee.DraweeImageLoader;
import app.drawee.ControllerBuilder;
import app.request.ScaleTypeHolder;

public class ImageElementView extends EffectRelativeLayout {
    /**
     * The GIF currently set as imageView's background, or null; assigned only by setGifDrawable
     * and nulled by resetContent and clearContent.
     */
    public GifDrawable gifDrawable;
    /**
     * Receives onAnimationCompleted with the current loop index minus one when a GIF is stopped
     * from setShown or resetContent; nulled after use so it is not told twice.
     */
    public AnimationListener gifListener;
    public SimpleDraweeView draweeView;
    public ImageView imageView;
    /**
     * Lowest child, drawn beneath the drawee and image views; the overridden setBackground methods
     * send the layout's own background here.
     */
    public View backgroundView;

    /**
     * Captured in onImageLoaded of the drawee controller; stays null for static images and until a
     * load completes.
     */
    public AnimatedDrawable animatedDrawable;

    public ImageElementView(Context context) {
        super(context);
        initViews(context);
    }

    @Override
    public final void setShown(boolean isShown) {
        if (isShown) {
            // Showing restarts the GIF; hiding stops it and first reports completion, then clears
            // gifListener so a later resetContent does not report again.
            if (gifDrawable != null && !gifDrawable.b()) {
                gifDrawable.start();
            }
        } else {
            if (gifDrawable != null && !gifDrawable.b() && gifDrawable.b) {
                int loopN = gifDrawable.a();
                if (gifListener != null) {
                    gifListener.onAnimationCompleted(loopN - 1);
                }
                gifListener = null;
                gifDrawable.stop();
            }
        }
        super.setShown(isShown);
    }

    @Override
    public final boolean resize(int eleWidth, int eleHeight, boolean isVideoScale, float scaleX, boolean keepRatio) {
        if (keepRatio) {
            // keep the element's own ratio, as CameraElementView does
            int f = (int) (eleWidth / element.getAspectRatio(this.getContext()));
            // The passed eleHeight is replaced. For example, width 400 with aspect ratio 2.0 gives
            // 200; the int cast truncates, so 401 also gives 200.
            eleHeight = f;
        }
        return super.resize(eleWidth, eleHeight, isVideoScale, scaleX, keepRatio);
    }

    /**
     * Returns 0 without an animated drawable or frame source. It prefers frameDuration's loop
     * duration, otherwise it sums every frame's duration, for example frames of 40, 40 and 60 ms
     * give 140.
     */
    public long getLoopDurationMs() {
        long frameLoopMs = 0;
        if (animatedDrawable != null && animatedDrawable.frameSource != null) {
            if (animatedDrawable.frameDuration != null) {
                frameLoopMs = animatedDrawable.frameDuration.getLoopDuration();
            } else {
                int totalMs = 0;
                for (int i = 0; i < animatedDrawable.frameSource.getFrameTotal(); ++i) {
                    totalMs += animatedDrawable.frameSource.getFrameDuration(i);
                }
                frameLoopMs = totalMs;
            }
        }
        return frameLoopMs;
    }

    /**
     * Unlike resetContent, it leaves backgroundView alone and reaches the drawee controller only
     * when a GIF was set.
     */
    public final void clearContent() {
        if (gifDrawable != null) {
            gifDrawable.stop();
            imageView.setBackground(null);
            if (!gifDrawable.b()) {
                gifDrawable.c();
            }
            gifDrawable = null;
            gifListener = null;

            if (draweeView.getController() != null) {
                if (((ImageController) draweeView.getController()).getAnimatable() != null && ((ImageController) draweeView.getController()).getAnimatable().isRunning()) {
                    ((ImageController) draweeView.getController()).getAnimatable().stop();
                }
                draweeView.setController(null);
            }
        }
    }

    public final void clearBackground() {
        clearContent();

        // Runs after clearContent. It recycles a bitmap that imageView shows as background, but
        // first unsets backgroundView if it shares the same drawable, which setBackgroundBitmap
        // does, so that view never draws a recycled bitmap.
        Drawable preBack = imageView.getBackground();
        if (preBack != null && preBack instanceof BitmapDrawable) {
            Bitmap preBitmap = ((BitmapDrawable) preBack).getBitmap();
            if (preBitmap != null) {
                if (backgroundView.getBackground() == preBack) backgroundView.setBackground(null);
                if (!preBitmap.isRecycled()) preBitmap.recycle();
            }
        }
        imageView.setBackground(null);
    }

    // Init UI.-----
    public final void initViews(Context context) {
        draweeView = new SimpleDraweeView(context);
        draweeView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Each addView at index 0 pushes earlier children up, so the final order from bottom to
        // top is backgroundView, draweeView, imageView. A GIF or bitmap on imageView therefore
        // draws above a drawee image.
        LayoutParams rlp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imageView, 0, rlp);
        addView(draweeView, 0, rlp);

        // bg view for drawable. force fill parent
        backgroundView = new View(getContext());
        addView(backgroundView, 0, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The URI is opened twice, once to sniff and once to copy into memory. Formats other than 1
     * and 2 return without touching the current content, and any exception is printed and
     * swallowed.
     */
    public final void loadFromUri(Uri uri) {
        try {
            int sniffFormat;
            try (InputStream is1 = getContext().getContentResolver().openInputStream(uri)) {
                sniffFormat = FileUtils.sniffImageFormat(is1);
            }
            if (sniffFormat != 1 && sniffFormat != 2) return;

            // Format 2 ignores this byte copy and passes the original URI to loadImageUri.
            InputStream is2 = getContext().getContentResolver().openInputStream(uri);
            ByteArrayOutputStream bytesOutStream = new ByteArrayOutputStream();
            FileUtils.copyStream(is2, bytesOutStream);

            if (sniffFormat == 1) {
                // gif load from byte array
                ByteArrayInputStream isInside = new ByteArrayInputStream(bytesOutStream.toByteArray());
                GifDrawable gd = new GifDrawable(isInside);
                setGifDrawable(gd, null, 0, 1.f);
            } else if (sniffFormat == 2) {
                // webp or other
                loadImageUri(null, 0, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads with no listener, zero loop count and scale 1.
     */
    public final void loadElement(VideoProject project, String fn) {
        loadElementFile(project, fn, null, 0, 1.f);
    }

    public final void setupElement(VideoProject project, String f, AnimationListener listener, int loopTimes, float backScale, float backgroundScale, String backgroundTo) {
        // The current background bitmap and color are read before loadElementFile, because its
        // loaders may replace or clear imageView's background.
        postBitmap(backgroundScale, getBackImage(), getBackColor(), backgroundTo);
        loadElementFile(project, f, listener, loopTimes, backScale);
    }

    public final void loadElementFile(VideoProject project, String fn, AnimationListener listener, int loopTimes, float backScale) {
        try {
            // Only names ending in ".elejpg" are loaded; any other name just resets the content.
            if (fn.endsWith(".elejpg")) {
                String fullPath = VideoLibrary.resolveSourcePath(fn, true);
                // Stays 0 when the path does not resolve or sniffing throws, which falls through
                // to resetContent(false).
                int sniffFormat = 0;
                if (!fullPath.isEmpty()) {
                    try {
                        try (SafInputStream sis = new SafInputStream(new SAFFile(fullPath))) {
                            sniffFormat = FileUtils.sniffImageFormat(sis);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (sniffFormat == 1) {
                    // gif load from byte array
                    ByteArrayInputStream isInside = new ByteArrayInputStream(project.readFileBytes(fn));
                    GifDrawable gd = new GifDrawable(isInside);
                    setGifDrawable(gd, listener, loopTimes, backScale);
                } else if (sniffFormat == 2) {
                    // webp or other
                    SAFFile file = new SAFFile(VideoLibrary.resolveSourcePath(fn, true));
                    loadImageUri(listener, loopTimes, file.getUri());
                } else
                    resetContent(false);
            } else {
                resetContent(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setBitmapBackground(Bitmap bitmap, String bitmapResFn, float backgroundScaleX, String back) {
        // Same order as setupElement: the old background is captured before setBackgroundBitmap
        // resets the content.
        postBitmap(backgroundScaleX, getBackImage(), getBackColor(), back);
        setBackgroundBitmap(bitmap, bitmapResFn);
    }

    public final void setGifDrawable(GifDrawable inGifDrawable, AnimationListener listener, int loopTimes, float backScaleX) {
        // Passing true defers clearing backgroundView by 500 ms, so the old background stays
        // visible while the GIF takes over.
        resetContent(true);

        gifDrawable = inGifDrawable;

        gifDrawable.e(backScaleX);
        gifDrawable.d(loopTimes);
        if (null != listener) {
            gifDrawable.h.add(listener);
            gifListener = listener;
        }
        // Set as a background, not as the image, so the ImageView's FIT_XY scale type does not
        // apply; the background is drawn over the view's bounds.
        imageView.setBackground(gifDrawable);
    }

    public final void loadBitmapOrGif(Bitmap bitmap, Uri funcUri) {
        // Clears at once, with no 500 ms delay.
        resetContent(false);
        imageView.setImageBitmap(null);

        try {
            int sniffFormat;
            try (InputStream is1 = getContext().getContentResolver().openInputStream(funcUri)) {
                sniffFormat = FileUtils.sniffImageFormat(is1);
            }

            if (sniffFormat == 1 || sniffFormat == 2) {
                ByteArrayOutputStream bytesOutStream = new ByteArrayOutputStream();
                InputStream is2 = getContext().getContentResolver().openInputStream(funcUri);
                FileUtils.copyStream(is2, bytesOutStream);

                if (sniffFormat == 1) {
                    // gif load from byte array
                    ByteArrayInputStream isInside = new ByteArrayInputStream(bytesOutStream.toByteArray());
                    GifDrawable gd = new GifDrawable(isInside);
                    setGifDrawable(gd, null, 0, 1.f);
                } else if (sniffFormat == 2) {
                    // webp or other
                    loadImageUri(null, 0, funcUri);
                }
            } else {
                // The given bitmap is shown only when the URI sniffs as neither format 1 nor
                // format 2.
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setBackgroundBitmap(Bitmap bitmap, String bitmapResFn) {
        resetContent(false);

        if (bitmap != null) {
            BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);

            // Both views share one BitmapDrawable; clearBackground relies on this identity when it
            // recycles the bitmap.
            imageView.setBackground(d);
            backgroundView.setBackground(d);

        } else {
            imageView.setBackground(null);
            backgroundView.setBackground(null);
            // Without a bitmap, bitmapResFn is parsed as a color string such as "#FF0000". Names
            // ending in ".elejpg" are skipped, and an unparseable string makes both views
            // transparent.
            if (bitmapResFn != null && !bitmapResFn.isEmpty() && !bitmapResFn.endsWith(".elejpg")) {
                try {
                    imageView.setBackgroundColor(Color.parseColor(bitmapResFn));
                    backgroundView.setBackgroundColor(Color.parseColor(bitmapResFn));
                } catch (Exception e) {
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                    backgroundView.setBackgroundColor(Color.TRANSPARENT);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setBackground(Drawable d) {
        // Background setters are redirected to backgroundView, so resetContent clears them along
        // with the rest of the content.
        backgroundView.setBackground(d);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        backgroundView.setBackgroundResource(resid);
    }

    @Override
    public void setElement(ElementItem element) {
        super.setElement(element);
    }

    public void setImageSource(Integer imageResId) {
        resetContent(false);
        // A null id clears the image; the reset runs first either way.
        if (imageResId == null) {
            imageView.setImageBitmap(null);
        } else {
            imageView.setImageResource(imageResId);
        }
    }

    public final void loadImageUri(AnimationListener listener, int loopTimes, Uri funcUri) {
        resetContent(true);

        imageView.setBackground(null);
        imageView.setImageBitmap(null);
        // Assigned after resetContent, because resetContent nulls gifListener.
        gifListener = listener;

        DraweeImageLoader imageLoader = ConfigHolder.imageLoader;
        // Assembled by hand from the shared loader. A null URI yields a null image request, and
        // autoPlay starts animations as soon as they load.
        ControllerBuilder builder = new ControllerBuilder(imageLoader.context, imageLoader.controllerFactory, imageLoader.imagePipeline, null, null);
        builder.callerContext = null;
        if (funcUri == null) {
            builder.imageRequest = null;
        } else {
            ImageRequestBuilder requestBuilder = new ImageRequestBuilder();
            requestBuilder.a = funcUri;
            requestBuilder.d = ScaleTypeHolder.DEFAULT;
            builder.imageRequest = requestBuilder.a();
        }
        builder.controllerListener = new ControllerListener() {
            @Override
            public final void onImageLoaded(String str, @Nullable Object o, @Nullable Animatable anim) {
                // frame count control.
                ImageInfo imageInfo = (ImageInfo) o;
                animatedDrawable = (AnimatedDrawable) anim;
                if (null == anim) {
                    // static
                    return;
                }
                // A zero loop count leaves the decoded animation untouched. Otherwise the frame
                // source is wrapped so that getFrameCount reports loopTimes, frame timing is
                // rebuilt from it, bounds and state listener are reapplied, playback is stopped,
                // and a FrameAnimationListener tied to this view is attached.
                if (loopTimes != 0) {
                    FrameDrawableBase frameDrawableBase = new FrameCountDrawable(animatedDrawable.frameSource, loopTimes);
                    animatedDrawable.frameSource = frameDrawableBase;
                    animatedDrawable.frameDuration = new FrameDuration(frameDrawableBase);
                    frameDrawableBase.setBounds(animatedDrawable.getBounds());
                    MediaStateListener mediaStateListener = animatedDrawable.stateListener;
                    if (mediaStateListener != null) {
                        mediaStateListener.applyTo(animatedDrawable);
                    }
                    FrameSource frameSource = animatedDrawable.frameSource;
                    animatedDrawable.frameDuration = frameSource == null ? null : new FrameDuration(frameSource);
                    animatedDrawable.stop();

                    animatedDrawable.animationListener = new FrameAnimationListener(ImageElementView.this);
                }
            }
        };
        builder.autoPlay = true;
        ImageController imageController = builder.build();

        draweeView.setController(imageController);
    }

    public final void resetContent(boolean delay) {
        // True defers clearing backgroundView by 500 ms through postDelayed, and only when it has
        // a background; false clears it at once.
        if (delay) {
            if (backgroundView.getBackground() != null) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundView.setBackground(null);
                    }
                }, 500);
            }
        } else {
            backgroundView.setBackground(null);
        }

        // A GIF on imageView is detached, stopped and reported to gifListener before being
        // released. Other background drawables, such as bitmaps, are left in place.
        Drawable preGif = imageView.getBackground();
        if (preGif != null && preGif instanceof GifDrawable) {
            imageView.setBackground(null);

            if (preGif instanceof GifDrawable) {
                GifDrawable preGifDrawable = (GifDrawable) preGif;

                if (preGifDrawable.b) {
                    int loopN = preGifDrawable.a();
                    preGifDrawable.stop();
                    if (gifListener != null) {
                        gifListener.onAnimationCompleted(loopN - 1);
                    }
                }
                if (!preGifDrawable.b())
                    preGifDrawable.c();
            }
        }

        // Any running drawee animation is stopped before the controller is dropped.
        if (draweeView.getController() != null) {
            if (((ImageController) draweeView.getController()).getAnimatable() != null && ((ImageController) draweeView.getController()).getAnimatable().isRunning()) {
                ((ImageController) draweeView.getController()).getAnimatable().stop();
            }
            draweeView.setController(null);
        }

        // Nulled last, because the completion report above still needs gifListener.
        gifDrawable = null;
        gifListener = null;
    }

    public ImageElementView(Context context, int i) {
        super(context);
        initViews(context);
    }

    // Wraps a frame source and reports a fixed count instead of the wrapped one.
    public final class FrameCountDrawable extends FrameDrawableBase {
        /**
         * Holds the nonzero loopTimes passed by loadImageUri.
         */
        public int frameCount;

        public FrameCountDrawable(@Nullable FrameSource frameSource, int frameCount) {
            super(frameSource);
            this.frameCount = frameCount;
        }

        @Override
        public final int getFrameCount() {
            return frameCount;
        }
    }

    /**
     * Returns imageView's background color when it is a ColorDrawable, otherwise white.
     * Transparent is also mapped to white, for example Color.RED gives RED, while no background or
     * TRANSPARENT gives WHITE.
     */
    private int getBackColor() {
        return ((imageView.getBackground() instanceof ColorDrawable) ?
                ((ColorDrawable) imageView.getBackground()).getColor() : Color.WHITE) == Color.TRANSPARENT ?
                Color.WHITE : ((imageView.getBackground() instanceof ColorDrawable) ?
                ((ColorDrawable) imageView.getBackground()).getColor() : Color.WHITE);
    }

    /**
     * Returns the bitmap only for a BitmapDrawable background; any other background, or none,
     * gives null.
     */
    private Bitmap getBackImage() {
        return (imageView.getBackground() instanceof BitmapDrawable) ? ((BitmapDrawable) imageView.getBackground()).getBitmap() : null;
    }
}
