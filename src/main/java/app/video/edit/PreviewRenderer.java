/*
 * Captures a screen rectangle into an AVC MP4 across three threads. start configures a
 * surface-input MediaCodec and a MediaMuxer, and after delayMs has glThread run startCapture. That
 * builds the EGL surface, shader program and external texture whose SurfaceTexture receives the
 * screen from ScreenRecordService, while FrameAvailableListener draws each frame into the encoder.
 * drainThread moves encoded output into the muxer until end of stream. release calls stop, which
 * ends the service, codec and muxer, and then frees the GL objects on glThread; postProcess can
 * rewrite the finished file in reverse.
 */
package app.video.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.View;

import app.ads.EglSurface;
import app.core.MainApplication;
import app.dialog.SelectionListener;
import app.gif.dialog.GifEncoder;
import app.gif.dialog.VideoEncoder;
import com.ixnelor.android.obdetia.srecord.ScreenRecordService;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Records the screen area of a view into an MP4: ScreenRecordService's media projection draws into a SurfaceTexture,
 * GlTextureDrawer copies the crop rectangle (with the HSL filter) onto the encoder's EGL surface,
 * and MediaCodec/MediaMuxer write tempVideoPath.
 */
public final class PreviewRenderer {

    /**
     * startCapture calls it on glThread, after the service intents are sent and the drain thread
     * is running.
     */
    public interface Callback {
        void onFrameRendered();
    }

    /**
     * Positions pass through unchanged and only the texture coordinates go through uMVPMatrix, so
     * the matrix can flip or turn the sampled image without moving the quad.
     */
    public static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uMVPMatrix * aTexCoord).xy;\n"
            + "}\n";

    /**
     * hue is an offset in degrees, saturation and brightness are factors (1 = unchanged), as in
     * HslFilter.adjustHsl.
     */
    public static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "uniform float uHue;\n"
            + "uniform float uSaturation;\n"
            + "uniform float uBrightness;\n"
            + "vec3 rgb2hsl(vec3 c) {\n"
            + "  float mx = max(c.r, max(c.g, c.b)); float mn = min(c.r, min(c.g, c.b));\n"
            + "  float l = (mx + mn) / 2.0; float d = mx - mn; float h = 0.0; float s = 0.0;\n"
            + "  if (d > 0.0) {\n"
            + "    s = l > 0.5 ? d / (2.0 - mx - mn) : d / (mx + mn);\n"
            + "    if (mx == c.r) h = (c.g - c.b) / d + (c.g < c.b ? 6.0 : 0.0);\n"
            + "    else if (mx == c.g) h = (c.b - c.r) / d + 2.0;\n"
            + "    else h = (c.r - c.g) / d + 4.0;\n"
            + "    h /= 6.0;\n"
            + "  }\n"
            + "  return vec3(h, s, l);\n"
            + "}\n"
            + "float hue2rgb(float p, float q, float t) {\n"
            + "  if (t < 0.0) t += 1.0; if (t > 1.0) t -= 1.0;\n"
            + "  if (t < 1.0 / 6.0) return p + (q - p) * 6.0 * t;\n"
            + "  if (t < 0.5) return q;\n"
            + "  if (t < 2.0 / 3.0) return p + (q - p) * (2.0 / 3.0 - t) * 6.0;\n"
            + "  return p;\n"
            + "}\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(sTexture, vTexCoord);\n"
            + "  vec3 hsl = rgb2hsl(color.rgb);\n"
            + "  hsl.x = fract(hsl.x + uHue / 360.0);\n"
            + "  hsl.y = clamp(hsl.y * uSaturation, 0.0, 1.0);\n"
            + "  hsl.z = clamp(hsl.z * uBrightness, 0.0, 1.0);\n"
            + "  vec3 rgb = vec3(hsl.z);\n"
            + "  if (hsl.y > 0.0) {\n"
            + "    float q = hsl.z < 0.5 ? hsl.z * (1.0 + hsl.y) : hsl.z + hsl.y - hsl.z * hsl.y;\n"
            + "    float p = 2.0 * hsl.z - q;\n"
            + "    rgb = vec3(hue2rgb(p, q, hsl.x + 1.0 / 3.0), hue2rgb(p, q, hsl.x), hue2rgb(p, q, hsl.x - 1.0 / 3.0));\n"
            + "  }\n"
            + "  gl_FragColor = vec4(rgb, color.a);\n"
            + "}\n";

    public final Activity activity;
    /**
     * resultCode and projectionData are the media-projection grant, passed as they are to
     * ScreenRecordService in startCapture.
     */
    public final int resultCode;
    public final Intent projectionData;
    public final String tempDir;
    public final int screenWidth;
    public final int screenHeight;
    public final String outputPath;
    /**
     * In screen pixels; startCapture maps it to 0..1 texture coordinates.
     */
    public final Rect crop;
    public final int width;
    public final int height;
    public final boolean reverse;
    public final float hue;
    public final float saturation;
    public final float brightness;
    public final int frameRate;
    public final int bitRate;

    public GlTextureDrawer textureDrawer;
    public EglSurface eglSurface;
    /**
     * Minimum time in ms between two frames handed to the encoder (0 = every frame).
     */
    public long frameInterval;
    public long lastFrameTime;

    public SurfaceTexture surfaceTexture;
    public Surface projectionSurface;
    public MediaCodec codec;
    public MediaMuxer muxer;
    /**
     * Stays -1 until the encoder reports its output format in drain.
     */
    public int trackIndex = -1;
    public boolean muxerStarted = false;
    public HandlerThread glThread;
    public Handler glHandler;
    public Thread drainThread;
    /**
     * Volatile because startCapture sets it on glThread while stop may read it from another
     * thread.
     */
    public volatile boolean recording = false;
    public Callback callback;

    public PreviewRenderer(Activity activity, int resultCode, Intent projectionData, String tempDir,
                           int screenWidth, int screenHeight, String outputPath, Rect crop, int width, int height,
                           boolean reverse, float hue, float saturation, float brightness, int frameRate, int bitRate) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.projectionData = projectionData;
        this.tempDir = tempDir;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.outputPath = outputPath;
        this.crop = crop;
        // The AVC encoder needs even sizes.
        this.width = Math.max(2, width / 2 * 2);
        // For example, 721x1281 becomes 720x1280, and a size below 2 becomes 2.
        this.height = Math.max(2, height / 2 * 2);
        this.reverse = reverse;
        this.hue = hue;
        this.saturation = saturation;
        this.brightness = brightness;
        // A frame rate of 0 or less falls back to 30 fps.
        this.frameRate = frameRate > 0 ? frameRate : 30;
        // The default is width times height times 4 bits per second; for example, 720x1280 gives
        // 3686400.
        this.bitRate = bitRate > 0 ? bitRate : this.width * this.height * 4;
        // Integer division: 30 fps gives 33 ms and 60 fps gives 16 ms, while a rate above 1000
        // gives 0, meaning every frame.
        this.frameInterval = 1000 / this.frameRate;
    }

    /**
     * Same as start: the player calls it render.
     */
    public final void render(int delayMs, View view, Callback callback) throws Exception {
        start(delayMs, view, callback);
    }

    /**
     * Sets up the encoder at once and starts capturing delayMs later (posted on view). The callback
     * reports the moment the first frame is really recorded.
     */
    public final void start(int delayMs, View view, Callback callback) throws Exception {
        this.callback = callback;
        // Any old file at outputPath is removed before the muxer creates a new one.
        new File(outputPath).delete();
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // COLOR_FormatSurface makes the codec take frames from createInputSurface rather than from
        // byte buffers, which lets GL draw straight into it.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // One key frame per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be created after configure and before start, as MediaCodec
        // requires.
        final Surface inputSurface = codec.createInputSurface();
        codec.start();
        // The muxer is created now but started only in drain, once the codec reports its output
        // format.
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        glThread = new HandlerThread("PreviewRenderer");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        // The delay runs on the view's thread, and capture is then posted to glThread so that all
        // GL calls share that thread's EGL context.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                glHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            startCapture(inputSurface);
                        } catch (Throwable e) {
                            // A failure during setup tears down the encoder and muxer rather than
                            // leaving them open.
                            e.printStackTrace();
                            stop();
                        }
                    }
                });
            }
        }, delayMs);
    }

    /**
     * Runs on glThread, which owns the EGL context that FrameAvailableListener draws with.
     */
    public final void startCapture(Surface inputSurface) {
        eglSurface = new EglSurface(inputSurface);
        eglSurface.makeCurrent();
        // Texture coordinates of the crop rectangle inside the screen; GL's v axis points up.
        float left = crop.left / (float) screenWidth;
        // For example, crop (0,100,1080,1060) on a 1080x1920 screen gives left 0, right 1, top
        // 1-100/1920 ≈ 0.948 and bottom 1-1060/1920 ≈ 0.448.
        float right = crop.right / (float) screenWidth;
        float top = 1 - crop.top / (float) screenHeight;
        float bottom = 1 - crop.bottom / (float) screenHeight;
        // Four (u,v) pairs, 8 floats in all, matching the 8*4 bytes uploaded to the second buffer
        // below.
        GlTextureDrawer drawer = new GlTextureDrawer(new float[]{
                right, bottom,
                left, bottom,
                right, top,
                left, top
        });
        drawer.program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // Attribute and uniform locations are looked up once and kept in the drawer for each
        // frame's draw.
        drawer.positionAttr = GLES20.glGetAttribLocation(drawer.program, "aPosition");
        drawer.texCoordAttr = GLES20.glGetAttribLocation(drawer.program, "aTexCoord");
        drawer.samplerUniform = GLES20.glGetUniformLocation(drawer.program, "sTexture");
        drawer.mvpMatrixUniform = GLES20.glGetUniformLocation(drawer.program, "uMVPMatrix");
        drawer.hueUniform = GLES20.glGetUniformLocation(drawer.program, "uHue");
        drawer.saturationUniform = GLES20.glGetUniformLocation(drawer.program, "uSaturation");
        drawer.brightnessUniform = GLES20.glGetUniformLocation(drawer.program, "uBrightness");
        drawer.hueLevel = hue;
        drawer.saturationLevel = saturation;
        drawer.brightnessLevel = brightness;
        drawer.vboIds = new int[2];
        // vboIds[0] receives the vertex positions and vboIds[1] the crop texture coordinates; both
        // are static because neither changes during a recording.
        GLES20.glGenBuffers(2, drawer.vboIds, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawer.vboIds[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, drawer.vertexCoords.length * 4, drawer.vertexBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawer.vboIds[1]);
        // 8 floats of 4 bytes each: the four (u,v) pairs built above.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 8 * 4, drawer.texCoordBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        drawer.textureIds = new int[1];
        GLES20.glGenTextures(1, drawer.textureIds, 0);
        // An external OES texture is what SurfaceTexture writes into, and it matches
        // samplerExternalOES in the fragment shader.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, drawer.textureIds[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // right/bottom are sizes for glViewport.
        drawer.viewport.set(0, 0, width, height);
        surfaceTexture = new SurfaceTexture(drawer.textureIds[0]);
        // The producer buffer is the size of the full screen; cropping happens only through the
        // texture coordinates.
        surfaceTexture.setDefaultBufferSize(screenWidth, screenHeight);
        drawer.surfaceTexture = surfaceTexture;
        projectionSurface = new Surface(surfaceTexture);
        // Frame callbacks arrive on glHandler, so drawing runs on the thread whose EGL context is
        // current.
        surfaceTexture.setOnFrameAvailableListener(new FrameAvailableListener(this), glHandler);
        textureDrawer = drawer;

        // The surface reaches ScreenRecordService through the application object, not the Intent,
        // and is set before either service intent is sent.
        MainApplication.instance.surface = projectionSurface;
        // The first intent carries the projection grant and display size with "init"; the second,
        // sent after it, asks for "start".
        activity.startService(new Intent(activity, ScreenRecordService.class).putExtra("init", true).putExtra("code", resultCode)
                .putExtra("data", projectionData).putExtra("displaywidth", screenWidth).putExtra("displayheight", screenHeight));
        activity.startService(new Intent(activity, ScreenRecordService.class).putExtra("start", true));
        // recording becomes true only here, so a stop before this point neither sends "quit" nor
        // signals end of stream.
        recording = true;
        // drain blocks on the codec, so it gets its own thread; glThread has to stay free for
        // frame callbacks.
        drainThread = new Thread() {
            @Override
            public void run() {
                drain();
            }
        };
        drainThread.start();
        if (callback != null) {
            callback.onFrameRendered();
        }
    }

    /**
     * Returns the linked program id, compiling each stage through loadShader.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Moves encoded output into the muxer until the end of stream arrives after stop().
     */
    public final void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (true) {
                // Each call waits up to 10 ms (10000 µs); INFO_TRY_AGAIN_LATER and other negative
                // codes fall through, and the loop polls again.
                int index = codec.dequeueOutputBuffer(info, 10000);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // A track can be added only once the encoder's actual format, with its codec
                    // config, is known, which is why the muxer starts here and not in start.
                    trackIndex = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                } else if (index >= 0) {
                    ByteBuffer data = codec.getOutputBuffer(index);
                    // Codec-config data is already in the format given to addTrack, so its size is
                    // zeroed and it is not written as a sample.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        info.size = 0;
                    }
                    // Samples that arrive before muxerStarted are dropped.
                    if (info.size != 0 && muxerStarted && data != null) {
                        data.position(info.offset);
                        data.limit(info.offset + info.size);
                        muxer.writeSampleData(trackIndex, data, info);
                    }
                    // Every dequeued buffer is released, written or not; otherwise the encoder
                    // would run out of output buffers.
                    codec.releaseOutputBuffer(index, false);
                    // This flag follows signalEndOfInputStream in stop; without it, the loop ends
                    // only on an exception.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // An exception ends draining, and stop still stops and releases the codec and muxer.
            e.printStackTrace();
        }
    }

    /**
     * Ends the capture and closes the MP4 file. Safe to call more than once.
     */
    public final synchronized void stop() {
        // Reading and clearing recording together under the lock means only the first call sends
        // "quit" and signals end of stream.
        boolean wasRecording = recording;
        recording = false;
        if (wasRecording) {
            activity.startService(new Intent(activity, ScreenRecordService.class).putExtra("quit", true));
        }
        if (codec != null) {
            try {
                if (wasRecording) {
                    // End of stream is signalled only for a surface that was fed, and drain then
                    // gets up to 3 s to write the remaining samples before the codec stops.
                    codec.signalEndOfInputStream();
                }
                if (drainThread != null) {
                    drainThread.join(3000);
                }
                codec.stop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            codec.release();
            codec = null;
        }
        if (muxer != null) {
            try {
                // muxer.stop is valid only after start, so a muxer that never received a format is
                // just released.
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            muxer = null;
            muxerStarted = false;
        }
    }

    public final void release() {
        stop();
        if (glHandler != null) {
            // The GL objects were created on glThread with its EGL context current, so they are
            // deleted there too.
            glHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (textureDrawer != null) {
                        GLES20.glDeleteTextures(1, textureDrawer.textureIds, 0);
                        GLES20.glDeleteBuffers(2, textureDrawer.vboIds, 0);
                        GLES20.glDeleteProgram(textureDrawer.program);
                        textureDrawer = null;
                    }
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                        surfaceTexture = null;
                    }
                    if (projectionSurface != null) {
                        projectionSurface.release();
                        projectionSurface = null;
                    }
                    if (eglSurface != null) {
                        eglSurface.release();
                        eglSurface = null;
                    }
                    // quitSafely lets work already posted, such as pending frame callbacks, run
                    // before the looper ends.
                    glThread.quitSafely();
                }
            });
        }
    }

    /**
     * reverse 1 plays the recording backwards, 2 plays it forwards then backwards (the export
     * settings' order radios). The frames are taken out of path and encoded back into path.
     */
    public final void postProcess(int reverse, String path) {
        // The reverse argument, not the boolean field, chooses the mode; 0 leaves the file as
        // recorded.
        if (reverse == 0) {
            return;
        }
        String dir = tempDir + "reverse/";
        new File(dir).mkdirs();
        SelectionListener ignore = new SelectionListener() {
            @Override
            public void onSelected(int i) {
            }
        };
        // result[0] serves below as the duration handed to VideoEncoder.
        float[] result = GifEncoder.extractFrames(frameRate, width, height, path, ignore, dir);
        File[] files = new File(dir).listFiles();
        // A TreeSet orders the frame paths as strings, so playback order follows the extractor's
        // file names sorted that way.
        TreeSet<String> sorted = new TreeSet<String>();
        if (files != null) {
            for (File file : files) {
                sorted.add(file.getAbsolutePath());
            }
        }
        ArrayList<String> frames = new ArrayList<String>();
        long duration = (long) result[0];
        // Mode 2 puts the forward frames first and the reversed ones after, so the duration
        // doubles; for example, 3000 ms and 90 frames become 6000 ms and 180 frames.
        if (reverse == 2) {
            frames.addAll(sorted);
            duration *= 2;
        }
        // descendingSet yields the last frame first.
        frames.addAll(sorted.descendingSet());
        // The recorded file is deleted before the encoder writes the new one to the same path.
        new File(path).delete();
        new VideoEncoder().encode(path, frames.toArray(new String[0]), width, height, duration, ignore);
        // Only the listed frame files are deleted; the reverse folder itself stays.
        for (String frame : sorted) {
            new File(frame).delete();
        }
    }
}
