/*
 * Encodes a list of image files into an H.264 track in an MP4 file. encode picks a YUV 420 layout
 * that an AVC encoder offers and configures and starts the codec. For each path it loads a bitmap,
 * converts it to YUV, queues it as one input frame and calls drain, which moves finished output
 * into the muxer; percent progress goes to the listener. codec, muxer, trackIndex and muxerStarted
 * are shared by both methods, and drain starts the muxer when the codec first reports its output
 * format. Codec and muxer are stopped and released in a finally block, on success or failure.
 */
package app.gif.dialog;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.dialog.FileUtils;
import app.dialog.SelectionListener;

import java.io.IOException;
import java.nio.ByteBuffer;

import lombok.SneakyThrows;

public final class VideoEncoder {
    public MediaCodec codec;
    public MediaMuxer muxer;
    public int trackIndex = -1;
    public boolean muxerStarted = false;

    /**
     * Moves each encoded buffer the codec has ready into the muxer. Without end of stream it
     * returns once no output appears within 10 ms; with end of stream it keeps polling until a
     * buffer flagged end of stream (4) has been handled.
     */
    public final void drain(boolean endOfStream, MediaCodec.BufferInfo bufferInfo) {
        if (endOfStream) {
            try {
                // Errors here are ignored; encode also marks end of stream on the last input
                // buffer it queues.
                this.codec.signalEndOfInputStream();
            } catch (Exception e) {
            }
        }

        while (true) {
            int encoderStatus = this.codec.dequeueOutputBuffer(bufferInfo, 10000L);

            // -1 means no output is ready yet; with end of stream set, the loop polls again.
            if (encoderStatus == -1) {
                if (!endOfStream) {
                    break;
                }
            } else if (encoderStatus == -2) {
                if (this.muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }

                MediaFormat newFormat = this.codec.getOutputFormat();
                this.trackIndex = this.muxer.addTrack(newFormat);
                this.muxer.start();
                this.muxerStarted = true;
            } else if (encoderStatus >= 0) {
                ByteBuffer encodedData = this.codec.getOutputBuffer(encoderStatus);

                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }

                // Flag 2 marks codec configuration data; its size is zeroed so it is skipped as a
                // sample, because the muxer gets it through the output format.
                if ((bufferInfo.flags & 2) != 0) {
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    if (!this.muxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }

                    // Narrows the buffer to this sample's valid bytes before the muxer reads it.
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);

                    try {
                        this.muxer.writeSampleData(this.trackIndex, encodedData, bufferInfo);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }

                // Every dequeued output buffer, configuration data included, is handed back to the
                // codec so it can reuse it.
                this.codec.releaseOutputBuffer(encoderStatus, false);

                if ((bufferInfo.flags & 4) != 0) {
                    break;
                }
            }
        }

    }

    /**
     * Lets checked exceptions from the codec and muxer calls leave the method without being
     * declared.
     */
    @SneakyThrows
    public final void encode(String filePathString, String[] framePaths, int width, int height,
                      long totalDurationMs, SelectionListener listener) {

        int totalFrames = framePaths.length;
        // Rounded up: 50 frames over 2000 ms gives 25. Any frame count above zero gives at least 1.
        long frameRate = totalDurationMs <= 0 ? 0 : (totalFrames * 1000L + totalDurationMs - 1) / totalDurationMs;

        // With no frames or no positive duration, nothing is encoded and no muxer is created.
        if (frameRate == 0 || totalFrames == 0) {
            return;
        }

        int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;

        try {
            MediaCodecList mediaCodecList = new MediaCodecList(-1);

            // Planar is recorded but the search goes on, while semi-planar ends it. Result:
            // semi-planar if any AVC encoder lists it, else planar if any lists that, else the
            // semi-planar default.
            outerLoop:
            for (MediaCodecInfo codecInfo : mediaCodecList.getCodecInfos()) {
                if (!codecInfo.isEncoder()) {
                    continue;
                }

                for (String type : codecInfo.getSupportedTypes()) {
                    if (type.equals("video/avc")) {
                        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType("video/avc");

                        for (int format : capabilities.colorFormats) {
                            if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                            } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                                colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
                                break outerLoop;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing codecs keeps whatever format was chosen so far.
            e.printStackTrace();
        }

        // Microseconds per frame: 2000 ms over 50 frames gives 2,000,000 / 50 = 40000.
        long frameDuration = (1000 * totalDurationMs) / totalFrames;

        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger("color-format", colorFormat);
        // Bits per second equal to twice the pixel count, e.g. 614400 for 640 by 480; the next
        // settings ask for a key frame every second.
        format.setInteger("bitrate", 2 * width * height);
        format.setInteger("frame-rate", (int) frameRate);
        format.setInteger("i-frame-interval", 1);

        try {
            try {
                codec = MediaCodec.createEncoderByType("video/avc");
                muxer = new MediaMuxer(filePathString, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The codec must be configured and started before any input buffer can be dequeued.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            // frameIndex starts at 1 and drives both each frame's timestamp and the progress
            // percentage.
            int frameIndex = 1;
            int progress = 0;

            for (String path : framePaths) {
                Bitmap bitmap = FileUtils.loadBitmap(width, height, path);
                // Waits up to 20 ms for a free input buffer; while none is free, pending output is
                // drained so the codec can release input buffers.
                int inputBufferIndex = codec.dequeueInputBuffer(20000);
                while (inputBufferIndex < 0) {
                    drain(false, bufferInfo);
                    inputBufferIndex = codec.dequeueInputBuffer(20000);
                }

                if (inputBufferIndex >= 0) {
                    // Example: at 40000 µs per frame, the first frame is stamped 40132 µs and the
                    // second 80132 µs.
                    long presentationTimeUs = frameIndex * frameDuration + 132L;
                    int lastProgress;

                    // A path past the end queues an empty end-of-stream buffer; the last path sends
                    // its pixels flagged as end of stream, then drains everything left.
                    if (frameIndex > framePaths.length) {
                        codec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, 4);
                        drain(true, bufferInfo);
                        lastProgress = progress;
                    } else {
                        // getPixels fills width*height ARGB ints row by row, so the bitmap must be
                        // at least width by height.
                        int[] pixels = new int[width * height];
                        lastProgress = progress;
                        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                        // YUV 420 takes 1.5 bytes per pixel: for 640 by 480, 307200 luma bytes
                        // plus 76800 for each chroma plane, 460800 in all.
                        byte[] inputData = new byte[width * height * 3 / 2];

                        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                            // Planar layout: Y plane, then U plane, then V plane
                            int frameSize = width * height;
                            // U samples fill the quarter-size plane right after Y, and V samples
                            // fill the one after that.
                            int vIndex = frameSize / 4 + frameSize;
                            int uIndex = frameSize;
                            int pixelIndex = 0;
                            int yIndex = 0;

                            for (int j = 0; j < height; ++j) {
                                for (int k = 0; k < width; ++k) {
                                    int color = pixels[pixelIndex];
                                    int red = (color & 0x00_FF_00_00) >> 16;
                                    int green = (color & 0x00_00_FF_00) >> 8;
                                    int blue = (color & 0x00_00_00_FF) >> 0;

                                    // Fixed-point RGB to YUV with weights scaled by 256 and 128
                                    // added for rounding. White (255,255,255) gives Y = ((56100 +
                                    // 128) >> 8) + 16 = 235 and U = V = 128. Y is clamped for
                                    // every pixel; chroma is clamped only where it is stored.
                                    int yValue = ((66 * red + 129 * green + 25 * blue + 128) >> 8) + 16;
                                    int uValue = ((-38 * red - 74 * green + 112 * blue + 128) >> 8) + 128;
                                    int vValue = ((112 * red - 94 * green - 18 * blue + 128) >> 8) + 128;

                                    if (yValue < 0) {
                                        yValue = 0;
                                    } else if (yValue > 255) {
                                        yValue = 255;
                                    }

                                    inputData[yIndex++] = (byte) yValue;

                                    // One chroma pair is stored per 2 by 2 block, on even rows at
                                    // even pixel indices. For an even width that is every other
                                    // column, giving width*height/4 samples per chroma plane.
                                    if (j % 2 == 0 && pixelIndex % 2 == 0) {
                                        if (vValue < 0) {
                                            vValue = 0;
                                        } else if (vValue > 255) {
                                            vValue = 255;
                                        }

                                        inputData[vIndex++] = (byte) vValue;

                                        if (uValue < 0) {
                                            uValue = 0;
                                        } else if (uValue > 255) {
                                            uValue = 255;
                                        }

                                        inputData[uIndex++] = (byte) uValue;
                                    }

                                    ++pixelIndex;
                                }
                            }
                        } else {
                            // Semi-planar layout: Y plane, then interleaved U/V pairs
                            int chromaIndex = width * height;
                            int pixelIndex = 0;
                            int yIndex = 0;

                            for (int j = 0; j < height; ++j) {
                                for (int k = 0; k < width; ++k) {
                                    int color = pixels[pixelIndex];
                                    int red = (color & 0x00_FF_00_00) >> 16;
                                    int green = (color & 0x00_00_FF_00) >> 8;
                                    int blue = (color & 0x00_00_00_FF) >> 0;

                                    int yValue = ((66 * red + 129 * green + 25 * blue + 128) >> 8) + 16;
                                    int uValue = ((-38 * red - 74 * green + 112 * blue + 128) >> 8) + 128;
                                    int vValue = ((112 * red - 94 * green - 18 * blue + 128) >> 8) + 128;

                                    if (yValue < 0) {
                                        yValue = 0;
                                    } else if (yValue > 255) {
                                        yValue = 255;
                                    }

                                    inputData[yIndex++] = (byte) yValue;

                                    // Same 2 by 2 sampling as the planar branch, but each U is
                                    // followed directly by its V in one shared plane that starts
                                    // right after Y.
                                    if (j % 2 == 0 && pixelIndex % 2 == 0) {
                                        if (uValue < 0) {
                                            uValue = 0;
                                        } else if (uValue > 255) {
                                            uValue = 255;
                                        }

                                        inputData[chromaIndex++] = (byte) uValue;

                                        if (vValue < 0) {
                                            vValue = 0;
                                        } else if (vValue > 255) {
                                            vValue = 255;
                                        }

                                        inputData[chromaIndex++] = (byte) vValue;
                                    }

                                    ++pixelIndex;
                                }
                            }
                        }

                        ByteBuffer buffer = codec.getInputBuffer(inputBufferIndex);
                        // clear resets position and limit, so the frame is copied from the start
                        // of the codec's buffer.
                        buffer.clear();
                        buffer.put(inputData);
                        // The last path's frame carries the end-of-stream flag (4), and drain then
                        // keeps polling until all remaining output is handled.
                        boolean lastFrame = frameIndex >= framePaths.length;
                        codec.queueInputBuffer(inputBufferIndex, 0, inputData.length, presentationTimeUs, lastFrame ? 4 : 0);
                        drain(lastFrame, bufferInfo);
                    }

                    ++frameIndex;
                    // Percent done, from the already incremented index: with 50 paths the first
                    // frame yields 4, and the last yields 102, which exceeds 100 and is not
                    // reported.
                    int newProgress = frameIndex * 100 / framePaths.length;

                    // The listener is called only when the percentage changes.
                    if (newProgress != lastProgress) {
                        if (newProgress <= 100) {
                            listener.onSelected(newProgress);
                        }
                    } else {
                        newProgress = lastProgress;
                    }

                    progress = newProgress;
                } else {
                    // Not reached in practice: the loop above waits until an input buffer is free.
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            // The codec is stopped and released before the muxer is finalised.
            if (codec != null) {
                this.codec.stop();
                this.codec.release();
            }
            if (muxer != null) {
                try {
                    // Stopping a muxer that was never started fails, so it is stopped only after
                    // start; it is always released.
                    if (muxerStarted) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
