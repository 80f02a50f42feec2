/*
 * Records animation frames and writes them out as GIF, animated WebP, PNG files or input for a
 * video encoder. Frames come either from a timer that snapshots a view or from a video sampled at
 * a fixed rate, and each is saved as a numbered buffer file. The static frameSizes map records
 * each file's delay and size in insertion order. loadFrame reads a file back, calls delete on its
 * path, and can apply fills, an HSL adjustment and a feather blur. The GIF writer must be driven
 * as header, then addFrame per bitmap, then finish, because out, colorTab, indexedPixels,
 * firstFrame and started are shared instance state across those calls.
 */
package app.gif.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.ixnelor.android.editor.paint.DrawShapeYouqitong;
import com.ixnelor.android.editor.paint.PhotoEffectShape;
import com.ixnelor.android.editor.paint.ViewPaint;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.video.VideoView;

import app.core.MainApplication;

import app.dialog.FileUtils;
import app.dialog.SelectionListener;
import app.dialog.VideoThumbnails;

import app.paint.dialog.FloodFillShape;
import app.paint.dialog.HslFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import lombok.SneakyThrows;

/**
 * Instances are shared by the UI thread, the capture Timer thread and the export threads, so the
 * fields below are read and written from several threads.
 */
public final class GifEncoder {
    public View drawView;
    public ViewPaint paintView;
    public VideoView videoView;
    public int width;
    public int height;
    /**
     * Frames per second for capture and video sampling; the constructor turns 0 into 15 and caps
     * it at 15 when a listener is given.
     */
    public float fps = 10;
    /**
     * Divides each measured capture gap before it is stored as a frame delay, so 2 halves the
     * delays and doubles playback speed.
     */
    public float scale = 1;
    public boolean reverse = false;
    /**
     * Static copy of the last reverse flag given to a constructor, visible without an encoder
     * instance.
     */
    public static boolean reverseShared = false;

    /**
     * Counter behind the capture file names; it is not reset by pauseCapture or startCapture, so
     * resumed recording continues the numbering.
     */
    public int frameCount = 0;

    // 是否已出现非空画面
    public boolean hasContent = false;

    public boolean colorFill;
    public int colorFuzzy;
    public int colorEdge;
    public boolean pointFill;
    public int pointFuzzy;
    public int pointEdge;
    public List<PointF> points;
    public int[] effectMask;
    public int effectValue;
    public int effectColor;
    /**
     * Passed unchanged to applyFeatherBlur in loadFrame; all three zero skips that step.
     */
    public int shiftX, shiftY, shiftZ;
    /**
     * Passed with scaleX and scaleY to adjustHsl in loadFrame; the step runs unless rotation is 0
     * and both scales are 1.
     */
    public float rotation = 0;
    public float scaleX = 0;
    public float scaleY = 0;

    /**
     * Used as a plain string prefix for frame paths, so it must end with a path separator for the
     * files to land inside the directory.
     */
    public String dir;

    // 开始时间  结束时间
    public long startMs, endMs;

    // listener
    public OnCompleteListener listener;
    // timer capturing the draw view
    public Timer timer;
    /**
     * Wall-clock time of the last capture tick, used to measure the real gap between frames rather
     * than the nominal timer period.
     */
    public long lastTickMs;

    /**
     * Delay before the first capture tick; the constructor fills it from its startTime argument.
     */
    public long delayMs;

    /**
     * Checked first by each timer tick, so a tick that fires after pauseCapture saves nothing.
     */
    public boolean paused = false;

    /**
     * Held by the timer tick while it reads the drawing cache and saves the frame.
     */
    public Object lock = new Object();
    // 预处理 保存的文件
    public static LinkedHashMap<String, int[]> frameSizes = new LinkedHashMap<>();

    // 输出流
    public OutputStream out;
    public Bitmap frame;           // 当前帧
    public byte[] pixelArray;      // RGB byte数组
    /**
     * Marks palette entries that at least one pixel of the current frame maps to; findNearestIndex
     * only considers marked entries.
     */
    public boolean[] usedEntry = new boolean[256]; // active palette entries
    /**
     * GIF size field: the table holds 2^(palSize+1) entries, so 7 means 256.
     */
    public int palSize = 7;        // color table size (bits-1)
    public int colorDepth;         // COLOR table bits per pixel
    public byte[] colorTab;        // 256 (3*256,RGB) RGB palette
    public boolean firstFrame = true;
    public boolean sizeSet = false; // if false, get size from first frame
    /**
     * Only compared with -1: any other value makes buildPalette reserve index 0 for pure black and
     * makes it the transparent index.
     */
    public int transparent = -1;   // transparent color if given
    public int transIndex;          // transparent index in color table
    /**
     * Values of 0 or more write a NETSCAPE2.0 loop block with this count; -1 writes none.
     */
    public int repeat = -1;         // no repeat
    /**
     * Written into each Graphic Control Extension; loadFrame and encodeBitmaps set it before a
     * frame is used.
     */
    public int frameDelay = 0;        // frame delay (hundredths)
    public boolean started = false; // started encoding
    /**
     * finish closes out only when this is true, and then clears it.
     */
    public boolean closeStream = true;
    public boolean hasTransparentPixels;   // more than 4% of the frame's pixels are transparent

    public Context context;

    public GifEncoder() {
    }

    public GifEncoder(Context context, int startTime, final View drawView, VideoView videoView, final String dir, int width, int height, float fps, float scale,
                      boolean reverse, OnCompleteListener listener, boolean colorFill, int colorFuzzy, int colorEdge, boolean pointFill, int pointFuzzy, int pointEdge,
                      List<PointF> points, int[] effectMask, int effectValue, int effectColor,
                      int shiftX, int shiftY, int shiftZ, float rotation, float scaleX, float scaleY) {


        // The startTime argument is used as the delay before the first capture tick.
        this.delayMs = startTime;
        this.rotation = rotation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.context = context;
        // frameSizes is static, so constructing an encoder discards the frame list of any earlier
        // encoder.
        frameSizes = new LinkedHashMap<>();
        this.shiftX = shiftX;
        this.shiftY = shiftY;
        this.shiftZ = shiftZ;

        // 帧率
        this.fps = fps;
        // A rate of 0 would make the timer period 1000/0, so it falls back to 15 fps.
        if (fps == 0) {
            this.fps = 15;
        }
        // When a completion listener is given the rate is capped at 15, which also bounds the
        // 30-second stop threshold to 450 frames.
        if (listener != null && this.fps > 15) {
            this.fps = 15;
        }

        // 帧间隔缩放系数
        this.scale = scale;

        // 绘制画板
        this.drawView = drawView;

        this.videoView = videoView;

        this.dir = dir;
        this.reverse = reverse;
        reverseShared = reverse;
        this.listener = listener;

        this.colorFill = colorFill;
        this.colorFuzzy = colorFuzzy;
        this.colorEdge = colorEdge;

        this.pointFill = pointFill;
        this.pointFuzzy = pointFuzzy;
        this.pointEdge = pointEdge;

        this.points = points;

        this.effectMask = effectMask;
        this.effectValue = effectValue;
        this.effectColor = effectColor;

        // 设置尺寸
        setSize(width, height);
    }

    // 对目录里的进行转码
    public static void encodeDirectory(String filePath, String targetDir, int width, int height, int delayMs, SelectionListener progressListener) {
        // Collects every gif_index_*.buffer or *.bufferzip file in targetDir and hands the sorted
        // paths to the video encoder, with delayMs passed in the argument position where encode
        // passes endMs - startMs.
        VideoEncoder encoder = new VideoEncoder();
        // 获取文件列表
        File dirObject = new File(targetDir);
        File[] files = dirObject.listFiles();

        // TreeSet sorts the absolute paths as strings; the five-digit zero padding makes that
        // equal to frame order, e.g. gif_index_00009 before gif_index_00010.
        TreeSet<String> list = new TreeSet<>();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("gif_index_") && (file.getName().endsWith(".bufferzip") || file.getName().endsWith(".buffer"))) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        encoder.encode(filePath, list.toArray(new String[]{}), width, height, delayMs, progressListener);
    }


    // 提取指定帧率的图片
    @SneakyThrows
    public static float[] extractFrames(float fps, int width, int height, String videoFile,
                                        SelectionListener selectionListener, String targetDir) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        int durationSec;
        try {
            mediaMetadataRetriever.setDataSource(videoFile);
            // MediaMetadataRetriever reports the duration in milliseconds, so durationSec holds
            // milliseconds and the divisions by 1000 below convert to seconds.
            durationSec = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            // 总帧数不超过5000
            if (durationSec / 1000 * fps > 5000) {
                fps = 5000 / (durationSec / 1000);
            }
            // 最少1fps
            if (fps == 0) {
                fps = 1f;
            }

            // Millisecond step between sampled frames: 8 fps gives 125 ms, so the 600000 ms
            // example yields 4800 frames.
            int difference = (int) (1000f / fps);
            // 提取帧数
            int frames = durationSec / difference;
            String ext = ".bufferzip";
            // Runs of fewer than 500 frames use the .buffer extension, longer ones .bufferzip. The
            // extension stays with the file through saveBitmap and into encode.
            if (frames < 500) {
                ext = ".buffer";
            }

            int currentMillisecond = 0;
            int index = 0;
            int process = 0;// 每次+1进度
            do {
                // Progress in percent of the duration; the listener is told only when the integer
                // percentage changes and only for values up to 100.
                int next = currentMillisecond * 100 / durationSec;
                if (next != process) {
                    if (next <= 100) {
                        selectionListener.onSelected(next);
                    }
                    process = next;
                }

                Bitmap bitmap = VideoThumbnails.extractFrame(mediaMetadataRetriever,
                        currentMillisecond, width * height, false);
                // 使用2进制进行存储
                String filename = frameFileName(index, targetDir, ext);
                FileUtils.saveBitmap(bitmap, filename);
                // 存储 延时0，宽，高
                frameSizes.put(filename, new int[]{0, bitmap.getWidth(), bitmap.getHeight()});
                // The do-while samples time 0 first and includes a frame exactly at the duration
                // when the step divides it.
                currentMillisecond += difference;
                index++;
            } while (currentMillisecond <= durationSec);
        } finally {
            // The retriever is released in finally, so it is also freed when extraction throws.
            mediaMetadataRetriever.release();
        }
        // Returns the duration in milliseconds and the fps actually used after the 5000-frame
        // limit.
        return new float[]{durationSec, fps};
    }

    // 导出时每帧的文件名称
    public static String frameFileName(int index, String targetDir, String ext) {
        // Example: index 7, targetDir "/tmp/x/" and ".buffer" give /tmp/x/gif_index_00007.buffer.
        return targetDir +
                "gif_index_" +
                String.format("%05d", index) +
                ext;
    }

    /**
     * 添加进入Gif
     */
    @SneakyThrows
    public final void addFrame(Bitmap bmp) {
        // Frames are ignored unless the GIF header has been written (started) and the bitmap is
        // non-null.
        if (bmp != null && started) {
            try {
                frame = bmp;
                // Falls back to the first frame's size only when no size has been set; the
                // constructor and encodeBitmaps both set one first.
                if (!sizeSet) {
                    setSize(bmp.getWidth(), bmp.getHeight());
                }
                // start encode frame
                toPixelBytes();

                // build color table & map pixels
                buildPalette();

                if (firstFrame) {
                    // logical screen size
                    writeLogicalScreen();
                    // global color table
                    out.write(colorTab, 0, colorTab.length);

                    // buildPalette makes colorTab 3 × 256 = 768 bytes, so this padding is empty
                    // for its tables; it would only fill a shorter table up to 256 entries.
                    byte[] bNull = new byte[768 - colorTab.length];
                    for (byte b1 : bNull) {
                        out.write(b1);
                    }
                    // add a netscape extension block
                    if (repeat >= 0) {
                        // The loop block must follow the global table, before the first frame's
                        // control extension, so it is written only with the first frame.
                        writeNetscapeLoop();
                    }
                }

                // graphic control extension block
                writeGraphicControl();
                // frame block header
                writeImageDescriptor();
                // Every frame after the first carries its own local table because each frame gets
                // a freshly quantised palette.
                if (!firstFrame) {
                    // local color table
                    out.write(colorTab, 0, colorTab.length);
                    byte[] bNull = new byte[768 - colorTab.length];
                    for (byte b : bNull) {
                        out.write(b);
                    }
                }
                // encode and write pixel data
                encodePixels();
                // Cleared only after the whole frame is written, so a frame that fails with
                // OutOfMemoryError leaves firstFrame unchanged.
                firstFrame = false;
            } catch (IOException e) {
                throw e;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Size of the quantisation network and so of the palette; index arrays elsewhere assume
     * exactly 256.
     */
    private final static int netSize = 256; /* number of colours used */
    /* four primes near 500 - assume no image has a length so large */
/* that it is divisible by all four primes */
    private final static int prime1 = 499;
    private final static int prime2 = 491;
    private final static int prime3 = 487;
    private final static int prime4 = 503;
    /**
     * 3 × 503 = 1509 bytes, i.e. 503 pixels; smaller inputs are sampled at every pixel.
     */
    private final static int minpicturebytes = (3 * prime4);

    // NeuQuant 神经网络颜色量化：学习、建立索引、生成颜色表并映射像素
    public final void buildPalette() {
        // Input is pixelArray in BGR byte order from toPixelBytes. Outputs are colorTab in RGB
        // order, indexedPixels, usedEntry and possibly transIndex. pixelArray is released at the
        // end.
        final byte[] pixels = pixelArray;
        final int length = pixels.length;
        final int samplefac = 10; // 采样系数

        final int pixelCount = length / 3;
        // 8bit索引
        indexedPixels = new byte[pixelCount];
        ColorQuantizer imgq = new ColorQuantizer(pixels, length, samplefac);

        int step = minpicturebytes;
        // Sampling factor 1 means every pixel is used for learning when the frame is too small for
        // the default factor of 10.
        if (length < minpicturebytes) {
            imgq.sampleFactor = 1;
        }
        // Learning-rate decay divisor: 30 + (10 - 1) / 3 = 33 with the default factor, 30 with
        // factor 1.
        imgq.alphaDecay = 30 + ((imgq.sampleFactor - 1) / 3);
        // Example: a 100×100 frame has 30000 bytes, so 30000 / 30 = 1000 samples. delta = 10 means
        // the learning rate and radius shrink every 10 samples.
        int samplepixels = length / (3 * imgq.sampleFactor);
        int delta = samplepixels / 100;
        int rad = 32;
        for (int i = 0; i < rad; i++) {
            // Evaluated left to right: for i = 0, 1024·256/1024·1024 = 262144, and for i = 1,
            // 255·1024 = 261120. Dividing by 262144 in the neighbour update therefore moves close
            // neighbours almost fully.
            imgq.radiusPower[i] = (1024 - i * i) * 256 / 1024 * 1024;
        }

        // 步长取不整除图像长度的素数
        int lengthcount = imgq.colorLimit;
        if (lengthcount < minpicturebytes) {
            step = 3;
        } else if ((lengthcount % prime1) != 0) {
            step = 3 * prime1;
        } else if ((lengthcount % prime2) != 0) {
            step = 3 * prime2;
        } else if ((lengthcount % prime3) != 0) {
            step = 3 * prime3;
        }

        // radius 2048 >> 6 = 32 matches the initial rad above; alpha 1024 means alpha / 1024 = 1,
        // a full step towards the sample.
        int radius = 2048;
        int alpha = 1024;
        int sampled = 0;
        int pointer = 0;
        while (sampled < samplepixels) {
            // Channels are scaled by 16 (<< 4) to keep fractional precision in integer arithmetic;
            // pixelArray is BGR, so network entries hold b, g, r in slots 0, 1, 2.
            int b = (pixels[pointer] & 0xff) << 4;
            int g = (pixels[pointer + 1] & 0xff) << 4;
            int r = (pixels[pointer + 2] & 0xff) << 4;

            // 最相似神经元，同时更新频率与偏置
            int bestd = Integer.MAX_VALUE;
            int bestbiasd = Integer.MAX_VALUE;
            int bestpos = -1;
            int bestbiaspos = -1;
            // Finds two winners by L1 distance: the plain nearest neuron and the nearest after
            // subtracting its bias. Only the biased winner is moved, which pulls rarely chosen
            // neurons into use.
            for (int n = 0; n < netSize; n++) {
                int[] p = imgq.network[n];
                int dist = p[0] - b;
                if (dist < 0) {
                    dist = -dist;
                }
                int a = p[1] - g;
                if (a < 0) {
                    a = -a;
                }
                dist += a;
                a = p[2] - r;
                if (a < 0) {
                    a = -a;
                }
                dist += a;
                if (dist < bestd) {
                    bestd = dist;
                    bestpos = n;
                }
                int biasdist = dist - (imgq.bias[n] >> 12);
                if (biasdist < bestbiasd) {
                    bestbiasd = biasdist;
                    bestbiaspos = n;
                }
                // Every neuron's frequency decays by 1/1024 each sample and that amount is added
                // to its bias, so neurons that keep losing slowly gain an advantage.
                int betafreq = imgq.frequency[n] >> 10;
                imgq.frequency[n] -= betafreq;
                imgq.bias[n] += betafreq << 10;
            }
            // The plain winner's frequency rises and its bias drops by 65536, so frequently chosen
            // neurons get harder to win via bias.
            imgq.frequency[bestpos] += 64;
            imgq.bias[bestpos] -= 65536;

            // 将该神经元按alpha向(b,g,r)移动
            int[] neuron = imgq.network[bestbiaspos];
            // alpha / 1024 is the learning fraction; at 1024 the neuron jumps to the sample, and
            // as alpha decays the moves get smaller.
            neuron[0] -= (neuron[0] - b) * alpha / 1024;
            neuron[1] -= (neuron[1] - g) * alpha / 1024;
            neuron[2] -= (neuron[2] - r) * alpha / 1024;

            // Neighbours on both sides of the winner, up to rad positions away, are pulled towards
            // the sample with weights from radiusPower, indexed by distance m starting at 1.
            if (rad != 0) {
                // 调整半径内的相邻神经元
                int lo = bestbiaspos - rad;
                // lo and hi are exclusive bounds clamped to -1 and netSize, so the walks stop at
                // the ends of the network.
                if (lo < -1) {
                    lo = -1;
                }
                int hi = bestbiaspos + rad;
                if (hi > netSize) {
                    hi = netSize;
                }
                int j = bestbiaspos + 1;
                int k = bestbiaspos - 1;
                int m = 1;
                while ((j < hi) || (k > lo)) {
                    int a = imgq.radiusPower[m++];
                    if (j < hi) {
                        int[] p = imgq.network[j++];
                        try {
                            // With the initial table, a neighbour at distance 1 moves 261120 /
                            // 262144, about 99.6% of the way to the sample.
                            p[0] -= (p[0] - b) * a / 262144;
                            p[1] -= (p[1] - g) * a / 262144;
                            p[2] -= (p[2] - r) * a / 262144;
                        } catch (Exception ignored) {
                        }
                    }
                    if (k > lo) {
                        int[] p = imgq.network[k--];
                        try {
                            p[0] -= (p[0] - b) * a / 262144;
                            p[1] -= (p[1] - g) * a / 262144;
                            p[2] -= (p[2] - r) * a / 262144;
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            // The pointer advances by step bytes and wraps by subtracting imgq.colorLimit once it
            // passes the end of the pixel array.
            pointer += step;
            if (pointer >= length) {
                pointer -= imgq.colorLimit;
            }

            sampled++;
            // Fewer than 100 samples give delta 0, which would make the modulo below divide by
            // zero, so it is raised to 1.
            if (delta == 0) {
                delta = 1;
            }
            // Example at the first decay with the default factor: alpha 1024 - 1024/33 = 993,
            // radius 2048 - 68 = 1980, rad 1980 >> 6 = 30. The neighbour weight table is rebuilt
            // for the new radius and alpha.
            if (sampled % delta == 0) {
                alpha -= alpha / imgq.alphaDecay;
                radius -= radius / 30;
                rad = radius >> 6;
                // A radius of 1 or less disables neighbour updates; from then on only the winner
                // moves.
                if (rad <= 1) {
                    rad = 0;
                }
                // 改变辐射半径
                for (int j = 0; j < rad; j++) {
                    int radSquared = rad * rad;
                    imgq.radiusPower[j] = (radSquared - j * j) * 256 / radSquared * alpha;
                }
            }
        }

        // 去偏置，记录原始位置
        for (int i = 0; i < netSize; i++) {
            // Shifting right by 4 undoes the × 16 scaling, back to 0..255. Slot 3 records each
            // neuron's position before sorting so palette indices can be recovered.
            int[] p = imgq.network[i];
            p[0] >>= 4;
            p[1] >>= 4;
            p[2] >>= 4;
            p[3] = i;
        }

        // 按绿色值排序并建立索引
        int startpos = 0;
        int previouscol = 0;
        // Selection sort of the network by green value; whole entries are swapped, including the
        // original position in slot 3.
        for (int i = 0; i < netSize; i++) {
            int[] p = imgq.network[i];
            int smallval = p[1]; // index on g
            int smallpos = i;
            // 查找最小值在i..netSize - 1
            for (int j = i + 1; j < netSize; j++) {
                int value = imgq.network[j][1];
                if (value < smallval) {
                    smallval = value;
                    smallpos = j;
                }
            }
            int[] q = imgq.network[smallpos];
            // 交换网络[i]和[smallpos]项
            if (i != smallpos) {
                int j = q[0];
                q[0] = p[0];
                p[0] = j;
                j = q[1];
                q[1] = p[1];
                p[1] = j;
                j = q[2];
                q[2] = p[2];
                p[2] = j;
                j = q[3];
                q[3] = p[3];
                p[3] = j;
            }
            // When the green value changes, netIndex for the previous green gets the midpoint of
            // its run, and green values with no neuron point at the current position. The search
            // below uses this as its start.
            if (smallval != previouscol) {
                imgq.netIndex[previouscol] = (startpos + i) >> 1;
                for (int j = previouscol + 1; j < smallval; j++) {
                    imgq.netIndex[j] = i;
                }
                startpos = i;
                previouscol = smallval;
            }
        }
        // Closes the last run and points every green above the highest one present at the final
        // entry.
        imgq.netIndex[previouscol] = (startpos + netSize - 1) >> 1;
        for (int j = previouscol + 1; j < netSize; j++) {
            imgq.netIndex[j] = netSize - 1;
        }

        // 按原始顺序生成颜色表
        byte[] map = new byte[3 * netSize];
        int[] netOrder = new int[netSize];
        // netOrder is the inverse of slot 3: netOrder[original position] = sorted position, so the
        // table is emitted in pre-sort order. That order matches the index stored in slot 3 by the
        // pixel search.
        for (int i = 0; i < netSize; i++) {
            netOrder[imgq.network[i][3]] = i;
        }
        int pos = 0;
        for (int i = 0; i < netSize; i++) {
            int[] p = imgq.network[netOrder[i]];
            map[pos++] = (byte) p[0];
            map[pos++] = (byte) p[1];
            map[pos++] = (byte) p[2];
        }
        colorTab = map;
        // 交换R和B，并清除使用标记
        for (int i = 0; i < colorTab.length; i += 3) {
            byte temp = colorTab[i];
            colorTab[i] = colorTab[i + 2];
            colorTab[i + 2] = temp;

            usedEntry[i / 3] = false;
        }

        int k = 0; // 索引
        int[] usage = new int[netSize];
        // Each pixel is matched to the nearest palette colour by L1 distance, searching the
        // green-sorted network outward from netIndex[g].
        for (int i = 0; i < pixelCount; i++) {
            int b = pixelArray[k++] & 0xff; // RGB色值
            int g = pixelArray[k++] & 0xff;
            int r = pixelArray[k++] & 0xff;
            boolean add = transparent != -1;

            // 从netindex[g]开始向两侧搜索最近的颜色
            int bestd = 1000;
            int index = -1;
            int m = imgq.netIndex[g];
            int j = m - 1;
            while (m < netSize || j >= 0) {
                if (m < netSize) {
                    int[] p = imgq.network[m];
                    int a = p[1] - g;
                    // Entries are sorted by green, so once the green difference alone reaches the
                    // best distance, nothing further in this direction can be closer and the walk
                    // stops.
                    if (a >= bestd) {
                        m = netSize;
                    } else {
                        m++;
                        if (a < 0) {
                            a = -a;
                        }
                        int b1 = p[0] - b;
                        if (b1 < 0) {
                            b1 = -b1;
                        }
                        a += b1;
                        if (a < bestd) {
                            b1 = p[2] - r;
                            if (b1 < 0) {
                                b1 = -b1;
                            }
                            a += b1;
                            if (a < bestd) {
                                // The stored index is the original network position, i.e. the
                                // entry's position in colorTab.
                                index = p[3];
                                bestd = a;
                            }
                        }
                    }
                }
                if (j >= 0) {
                    int[] p = imgq.network[j];
                    int a = g - p[1];
                    if (a >= bestd) {
                        j = -1;
                    } else {
                        j--;
                        if (a < 0) {
                            a = -a;
                        }
                        int b1 = p[0] - b;
                        if (b1 < 0) {
                            b1 = -b1;
                        }
                        a += b1;
                        if (a < bestd) {
                            b1 = p[2] - r;
                            if (b1 < 0) {
                                b1 = -b1;
                            }
                            a += b1;
                            if (a < bestd) {
                                index = p[3];
                                bestd = a;
                            }
                        }
                    }
                }
            }

            // 有透明色时 索引0只留给黑(透明)色
            if (add) {
                // toPixelBytes writes opaque black as (1,1,1), so only fully transparent pixels
                // arrive as (0,0,0). Those take index 0, and any other colour that matched entry 0
                // is moved to 1.
                if (r == 0 && g == 0 && b == 0) {
                    index = 0;
                } else if (index == 0) {
                    index = 1;
                }
            }

            // usage counts pixels per index; findNearestIndex uses it to break ties between
            // equally close colours.
            usedEntry[index] = true;
            indexedPixels[i] = (byte) index;
            usage[index]++;
        }

        // The RGB bytes are no longer needed once indexedPixels is filled; the next addFrame
        // rebuilds them.
        pixelArray = null;
        // Depth 8 and palSize 7 describe the 256-entry table buildPalette always produces.
        colorDepth = 8;
        palSize = 7;
        // 获取透明色索引
        if (transparent != -1) {
            // Index 0 is kept for the transparent black above; the nearest used colour to black
            // would make the darkest colour of an opaque frame transparent.
            transIndex = 0;
        } else if (hasTransparentPixels) {
            // For frames with more than 4% transparent pixels, the used colour nearest to black is
            // marked transparent, ties going to the most used entry. Otherwise transIndex keeps
            // its earlier value, which writeGraphicControl ignores when its transparency flag is
            // 0.
            transIndex = findNearestIndex(0, usage);
        }
    }

    /**
     * 保存列表中的每一个帧图片
     */
    @SneakyThrows
    public final void saveAllFrames() {
        // 释放所有资源
        release();
        // 加载所有文件
        final ArrayList<String> list = new ArrayList<>();
        list.addAll(frameSizes.keySet());
        for (int i = 0; i < list.size(); i++) {
            // Each frame is loaded with all effects applied and written back to the path loadFrame
            // returns, so the buffer files end up holding the processed images.
            FrameResult result = loadFrame(i, true, list);
            FileUtils.saveBitmap(result.bitmap, result.path);
            result.bitmap.recycle();
        }
    }

    /**
     * 进行编码
     */
    @SneakyThrows
    public final void encode(String filePath, SelectionListener selectionListener) {
        VideoEncoder encoder = new VideoEncoder();
        // 加载预处理操作
        if (colorFill || pointFill || rotation != 0 || scaleX != 1 || scaleY != 1 || shiftX != 0 || shiftY != 0 || shiftZ != 0) {
            final ArrayList<String> list = new ArrayList<>();
            list.addAll(frameSizes.keySet());

            // 顺序加载所有文件
            TreeSet<String> listTemp = new TreeSet<>();

            for (int i = 0; i < list.size(); i++) {
                // 加载并处理帧
                FrameResult result = loadFrame(i, true, list);
                // 采用2进制流保存
                String filename = dir + String.format("%05d", i) + ".buffer";
                if (result.path.endsWith(".bufferzip")) {
                    filename = dir + String.format("%05d", i) + ".bufferzip";
                }
                // 保存到下一个文件
                FileUtils.saveBitmap(result.bitmap, filename);
                listTemp.add(filename);
            }
            // endMs - startMs is the recorded or video duration in milliseconds, set by
            // pauseCapture, the capture timer or loadVideo.
            encoder.encode(filePath, listTemp.toArray(new String[]{}), width, height, endMs - startMs, selectionListener);
        } else {
            // 获取文件列表
            File dirObject = new File(dir);
            // The raw branch lists the directory rather than frameSizes, so it picks up every
            // gif_index_ buffer file present in dir.
            File[] files = dirObject.listFiles();

            TreeSet<String> list = new TreeSet<>();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().startsWith("gif_index_") && (file.getName().endsWith(".bufferzip") || file.getName().endsWith(".buffer"))) {
                        list.add(file.getAbsolutePath());
                    }
                }
            }
            // 如果倒序播放 反过来
            if (reverse) {
                // Prepending each sorted path builds the list in descending order for reverse
                // playback.
                ArrayList<String> arrayList = new ArrayList<>();
                for (String string : list) {
                    arrayList.add(0, string);
                }
                encoder.encode(filePath, arrayList.toArray(new String[]{}), width, height, endMs - startMs, selectionListener);
            } else {
                encoder.encode(filePath, list.toArray(new String[]{}), width, height, endMs - startMs, selectionListener);
            }
        }
    }

    /**
     * 加载视频文件
     *
     * @param filePath 视频路径
     */
    public final void loadVideo(String filePath, SelectionListener selectionListener) {
        // startMs and endMs are set so that endMs - startMs equals the video duration in
        // milliseconds, and fps takes the possibly reduced sampling rate.
        startMs = 0;
        float[] result = extractFrames(fps, width, height, filePath, selectionListener, dir);
        endMs = (int) result[0];
        fps = result[1];
    }

    @SneakyThrows
    public final String[] exportFrames(boolean paint) {
        final TreeSet<String> paths = new TreeSet<>();
        // Stops capture so no new frames are added while the frame list is copied.
        release();
        final ArrayList<String> list1 = new ArrayList<>();
        list1.addAll(frameSizes.keySet());
        final ArrayList<Thread> threads = new ArrayList<>();
        final Object lock = new Object();
        for (int i = 0; i < list1.size(); i++) {
            synchronized (lock) {
                // The next thread starts only while six or fewer are running, so at most seven
                // decode and save concurrently; each finishing thread calls notifyAll on the same
                // lock.
                while (threads.size() > 6) {
                    // 等待任一个线程处理完成退出
                    lock.wait();
                }
            }
            // The instance initializer of the anonymous subclass hands over the shared result set,
            // thread list and lock after the superclass constructor has stored the index.
            Thread th = new FrameSaveThread(i, list1, paint) {
                {
                    savedPaths = paths;
                    runningThreads = threads;
                    notifyLock = lock;
                }
            };

            synchronized (lock) {
                threads.add(th);
            }
            th.start();
        }

        // 等待线程执行完成
        synchronized (lock) {
            // Blocks until every thread has removed itself from the list. The returned array is
            // sorted because paths is a TreeSet.
            while (threads.size() != 0) {
                lock.wait();
            }
        }

        return paths.toArray(new String[]{});
    }

    /**
     * Decodes one frame through loadFrame and writes it as a PNG named after its position;
     * reversal is applied inside loadFrame.
     */
    public abstract class FrameSaveThread extends Thread {
        public int index;
        public List<String> list;
        public boolean paint;
        TreeSet<String> savedPaths;
        List<Thread> runningThreads;
        Object notifyLock;

        public FrameSaveThread(int index, ArrayList list, boolean paint) {
            this.index = index;
            this.list = list;
            this.paint = paint;
        }

        @Override
        public final void run() {
            String strIndex = String.format("%05d", index);
            // The PNG is named gif_index_NNNNN.png in dir, e.g. index 3 gives gif_index_00003.png.
            String path = dir + "gif_index_" + strIndex + ".png";
            try {
                Bitmap bitmap = loadFrame(index, paint, list).bitmap;
                try (FileOutputStream stream = new FileOutputStream(path)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                bitmap.recycle();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The path is recorded and the thread removed whether or not the save succeeded, so
            // the wait loop in exportFrames is released even after a failure.
            synchronized (notifyLock) {
                savedPaths.add(path);
                runningThreads.remove(this);
                notifyLock.notifyAll();
            }
        }
    }

    // 设置宽高
    public final void setSize(int w, int h) {
        // Non-positive sizes fall back to 320×240; sizeSet stops addFrame from taking the size
        // from the first frame.
        width = w;
        height = h;
        if (w < 1) {
            width = 320;
        }
        if (h < 1) {
            height = 240;
        }

        sizeSet = true;
    }

    /**
     * 开始定时截取画板
     */
    public final void startCapture() {
        paused = false;
        // startCapture dereferences drawView, so after release it must be assigned again before
        // capturing.
        drawView.setDrawingCacheEnabled(true);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick is expected delayMs from now. Moving startMs back by the already recorded
        // span makes endMs - startMs cover all segments. Example: 4000 ms recorded, resume at t =
        // 20000 with no delay gives startMs 16000; pausing at 23000 yields 7000 ms.
        lastTickMs = System.currentTimeMillis() + delayMs;
        startMs = lastTickMs - (endMs > startMs ? endMs - startMs : 0);
        // 尚未出现非空画面
        hasContent = false;
        // The task runs on the Timer thread, first after delayMs and then every (int)(1000 / fps)
        // ms; 15 fps gives 66 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (paused) {
                    return;
                }
                long currentMs = System.currentTimeMillis();
                // 距上次截取的间隔
                int gapMs = (int) (currentMs - lastTickMs);
                lastTickMs = currentMs;

                if (drawView != null) {
                    drawView.post(new RefreshTask(GifEncoder.this));
                    synchronized (GifEncoder.this.lock) {
                        Bitmap cacheBmp = null;
                        try {
                            cacheBmp = drawView.getDrawingCache();
                        } catch (Exception e) {
                        }
                        Bitmap bitmap = null;
                        try {
                            // Without a drawing cache the view is drawn into a new bitmap of its
                            // own size; the cache bitmap is copied so it can be recycled
                            // independently below.
                            if (cacheBmp == null) {
                                bitmap = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), MainApplication.bitmapConfig);
                                Canvas canvas = new Canvas();
                                canvas.setBitmap(bitmap);
                                drawView.draw(canvas);
                            } else {
                                bitmap = cacheBmp.copy(cacheBmp.getConfig(), false);
                            }
                            if (!bitmap.isRecycled()) {
                                // 宽高都不同时 缩放到目标尺寸
                                if (width != bitmap.getWidth() && height != bitmap.getHeight()) {
                                    Bitmap bitmap1 = Bitmap.createBitmap(width, height, MainApplication.bitmapConfig);
                                    Canvas canvas = new Canvas();
                                    canvas.setBitmap(bitmap1);
                                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), null);
                                    bitmap.recycle();
                                    bitmap = bitmap1;
                                }
                                if (paintView != null) {
                                    paintView.showPathBitmap = false;
                                    paintView.invalidate();
                                }
                                // A null timer means pauseCapture or release ran during this tick,
                                // so the frame is dropped.
                                if (timer != null) {
                                    // Frames are skipped until one has a non-zero pixel; after
                                    // that every frame is kept, including later blank ones.
                                    if (hasContent == false) {
                                        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                                        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                                        for (int pixel : pixels) {
                                            if (pixel != 0) {
                                                // 标记为有内容 如视频 图片
                                                hasContent = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (hasContent) {
                                        String path = frameFileName(frameCount, dir, ".buffer");
                                        frameCount++;
                                        FileUtils.saveBitmap(bitmap, path);
                                        // Example: a 66 ms gap with scale 2 stores a 33 ms delay,
                                        // which loadFrame turns into frameDelay 3 (hundredths).
                                        frameSizes.put(path, new int[]{(int) (gapMs / scale), bitmap.getWidth(), bitmap.getHeight()});
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (bitmap != null) {
                                // The saved bitmap is recycled in finally, after saveBitmap has
                                // written it, including when saving throws.
                                bitmap.recycle();
                            }
                        }
                    }
                }

                // 帧数超过30秒的量则停止
                if (frameSizes.size() > 30 * fps) {
                    // 结束时间
                    endMs = System.currentTimeMillis();
                    // 停止计时器
                    timer.cancel();
                    // The stop condition above counts every entry in frameSizes: at 15 fps, more
                    // than 450 frames ends capture. The listener is then called on the Timer
                    // thread, not the UI thread.
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            }
        }, delayMs, (int) (1000 / fps));
    }

    /**
     * 暂停录屏
     */
    public final void pauseCapture() {
        // Setting paused first makes a tick already queued return immediately. endMs is only
        // updated when a timer was actually running.
        paused = true;
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
            endMs = System.currentTimeMillis();
        }
    }

    /**
     * 释放资源
     */
    public final void release() {
        // Cancels capture and releases the view's drawing cache; drawView is null afterwards.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        if (drawView != null) {
            // 延时销毁
            try {
                // Timer.cancel does not stop a tick that is already running and may still read the
                // drawing cache; the 200 ms pause lets such a tick finish before the cache is
                // destroyed.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            drawView.destroyDrawingCache();
            drawView.setDrawingCacheEnabled(false);
            drawView = null;
        }
    }

    /**
     * find closest used color in the colorTab
     *
     * @param c    试图匹配的颜色
     * @param used 每个颜色的使用次数
     * @return 颜色表中的索引，无颜色表时为-1
     */
    public final int findNearestIndex(int c, int[] used) {
        if (colorTab == null) {
            return -1;
        }
        // c is 0xRRGGBB; colorTab is RGB after buildPalette's swap, so components compare
        // directly.
        int r = (c >> 16) & 0xFF;
        int g = (c >> 8) & 0xFF;
        int b = (c >> 0) & 0xFF;
        int minpos = 0;
        // Start value 256³ exceeds the largest squared distance 3 × 255² = 195075, so the first
        // used entry is always accepted. With no used entries the result is 0.
        int dmin = 256 * 256 * 256;
        int len = colorTab.length;
        for (int i = 0; i < len; ) {
            int dr = r - (colorTab[i++] & 0xFF);
            int dg = g - (colorTab[i++] & 0xFF);
            int db = b - (colorTab[i++] & 0xFF);
            int d = dr * dr + dg * dg + db * db;
            int idx = (i - 1) / 3;
            if (usedEntry[idx] && (d <= dmin)) {
                // On an exact tie the later entry wins only if it is used by more pixels than the
                // current best.
                if (!(d == dmin && used[minpos] >= used[idx])) {
                    dmin = d;
                    minpos = idx;
                }
            }
        }
        return minpos;
    }

    /**
     * Writes the gif trailer, closes the stream if required and frees the
     * encoding buffers.
     */
    @SneakyThrows
    public final void finish() {
        // Does nothing unless encodeBitmaps started a GIF; started is cleared first so a second
        // call returns at once.
        if (!started) {
            return;
        }
        started = false;
        // Any write or close error is held until the state below is reset, then rethrown, so the
        // encoder is reusable either way.
        IOException failure = null;
        try {
            out.write(0x3b); // gif trailer
            out.flush();
            if (closeStream) {
                out.close();
            }
        } catch (IOException e) {
            failure = e;
        }

        transIndex = 0;
        out = null;
        frame = null;
        pixelArray = null;
        indexedPixels = null;
        colorTab = null;
        // closeStream is cleared and firstFrame set, so the next GIF writes its global table again
        // and leaves its stream open unless closeStream is set to true.
        closeStream = false;
        firstFrame = true;
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Extracts image pixels into byte array "pixelArray" (BGR order) and
     * computes hasTransparentPixels.
     */
    public final void toPixelBytes() {

        // A frame of the wrong size is drawn at the top-left of an ARGB_4444 canvas without
        // scaling, cropping larger frames and leaving transparent margins on smaller ones. This
        // keeps the pixel count equal to width × height, which the image descriptor declares.
        if (frame.getWidth() != width || frame.getHeight() != height) {
            Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(temp);
            canvas.drawBitmap(frame, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
            frame = temp;
        }

        Bitmap bitmap = frame;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] data = new int[w * h];
        bitmap.getPixels(data, 0, w, 0, 0, w, h);

        pixelArray = new byte[w * h * 3];

        // Only pixels whose whole ARGB value is 0 count as transparent, i.e. fully transparent
        // black.
        hasTransparentPixels = false;
        // 透明色数量
        int numOfTransparent = 0;
        int nJ = 0;
        // The 4% test below divides by this pixel count: a 100×100 frame needs more than 400 such
        // pixels.
        int length = data.length;
        for (int anData : data) {
            if (anData == 0) {
                numOfTransparent++;
            }
            // The arithmetic shift keeps the sign, but any non-zero alpha still gives a non-zero
            // value. Fully transparent pixels keep the array's initial (0,0,0), which buildPalette
            // treats as transparent.
            int alpha = anData >> 24;
            if (alpha != 0) {
                float r = anData >> 16 & 0xFF;
                float g = anData >> 8 & 0xFF;
                float b = anData & 0xFF;
                // 不透明的纯黑色写为(1,1,1)，避免与透明色混淆
                if (r == 0 && g == 0 && b == 0) {
                    pixelArray[nJ * 3] = 01;
                    pixelArray[nJ * 3 + 1] = 01;
                    pixelArray[nJ * 3 + 2] = 01;
                } else {
                    pixelArray[nJ * 3] = (byte) b;
                    pixelArray[nJ * 3 + 1] = (byte) g;
                    pixelArray[nJ * 3 + 2] = (byte) r;
                }
            }
            nJ++;
        }
        // 透明像素超过总数量的4%时，视为有透明像素
        hasTransparentPixels = ((double) (numOfTransparent * 100) / length) > 4;
    }

    /**
     * 加载指定位置的帧
     *
     * @param index 帧序号
     * @return 帧图片及其文件路径
     */
    @SneakyThrows
    public final FrameResult loadFrame(int index, boolean paint, List<String> list) {
        String key;
        if (reverse) {
            // With reverse, position i reads from the end: in a 10-frame list, index 0 gets entry
            // 9.
            key = list.get(list.size() - index - 1);
        } else {
            key = list.get(index);
        }
        // sizes holds {delay in ms, width, height}, recorded at capture or extraction time; a key
        // missing from frameSizes makes this null.
        int[] sizes = frameSizes.get(key);
        Bitmap bitmap = FileUtils.loadBitmap(sizes[1], sizes[2], key);
        // The source path is passed to SAFFile's delete immediately after reading, so callers that
        // need the image write the returned bitmap to a file again.
        new SAFFile(key).delete();

        if (bitmap.getWidth() != width && bitmap.getHeight() != height) {
            bitmap = VideoThumbnails.scaleBitmap(bitmap, width, height, true);
        }

        // Milliseconds to GIF hundredths by integer division, e.g. 66 ms gives 6.
        frameDelay = sizes[0] / 10;

        if (paint) {

            // 是否填充绘制区域
            if (colorFill) {
                FloodFillShape.floodFill(bitmap, colorFuzzy, colorEdge, effectMask, effectValue);
            }

            if (pointFill && !points.isEmpty()) {
                int fuzzy = pointFuzzy;
                int edge = pointEdge;
                PointF[] drawPoints = points.toArray(new PointF[]{});
                int effectColor = this.effectColor;
                ArrayList<Point> pointList = new ArrayList<>();
                // 过滤超出边界的点
                for (PointF drawPoint : drawPoints) {
                    // Points are fractions of the frame size: (0.5, 0.25) on 320×240 gives pixel
                    // (160, 60). Points outside [0,1) in either axis are dropped.
                    int x = (int) (bitmap.getWidth() * drawPoint.x);
                    int y = (int) (bitmap.getHeight() * drawPoint.y);
                    if (x >= 0 && x < bitmap.getWidth() && y >= 0 && y < bitmap.getHeight()) {
                        // 新建点数组
                        Point p = new Point(x, y);
                        pointList.add(p);
                    }
                }

                for (Point point : pointList) {
                    // 当前点如果是效果色 则跳过
                    if (bitmap.getPixel(point.x, point.y) != effectColor) {
                        // A point whose pixel already has the effect colour is skipped, e.g. when
                        // an earlier fill already covered it.
                        DrawShapeYouqitong.floodFillBitmap(bitmap, null, point.x, point.y, fuzzy, edge, effectColor);
                    }
                }
            }

            if (rotation != 0 || scaleX != 1 || scaleY != 1) {
                HslFilter.adjustHsl(bitmap, rotation, scaleX, scaleY);
            }

            if (shiftX != 0 || shiftY != 0 || shiftZ != 0) {
                // The blur returns a new bitmap, whose size is checked again against the target.
                bitmap = PhotoEffectShape.applyFeatherBlur(context, bitmap, shiftX, shiftY, shiftZ);
                if (bitmap.getWidth() != width && bitmap.getHeight() != height) {
                    bitmap = VideoThumbnails.scaleBitmap(bitmap, width, height, true);
                }
            }
        }
        return new FrameResult(bitmap, key);
    }

    /**
     * Pairs a loaded frame with the frameSizes key it was read from; with reverse that key is the
     * mirrored entry.
     */
    public final class FrameResult {
        public Bitmap bitmap;
        public String path;

        public FrameResult(Bitmap bitmap, String path) {
            this.bitmap = bitmap;
            this.path = path;
        }
    }

    /**
     * Encodes a GIF file consisting of one or more frames.
     *
     * @param images the frames; the first one sets the gif size
     * @param os     output stream, left open after finishing
     */
    public final void encodeBitmaps(Bitmap[] images, OutputStream os) {
        // images must be non-empty; its first bitmap fixes the GIF size, and later frames of
        // another size are drawn onto it by toPixelBytes.
        setSize(images[0].getWidth(), images[0].getHeight());
        // A transparent value other than -1 makes index 0 transparent and maps fully transparent
        // pixels to it; repeat 0 loops forever.
        this.transparent = 0;
        // gif repeat count
        this.repeat = 0;

        // initialization
        if (os != null) {
            // The caller keeps ownership of os, so finish flushes it but does not close it.
            closeStream = false;
            out = os;
            boolean bool;
            try {
                String gif = "GIF89a";
                for (int i = 0; i < gif.length(); i++) {
                    out.write((byte) gif.charAt(i));
                }
                bool = true;
            } catch (IOException e) {
                e.printStackTrace();
                bool = false;
            }
            // started stays false if the signature could not be written, so the addFrame calls
            // below write nothing and finish returns without a trailer.
            started = bool;
        }

        // output each image as a GIF frame
        for (Bitmap image : images) {
            // Each frame is shown for 50 hundredths, i.e. half a second.
            frameDelay = 50;
            addFrame(image);
        }

        // end
        finish();
    }

    /**
     * Writes the recorded frames as an animated WebP: a RIFF "WEBP" file with a VP8X header, an ANIM
     * chunk (endless loop) and one ANMF chunk per frame. Each frame holds the image chunks of the
     * lossless WebP that Bitmap.compress makes of it and is shown for the delay it was recorded
     * with; it replaces the whole canvas, without blending.
     */
    @SneakyThrows
    public final void writeWebp(String path, boolean paint) {
        // Stops capture first. Every frame is compressed and buffered in memory, so the whole
        // animation must fit in memory before the file is written.
        release();
        List<String> keys = new ArrayList<>(frameSizes.keySet());
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        // The canvas is the largest width and height of any frame, starting from 1×1 so an empty
        // frame list still gives a valid size.
        int canvasWidth = 1;
        int canvasHeight = 1;
        for (int i = 0; i < keys.size(); i++) {
            FrameResult frame = loadFrame(i, paint, keys);
            ByteArrayOutputStream still = new ByteArrayOutputStream();
            frame.bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, still);
            int w = frame.bitmap.getWidth();
            int h = frame.bitmap.getHeight();
            frame.bitmap.recycle();
            canvasWidth = Math.max(canvasWidth, w);
            canvasHeight = Math.max(canvasHeight, h);
            ByteArrayOutputStream anmf = new ByteArrayOutputStream();
            // Offsets are stored halved, so 0 places every frame at the canvas origin; width and
            // height are stored minus one.
            writeInt24(anmf, 0); // x / 2
            writeInt24(anmf, 0); // y / 2
            writeInt24(anmf, w - 1);
            writeInt24(anmf, h - 1);
            writeInt24(anmf, frameDelay * 10); // loadFrame keeps the delay in hundredths
            anmf.write(0x02); // do not blend, no disposal
            anmf.write(imageChunks(still.toByteArray()));
            // Frames are appended in loadFrame order, which already accounts for reverse playback.
            writeChunk(frames, "ANMF", anmf.toByteArray());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write("WEBP".getBytes("US-ASCII"));
        ByteArrayOutputStream vp8x = new ByteArrayOutputStream();
        // VP8X flag bits: 0x10 for alpha plus 0x02 for animation; the three zero bytes that follow
        // are reserved.
        vp8x.write(0x12); // alpha and animation
        writeInt24(vp8x, 0);
        writeInt24(vp8x, canvasWidth - 1);
        writeInt24(vp8x, canvasHeight - 1);
        writeChunk(body, "VP8X", vp8x.toByteArray());
        // transparent background, loop count 0 = forever
        writeChunk(body, "ANIM", new byte[]{0, 0, 0, 0, 0, 0});
        // VP8X and ANIM must precede the ANMF frames, which is why the frames were collected
        // separately and appended last.
        frames.writeTo(body);
        try (OutputStream os = new FileOutputStream(path)) {
            os.write("RIFF".getBytes("US-ASCII"));
            // The RIFF size counts everything after the size field, including the "WEBP" tag,
            // which is why it is body.size().
            writeInt32(os, body.size());
            body.writeTo(os);
        }
    }

    /**
     * The ALPH, VP8 and VP8L chunks of a still WebP file (with their headers and padding), which
     * is what an ANMF chunk carries.
     */
    public static byte[] imageChunks(byte[] webp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Walks the chunks after the 12-byte RIFF header, keeping the image-data chunks and
        // dropping any others such as a VP8X header.
        int pos = 12; // "RIFF", size, "WEBP"
        while (pos + 8 <= webp.length) {
            String fourCC = new String(webp, pos, 4, java.nio.charset.StandardCharsets.US_ASCII);
            // Chunk sizes are little-endian 32-bit values that exclude the 8-byte header and the
            // padding byte.
            int size = (webp[pos + 4] & 0xff) | (webp[pos + 5] & 0xff) << 8 | (webp[pos + 6] & 0xff) << 16 | (webp[pos + 7] & 0xff) << 24;
            // Example: a 5-byte chunk at pos occupies pos + 8 + 5 + 1 pad = pos + 14. The end is
            // clamped to the array so a truncated last chunk is copied only as far as it exists.
            int next = Math.min(webp.length, pos + 8 + size + (size & 1));
            if (fourCC.equals("ALPH") || fourCC.equals("VP8 ") || fourCC.equals("VP8L")) {
                out.write(webp, pos, next - pos);
            }
            pos = next;
        }
        return out.toByteArray();
    }

    /**
     * The length written is the unpadded data length; the pad byte follows the data, as RIFF
     * readers expect.
     */
    public static void writeChunk(OutputStream out, String fourCC, byte[] data) throws IOException {
        out.write(fourCC.getBytes("US-ASCII"));
        writeInt32(out, data.length);
        out.write(data);
        // chunks are padded to an even length
        if ((data.length & 1) == 1) {
            out.write(0);
        }
    }

    /**
     * Little-endian 24-bit value: 1000 (0x3E8) is written as 0xE8, 0x03, 0x00. Bits above 24 are
     * dropped.
     */
    public static void writeInt24(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
    }

    /**
     * Adds the top byte to the 24-bit writer, giving a little-endian 32-bit value.
     */
    public static void writeInt32(OutputStream out, int value) throws IOException {
        writeInt24(out, value);
        out.write((value >> 24) & 0xff);
    }

    /**
     * Called by the capture timer once the 30-second frame limit is exceeded, on the Timer thread.
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Writes Graphic Control Extension
     */
    @SneakyThrows
    public final void writeGraphicControl() {
        out.write(0x21); // extension introducer
        out.write(0xf9); // GCE label
        out.write(4); // data block size
        int transp, disp;
        // Transparency is flagged when a transparent colour was configured or the frame has more
        // than 4% transparent pixels. Those frames also use disposal 2, clearing to the background
        // before the next frame.
        if (transparent == -1 && !hasTransparentPixels) {
            transp = 0;
            disp = 0; // dispose = no action
        } else {
            transp = 1;
            disp = 2; // force clear if using transparent color
        }
        // Example: disposal 2 with transparency gives 2 << 2 | 1 = 0x09; an opaque frame gives 0.
        int packed = disp << 2 | 0 // user input flag
                | transp; // transparency flag
        out.write(packed); // packed fields
        writeShort(frameDelay); // delay x 1/100 sec
        // Written as a single byte, so only indices 0..255 are meaningful; buildPalette keeps it
        // in that range.
        out.write(transIndex); // transparent color index
        out.write(0); // block terminator
    }

    /**
     * Writes Image Descriptor
     */
    @SneakyThrows
    public final void writeImageDescriptor() {
        out.write(0x2c); // image separator
        writeShort(0); // image position x,y = 0,0
        writeShort(0);
        // Every frame covers the full logical screen at (0,0), so indexedPixels must hold exactly
        // width × height entries for encodePixels.
        writeShort(width); // image size
        writeShort(height);
        // packed fields
        if (firstFrame) {
            // no LCT - GCT is used for first (or only) frame
            out.write(0);
        } else {
            // specify normal LCT
            out.write(0x80 | // 1 local color table 1=yes
                    // 2 interlace - 0=no
                    // 3 sorted - 0=no
                    // 4-5 reserved
                    // 6-8 size of color table
                    palSize);
        }
    }

    /**
     * Writes Logical Screen Descriptor
     */
    @SneakyThrows
    public final void writeLogicalScreen() {
        // logical screen size
        writeShort(width);
        // Both dimensions are little-endian 16-bit values, so sizes above 65535 would be
        // truncated.
        writeShort(height);
        // packed fields
        out.write((0x80 | // 1 : global color table flag = 1 (gct used)
                0x70 | // 2-4 : color resolution = 7
                0x00 | // 5 : gct sort flag = 0
                palSize)); // 6-8 : gct size
        // The packed byte just written is 0x80 | 0x70 | 7 = 0xF7: a 256-entry global table with
        // 8-bit colour resolution. Background index 0 and aspect 0 follow.
        out.write(0); // background color index
        out.write(0); // pixel aspect ratio - assume 1:1
    }

    /**
     * Writes Netscape application extension to define repeat count.
     */
    @SneakyThrows
    public final void writeNetscapeLoop() {
        out.write(0x21); // extension introducer
        out.write(0xff); // app extension label
        out.write(11); // block size
        String NETSCAPE = "NETSCAPE2.0";
        for (int i = 0; i < NETSCAPE.length(); i++) {
            out.write((byte) NETSCAPE.charAt(i));
        }
        out.write(3); // sub-block size
        out.write(1); // loop sub-block id
        // The sub-block holds the id byte 1 and the little-endian count, 3 bytes in all.
        writeShort(repeat); // loop count (extra iterations, 0=repeat forever)
        out.write(0); // block terminator
    }

    /**
     * Encodes and writes pixel data (LZW with a 5003-entry hash table)
     */
    @SneakyThrows
    public final void encodePixels() {
        // LzwEncoder holds the pixel indices, the hash and code tables and the bit-packing state;
        // encodePixels drives the compression and calls its output method for each code.
        LzwEncoder encoder = new LzwEncoder(indexedPixels, width, height, colorDepth);
        OutputStream os = out;
        os.write(encoder.initCodeSize);

        int remaining = encoder.width * encoder.height; // 待处理的像素数量
        encoder.remaining = remaining;
        encoder.curPixel = 0;
        // The first code width is one bit more than initCodeSize. If initCodeSize is 8, codes
        // start at 9 bits with clear code 256, end code 257 and the first free code 258.
        int initBits = encoder.initCodeSize + 1;
        encoder.initBits = initBits;
        encoder.clearFlag = false;
        encoder.codeSize = initBits;
        encoder.maxCode = (1 << initBits) - 1;
        int clearCode = 1 << (initBits - 1);
        encoder.clearCode = clearCode;
        // 字符串结尾，编码结束
        encoder.eofCode = clearCode + 1;
        // 下一个可用编码
        encoder.nextCode = clearCode + 2;
        encoder.packetLength = 0;
        int ent;
        // ent holds the code of the longest string matched so far; it starts as the first pixel
        // index.
        if (remaining == 0) {
            ent = -1;
        } else {
            encoder.remaining = remaining - 1;
            encoder.curPixel = 1;
            ent = encoder.pixels[0] & 0xff;
        }
        // The loop runs for 5003, 10006, 20012 and 40024, so hshift ends as 8 - 4 = 4. Indices (c
        // << 4) ^ ent then stay below 4096, inside the 5003-slot table.
        int hshift = 0;
        for (int fcode = 5003; fcode < 65536; fcode *= 2) {
            ++hshift;
        }
        hshift = 8 - hshift; // set hash code range
        // -1 marks an empty slot; stored keys are never negative, which the probing loop relies
        // on.
        for (int i = 0; i < 5003; i++) {
            encoder.hashTable[i] = -1; // clear hash table
        }

        // A clear code first tells the decoder to start from the initial code table.
        encoder.output(encoder.clearCode, os);
        outer_loop:
        while (true) {
            int left = encoder.remaining;
            int c;
            if (left == 0) {
                c = -1;
            } else {
                encoder.remaining = left - 1;
                c = encoder.pixels[encoder.curPixel++] & 0xff;
            }
            if (c == -1) {
                // At the end the pending string's code and the end code are emitted, then a
                // zero-length sub-block terminates the image data.
                encoder.output(ent, os); // Put out the final code.
                encoder.output(encoder.eofCode, os);
                // 0大小的block
                os.write(0);
                return;
            }
            // fcode uniquely encodes the pair (current string code, next pixel): codes fit in 12
            // bits and pixels in 8.
            int fcode = (c << 12) + ent;
            int i = (c << hshift) ^ ent; // xor hashing
            int slot = encoder.hashTable[i];
            if (slot == fcode) {
                ent = encoder.codeTable[i];
                continue;
            }
            if (slot >= 0) {
                // 非空槽位，发生冲突，二次探测
                int disp = 5003 - i;
                if (i == 0) {
                    disp = 1;
                }
                int probe;
                do {
                    i -= disp;
                    if (i < 0) {
                        i += 5003;
                    }
                    probe = encoder.hashTable[i];
                    if (probe == fcode) {
                        ent = encoder.codeTable[i];
                        continue outer_loop;
                    }
                } while (probe >= 0);
            }
            // The extended string is not in the table, so the code for the matched prefix is
            // emitted.
            encoder.output(ent, os);
            int freeEnt = encoder.nextCode;
            // GIF codes are at most 12 bits, so new codes are added only while fewer than 4096
            // exist.
            if (freeEnt < 4096) {
                encoder.nextCode = freeEnt + 1;
                encoder.codeTable[i] = freeEnt; // code -> hashtable
                encoder.hashTable[i] = fcode;
            } else {
                // 编码表已满，清空并重新开始
                for (int j = 0; j < 5003; j++) {
                    encoder.hashTable[j] = -1;
                }
                // When the table is full, the hash table is cleared, the next code restarts at
                // clearCode + 2, and a clear code is emitted so the decoder resets too.
                int code = encoder.clearCode;
                encoder.nextCode = code + 2;
                encoder.clearFlag = true;
                encoder.output(code, os);
            }
            // The unmatched pixel starts the next string.
            ent = c;
        }
    }

    /**
     * Write 16-bit value to output stream, LSB first
     */
    @SneakyThrows
    public final void writeShort(int value) {
        // Little-endian, as GIF requires: 320 is written as 0x40, 0x01.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }


    /**
     * One palette index per pixel. buildPalette fills it, encodePixels reads it and finish clears
     * it.
     */
    public byte[] indexedPixels; // 编码图像数据
}
