/*
 * Builds a video bar around MyMediaView: a player with a play button and read-only progress bar, a
 * horizontal frame strip, and a numeric start-time field. The strip's scroll position and the
 * field mirror each other through the shared syncing flag, which suppresses the reverse update
 * while one side writes the other. Each edit of the field pauses playback and queues a seek to the
 * new start. The play button hands progressHandler and maxValue to the video view and wakes its
 * playback thread, which sends positions back to the progress bar. setRange and setZoom set the
 * time range and strip width that every conversion between scroll and time uses.
 */
package com.ixnelor.android.obdetia.tools.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.MyCheckBox;
import com.ixnelor.android.obdetia.tools.MyCtlHScrollView;

import app.dialog.ThrottledClickListener;

import task.ScrollToStartTask;

import app.util.TimeFormat;

public class MyMediaViewBar extends LinearLayout {
    /** The bar whose play button HideButtonRunnable hides. */
    public static final class MediaViewBarOwner {
        public final MyMediaViewBar bar;

        public MediaViewBarOwner(MyMediaViewBar bar) {
            this.bar = bar;
        }
    }

    public View rootView;
    public MyCheckBox playButton;
    public View clipView;
    public EditText startTimeEdit;
    public TextView allTimeText;
    public TextView startTimeText;
    public MyCtlHScrollView frameScrollView;
    public MyRecycleView  recyclerView;
    public MyOnlyReadProgress progressBar;
    public MyMediaView videoView;
    public View colorView;
    /**
     * Set by onVideoPrepared; until then a tap on the bar does not reveal the play button.
     */
    public boolean prepared = false;
    /**
     * While false, scroll and field changes do not write back into each other.
     */
    public boolean syncing = true;
    /**
     * Start time in ms chosen in the field; pressing play at 0 or past the end seeks back here.
     */
    public int currentPosition;
    public Handler progressHandler;
    /**
     * Length of the range in ms: the scale for strip and field, and the stop point given to the
     * playback thread.
     */
    public int maxValue = 1 * 1000;
    public int frameWidth;
    /**
     * Zero until the posted measurement in init runs after the first layout.
     */
    public int viewportWidth;
    /**
     * frameWidth times zoom; this pixel span maps linearly onto 0..maxValue.
     */
    public int contentWidth;
    /**
     * Captured once, so later prepares fit against the first measured size and not against a size
     * that an earlier fit has already shrunk.
     */
    public Integer baseWidth = null;
    public Integer baseHeight = null;
    /**
     * Scroll position at which the visible frame range was last refreshed.
     */
    public int scrollX;


    public MyMediaViewBar(Context context) {
        super(context);
        init(context);
    }

    public MyMediaViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyMediaViewBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MediaPlayer getPlayer() {
        return videoView.getPlayer();
    }

    public MyMediaView getVideoView() {
        return videoView;
    }

    /**
     * Shows the play button unchecked, marks the bar prepared and calls the caller's listener. It
     * then resets video, color and clip views to MATCH_PARENT and fits them to the video's aspect
     * within the base size.
     */
    public static void onVideoPrepared(MyMediaViewBar bar, MediaPlayer player, MediaPlayer.OnPreparedListener listener) {
        bar.playButton.setVisibility(VISIBLE);
        bar.playButton.setChecked(false);
        bar.prepared = true;
        listener.onPrepared(player);
        ViewGroup.LayoutParams videoParams = bar.videoView.getLayoutParams();
        videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams colorParams = bar.colorView.getLayoutParams();
        colorParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        colorParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams clipParams = bar.clipView.getLayoutParams();
        clipParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        clipParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (bar.baseWidth == null) {
            bar.baseWidth = bar.videoView.getWidth();
            bar.baseHeight = bar.videoView.getHeight();
        }
        // 按视频宽高比缩放显示区域
        try {
            // Example: base 1080x608 gives a ratio of about 0.563. A 720x1280 video (1.78) is
            // taller, so width = 608*720/1280 = 342. A 1920x1080 video (0.5625) takes the else
            // branch: height = 1080*1080/1920 = 607.
            float viewRatio = (float) bar.baseHeight.intValue() / bar.baseWidth.intValue();
            if ((float) player.getVideoHeight() / player.getVideoWidth() > viewRatio) {
                clipParams.width = colorParams.width = videoParams.width = bar.baseHeight.intValue() * player.getVideoWidth()
                        / player.getVideoHeight();
            } else {
                int height = bar.baseWidth.intValue() * player.getVideoHeight() / player.getVideoWidth();
                videoParams.height = height;
                colorParams.height = height;
                clipParams.height = height;
            }
        } catch (Exception ignored) {
        }
        bar.videoView.setLayoutParams(videoParams);
        bar.colorView.setLayoutParams(colorParams);
        bar.clipView.setLayoutParams(clipParams);
        // The queued seek is not forced. At currentPosition 0, which equals the seekPosition
        // playUri reset, no seek is issued.
        player.start();
        player.pause();
        bar.videoView.queueSeek(bar.currentPosition, false);
        bar.progressBar.setProgress(bar.currentPosition);
        bar.progressBar.setProgress(bar.currentPosition);
    }

    public final void init(final Context context) {
        if (isInEditMode()) return;

        this.frameWidth = getResources().getDimensionPixelSize(R.dimen.frameimageheight);

        // Built without a Looper argument, so it handles messages on the constructing thread's
        // looper; arg1 carries the position in ms from the playback thread.
        progressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                progressBar.setProgress(msg.arg1);
                return false;
            }
        });

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_bar_video, null);

        progressBar = rootView.findViewById(R.id.progressbar);
        progressBar.setEnabled(false);
        clipView = rootView.findViewById(R.id.clipview);

        frameScrollView = rootView.findViewById(R.id.framescrollview);
        frameScrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollX > contentWidth) {
                    frameScrollView.setScrollX(contentWidth);
                }
                // Refreshes the visible range only after moving more than one frame, with one
                // frame of margin on each side. Example: viewport 1080, frameWidth 120, scrollX
                // 600 gives startPoint 60, start -1, end 10.
                if (Math.abs(scrollX - MyMediaViewBar.this.scrollX) > frameWidth) {
                    MyMediaViewBar.this.scrollX = scrollX;
                    int startPoint = (scrollX - viewportWidth / 2);
                    int start = startPoint / frameWidth - 1;
                    int end = (startPoint + viewportWidth) / frameWidth + 1;
                    recyclerView.updateVisibleRange(start, end);
                }
                if (syncing) {
                    syncing = false;
                    // Example: contentWidth 1200, maxValue 10000, scrollX 655 gives 5458, stored
                    // as 5400. The setText below runs the field's watcher with syncing false, so
                    // it pauses and seeks but does not scroll back.
                    int value = scrollX * maxValue / contentWidth;

                    // 除最大值外取整到100毫秒
                    if (!(value == maxValue)) {
                        value = (value / 100) * 100;
                    }

                    startTimeEdit.setText(String.valueOf(value));
                    startTimeText.setText("ms(" + TimeFormat.formatDuration(value)+")");
                    syncing = true;
                }
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerview);

        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        videoView = rootView.findViewById(R.id.videoview);
        colorView = rootView.findViewById(R.id.colorview);
        videoView.setOnPauseListener(new MyMediaView.OnPauseListener() {
            @Override
            public void onPause() {
                playButton.setVisibility(VISIBLE);
                playButton.setChecked(false);
            }
        });
        // Taps within 200 ms of each other are throttled; a tap only reveals the hidden button and
        // shows the current playing state.
        rootView.setOnClickListener(new ThrottledClickListener(200) {
            @Override
            public void onThrottledClick() {
                if (prepared) {
                    if ((playButton.getVisibility() == INVISIBLE)) {
                        playButton.setVisibility(VISIBLE);
                        playButton.setChecked(videoView.isPlaying());

                        // 3s之后自动隐藏playbutton
                        rootView.postDelayed(new HideButtonRunnable(new MediaViewBarOwner(MyMediaViewBar.this)), 3000L);
                    }
                }
            }
        });

        playButton = rootView.findViewById(R.id.playbutton);
        playButton.setVisibility(INVISIBLE);
        playButton.setCheckStyle(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    playButton.setVisibility(INVISIBLE);
                    // The video view stops playback at maxValue and posts progress through this
                    // bar's handler.
                    videoView.progressHandler = progressHandler;
                    videoView.progressInterval = maxValue;
                    // 已到末尾或在开头时重新定位到起始位置
                    if ((videoView.getCurrentPosition() >= maxValue) || (videoView.getCurrentPosition() == 0)) {
                        // Forced, because the playback thread rewinds with player.seekTo(0)
                        // directly and leaves seekPosition at the old target, so a non-forced seek
                        // to currentPosition would be skipped.
                        videoView.queueSeek(currentPosition, true);
                        progressBar.setProgress(currentPosition);
                    }
                    if (videoView.prepared) {
                        videoView.player.start();
                    }
                    // Wakes the playback thread, which otherwise waits on this lock between runs.
                    synchronized (videoView.playbackThread.lock) {
                        videoView.playbackThread.lock.notifyAll();
                    }
                } else {
                    playButton.setVisibility(VISIBLE);
                    videoView.pausePlayback();
                }
            }
        }, R.drawable.pause, R.drawable.play);

        allTimeText = rootView.findViewById(R.id.alltimetext);
        startTimeText = rootView.findViewById(R.id.starttimetext);
        allTimeText.setText(" / " + TimeFormat.formatDuration(maxValue));
        startTimeEdit = rootView.findViewById(R.id.starttimeview);
        startTimeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only digits are accepted, so parsing fails only on empty text or a number too large for
        // int.
        startTimeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        startTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                int time = 0;
                try {
                    // On a parse failure time stays 0. Clearing the field therefore seeks to 0
                    // when currentPosition differs from 0.
                    time = Integer.valueOf(startTimeEdit.getText().toString()).intValue();

                    if (syncing) {
                        startTimeText.setText("ms(" + TimeFormat.formatDuration(time)+")");

                        // 编辑框和滚动条关联
                        syncing = false;
                        // Example: time 5400 with contentWidth 1200 and maxValue 10000 scrolls to
                        // 648.
                        int scrollx = contentWidth * time / maxValue;
                        frameScrollView.setScrollX(scrollx);
                        syncing = true;
                    }
                } catch (Exception ignored) {
                }

                // Runs on every change, including those written by the scroll listener and
                // setRange.
                playButton.setChecked(false);
                playButton.setVisibility(VISIBLE);
                videoView.pausePlayback();

                // Only a changed time updates currentPosition and queues a non-forced seek.
                if (time != currentPosition) {
                    currentPosition = time;
                    videoView.queueSeek(time, false);
                    progressBar.setProgress(currentPosition);
                }
            }
        });

        frameScrollView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the width is read after layout; until then viewportWidth is 0.
                viewportWidth = frameScrollView.getWidth();
            }
        });

        setRange(1000, 0);
        setZoom(1f);
    }

    /**
     * Plays the stored file at path in this bar: the frame strip is loaded for its duration on the
     * strip's thread, and the player is prepared here, so this must not run on the UI thread.
     */
    public final void setVideo(String path, int duration, MediaPlayer.OnPreparedListener listener) {
        android.net.Uri uri = new com.ixnelor.android.obdetia.tools.file.SAFFile(path).getUri();
        // The post queues work on the UI thread while this thread continues into playUri and
        // blocks there.
        frameScrollView.post(new mediabar.BarPostRunnable(this, uri, duration));
        videoView.playUri(uri, new mediabar.MediaPrepareListener(this, listener));
    }

    /**
     * currentPosition is set before the field, so the watcher sees an unchanged time and queues no
     * seek. syncing stays false around the write so the watcher leaves the strip alone.
     */
    public final void setRange(int range, int pos) {
        progressBar.setMaxValue(range);

        // 快速框滚动到0
        syncing = false;
        frameScrollView.post(new ScrollToStartTask(this));
        maxValue = range;
        currentPosition = pos;
        startTimeEdit.setText(String.valueOf(pos));
        allTimeText.setText(" / " + TimeFormat.formatDuration(range));
        syncing = true;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The strip is contentWidth wide with half a viewport of padding on each side. At scroll 0 the
     * visible range is computed directly: viewport 1080 and frameWidth 120 give startPoint -540,
     * start -5 and end 5 under Java's truncating division.
     */
    public final void setZoom(float zoom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        contentWidth = (int) (frameWidth * zoom);
        lp.width = contentWidth;
        recyclerView.setLayoutParams(lp);
        recyclerView.setPadding(viewportWidth / 2,0,viewportWidth / 2,0);
        frameScrollView.post(new ScrollToStartTask(this));
        frameScrollView.scrollTo(0, 0);

        int startPoint = 0 - viewportWidth / 2;
        int start = startPoint / frameWidth - 1;
        int end = (startPoint + viewportWidth) / frameWidth + 1;
        recyclerView.updateVisibleRange(start, end);
    }
}
