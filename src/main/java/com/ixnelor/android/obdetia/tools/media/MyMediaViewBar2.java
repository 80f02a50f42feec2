/*
 * Composite view for choosing a time range within a video: it inflates a player, a play/pause
 * toggle, a read-only progress line, a two-thumb seek bar over a scrollable thumbnail strip, and
 * text fields for start and end time in milliseconds, speed and volume. The seek bar writes the
 * start and end fields, and their text watchers pause playback, move the thumbs, seek the player
 * and refresh the duration labels. setVideoSource starts loading, and prepareVideo then fits the
 * player to the video's aspect ratio and parks it at the start time. Pressing play restarts from
 * startTime when the position lies outside the range, with progress reported back through handler.
 */
package com.ixnelor.android.obdetia.tools.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.MyCheckBox;
import com.ixnelor.android.obdetia.tools.MyCtlHScrollView;

import app.dialog.ThrottledClickListener;

import tasks.LayoutRunnable;
import tasks.SetDataSourceTask;

import app.util.TimeFormat;

public class MyMediaViewBar2 extends LinearLayout {
    /** The bar whose play button BarHideRunnable hides. */
    public static final class MediaBarHideTask {
        public final MyMediaViewBar2 owner;

        public MediaBarHideTask(MyMediaViewBar2 owner) {
            this.owner = owner;
        }
    }

    /**
     * Set by prepareVideo; until then clicks on the root view are ignored and the play button
     * stays hidden.
     */
    public boolean prepared = false;
    /**
     * Called with the seek bar as argument when a thumb drag starts; if it is left null, nothing
     * is called.
     */
    public View.OnClickListener scrollEnabledListener;

    public MyMediaView getVideoView() {
        return videoView;
    }

    public MyMediaView videoView;
    /**
     * Total duration in ms, the progress line's maximum and the fallback for getEndTime when the
     * end field does not parse.
     */
    public int time;
    public EditText startTimeView, endTimeView;
    /**
     * While false, the start and end watchers skip updating their labels, thumbs and timeline
     * scroll, but they still pause the player and seek when the value changed; code that writes
     * the fields itself turns it off around the write.
     */
    public boolean listenerEnabled = true;
    /**
     * Cached start of the range; the start watcher compares it with the parsed field and seeks
     * only when they differ, and playback restarts from it.
     */
    public int startTime;
    /**
     * Cached end of the range; it caps progressInterval and marks the position at or after which
     * play restarts from startTime.
     */
    public int endTime;
    public TextView diffTimeText;
    public View rootView;
    public View gridRootView;
    public HorizontalScrollView recyclerScrollView;    // 放recycleview，调整图片显示区域时使用
    public MyRecycleView recycleView;  // 显示图片
    /**
     * Created in init on the constructing thread; each message's arg1 becomes the progress line's
     * value, and the handler is given to the player as progressHandler when play starts.
     */
    public Handler handler;
    /**
     * When true, checking the play button hides it at once.
     */
    public boolean needHideButton = true;
    /**
     * Pixel width of one thumbnail slot, read from the frameimageheight dimension; scroll
     * positions are divided by it to get slot indices.
     */
    public int frameWidth;
    /**
     * Reserved box for the player, null until the first prepareVideo copies the video view's
     * current size; later videos are fitted into the same box.
     */
    public Integer videoWidth = null;
    public Integer videoHeight = null;

    /**
     * Runs once the player is prepared: it shows the play button unchecked, marks the bar prepared
     * and calls the caller's listener before any layout params change. It then fits the video
     * inside the reserved box keeping its aspect ratio, and starts and pauses the player so it is
     * left paused at getStartTime from the start field.
     */
    public static void prepareVideo(MyMediaViewBar2 bar, MediaPlayer mp, MediaPlayer.OnPreparedListener listener) {
        bar.playButton.setVisibility(VISIBLE);
        bar.playButton.setChecked(false);
        bar.prepared = true;
        listener.onPrepared(mp);

        ViewGroup.LayoutParams layoutParams = bar.videoView.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        if (bar.videoWidth == null) {
            bar.videoWidth = bar.videoView.getWidth();
            bar.videoHeight = bar.videoView.getHeight();
        }
        // Any exception while fitting, such as an integer division by a zero dimension, is
        // swallowed and the sizes already assigned are kept.
        try {
            // Shapes are height over width. Example: a 1080x600 box gives 0.556; a 1920x1080 video
            // gives 0.5625, which is taller, so the width becomes 600*1920/1080 = 1066 and the
            // height stays MATCH_PARENT. A 1280x480 video (0.375) keeps full width and gets height
            // 1080*480/1280 = 405.
            float videoShape = ((float)bar.videoHeight) / bar.videoWidth;
            float mpShape = ((float)(mp.getVideoHeight()))
                    / mp.getVideoWidth();
            if (mpShape > videoShape) {
                // 视频高超出了预留空间
                layoutParams.width = bar.videoHeight * mp.getVideoWidth()
                                / mp.getVideoHeight();
            } else {
                // 视频宽超出了预留空间
                layoutParams.height = bar.videoWidth * mp.getVideoHeight()
                        / mp.getVideoWidth();
            }
        } catch (Exception e) {}
        bar.videoView.setLayoutParams(layoutParams);
        mp.start();
        mp.pause();
        // seekTo also updates the cached startTime, so a later play press starts from this point.
        bar.seekTo(bar.getStartTime());
        bar.progressBar.setProgress(bar.getStartTime());
    }

    /**
     * Parses the end field; empty text, a non-number or a value beyond int range all fall back to
     * time.
     */
    public int getEndTime() {
        int result = time;
        try {
            result = Integer.valueOf(endTimeView.getText().toString());
        } catch (Exception e) {

        }
        return result;
    }

    public MediaPlayer getPlayer() {
        return videoView.getPlayer();
    }

    /**
     * Parses the speed field and clamps it to 0.1..8, so "20" gives 8.0 and "0.05" gives 0.1; text
     * that does not parse, such as "." or an empty field, gives 1.0.
     */
    public float getSpeed() {
        float result = 1.0f;
        try {
            result = Float.valueOf(speedView.getText().toString());
            if (result < 0.1) result = 0.1f;
            if (result > 8) result = 8.0f;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Parses the start field, giving 0 when it is empty or not a valid int.
     */
    public int getStartTime() {
        int result = 0;
        try {
            result = Integer.valueOf(startTimeView.getText().toString());
        } catch (Exception e) {
        }
        return result;
    }

    public int getTime() {
        return time;
    }

    /**
     * Parses the volume field, clamped to 0..1; unparsable text gives 1.0.
     */
    public float getVolume() {
        float result = 1.0f;
        try {
            result = Float.valueOf(volumeView.getText().toString());
            if (result < 0) result = 0;
            if (result > 1) result = 1;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Releases the player and the thumbnail strip, hiding the strip first.
     */
    public final void release() {
        videoView.release();
        recycleView.setVisibility(INVISIBLE);
        recycleView.release();
    }

    /**
     * Moves the cached start and the progress line without editing the start field, so the
     * watchers do not run.
     */
    public final void seekTo(int startTime) {
        this.startTime = startTime;
        videoView.queueSeek(startTime, false);
        progressBar.setProgress(this.startTime);
    }

    public void setNeedHideButton(boolean needHideButton) {
        this.needHideButton = needHideButton;
    }

    public void setScrollEnabledListener(View.OnClickListener listener) {
        this.scrollEnabledListener = listener;
    }

    /**
     * Only rewrites the fields; the values reach the player through getSpeed and getVolume the
     * next time the play button is checked.
     */
    public final void setSpeedAndVolume(float speed, float volume) {
        speedView.setText(String.valueOf(speed));
        volumeView.setText(String.valueOf(volume));
    }

    /**
     * Resets the range to start 0 and end endTime over a total of time ms. Each cached value is
     * set before its text, so the watchers parse the same value and skip the seek, though they
     * still pause playback and uncheck the play button.
     */
    public final void setTimeRange(int time, int endTime) {
        progressBar.setMaxValue(time);
        listenerEnabled = false;
        this.time = time;
        startTime = 0;
        this.endTime = endTime;
        seekBar.post(new LayoutRunnable(this));
        startTimeView.setText(String.valueOf(startTime));
        endTimeView.setText(String.valueOf(this.endTime));
        totalTimeText.setText(TimeFormat.formatDuration(this.time));

        // The shown length never goes negative: end 3000 with start 0 shows 3000 ms, while an end
        // below the start shows 0.
        diffTimeText.setText(TimeFormat.formatDuration(endTime - startTime > 0 ? endTime - startTime : 0));
        listenerEnabled = true;
    }

    public void setVideoBg(@ColorInt int color) {
        videoView.setBackgroundColor(color);
    }

    /**
     * Posts a SetDataSourceTask to the grid root and asks the player to play the uri; the caller's
     * listener is wrapped so that prepareVideo runs around it once the player is prepared.
     */
    public final void setVideoSource(Uri uri, int time, MediaPlayer.OnPreparedListener listener) {
        gridRootView.post(new SetDataSourceTask(this, uri, time));
        MediaPlayer.OnPreparedListener outerListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                MyMediaViewBar2.prepareVideo(MyMediaViewBar2.this, mediaPlayer, listener);
            }
        };
        videoView.playUri(uri, outerListener);
    }

    public MyMediaViewBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MyMediaViewBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyMediaViewBar2(Context context) {
        super(context);
        init(context);
    }

    public EditText speedView;
    public EditText volumeView;

    public DoubleSeekBar seekBar;
    public TextView totalTimeText;
    public TextView startTimeText;
    public TextView endTimeText;
    public MyCheckBox playButton;
    public MyCtlHScrollView timelineScrollView;
    public int viewportWidth;  // scrollview的可视区宽度
    public int lastScrollX;
    public MyOnlyReadProgress progressBar;

    /**
     * Builds the view tree and wires all listeners. In the layout editor it returns at once and
     * every view field stays null. Views must be looked up before the calls that use them:
     * setTimeRange near the end needs the fields, labels and seek bar, and updateLayoutWidth needs
     * the strip and seek bar.
     */
    public final void init(Context context) {
        if (isInEditMode()) return ;
        frameWidth = getResources().getDimensionPixelSize(R.dimen.frameimageheight);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                progressBar.setProgress(msg.arg1);
                return false;
            }
        });
        // Inflated without a parent, then added so it fills this layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_doublebar_video, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        progressBar = rootView.findViewById(R.id.progressbar);
        videoView = rootView.findViewById(R.id.videoview);
        // At the end of playback the button returns to a visible, unchecked state; the change is
        // posted so it runs on the view's UI thread.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setVisibility(VISIBLE);
                        playButton.setChecked(false);
                    }
                });
            }
        });
        videoView.setOnPauseListener(new MyMediaView.OnPauseListener() {
            @Override
            public void onPause() {
                playButton.setVisibility(VISIBLE);
                playButton.setChecked(false);
            }
        });
        // Ignored before prepareVideo. A click on the video while the button is hidden reveals it,
        // shows the current playing state and schedules BarHideRunnable for this bar 3000 ms
        // later.
        rootView.setOnClickListener(new ThrottledClickListener(200) {
            @Override
            public void onThrottledClick() {
                if (!prepared) return ;
                if (playButton.getVisibility() == INVISIBLE) {
                    playButton.setVisibility(VISIBLE);
                    playButton.setChecked(videoView.isPlaying());
                    rootView.postDelayed(new BarHideRunnable(new MediaBarHideTask(MyMediaViewBar2.this)), 3000);
                }
            }
        });
        playButton = rootView.findViewById(R.id.playbutton);
        // Checked means play: attach the progress handler, restart from startTime when needed,
        // apply speed and volume, start the prepared player and wake the playback thread.
        // Unchecked shows the button and pauses.
        playButton.setCheckStyle(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (needHideButton) {
                        playButton.setVisibility(INVISIBLE);
                    }
                    videoView.progressHandler = handler;
                    // The smaller of end and total, so endTime 3000 and time 10000 give 3000.
                    videoView.progressInterval = endTime < time ? endTime : time;
                    // Example: with the range 2000..6000, a position of 6500 or 0 seeks back to
                    // 2000 before starting; a position of 4000 resumes where it is.
                    if (videoView.getCurrentPosition() >= endTime
                            || videoView.getCurrentPosition() == 0) {
                        // 如果超出结尾处或者还没开始，重头播放
                        videoView.queueSeek(startTime, true);
                        progressBar.setProgress(startTime);
                    }
                    videoView.setSpeed(getSpeed());
                    videoView.setVolume(getVolume());
                    // An unprepared player is not started here.
                    if (videoView.prepared) {
                        videoView.player.start();
                    }
                    // 唤醒进度线程
                    synchronized (videoView.playbackThread.lock) {
                        // notifyAll must be called while holding the lock's monitor, hence the
                        // synchronized block; without it the call throws
                        // IllegalMonitorStateException.
                        videoView.playbackThread.lock.notifyAll();
                    }
                } else {
                    playButton.setVisibility(VISIBLE);
                    videoView.pausePlayback();
                }
            }
        }, R.drawable.pause, R.drawable.play);
        timelineScrollView = rootView.findViewById(R.id.scrollview);
        timelineScrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 防止频繁重载
                if (Math.abs(scrollX - lastScrollX) > frameWidth) {
                    lastScrollX = scrollX;
                    // One extra slot is loaded on each side: frameWidth 100, viewportWidth 400 and
                    // scrollX 250 give indices 1 up to 7, exclusive; near the left edge minIndex
                    // is -1, which updateVisibleRange skips.
                    int minIndex = scrollX / frameWidth - 1;
                    int maxIndex = (scrollX + viewportWidth) / frameWidth + 1;
                    recycleView.updateVisibleRange(minIndex, maxIndex);
                }
            }
        });
        gridRootView = rootView.findViewById(R.id.gridrootview);
        recyclerScrollView = (HorizontalScrollView) rootView.findViewById(R.id.recyclerscroolview);
        recycleView = rootView.findViewById(R.id.recyclerview);
        startTimeView = rootView.findViewById(R.id.starttimeview);
        endTimeView = rootView.findViewById(R.id.endtimeview);
        // Only digits can be typed, so a start or end entered from the keyboard cannot be negative
        // or fractional.
        startTimeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        startTimeView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        endTimeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        endTimeView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        // Any change to the start text, including one made in code, pauses playback and shows the
        // play button; a seek happens only when the parsed start differs from the cached one.
        startTimeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listenerEnabled) {
                    try {
                        // This local shadows the time field. A parse failure is printed and skips
                        // only the label, thumb and scroll update.
                        int time = Integer.valueOf(startTimeView.getText().toString());
                        startTimeText.setText("ms(" + TimeFormat.formatDuration(time) + ")");
                        seekBar.setProgressLeft(time);
                        // Scrolls the timeline to the left thumb's x position.
                        timelineScrollView.setScrollX((int) seekBar.getLeftX());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                playButton.setChecked(false);
                playButton.setVisibility(VISIBLE);
                videoView.pausePlayback();
                // An empty start field parses as 0 here, so clearing it seeks to 0.
                if (getStartTime() != startTime) {
                    startTime = getStartTime();
                    videoView.queueSeek(startTime, false);
                    progressBar.setProgress(startTime);
                }
                diffTimeText.setText(TimeFormat.formatDuration(endTime - startTime > 0 ? endTime - startTime : 0));
            }
        });
        // Works like the start watcher, but a changed end seeks the player and progress line to
        // the new endTime.
        endTimeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listenerEnabled) {
                    try {
                        int time = Integer.valueOf(endTimeView.getText().toString());
                        endTimeText.setText("ms(" + TimeFormat.formatDuration(time) + ")");
                        seekBar.setProgressRight(time);
                        timelineScrollView.setScrollX((int) seekBar.getRightX());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                playButton.setChecked(false);
                playButton.setVisibility(VISIBLE);
                videoView.pausePlayback();
                // An unparsable end field falls back to time here.
                if (getEndTime() != endTime) {
                    endTime = getEndTime();
                    videoView.queueSeek(endTime, false);
                    progressBar.setProgress(endTime);
                }
                diffTimeText.setText(TimeFormat.formatDuration(endTime - startTime > 0 ? endTime - startTime : 0));
            }
        });
        totalTimeText = rootView.findViewById(R.id.alltimetext);
        totalTimeText.setText(TimeFormat.formatDuration(time));
        diffTimeText = rootView.findViewById(R.id.difftimetext);
        diffTimeText.setText(TimeFormat.formatDuration(endTime - startTime > 0 ? endTime - startTime : 0));
        startTimeText = rootView.findViewById(R.id.starttimetext);
        endTimeText = rootView.findViewById(R.id.endtimetext);
        seekBar = rootView.findViewById(R.id.playseekbar);
        // Initial range of 1000 ms, kept until a video sets the real one.
        setTimeRange(1000, 1000);
        seekBar.setOnSeekBarChangeListener(new DoubleSeekBar.SeekBarListener() {
            @Override
            public void onProgressChanged(int leftProgress, int rightProgress) {
                // The thumbs write the range fields; their watchers pause and seek the player.
                listenerEnabled = false;
                startTimeView.setText(String.valueOf(leftProgress));
                endTimeView.setText(String.valueOf(rightProgress));
                listenerEnabled = true;
                // The labels are set here because the watchers skipped them while listenerEnabled
                // was off.
                startTimeText.setText("ms(" + TimeFormat.formatDuration(leftProgress) + ")");
                endTimeText.setText("ms(" + TimeFormat.formatDuration(rightProgress) + ")");
            }

            @Override
            public void onStartTrackingTouch() {
                // a drag on the bar must not scroll the page around it
                if (scrollEnabledListener != null) {
                    scrollEnabledListener.onClick(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch() {
                // the last onProgressChanged has already set the range
            }
        });
        speedView = rootView.findViewById(R.id.speedview);
        // Speed and volume accept digits and a dot; both start at 1, the same value their getters
        // fall back to.
        speedView.setInputType(InputType.TYPE_CLASS_NUMBER);
        speedView.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        speedView.setText("1");
        volumeView = rootView.findViewById(R.id.volumeview);
        volumeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        volumeView.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        volumeView.setText("1");

        // Hidden until prepareVideo shows it.
        playButton.setVisibility(INVISIBLE);
        playButton.setAlpha(0.8f);
        // The width is read after layout; until this runs viewportWidth is 0, so the
        // updateLayoutWidth call below requests slots -1 up to 1.
        timelineScrollView.post(new Runnable() {
            @Override
            public void run() {
                viewportWidth = timelineScrollView.getWidth();
            }
        });
        // 置按钮宽度，设置图片显示范围
        updateLayoutWidth(1.0f);
    }

    /**
     * Sizes the thumbnail strip to range slots of frameWidth and the seek bar to the same plus two
     * side-button widths, then resets the scroll to 0 and reloads the slots visible from there.
     * Example: frameWidth 120 and range 12.5 give a 1500 px strip; with viewportWidth 480, slots
     * -1 up to 5 are requested.
     */
    public final void updateLayoutWidth(float range) {
        ViewGroup.LayoutParams layoutParams;
        layoutParams = recyclerScrollView.getLayoutParams();
        layoutParams.width = (int) (frameWidth * range);
        recyclerScrollView.setLayoutParams(layoutParams);
        layoutParams = seekBar.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.leftrightbuttonwidth) * 2
                + (int) (frameWidth * range);
        seekBar.setLayoutParams(layoutParams);
        seekBar.post(new LayoutRunnable(this));
        timelineScrollView.scrollTo(0, 0);
        int minIndex = 0 / frameWidth - 1;
        int maxIndex = (0 + viewportWidth) / frameWidth + 1;
        recycleView.updateVisibleRange(minIndex, maxIndex);
    }
}
