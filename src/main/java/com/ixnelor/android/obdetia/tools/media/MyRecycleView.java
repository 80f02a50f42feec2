/*
 * Horizontal strip of video thumbnails, one inflated item per time slot, filled by a background
 * FrameLoader thread. loadFrames swaps in a new MediaMetadataRetriever for a video and rebuilds
 * the slots; updateVisibleRange blanks the previous window and queues the holders of the new one
 * that lack a bitmap. The loader drains the pending list under its monitor, extracts each frame
 * while holding that retriever's monitor, and sends the holder to handler, which shows the bitmap
 * on the thread that created the view. release stops the loader, releases the retriever and
 * recycles every bitmap.
 */
package com.ixnelor.android.obdetia.tools.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import lombok.SneakyThrows;

import app.dialog.VideoThumbnails;

import app.util.TimeFormat;

import java.util.ArrayList;

/**
 * @do com.ixnelor.android.obdetia.tools.media.MyRecycleView
 **/
public class MyRecycleView extends LinearLayout {
    public Context context;
    public FrameLoader frameLoader;
    public Handler handler;
    /**
     * Replaced only while holding pending's monitor and released while holding its own, so the
     * loader can check before each extraction that it has not changed.
     */
    public MediaMetadataRetriever retriever;
    final public ArrayList<FrameHolder> frameHolders = new ArrayList<>();
    /**
     * Slot window [firstIndex, lastIndex) from the last updateVisibleRange call; it may reach
     * outside the slot list.
     */
    public int firstIndex = 0;
    public int lastIndex = 0;
    @SneakyThrows
    public final float loadFrames(Uri videoUri, int time) {
        if (retriever != null) {
            synchronized (retriever) {
                retriever.release();
                retriever = null;
            }
        }
        MediaMetadataRetriever newRetriever = new MediaMetadataRetriever();
        newRetriever.setDataSource(context, videoUri);
        // Queued work for the old video is dropped and the new retriever is published under the
        // same lock the loader uses to take its batch.
        synchronized (frameLoader.pending) {
            frameLoader.pending.clear();
            retriever = newRetriever;
        }
        for (FrameHolder holder:frameHolders) {
            if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
                holder.bitmap.recycle();
                holder.bitmap = null;
            }
        }
        frameHolders.clear();
        removeAllViews();
        // 时长较短时每秒一帧，否则每两秒一帧
        int count = time / 2000;
        int timeInterval;
        if (count < 5) {
            timeInterval = 1000;
            count = time / timeInterval;
        } else {
            timeInterval = 2000;
        }
        if (time % timeInterval != 0) {
            count ++;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for(int i = 0;i < count;i ++) {
            View view = layoutInflater.inflate(R.layout.item_frame, null, false);
            // Each slot shows the frame at its start, i*timeInterval ms.
            FrameHolder holder = new FrameHolder(view, i * timeInterval);
            frameHolders.add(holder);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        return 1f * time / timeInterval;
    }

    public MyRecycleView(Context context) {
        super(context);
        init(context);
    }

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The loader thread starts here, before any video is loaded; it waits until pending receives
     * work.
     */
    public final void init(Context context) {
        this.context = context;
        if (isInEditMode()) return ;
        handler = new Handler(new MyRecycleViewMessageHandler());
        frameLoader = new FrameLoader();
        frameLoader.start();
    }

    /**
     * The flags are set before the notify so the waiting loader wakes, sees stopped and leaves its
     * loop; releasing the retriever then waits for any extraction in progress.
     */
    @SneakyThrows
    public final void release() {
        frameLoader.stopped = true;
        frameLoader.skipCurrent = true;
        synchronized (frameLoader.pending) {
            frameLoader.pending.notifyAll();
        }
        if (retriever != null) {
            synchronized (retriever) {
                retriever.release();
                retriever = null;
            }
        }
        for (FrameHolder holder:frameHolders) {
            if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
                holder.bitmap.recycle();
                holder.bitmap = null;
            }
        }
        frameHolders.clear();
    }

    /**
     * @do 更新可见范围, (minIndex, maxIndex)
     **/
    public final void updateVisibleRange(int minIndex, int maxIndex) {
        // 置不可见区域为无图
        for (int i = firstIndex;i < lastIndex;i ++) {
            // Slots of the old window lose their label and image; their bitmaps stay cached in the
            // holders.
            if (i >= 0 && i < frameHolders.size()) {
                FrameHolder holder = frameHolders.get(i);
                holder.timeView.setText("");
                holder.imageView.setImageBitmap(null);
            }
        }
        // 设置当前可见区域
        firstIndex = minIndex;
        lastIndex = maxIndex;
        final ArrayList<FrameHolder> acutallyLoad = new ArrayList<>();
        for (int i = firstIndex;i < lastIndex;i ++) {
            if (i >= 0 && i < frameHolders.size()) {
                FrameHolder holder = frameHolders.get(i);
                holder.timeView.setText(TimeFormat.formatDuration(holder.timeMs));
                acutallyLoad.add(holder);
                // 暂不进行加载任务，使用线程加载任务
                if (holder.bitmap == null) {
                    // Each slot without a bitmap replaces pending with every holder gathered so
                    // far in this window, so afterwards it holds the window up to the last slot
                    // lacking a bitmap; skipCurrent makes the loader abandon the batch it is on.
                    synchronized (frameLoader.pending) {
                        frameLoader.pending.clear();
                        frameLoader.skipCurrent = true;
                        frameLoader.pending.clear();
                        frameLoader.pending.addAll(acutallyLoad);
                        frameLoader.pending.notifyAll();
                    }
                } else {
                    // A cached bitmap is shown at once without going through the loader.
                    holder.imageView.setImageBitmap(holder.bitmap);
                }
            }
        }

    }

    /**
     * One thumbnail slot: its views, its time in ms and its bitmap, which the loader thread writes
     * and the handler's thread shows.
     */
    public final class FrameHolder {
        public FrameHolder(View view, int timeMs) {
            this.timeMs = timeMs;
            imageView = view.findViewById(R.id.imageview);
            timeView = view.findViewById(R.id.timeview);
        }
        public Bitmap bitmap;
        public ImageView imageView;
        public TextView timeView;
        public int timeMs;
    }

    public final class FrameLoader extends Thread {
        public boolean stopped = false;
        public boolean skipCurrent = false;

        @Override
        public void run() {
            ArrayList<FrameHolder> pending = FrameLoader.this.pending;
            while (!stopped) {
                // Cleared at the start of each batch; updateVisibleRange and release set it to cut
                // a batch short.
                skipCurrent = false;
                FrameHolder[] needLoad;
                MediaMetadataRetriever batchRetriever;
                synchronized (pending) {
                    // The batch and its retriever are taken together under the lock, so both come
                    // from the same loadFrames call.
                    needLoad = pending.toArray(new FrameHolder[0]);
                    pending.clear();
                    batchRetriever = retriever;
                }
                for(FrameHolder frameHolder:needLoad) {
                    if (skipCurrent) break;
                    // Works on the retriever taken with the batch, so it is null-checked once per frame.
                    MediaMetadataRetriever currentRetriever = batchRetriever;
                    if (currentRetriever != null) {
                        synchronized (currentRetriever) {
                            // Skips the frame if loadFrames or release has swapped the retriever
                            // since the batch was taken, or if the slot already has a bitmap.
                            if (retriever == currentRetriever && frameHolder.bitmap == null) {
                                frameHolder.bitmap = VideoThumbnails
                                        .extractFrame(currentRetriever, frameHolder.timeMs
                                        , 10000, false);
                            }
                        }
                        // The holder is sent even when no bitmap was extracted; the handler then
                        // leaves the image unchanged.
                        Message msg = new Message();
                        msg.obj = frameHolder;
                        handler.sendMessage(msg);
                    }
                    if (skipCurrent) break;
                }
                synchronized (pending) {
                    // Waits only when the loader is not stopped and no new work arrived during the
                    // batch; the check and the wait share the lock the notifiers hold, so a notify
                    // cannot slip in between.
                    if (!stopped && pending.isEmpty()) {
                        try {
                            pending.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        public ArrayList<FrameHolder> pending = new ArrayList<>();
    }
}
