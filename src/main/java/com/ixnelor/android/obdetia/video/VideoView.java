/*
 * Hosts a project's element views in one layout and plays the project's action tree over them.
 * bindModel clears old children and adds a background image view; createElements then builds a
 * child view for each element type it knows and stores it in layouts under the element's text, and
 * applyElement and resizeLayout place and scale those children from the model. playAction records
 * the nodes still pending for its OnCompleteListener in callbackSets, and startActions hands each
 * node to startAction. startAction launches a worker thread that waits the node's offset, then
 * either does the work itself or sends a Message to the VideoMessageHandler. A finished node goes
 * through onActionFinished, which starts its children or posts a PendingCheckRunnable; playLock
 * set to true blocks new starts, stopPlayback sets it and calls cancelAll to stop the registered
 * workers, and nested VideoView children are handled recursively throughout.
 */
package com.ixnelor.android.obdetia.video;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivityAddText;
import com.ixnelor.android.obdetia.element.CameraElementView;
import com.ixnelor.android.obdetia.element.EffectRelativeLayout;
import com.ixnelor.android.obdetia.element.ImageElementView;
import com.ixnelor.android.obdetia.element.ScrollVideoView;
import com.ixnelor.android.obdetia.element.TextElementView;
import com.ixnelor.android.obdetia.element.VideoElementView;
import com.ixnelor.android.obdetia.element.WebElementView;

import app.actiontree.ElementNode;
import app.actiontree.WebLinkElement;
import app.actiontree.GroupAction;
import app.actiontree.ImageElement;
import app.actiontree.Mp3Element;
import app.actiontree.MultiValueElement;
import app.actiontree.PathAction;
import app.actiontree.SpacerElement;
import app.actiontree.StringElement;
import app.actiontree.StyleElement;
import app.actiontree.TextAction;
import app.actiontree.VideoAction;
import app.actiontree.VideoClipAction;
import app.actiontree.AudioAction;

import audio.AudioRecorder;
import audio.RecorderThread;

import app.element.edit.ColorElement;
import app.element.edit.ElementItem;
import app.element.edit.PictureElement;
import app.element.edit.ShowViewRunnable;
import app.element.edit.TextElement;
import app.element.edit.ToggleElement;
import app.element.edit.WebElement;

import app.state.FlagHolder;

import app.video.ui.ItemDragListener;
import app.video.ui.OnCompleteListener;
import app.video.ui.PendingCheckRunnable;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;
import app.video.ui.VideoScaleListener;

import app.dialog.AudioPlayer;
import app.dialog.FileUtils;
import app.dialog.VideoThumbnails;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;

public class VideoView extends EffectRelativeLayout {
    public static final int defaultIndex = 0;
    /**
     * Created by initBackground as a wrap-content child and stays null until then. startAction
     * sends nameless MultiValueElement and ImageElement actions here instead of to an element
     * view, and clearElements removes it from the layout without clearing this reference.
     */
    public ImageElementView backgroundView;
    /**
     * Set only through setSelected, so the previous selection's border can be reset before it
     * changes; updatePivot acts on whichever view is held here.
     */
    public EffectRelativeLayout selectedView;
    public OnSelectElementListener selectListener;
    /**
     * Pixel-per-model-unit ratios stored by resizeLayout. They are plain fields, separate from the
     * View scale read through getScaleX(), and applyAnimation and StyleAnimationListener multiply
     * model offsets and sizes by them.
     */
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    /**
     * Millisecond base for the keys of wavFiles, videoFiles and ctlActions. The getAll methods
     * shift a nested view's keys by the difference between its startTime and this one.
     */
    public long startTime = 0L;
    /**
     * Views whose property and view animations cancelAll cancels before emptying the set.
     */
    public HashSet animatingViews = new HashSet<>();
    /**
     * Video element views whose players cancelAll stops.
     */
    public HashSet videoViews = new HashSet<>();
    /**
     * Nested VideoViews that startActions launched for StringElement nodes. playAction clears the
     * set and cancelAll does not; cancelAll stops each one, and the getAll methods merge their
     * timing logs.
     */
    public HashSet subViews = new HashSet<>();
    /**
     * Image views that cancelAll resets with resetContent(false).
     */
    public HashSet imageViews = new HashSet<>();
    /**
     * Image views that cancelAll calls stopEffects on.
     */
    public HashSet pendingImages = new HashSet<>();
    /**
     * Audio and Mp3 actions grouped by milliseconds since startTime at the moment startAction
     * launched them. Actions launched in the same millisecond share one set, and the LinkedHashMap
     * keeps launch order.
     */
    public LinkedHashMap<Long, Set<AudioAction>> wavFiles = new LinkedHashMap<>();
    /**
     * Video actions grouped the same way as wavFiles, by launch time relative to startTime.
     */
    public LinkedHashMap<Long, Set<VideoAction>> videoFiles = new LinkedHashMap<>();
    /**
     * Maps the uuid of the video action that was current on a view to a TreeMap of snapshots keyed
     * by time since startTime. MediaControlThread writes it and getAllVideoCtlAction reads it,
     * both under synchronized(ctlActions).
     */
    public HashMap ctlActions = new HashMap<>();
    /**
     * True from playAction until the tree turns out empty or stopPlayback runs; stopPlayback does
     * nothing while it is false.
     */
    public boolean playing = false;
    /**
     * A value of true means playback is stopped. startAction and startActions read it under the
     * same monitor, so no new worker can be registered while stopPlayback sets the flag and runs
     * cancelAll.
     */
    public FlagHolder playLock = new FlagHolder(false);
    /**
     * One registry per worker kind. A worker is added under the list's own monitor before start()
     * and removes itself in its onFinished; cancelAll cancels a snapshot of the list and then
     * clears it.
     */
    public ArrayList loopThreads = new ArrayList<>();
    public ArrayList messageThreads = new ArrayList<>();
    public ArrayList animationThreads = new ArrayList<>();
    public ArrayList wavThreads = new ArrayList<>();
    public ArrayList mediaThreads = new ArrayList<>();
    public ArrayList audioThreads = new ArrayList<>();
    public ArrayList delayThreads = new ArrayList<>();
    public ArrayList typingThreads = new ArrayList<>();
    public ArrayList sendThreads = new ArrayList<>();
    public ArrayList ctlThreads = new ArrayList<>();
    public ArrayList bitmapThreads = new ArrayList<>();
    public ArrayList placeholderThreads = new ArrayList<>();
    /**
     * Maps each OnCompleteListener passed to playAction to the set of nodes not yet finished;
     * onActionFinished removes entries from it.
     */
    public HashMap callbackSets = new HashMap<>();
    /**
     * Element text to element view. createElements fills it; lookups by resourceKey, selection,
     * resizing and the recursive release methods all go through it.
     */
    public HashMap layouts = new HashMap<>();
    public boolean borderMode = false;
    public boolean editable = false;
    public boolean previewMode = false;
    /**
     * View size handed to the project's fitSize by getSizeInfo.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public VideoProject model;
    /**
     * Optional view that ColorReplaceCheckListener keeps at the content size.
     */
    public View targetView;
    /**
     * Last result of fitSize, held until getSizeInfo is asked to recompute it.
     */
    public int[] sizeCache = null;
    /**
     * True while createElements adds children, so that getLayoutSize returns {0, 0} and notifies
     * no listener partway through.
     */
    public boolean measuring = false;
    /**
     * Receive the fitted size from getLayoutSize; each constructor registers a
     * ColorReplaceCheckListener first.
     */
    public ArrayList sizeListeners = new ArrayList<>();
    public ArrayList borderListeners = new ArrayList<>();
    /**
     * Target of every Message the worker threads send; the arg1 value picks the operation it
     * performs.
     */
    public VideoMessageHandler handler;

    /**
     * All three constructors do the same setup: a ColorReplaceCheckListener in sizeListeners and a
     * handler bound to this view.
     */
    public VideoView(Context context) {
        super(context);
        ColorReplaceCheckListener listener = new ColorReplaceCheckListener(this);
        sizeListeners.add(listener);
        handler = new VideoMessageHandler(this);
    }

    /**
     * Walks up the parent chain and makes any hidden VideoView ancestor visible. The recursion
     * continues through ViewGroup parents and stops at a parent that is not one, such as the view
     * root; the method returns true if any ancestor was changed.
     */
    public static boolean ensureVisible(View view) {
        boolean result = false;
        ViewParent parent = view.getParent();
        if (parent != null) {
            if (parent instanceof VideoView) {
                VideoView videoView = (VideoView) parent;
                if (videoView.getVisibility() != View.VISIBLE) {
                    videoView.setVisibility(View.VISIBLE);
                    result = true;
                }
            }
            if (parent instanceof ViewGroup) {
                if (ensureVisible((View) parent)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * The target keeps effect holders in its extras map, keyed by action class. If one exists for
     * this action's class, its clip is reported finished against its info listener; if none
     * exists, nothing happens.
     */
    public static void applyLayoutEffect(VideoView videoView, ActionArgs actionArgs) {
        EffectRelativeLayout target = actionArgs.target;
        Class actionClass = actionArgs.action.getClass();
        EffectRelativeLayout.EffectHolder effect = (EffectRelativeLayout.EffectHolder) target.extras.get(actionClass);
        if (effect != null) {
            videoView.onActionFinished(effect.clip, effect.info);
        }
    }

    /**
     * Runs when a video element's clip finishes. frameIndex counts the plays still allowed: from 3
     * it drops to 2 and then 1, and each time the current player restarts and the next action
     * preloads; the drop to 0 ends the action.
     */
    public static void onVideoPlayed(VideoView videoView, ActionArgs actionArgs) {
        VideoElementView videoElementView = (VideoElementView) actionArgs.target;
        boolean replayed;
        if (--videoElementView.frameIndex <= 0) {
            replayed = false;
        } else {
            videoElementView.currentPlayer.start();
            videoElementView.loadNextAction();
            replayed = true;
        }
        if (!replayed) {
            // Hides the view only for a hidden video action that is still pending for this
            // callback. The cast assumes callbackSets already holds a set for the callback.
            if (((Set) videoView.callbackSets.get(actionArgs.callback)).contains(actionArgs.action)
                    && ((VideoAction) actionArgs.action).hidden) {
                VideoElementView current = (VideoElementView) actionArgs.target;
                // the element stays visible when the next clip starts within 200 ms
                boolean nextSoon = true;
                // With no queued action or no current action there is nothing to bridge to, so the
                // element is hidden.
                if (!current.actionQueue.isEmpty() && current.currentAction != null) {
                    long nextStart = ((ElementNode) current.actionQueue.get(0)).getAbsoluteOffset();
                    long playingStart = current.currentAction.getAbsoluteOffset();
                    VideoAction playingAction = current.currentAction;
                    // The end of the playing clip is its parent's start (absolute offset minus own
                    // offset) plus measure(). With absolute offset 1000, offset 100 and measure
                    // 500 it ends at 1400; a next clip at 1500 leaves a 100 ms gap, so the view
                    // stays shown.
                    if (nextStart - (playingStart - playingAction.offset + playingAction.measure()) >= 200L) {
                        nextSoon = false;
                    }
                } else {
                    nextSoon = false;
                }
                if (!nextSoon) {
                    // Posted to the target view so the hide runs on that view's thread.
                    actionArgs.target.post(new HideElementsTask(actionArgs));
                }
            }
            videoView.onActionFinished(actionArgs.action, actionArgs.callback);
        }
    }

    /**
     * i is the zero-based step just shown. With getUnit() of 3 the action finishes at step 2; a
     * hidden action hides the target at every step.
     */
    public static void onImageStep(VideoView videoView, ActionArgs actionArgs, int i) {
        if (actionArgs.action.hidden) {
            actionArgs.target.setShown(false);
        }
        if (i >= actionArgs.action.getUnit() - 1) {
            videoView.onActionFinished(actionArgs.action, actionArgs.callback);
        }
    }

    /**
     * Builds element id to a TreeMap from absolute offset to VideoAction, for kind-0 video actions
     * whose element is a ColorElement. A StringElement reference recurses into the parent project
     * of the sub-project it names. Two actions with the same offset on one element keep only the
     * later one.
     */
    public static void collectVideoFiles(VideoProject videoProject, HashMap hashmap) {
        for (ElementNode elementNode : videoProject.getActions()) {
            if (elementNode.kind == 0) {
                if (elementNode instanceof VideoAction) {
                    String elementId = elementNode.resourceKey;
                    if (elementId != null && videoProject.findElement(elementId) instanceof ColorElement) {
                        TreeMap treemap = (TreeMap) hashmap.get(elementNode.resourceKey);
                        if (treemap == null) {
                            treemap = new TreeMap<>();
                            hashmap.put(elementNode.resourceKey, treemap);
                        }
                        treemap.put(elementNode.getAbsoluteOffset(), (VideoAction) elementNode);
                    }
                } else if (elementNode instanceof StringElement) {
                    collectVideoFiles(((VideoProject) videoProject.findElement(elementNode.resourceKey)).getParentProject(), hashmap);
                }
            }
        }
    }

    /**
     * Order matters: clearElements releases the old children before initBackground adds the new
     * background, and createElements adds the elements above it. Returns the fitted size reported
     * by getLayoutSize.
     */
    public final int[] bindModel(VideoProject videoProject, boolean stopRender, boolean borderMode0, boolean editable0, boolean previewMode0, boolean forceClickable) {
        model = videoProject;
        borderMode = borderMode0;
        editable = editable0;
        previewMode = previewMode0;
        clearElements();
        initBackground();
        selectedView = null;
        return createElements(stopRender, forceClickable, ((VideoProject) model).getElements());
    }

    /**
     * Treats offsetX and offsetY as percentages of pivotX and pivotY, which applyElement passes as
     * the view's width and height. For example, pivotX 400 and offsetX 25 give a pivot of 100; the
     * border listeners are then told about the item.
     */
    public final void updatePivot(ElementItem item) {
        View view = selectedView;
        if (view != null) {
            view.setPivotX(item.offsetX * item.pivotX / 100);
            selectedView.setPivotY(item.offsetY * item.pivotY / 100);
            for (OnElementUpdateListener listener : (ArrayList<OnElementUpdateListener>) borderListeners) {
                listener.onElementUpdated(item);
            }
        }
    }

    /**
     * Reloads content that depends on files or network: the background when the project names a
     * file, images flagged reversed, in-app web pages, and camera previews. Nested VideoViews
     * refresh recursively; playAction calls this before starting.
     */
    public final void refreshMedia() {
        if (backgroundView != null) {
            String background = ((VideoProject) model).backgroundFile;
            if (background != null && !background.trim().isEmpty()) {
                ImageElementView view = backgroundView;
                VideoProject project = (VideoProject) model;
                view.loadElement(project, project.backgroundFile);
            }
        }
        for (View elementItem : (Collection<View>) layouts.values()) {
            if (elementItem instanceof ImageElementView) {
                ImageElementView imageView = (ImageElementView) elementItem;
                if (((PictureElement) imageView.getElement()).reversed) {
                    String s = imageView.getElement().color;
                    imageView.loadElement((VideoProject) model, s);
                }
            }
            if (elementItem instanceof WebElementView) {
                WebElementView webView = (WebElementView) elementItem;
                if (((WebElement) webView.getElement()).openInApp) {
                    webView.loadPage(((WebElement) webView.getElement()).url, 0, null);
                }
                continue;
            }
            if (elementItem instanceof VideoView) {
                ((VideoView) elementItem).refreshMedia();
                continue;
            }
            if (elementItem instanceof CameraElementView) {
                CameraElementView cameraelementview = (CameraElementView) elementItem;
                // startPreview runs under the camera view's monitor, the same as in applyElement.
                synchronized (cameraelementview) {
                    cameraelementview.startPreview((ToggleElement) cameraelementview.element);
                }
            }
        }
    }

    // Starts the worker thread that matches the action's type.
    public final void startAction(ElementNode node, EffectRelativeLayout layout, OnCompleteListener callback) {
        // The whole dispatch runs under playLock. A stop that is in progress therefore completes
        // first, and this call then returns without registering anything.
        synchronized (playLock) {
            if (playLock.value) {
                return;
            }
            // Kind-2 nodes are marked finished without running, so their children still start
            // through onActionFinished.
            if (node.kind == 2) {
                onActionFinished(node, callback);
                return;
            }
            // The prepared Message is sent only by the WebLink, Video, Style and Image branches;
            // the other workers build their own ActionArgs. A node matching no branch starts
            // nothing and stays in the pending set.
            Message message = new Message();
            ActionArgs actionargs = new ActionArgs();
            actionargs.action = node;
            actionargs.target = layout;
            actionargs.callback = callback;
            message.obj = actionargs;
            if (node instanceof TextAction) {
                Thread actionThread = new TextTypingThread((TextAction) node, actionargs.target) {
                    @Override
                    public final void onFinished(TextTypingThread p0) {
                        onActionFinished(node, callback);
                        synchronized (typingThreads) {
                            typingThreads.remove(p0);
                        }
                    }
                };
                synchronized (typingThreads) {
                    typingThreads.add(actionThread);
                }
                actionThread.start();
            } else if (node instanceof PathAction) {
                Thread actionThread = new VideoCtlThread((PathAction) node, actionargs.target) {
                    // The set action is applied at once, so it is finished when its message is
                    // sent; its children can start then.
                    @Override
                    public final void onFinished(VideoCtlThread p0) {
                        onActionFinished(node, callback);
                        synchronized (ctlThreads) {
                            ctlThreads.remove(p0);
                        }
                    }
                };
                synchronized (ctlThreads) {
                    ctlThreads.add(actionThread);
                }
                actionThread.start();
            } else if (node instanceof WebLinkElement) {
                // In this branch onFinished only unregisters the thread; onActionFinished is not
                // called here.
                message.arg1 = 118;
                Thread actionThread = new DelayedSendThread(message, node) {
                    @Override
                    public final void onFinished(DelayedSendThread p0) {
                        synchronized (sendThreads) {
                            sendThreads.remove(p0);
                        }
                    }
                };
                synchronized (sendThreads) {
                    sendThreads.add(actionThread);
                }
                actionThread.start();
            } else if (node instanceof MultiValueElement) {
                // A MultiValueElement without a name cycles its images on the background view.
                if (node.hasNoName()) {
                    actionargs.target = backgroundView;
                }
                Thread actionThread = new ImageLoopThread(node, actionargs.target) {
                    @Override
                    public final void onFinished(ImageLoopThread p0) {
                        onActionFinished(node, callback);
                        synchronized (bitmapThreads) {
                            bitmapThreads.remove(p0);
                        }
                    }
                };
                synchronized (bitmapThreads) {
                    bitmapThreads.add(actionThread);
                }
                actionThread.start();
            } else if (node.getClass().equals(AudioAction.class)) {
                // A null or blank path counts as finished at once, so the tree is not held up.
                if (((AudioAction) node).path != null && !((AudioAction) node).path.trim().isEmpty()) {
                    String s = VideoLibrary.resolveSourcePath(((AudioAction) node).path, true);
                    Thread actionThread = new WavPlayThread(getContext(), (AudioAction) node, s) {
                        @Override
                        public final void onPlayFinished(WavPlayThread wavplaythread) {
                            onActionFinished(wavplaythread.element, callback);
                            synchronized (wavThreads) {
                                wavThreads.remove(wavplaythread);
                            }
                        }
                    };
                    synchronized (wavThreads) {
                        wavThreads.add(actionThread);
                    }
                    actionThread.start();
                    // The key is the launch time, taken before the thread's offset wait, not the
                    // moment sound begins.
                    long l = System.currentTimeMillis() - startTime;
                    Set<AudioAction> set = wavFiles.get(l);
                    if (set == null) {
                        set = new HashSet<>();
                        wavFiles.put(l, set);
                    }
                    set.add((AudioAction) node);
                } else {
                    onActionFinished(node, callback);
                }
            } else if (node.getClass().equals(Mp3Element.class)) {
                // Zero length counts as finished at once; otherwise recording runs for length
                // starting at offset.
                if (((Mp3Element) node).length != 0) {
                    AudioRecorder loadtask = new AudioLoadTask((Mp3Element) node) {
                        @Override
                        public final void onRecordEnd(AudioRecorder audiorecorder) {
                            onActionFinished(((AudioLoadTask) audiorecorder).action, callback);
                            synchronized (audioThreads) {
                                audioThreads.remove(audiorecorder);
                            }
                        }
                    };
                    synchronized (audioThreads) {
                        audioThreads.add(loadtask);
                    }
                    String s = ((Mp3Element) node).getFormattedPath();
                    int i = ((Mp3Element) node).offset;
                    int j = ((Mp3Element) node).length;
                    // Any existing file at the output path is deleted before recording. A
                    // RecorderThread is created only when none exists, and a failure is printed
                    // while the task stays registered and logged in wavFiles.
                    try {
                        loadtask.outputPath = s;
                        File file1 = new File(s);
                        if (file1.exists()) {
                            file1.delete();
                        }
                        loadtask.stopped = false;
                        if (loadtask.recordThread == null) {
                            (loadtask.recordThread = new RecorderThread(loadtask, i, j)).start();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    long l = System.currentTimeMillis() - startTime;
                    Set<AudioAction> set = wavFiles.get(l);
                    if (set == null) {
                        set = new HashSet<>();
                        wavFiles.put(l, set);
                    }
                    set.add((Mp3Element) node);
                } else {
                    onActionFinished(node, callback);
                }
            } else if (node instanceof VideoAction) {
                // A blank path finishes at once. Otherwise the model element is attached and the
                // message goes out after the offset, and onFinished here only unregisters the
                // thread.
                if (((VideoAction) node).path != null && !((VideoAction) node).path.trim().isEmpty()) {
                    actionargs.element = ((VideoProject) model).findElement(node.resourceKey);
                    message.arg1 = 114;
                    Thread actionThread = new DelayedMessageThread(message, (VideoAction) node) {
                        @Override
                        public final void onFinished(DelayedMessageThread p0) {
                            synchronized (delayThreads) {
                                delayThreads.remove(p0);
                            }
                        }
                    };
                    synchronized (delayThreads) {
                        delayThreads.add(actionThread);
                    }
                    actionThread.start();
                    long l1 = System.currentTimeMillis() - startTime;
                    Set<VideoAction> set = videoFiles.get(l1);
                    if (set == null) {
                        set = new HashSet<>();
                        videoFiles.put(l1, set);
                    }
                    set.add((VideoAction) node);
                } else {
                    onActionFinished(node, callback);
                }
            } else if (node instanceof StyleElement) {
                // Sends the style action with its model element attached after the offset;
                // completion is not reported from this branch.
                actionargs.element = ((VideoProject) model).findElement(node.resourceKey);
                message.arg1 = 112;
                Thread actionThread = new MessageThread(message, node) {
                    @Override
                    public final void onFinished(MessageThread p0) {
                        synchronized (messageThreads) {
                            messageThreads.remove(p0);
                        }
                    }
                };
                synchronized (messageThreads) {
                    messageThreads.add(actionThread);
                }
                actionThread.start();
            } else if (node instanceof ImageElement) {
                // A nameless image action targets the background view, and the source is carried
                // in the text field.
                if (node.hasNoName()) {
                    actionargs.target = backgroundView;
                }
                actionargs.text = ((ImageElement) node).source;
                message.arg1 = 113;
                Thread actionThread = new MessageThread(message, node) {
                    @Override
                    public final void onFinished(MessageThread p0) {
                        synchronized (messageThreads) {
                            messageThreads.remove(p0);
                        }
                    }
                };
                synchronized (messageThreads) {
                    messageThreads.add(actionThread);
                }
                actionThread.start();
            } else if (node instanceof SpacerElement) {
                // The animation thread streams transform frames and reports completion itself when
                // it ends.
                Thread actionThread = new AnimationThread((SpacerElement) node, actionargs.target) {
                    @Override
                    public final void onFinished(AnimationThread p0) {
                        onActionFinished(node, callback);
                        synchronized (animationThreads) {
                            animationThreads.remove(p0);
                        }
                    }
                };
                synchronized (animationThreads) {
                    animationThreads.add(actionThread);
                }
                actionThread.start();
            } else if (node instanceof VideoClipAction) {
                // The target has to be a VideoElementView; the cast fails otherwise.
                Thread actionThread = new MediaControlThread((VideoClipAction) node, (VideoElementView) actionargs.target) {
                    @Override
                    public final void onFinished(MediaControlThread p0) {
                        onActionFinished(node, callback);
                        synchronized (mediaThreads) {
                            mediaThreads.remove(p0);
                        }
                    }
                };
                synchronized (mediaThreads) {
                    mediaThreads.add(actionThread);
                }
                actionThread.start();
            }
        }
    }

    /**
     * The stop flag is checked before each node, so a stop partway through skips the rest. Kind-1
     * nodes are skipped and never reported finished. Callers on worker threads pass postToUi so
     * that nested playback starts on the view's thread.
     */
    public final void startActions(ElementNode[] nodes, OnCompleteListener callback, boolean postToUi) {
        for (ElementNode node : nodes) {
            synchronized (playLock) {
                if (playLock.value) {
                    return;
                }
            }
            if (node.kind != 1) {
                if (node instanceof StringElement) {
                    synchronized (playLock) {
                        if (playLock.value) {
                            return;
                        }
                        if (node.kind == 2) {
                            onActionFinished(node, callback);
                        } else {
                            // The StringElement's resourceKey names a nested VideoView, which is
                            // recorded in subViews so that cancelAll and the getAll methods reach
                            // it.
                            VideoView videoview = (VideoView) layouts.get(node.resourceKey);
                            subViews.add(videoview);
                            // With more than one unit a LoopActionThread replays the referenced
                            // action one round after another; this thread does not report the node
                            // finished.
                            if (node.getUnit() > 1) {
                                Thread actionThread = new LoopActionThread((StringElement) node, videoview, callback, true) {
                                    @Override
                                    public final void onFinished(LoopActionThread p0) {
                                        synchronized (loopThreads) {
                                            loopThreads.remove(p0);
                                        }
                                    }
                                };
                                synchronized (loopThreads) {
                                    loopThreads.add(actionThread);
                                }
                                actionThread.start();
                            } else {
                                // A fresh copy of the action named by label2 is made so offsets
                                // can be shifted without touching the nested model. With node
                                // offset 500 and child offset 200 the child starts at 700; for a
                                // group the direct children are shifted instead.
                                ElementNode child = videoview.getModel().findActionById(((StringElement) node).label2).duplicate();
                                if (child instanceof GroupAction) {
                                    for (ElementNode grandChild : child.getChildren()) {
                                        grandChild.offset = node.offset + grandChild.offset;
                                    }
                                } else {
                                    child.offset = node.offset + child.offset;
                                }
                                // Kind is forced to 0 so the copy runs even if the stored action
                                // had kind 1 or 2.
                                child.kind = 0;
                                if (postToUi) {
                                    // playAction touches views, so this hop moves it onto the
                                    // view's thread when the call came from a worker.
                                    post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            videoview.playAction(child, new OnCompleteListener() {
                                                @Override
                                                public final void onComplete() {
                                                    if (node.hidden) {
                                                        videoview.setShown(false);
                                                    }
                                                    onActionFinished(node, callback);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    videoview.playAction(child, new OnCompleteListener() {
                                        @Override
                                        public final void onComplete() {
                                            if (node.hidden) {
                                                videoview.setShown(false);
                                            }
                                            onActionFinished(node, callback);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } else if (node.getClass().equals(AudioAction.class)) {
                    // Audio actions need no target view.
                    startAction(node, null, callback);
                } else {
                    // The target may be null when no element view has this resourceKey.
                    startAction(node, (EffectRelativeLayout) layouts.get(node.resourceKey), callback);
                }
            }
        }
    }

    /**
     * Overridable hook that clearElements uses to detach children.
     */
    public void removeChild(View view) {
        removeView(view);
    }

    /**
     * Null, locked or unselectable items are ignored. In border mode the border state is 2 for a
     * visible item and 3 otherwise.
     */
    public final void selectElement(ElementItem elementItem) {
        if (elementItem != null && !elementItem.locked && elementItem.selectable) {
            EffectRelativeLayout elementView = (EffectRelativeLayout) layouts.get(elementItem.text);
            if (elementView != null) {
                setSelected(elementView);
                if (borderMode) {
                    selectedView.setBorderState(elementItem.isVisible() ? 2 : 3);
                }
            }
        }
    }

    /**
     * The previous view's border goes back to state 1 only in border mode and when its element is
     * unlocked and selectable. The listener is called even when the view is unchanged or null.
     */
    public final void setSelected(EffectRelativeLayout effectrelativelayout) {
        EffectRelativeLayout previous = selectedView;
        if (previous != null && borderMode && !previous.getElement().locked && selectedView.getElement().selectable) {
            selectedView.setBorderState(1);
        }
        selectedView = effectrelativelayout;
        if (selectListener != null) {
            selectListener.onElementSelected(effectrelativelayout);
        }
    }

    /**
     * A copy scaled down to the given area bound is cached in the model while the view gets the
     * unscaled bitmap. When a uri is given and its stream is recognised as an image, the stream is
     * read into the byte cache under bgColor and loaded into the background view.
     */
    public final void setBackgroundImage(Bitmap bitmap, Uri uri, String bgColor) {
        if (backgroundView != null) {
            if (bitmap != null) {
                Bitmap scaled = VideoThumbnails.scaleBitmapToArea(921600, bitmap, false);
                ((VideoProject) model).cacheBitmap("", bgColor, scaled);
            }
            backgroundView.setBackgroundBitmap(bitmap, bgColor);
            if (uri != null) {
                // try-with-resources closes the stream; any failure is printed and the bitmap
                // already set stays.
                try (InputStream stream = getContext()
                        .getContentResolver()
                        .openInputStream(uri)) {
                    if (FileUtils.sniffImageFormat(stream) != 0) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        FileUtils.copyStream(stream, buffer);
                        VideoProject project = (VideoProject) model;
                        byte[] bytes = buffer.toByteArray();
                        project.byteCache.put(bgColor, bytes);
                        backgroundView.loadElement((VideoProject) model, bgColor);
                    }
                } catch (Exception se) {
                    se.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides each camera's live texture and shows the placeholder drawable in front of it,
     * recursing into nested VideoViews.
     */
    public final void resetCamera() {
        for (EffectRelativeLayout overlay : (Collection<EffectRelativeLayout>) layouts.values()) {
            if (overlay instanceof CameraElementView) {
                CameraElementView camera = (CameraElementView) overlay;
                camera.textureView.setVisibility(View.INVISIBLE);
                camera.foregroundView.setVisibility(View.VISIBLE);
                camera.foregroundView.setBackgroundResource(R.drawable.camera);
                continue;
            }
            if (overlay instanceof VideoView) {
                ((VideoView) overlay).resetCamera();
            }
        }
    }

    /**
     * Any running animation on this animator is cancelled first. style.gravity picks the
     * interpolator, with 0 or any value outside 1 to 6 giving linear motion, and style.length sets
     * the duration.
     */
    public final void applyAnimation(ViewPropertyAnimator propertyAnimator, EffectRelativeLayout effectrelativelayout, StyleElement style) {
        propertyAnimator.cancel();
        BaseInterpolator timeInterpolator1;
        switch (style.gravity) {
            case 1:
                timeInterpolator1 = new AccelerateInterpolator();
                break;
            case 2:
                timeInterpolator1 = new AnticipateInterpolator();
                break;
            case 3:
                timeInterpolator1 = new BounceInterpolator();
                break;
            case 4:
                timeInterpolator1 = new OvershootInterpolator();
                break;
            case 5:
                timeInterpolator1 = new AccelerateDecelerateInterpolator();
                break;
            case 6:
                timeInterpolator1 = new AnticipateOvershootInterpolator();
                break;
            default:
                timeInterpolator1 = new LinearInterpolator();
                break;
        }
        propertyAnimator.setInterpolator(timeInterpolator1);
        propertyAnimator.setDuration(style.length);
        float f;
        // With enabled3 set the move is relative: a locked style moves by raw pixels, otherwise by
        // paddingLeft times this view's ratio and the element's scale. An unset flag means an
        // absolute target, so the delta from the current X is used.
        if (style.enabled3) {
            if (style.paddingLeft != 0) {
                propertyAnimator.xBy(style.locked ? (float) style.paddingLeft
                        : (float) style.paddingLeft * scaleX * effectrelativelayout.getScaleX());
            }
        } else {
            // For example, ratio 2, paddingLeft 100, element scale 1 and X 50 give xBy(150),
            // ending at 200.
            f = scaleX * style.paddingLeft;
            propertyAnimator.xBy(effectrelativelayout.getScaleX() * f - effectrelativelayout.getX());
        }
        if (style.visibleBorder) {
            if (style.paddingTop != 0) {
                propertyAnimator.yBy(style.locked ? (float) style.paddingTop
                        : (float) style.paddingTop * scaleY * effectrelativelayout.getScaleY());
            }
        } else {
            f = scaleY * style.paddingTop;
            propertyAnimator.yBy(effectrelativelayout.getScaleY() * f - effectrelativelayout.getY());
        }
        // The shadow, italic and underline flags make rotation, X rotation and Y rotation
        // relative; when a flag is clear the delta to the absolute angle is animated instead.
        if (style.shadow) {
            if (style.marginLeft != 0.0F) {
                propertyAnimator.rotationBy(style.marginLeft);
            }
        } else {
            propertyAnimator.rotationBy(style.marginLeft - effectrelativelayout.getRotation());
        }
        if (style.italic) {
            if (style.marginTop != 0.0F) {
                propertyAnimator.rotationXBy(style.marginTop);
            }
        } else {
            propertyAnimator.rotationXBy(style.marginTop - effectrelativelayout.getRotationX());
        }
        if (style.underline) {
            if (style.rotation != 0.0F) {
                propertyAnimator.rotationYBy(style.rotation);
            }
        } else {
            propertyAnimator.rotationYBy(style.rotation - effectrelativelayout.getRotationY());
        }
        // Relative scaling with a non-zero startX first sets the layout width to startX and resets
        // the scale to 1, then scales to style.scaleX, so the view grows from a width of startX.
        if (style.strikethrough) {
            if (style.scaleX != 1.0F) {
                if (style.startX != 0.0F) {
                    ViewGroup.LayoutParams layoutParams = effectrelativelayout.getLayoutParams();
                    layoutParams.width = (int) style.startX;
                    effectrelativelayout.setLayoutParams(layoutParams);
                    effectrelativelayout.setScaleX(1.0F);
                    propertyAnimator.scaleX(style.scaleX);
                } else {
                    propertyAnimator.scaleX(effectrelativelayout.getScaleX() * style.scaleX);
                }
            }
        } else {
            // Absolute width target: style.scaleX 300 against an element pivotX (width) of 150 and
            // current scale 1 gives 300*r / (150*r) = 2, with r the view ratio cancelling out.
            float f15 = style.scaleX * scaleX;
            float f17 = style.context.findElement(style.resourceKey).pivotX * scaleX;
            propertyAnimator.scaleX(f15 / (effectrelativelayout.getScaleX() * f17));
        }
        if (style.wrap) {
            if (style.scaleY != 1.0F) {
                if (style.startY != 0.0F) {
                    ViewGroup.LayoutParams layoutparams2 = effectrelativelayout.getLayoutParams();
                    layoutparams2.height = (int) style.startY;
                    effectrelativelayout.setLayoutParams(layoutparams2);
                    effectrelativelayout.setScaleY(1.0F);
                    propertyAnimator.scaleY(style.scaleY);
                } else {
                    propertyAnimator.scaleY(effectrelativelayout.getScaleY() * style.scaleY);
                }
            }
        } else {
            float f16 = style.scaleY * scaleY;
            float f18 = style.context.findElement(style.resourceKey).pivotY * scaleY;
            propertyAnimator.scaleY(f16 / (effectrelativelayout.getScaleY() * f18));
        }
        // Alpha is animated only when autoSize is set.
        if (style.autoSize) {
            propertyAnimator.alpha(style.alpha2);
        }
        propertyAnimator.start();
    }

    /**
     * The stop flag is cleared so a view stopped earlier can play again; callbackSets gets a fresh
     * pending set for this listener.
     */
    public final void playAction(ElementNode node, OnCompleteListener onCompleteListener) {
        playing = true;
        synchronized (playLock) {
            playLock.value = false;
        }
        subViews.clear();
        refreshMedia();
        HashSet hashset = new HashSet<>();
        callbackSets.put(onCompleteListener, hashset);
        ArrayList arraylist = new ArrayList<>();
        // A single node is pending and started by itself. A group contributes only its
        // descendants: its kind-0 and kind-2 direct children start now, deeper nodes start from
        // onActionFinished, and the group node is not in the pending set.
        if (!(node instanceof GroupAction)) {
            hashset.add(node);
            arraylist.add(node);
        } else {
            for (ElementNode child : node.getChildren()) {
                if (child.kind != 1) {
                    arraylist.add(child);
                }
            }
        }
        for (ElementNode descendant : node.getDescendants()) {
            if (descendant.kind != 1) {
                hashset.add(descendant);
            }
        }
        if (!arraylist.isEmpty()) {
            // postToUi is false because this runs on the caller's thread.
            startActions((ElementNode[]) arraylist.toArray(new ElementNode[0]), onCompleteListener, false);
        } else {
            // An empty tree sets the stop flag and calls the listener synchronously, before this
            // method returns.
            synchronized (playLock) {
                playLock.value = true;
            }
            playing = false;
            onCompleteListener.onComplete();
        }
    }

    /**
     * Each registry is copied to an array and cancelled under its own monitor. A worker's
     * onFinished waits on that monitor and removes nothing once the list is cleared.
     */
    public final void cancelAll() {
        synchronized (loopThreads) {
            LoopActionThread[] loops = (LoopActionThread[]) loopThreads.toArray(new LoopActionThread[0]);
            for (LoopActionThread thread : loops) {
                thread.cancel();
            }
            loopThreads.clear();
        }
        synchronized (messageThreads) {
            MessageThread[] messages = (MessageThread[]) messageThreads.toArray(new MessageThread[0]);
            for (MessageThread thread : messages) {
                thread.cancel();
            }
            messageThreads.clear();
        }
        synchronized (wavThreads) {
            WavPlayThread[] wavs = (WavPlayThread[]) wavThreads.toArray(new WavPlayThread[0]);
            for (WavPlayThread thread : wavs) {
                thread.stopPlayback();
            }
            wavThreads.clear();
        }
        synchronized (mediaThreads) {
            MediaControlThread[] medias = (MediaControlThread[]) mediaThreads.toArray(new MediaControlThread[0]);
            for (MediaControlThread thread : medias) {
                thread.cancel();
            }
            mediaThreads.clear();
        }
        synchronized (audioThreads) {
            AudioLoadTask[] audios = (AudioLoadTask[]) audioThreads.toArray(new AudioLoadTask[0]);
            for (AudioLoadTask task : audios) {
                task.stop();
            }
            audioThreads.clear();
        }
        synchronized (delayThreads) {
            DelayedMessageThread[] delays = (DelayedMessageThread[]) delayThreads.toArray(new DelayedMessageThread[0]);
            for (DelayedMessageThread thread : delays) {
                thread.cancel();
            }
            delayThreads.clear();
        }
        synchronized (typingThreads) {
            TextTypingThread[] typings = (TextTypingThread[]) typingThreads.toArray(new TextTypingThread[0]);
            for (TextTypingThread thread : typings) {
                thread.cancel();
            }
            typingThreads.clear();
        }
        synchronized (sendThreads) {
            DelayedSendThread[] sends = (DelayedSendThread[]) sendThreads.toArray(new DelayedSendThread[0]);
            for (DelayedSendThread thread : sends) {
                thread.cancel();
            }
            sendThreads.clear();
        }
        synchronized (ctlThreads) {
            for (VideoCtlThread thread : (VideoCtlThread[]) ctlThreads.toArray(new VideoCtlThread[0])) {
                if (thread != null) {
                    thread.cancel();
                }
            }
            ctlThreads.clear();
        }
        synchronized (bitmapThreads) {
            ImageLoopThread[] loops = (ImageLoopThread[]) bitmapThreads.toArray(new ImageLoopThread[0]);
            for (ImageLoopThread thread : loops) {
                thread.cancel();
            }
            bitmapThreads.clear();
        }
        synchronized (placeholderThreads) {
            PlaceholderThread[] placeholders = (PlaceholderThread[]) placeholderThreads.toArray(new PlaceholderThread[0]);
            if (placeholders.length > 0) {
                throw null;
            }
            placeholderThreads.clear();
        }
        synchronized (animationThreads) {
            AnimationThread[] animations = (AnimationThread[]) animationThreads.toArray(new AnimationThread[0]);
            for (AnimationThread thread : animations) {
                thread.cancel();
            }
            animationThreads.clear();
        }
        // Media outside the worker threads comes next: video players, nested VideoViews, running
        // animations and image effects. subViews is not cleared here; playAction clears it.
        VideoElementView[] videoElementViews = (VideoElementView[]) videoViews.toArray(new VideoElementView[0]);
        for (VideoElementView view : videoElementViews) {
            view.stopPlayers();
        }
        videoViews.clear();
        VideoView[] children = (VideoView[]) subViews.toArray(new VideoView[0]);
        for (VideoView view : children) {
            view.stopPlayback();
        }
        for (View view : (View[]) animatingViews.toArray(new View[0])) {
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
            }
            view.animate().cancel();
        }
        animatingViews.clear();
        ImageElementView[] images = (ImageElementView[]) imageViews.toArray(new ImageElementView[0]);
        for (ImageElementView view : images) {
            view.resetContent(false);
        }
        imageViews.clear();
        ImageElementView[] pending = (ImageElementView[]) pendingImages.toArray(new ImageElementView[0]);
        for (ImageElementView view : pending) {
            view.stopEffects();
        }
        pendingImages.clear();
    }

    /**
     * Does nothing unless playing. The flag is raised and the workers cancelled under playLock, so
     * startAction and startActions cannot slip a new worker in between.
     */
    public final void stopPlayback() {
        if (playing) {
            synchronized (playLock) {
                playLock.value = true;
                playing = false;
                cancelAll();
            }
        }
    }

    /**
     * Also freezes the visible frame: each playing video and each camera with a visible texture
     * has its current bitmap copied into its foreground view. Hidden textures of stopped videos
     * are set to GONE, and there is no early return, so every child is visited.
     */
    public final boolean isAnyPlaying() {
        boolean flag = false;
        for (EffectRelativeLayout effectrelativelayout : (Collection<EffectRelativeLayout>) layouts.values()) {
            if (effectrelativelayout instanceof VideoElementView) {
                VideoElementView videoelementview = (VideoElementView) effectrelativelayout;
                MediaPlayer player = videoelementview.currentPlayer;
                boolean b;
                if (player != null && player.isPlaying()) {
                    if (videoelementview.visibleTexture != null) {
                        if (videoelementview.visibleTexture.getVisibility() != View.VISIBLE) {
                            videoelementview.visibleTexture.setVisibility(View.VISIBLE);
                        }
                        Bitmap bitmap = videoelementview.visibleTexture.getBitmap();
                        videoelementview.foregroundView.bringToFront();
                        if (videoelementview.foregroundView.getVisibility() != View.VISIBLE) {
                            videoelementview.foregroundView.setVisibility(View.VISIBLE);
                        }
                        videoelementview.foregroundView.setBackground(new BitmapDrawable(videoelementview.getResources(), bitmap));
                    }
                    b = true;
                } else {
                    if (videoelementview.firstTexture != videoelementview.visibleTexture
                            && videoelementview.firstTexture.getVisibility() != View.GONE) {
                        videoelementview.firstTexture.setVisibility(View.GONE);
                    }
                    if (videoelementview.secondTexture != videoelementview.visibleTexture
                            && videoelementview.secondTexture.getVisibility() != View.GONE) {
                        videoelementview.secondTexture.setVisibility(View.GONE);
                    }
                    b = false;
                }
                if (!b) {
                    continue;
                }
            } else if (effectrelativelayout instanceof CameraElementView) {
                CameraElementView cameraelementview = (CameraElementView) effectrelativelayout;
                boolean b;
                if (cameraelementview.textureView != null && cameraelementview.textureView.getVisibility() == View.VISIBLE) {
                    Bitmap bitmap1 = cameraelementview.textureView.getBitmap();
                    cameraelementview.foregroundView.setVisibility(View.VISIBLE);
                    cameraelementview.foregroundView.setBackground(new BitmapDrawable(cameraelementview.getResources(), bitmap1));
                    b = true;
                } else {
                    b = false;
                }
                if (!b) {
                    continue;
                }
            } else if (!(effectrelativelayout instanceof VideoView) || !((VideoView) effectrelativelayout).isAnyPlaying()) {
                continue;
            }
            flag = true;
        }
        return flag;
    }

    /**
     * While createElements is running this returns {0, 0} and notifies no one. Otherwise it
     * recomputes the fitted size and passes it to every size listener.
     */
    public final int[] getLayoutSize() {
        if (!measuring) {
            int[] info = getSizeInfo(true);
            for (OnSizeChangeListener listener : (ArrayList<OnSizeChangeListener>) sizeListeners) {
                listener.onSizeChanged(info);
            }
            return info;
        }
        return new int[]{0, 0};
    }

    /**
     * computeScale returns the x ratio, the y ratio and the resulting height. Camera distance uses
     * their geometric mean: ratios 2 and 0.5 give sqrt(1) times VideoLibrary.maxWidth.
     */
    public boolean resizeLayout(int w, int h, int oldw, int oldh, boolean animate, boolean landscape) {
        float[] scale = computeScale(w, h, oldw, oldh, landscape);
        int height = (int) scale[2];
        float f1 = scale[0];
        float f2 = scale[1];
        double base = VideoLibrary.maxWidth;
        float z = (float) (Math.sqrt(f1 * f2) * base);
        for (Map.Entry entry : (Set<Map.Entry>) layouts.entrySet()) {
            ElementItem elementitem = ((VideoProject) model).findElement((String) entry.getKey());
            EffectRelativeLayout layout = (EffectRelativeLayout) entry.getValue();
            layout.setCameraDistance(elementitem.scale * z);
            // Pivots, margins and child sizes are the model values times the ratios; the width and
            // height fields are used as left and top margins, and pivotX and pivotY as child size.
            layout.setPivotX(elementitem.pivotX * elementitem.offsetX / 100 * f1);
            layout.setPivotY(elementitem.pivotY * elementitem.offsetY / 100 * f2);
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutparams.leftMargin = (int) (elementitem.width * f1);
            layoutparams.topMargin = (int) (elementitem.height * f2);
            layout.resizeDefault((int) (elementitem.pivotX * f1), (int) (elementitem.pivotY * f2), false, false);
            if (entry.getValue() instanceof TextElementView) {
                float f = ((TextElement) elementitem).textSize;
                // Text scales by the smaller ratio: ratios 2 and 1.5 with size 20 give 30.
                float size = Math.min(f1, f2) * f;
                ((TextElementView) entry.getValue()).setTextSize(size);
            }
        }
        scaleX = f1;
        scaleY = f2;
        // A nested project's background is sized to the full width and computed height.
        if (((VideoProject) model).getParentProject() != null) {
            View view = backgroundView;
            if (view != null) {
                RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutparams1.width = w;
                layoutparams1.height = height;
                backgroundView.setLayoutParams(layoutparams1);
            }
        }
        // A canvas that is not itself an element (the paint editor's) has no stored size or
        // pivot, so only its layout size follows.
        if (element == null) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
            return true;
        }
        // Passes the computed height and a factor of 1 to the base resize.
        return super.resize(w, height, animate, 1.0F, landscape);
    }

    /**
     * Copies the model state for one element onto its view: margins, pivot (offset as a percent of
     * size), rotations, camera distance and per-type content. translateY feeds the X rotation and
     * translateX the Y rotation. Returns null, changing nothing, when no view has this id.
     */
    public final EffectRelativeLayout applyElement(String elementId) {
        EffectRelativeLayout effectrelativelayout = (EffectRelativeLayout) layouts.get(elementId);
        if (effectrelativelayout != null) {
            ElementItem item = ((VideoProject) model).findElement(elementId);
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) effectrelativelayout.getLayoutParams();
            layoutparams.leftMargin = item.width;
            layoutparams.topMargin = item.height;
            int i = item.pivotX;
            int j = item.pivotY;
            effectrelativelayout.setPivotX(item.offsetX * i / 100);
            effectrelativelayout.setPivotY(item.pivotY * item.offsetY / 100);
            effectrelativelayout.setRotation(item.rotation);
            effectrelativelayout.setRotationX(item.translateY);
            effectrelativelayout.setRotationY(item.translateX);
            float scale = item.scale;
            // Camera distance is left at its default for a scale of exactly 1.
            if (scale != 1.0F) {
                effectrelativelayout.setCameraDistance(VideoLibrary.maxWidth * scale);
            }
            if (effectrelativelayout instanceof TextElementView) {
                ((TextElementView) effectrelativelayout).resizeDefault(i, j, true, false);
            } else if (effectrelativelayout instanceof ImageElementView) {
                ImageElementView view = (ImageElementView) effectrelativelayout;
                view.resizeDefault(i, j, true, false);
                // While editing (editable and not preview), a reversed picture also loads its full
                // element content after the bitmap.
                if (editable && !previewMode) {
                    PictureElement picture = (PictureElement) item;
                    if (picture.reversed) {
                        VideoProject videoproject = (VideoProject) model;
                        view.resetContent(false);
                        view.setBackgroundBitmap(videoproject.loadImage(picture.text, picture.color), picture.color);
                        view.loadElement(videoproject, picture.color);
                    } else {
                        VideoProject videoproject = (VideoProject) model;
                        view.resetContent(false);
                        view.setBackgroundBitmap(videoproject.loadImage(picture.text, picture.color), picture.color);
                    }
                } else {
                    VideoProject videoproject = (VideoProject) model;
                    ElementItem picture = (PictureElement) item;
                    view.resetContent(false);
                    view.setBackgroundBitmap(videoproject.loadImage(picture.text, picture.color), picture.color);
                }
            } else if (effectrelativelayout instanceof VideoElementView) {
                VideoElementView videoelementview = (VideoElementView) effectrelativelayout;
                videoelementview.resizeDefault(i, j, true, false);
                ElementItem colorElement = (ColorElement) item;
                String filename = colorElement.color;
                // An empty file string leaves the video image untouched. A name with no loadable
                // bitmap is parsed as a colour, and a parse failure leaves 0, a fully transparent
                // colour.
                if (filename != null && filename.length() != 0) {
                    Bitmap bitmap = ((VideoProject) model).loadImage(item.text, colorElement.color);
                    if (bitmap == null) {
                        int color = 0;
                        try {
                            color = Color.parseColor(((ColorElement) item).color);
                        } catch (Exception ignored) {
                        }
                        videoelementview.setVideoImage(new ColorDrawable(color));
                    } else {
                        videoelementview.setVideoImage(new BitmapDrawable(getResources(), bitmap));
                    }
                }
            } else if (effectrelativelayout instanceof VideoView) {
                VideoView videoView = (VideoView) effectrelativelayout;
                videoView.resizeDefault(i, j, true, false);
                if (editable) {
                    videoView.refreshMedia();
                }
            } else if (effectrelativelayout instanceof WebElementView) {
                WebElementView webView = (WebElementView) effectrelativelayout;
                webView.resizeDefault(i, j, true, false);
                if (editable && !previewMode) {
                    WebElement webElement = (WebElement) item;
                    if (webElement.openInApp) {
                        webView.loadPage(webElement.url, 0, null);
                    }
                }
            } else if (effectrelativelayout instanceof CameraElementView) {
                CameraElementView camera = (CameraElementView) effectrelativelayout;
                camera.resizeDefault(i, j, true, false);
                synchronized (camera) {
                    camera.startPreview((ToggleElement) camera.element);
                }
            }
            // The layout params change only after the per-type sizing. Visibility follows
            // selectable, and touch and focus are enabled only when editing an unlocked,
            // selectable item.
            effectrelativelayout.setAlpha(item.alpha);
            effectrelativelayout.setLayoutParams(layoutparams);
            effectrelativelayout.setVisibility(item.selectable ? View.VISIBLE : View.INVISIBLE);
            boolean flag = editable && item.selectable && !item.locked;
            effectrelativelayout.setFocusable(flag);
            effectrelativelayout.setClickable(flag);
            effectrelativelayout.setFocusableInTouchMode(flag);
        }
        return effectrelativelayout;
    }

    /**
     * Stops effects on this view, its background and each direct child.
     */
    @Override
    public final void stopEffects() {
        super.stopEffects();
        EffectRelativeLayout background = backgroundView;
        if (background != null) {
            background.stopEffects();
        }
        for (EffectRelativeLayout layout : (Collection<EffectRelativeLayout>) layouts.values()) {
            layout.stopEffects();
        }
    }

    /**
     * With autoSize the height comes from the width and the project's aspect ratio, so 1080 over
     * 1.7778 gives 607; otherwise j is used. The float argument is ignored.
     */
    @Override
    public final boolean resize(int i, int j, boolean flag, float f, boolean autoSize) {
        return resizeDefault(i, autoSize ? (int) (i / model.getAspectRatio(getContext())) : j, flag, autoSize);
    }

    /**
     * Own snapshots are copied under the ctlActions monitor. Each nested view's keys are shifted
     * by its start offset: child start 5000, own start 2000 and key 300 give 3300. An id present
     * both here and in a nested view keeps only the nested, shifted map.
     */
    public Map<String, TreeMap<Long, VideoClipAction>> getAllVideoCtlAction() {
        HashMap hashmap = new HashMap<>();
        synchronized (ctlActions) {
            hashmap.putAll(ctlActions);
        }
        for (VideoView videoview : (HashSet<VideoView>) subViews) {
            long l = videoview.startTime - startTime;
            for (Map.Entry<String, TreeMap<Long, VideoClipAction>> entry : videoview.getAllVideoCtlAction().entrySet()) {
                TreeMap treemap = new TreeMap<>();
                hashmap.put(entry.getKey(), treemap);
                for (Map.Entry<Long, VideoClipAction> clip : entry.getValue().entrySet()) {
                    treemap.put(clip.getKey().longValue() + l, clip.getValue());
                }
            }
        }
        return hashmap;
    }

    public LinkedHashMap<Long, Set<VideoAction>> getAllVideoFiles() {
        LinkedHashMap<Long, Set<VideoAction>> linkedhashmap = new LinkedHashMap<>();
        // putAll copies only the map, so a set at an existing time is copied before merging. Own
        // entries come first, followed by sub-view times in the order they are found.
        linkedhashmap.putAll(videoFiles);
        for (VideoView videoview : (HashSet<VideoView>) subViews) {
            // For example, a nested view started 1500 ms after this one turns its key 200 into
            // 1700 here.
            long l = videoview.startTime - startTime;
            for (Map.Entry<Long, Set<VideoAction>> entry : videoview.getAllVideoFiles().entrySet()) {
                long l1 = entry.getKey().longValue() + l;
                Set<VideoAction> set = linkedhashmap.get(l1);
                set = set == null ? new HashSet<VideoAction>() : new HashSet<VideoAction>(set);
                linkedhashmap.put(l1, set);
                for (VideoAction videoaction : entry.getValue()) {
                    set.add(videoaction);
                }
            }
        }
        return linkedhashmap;
    }

    /**
     * Same merge as getAllVideoFiles, for audio: a time shared with a nested view gets a new set
     * that joins both, so the sets in wavFiles are not modified.
     */
    public LinkedHashMap<Long, Set<AudioAction>> getAllWavFiles() {
        LinkedHashMap<Long, Set<AudioAction>> linkedhashmap = new LinkedHashMap<>();
        linkedhashmap.putAll(wavFiles);
        for (VideoView videoview : (HashSet<VideoView>) subViews) {
            long l = videoview.startTime - startTime;
            for (Map.Entry<Long, Set<AudioAction>> entry : videoview.getAllWavFiles().entrySet()) {
                long l1 = entry.getKey().longValue() + l;
                Set<AudioAction> set = linkedhashmap.get(l1);
                set = set == null ? new HashSet<AudioAction>() : new HashSet<AudioAction>(set);
                linkedhashmap.put(l1, set);
                for (AudioAction wavElement : entry.getValue()) {
                    set.add(wavElement);
                }
            }
        }
        return linkedhashmap;
    }

    public VideoProject getModel() {
        return (VideoProject) model;
    }

    /**
     * Passes 0 as the old size, which computeScale forwards to fitSize when the project is in
     * full-show mode.
     */
    @Override
    public final boolean resizeDefault(int w, int h, boolean b, boolean s) {
        return resizeLayout(w, h, 0, 0, b, s);
    }

    // Marks an action as done; starts its followers or reports completion when none remain.
    public final void onActionFinished(ElementNode elementNode, OnCompleteListener onCompleteListener) {
        // remove returns false for a node already finished or never pending, so a second report of
        // the same node is ignored. Children start only while other nodes remain pending and
        // playback is not stopped.
        boolean startChildren;
        synchronized (this) {
            Set pending = (Set) callbackSets.get(onCompleteListener);
            if (!pending.remove(elementNode)) {
                return;
            }
            startChildren = !pending.isEmpty() && !playLock.value;
        }
        if (startChildren) {
            // Children are posted to the UI thread because this is usually called from a worker.
            startActions(elementNode.getChildren(), onCompleteListener, true);
        } else {
            // An empty pending set or a stop leads here; the runnable is posted rather than run so
            // it executes on the view's thread.
            post(new PendingCheckRunnable(this, onCompleteListener));
        }
    }

    /**
     * Items are walked from last to first, and addView stacks each above the previous, so the
     * first item ends up on top. Re-calling setSelected notifies the listener before any view
     * exists.
     */
    public final int[] createElements(boolean stopRender, boolean forceClickable, ElementItem... items) {
        measuring = true;
        setSelected(selectedView);
        EffectRelativeLayout effectrelativelayout = null;
        for (int i = 0; i < items.length; i++) {
            ElementItem elementitem = items[items.length - i - 1];
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
            if (elementitem instanceof VideoProject) {
                ScrollVideoView scrollView = new ScrollVideoView(getContext());
                effectrelativelayout = scrollView;
                // With stopRender a nested project shows only a bitmap of its parent project
                // instead of live children. Otherwise it copies the parent's state and binds a
                // non-editable, borderless nested canvas.
                if (stopRender) {
                    // the thumbnail view still sizes itself from the role's model
                    scrollView.model = (VideoProject) elementitem;
                    Resources resources = getResources();
                    VideoProject linked = ((VideoProject) elementitem).getParentProject();
                    Bitmap bitmap = linked.getBitmap(false);
                    effectrelativelayout.setBackground(new BitmapDrawable(resources, bitmap));
                } else {
                    VideoProject project = (VideoProject) elementitem;
                    project.copyFrom(project.getParentProject());
                    scrollView.bindModel(project, stopRender, false, false, previewMode, forceClickable && elementitem.selectable);
                }
            } else if (elementitem instanceof TextElement) {
                effectrelativelayout = new TextElementView(getContext());
            } else if (elementitem instanceof PictureElement) {
                effectrelativelayout = new ImageElementView(getContext(), 0);
            } else if (elementitem instanceof ColorElement) {
                // Video and camera views take clicks when selectable and either no model is bound
                // or forceClickable is set.
                effectrelativelayout = new VideoElementView(
                        getContext(),
                        previewMode,
                        elementitem.selectable && (model == null || forceClickable));
            } else if (elementitem instanceof WebElement) {
                effectrelativelayout = new WebElementView(getContext(), previewMode);
            } else if (elementitem instanceof ToggleElement) {
                effectrelativelayout = new CameraElementView(
                        getContext(),
                        elementitem.selectable && (model == null || forceClickable),
                        (ToggleElement) elementitem);
            }
            effectrelativelayout.setElement(elementitem);
            if (borderMode && !elementitem.locked) {
                effectrelativelayout.setBorderState(1);
            } else {
                effectrelativelayout.setBorderState(0);
            }
            if (editable) {
                effectrelativelayout.setOnSuofangListener(new VideoScaleListener(this));
            }
            addElementView(effectrelativelayout, layoutParams);
            // Keyed by element text, so a repeated text replaces the map entry while the earlier
            // view stays in the layout.
            layouts.put(elementitem.text, effectrelativelayout);
            applyElement(elementitem.text);
            if (editable) {
                effectrelativelayout.setOnTouchListener(new ItemDragListener(this, effectrelativelayout, elementitem, elementitem));
                effectrelativelayout.setLongClickable(true);
            }
        }
        // Size listeners are notified only once all children exist.
        measuring = false;
        return getLayoutSize();
    }

    /**
     * Overridable hook through which createElements and initBackground add their children.
     */
    public void addElementView(EffectRelativeLayout videoelementview, RelativeLayout.LayoutParams layoutparams) {
        addView(videoelementview, layoutparams);
    }

    /**
     * Media is released before views are detached, and nested canvases clear themselves
     * recursively. backgroundView keeps pointing at the removed view until initBackground replaces
     * it.
     */
    public void clearElements() {
        ImageElementView background = backgroundView;
        if (background != null) {
            background.clearContent();
            backgroundView.setBackgroundBitmap(null, getDefaultBgColor());
            removeChild(backgroundView);
        }
        releaseMedia();
        for (View view : (Collection<View>) layouts.values()) {
            if (view instanceof VideoElementView) {
                ((VideoElementView) view).releasePlayers();
            }
            if (view instanceof VideoView) {
                ((VideoView) view).clearElements();
            }
            removeChild(view);
        }
        layouts.clear();
    }

    /**
     * Frees heavy content without removing views: image content, the web views' timeout timers and
     * WebView instances (nulled, so a later call skips them), cameras, and nested canvases
     * recursively.
     */
    public final void releaseMedia() {
        ImageElementView background = backgroundView;
        if (background != null) {
            background.clearContent();
        }
        for (View view : (Collection<View>) layouts.values()) {
            if (view instanceof ImageElementView) {
                ((ImageElementView) view).clearContent();
                continue;
            }
            if (view instanceof WebElementView) {
                WebElementView webElementView = (WebElementView) view;
                Timer timer = webElementView.timeoutTimer;
                if (timer != null) {
                    timer.cancel();
                    webElementView.timeoutTimer = null;
                }
                WebView webView = webElementView.webView;
                if (webView != null) {
                    webView.stopLoading();
                    webElementView.webView.destroy();
                    webElementView.webView = null;
                }
                continue;
            }
            if (view instanceof VideoView) {
                ((VideoView) view).releaseMedia();
                continue;
            }
            if (view instanceof CameraElementView) {
                ((CameraElementView) view).closeCamera();
            }
        }
    }

    /**
     * Releases effects on each child, cancels all playback, then frees per-type resources, with
     * video players released and nested canvases handled by their own releaseAll.
     */
    public final void releaseAll() {
        for (EffectRelativeLayout layout : (Collection<EffectRelativeLayout>) layouts.values()) {
            layout.releaseEffects();
        }
        cancelAll();
        ImageElementView background = backgroundView;
        if (background != null) {
            background.clearContent();
        }
        for (EffectRelativeLayout layout : (Collection<EffectRelativeLayout>) layouts.values()) {
            layout.releaseEffects();
            if (layout instanceof ImageElementView) {
                ((ImageElementView) layout).clearContent();
            }
            if (layout instanceof WebElementView) {
                WebElementView webElementView = (WebElementView) layout;
                Timer timer = webElementView.timeoutTimer;
                if (timer != null) {
                    timer.cancel();
                    webElementView.timeoutTimer = null;
                }
                WebView webView = webElementView.webView;
                if (webView != null) {
                    webView.stopLoading();
                    webElementView.webView.destroy();
                    webElementView.webView = null;
                }
                continue;
            }
            if (layout instanceof VideoView) {
                ((VideoView) layout).releaseAll();
                continue;
            }
            if (layout instanceof VideoElementView) {
                ((VideoElementView) layout).releasePlayers();
                continue;
            }
            if (layout instanceof CameraElementView) {
                ((CameraElementView) layout).closeCamera();
            }
        }
    }

    /**
     * Full teardown: releaseAll, then background bitmaps cleared here and recursively in nested
     * canvases. Views stay attached.
     */
    public final void destroy() {
        releaseAll();
        ImageElementView background = backgroundView;
        if (background != null) {
            background.clearBackground();
        }
        for (EffectRelativeLayout layout : (Collection<EffectRelativeLayout>) layouts.values()) {
            if (layout instanceof ImageElementView) {
                ((ImageElementView) layout).clearBackground();
            }
            if (layout instanceof VideoView) {
                ((VideoView) layout).destroy();
            }
        }
    }

    /**
     * Unlike applyElement, interaction here depends only on the lock flag, and the border shows
     * only in border mode for unlocked items.
     */
    public void setLocked(ElementItem elementItem) {
        View view = (View) layouts.get(elementItem.text);
        if (view != null) {
            view.setFocusable(!elementItem.locked);
            view.setClickable(!elementItem.locked);
            view.setFocusableInTouchMode(!elementItem.locked);
            if (borderMode && !elementItem.locked) {
                ((EffectRelativeLayout) view).setBorderState(1);
            } else {
                ((EffectRelativeLayout) view).setBorderState(0);
            }
        }
    }

    public void setOnSelectElementListener(OnSelectElementListener onSelectElementListener) {
        selectListener = onSelectElementListener;
    }

    /**
     * Passing true forces a new fitSize call; false reuses the cached array once one exists.
     */
    public final int[] getSizeInfo(boolean getCache) {
        if (sizeCache == null || getCache) {
            VideoProject project = (VideoProject) model;
            getContext();
            sizeCache = project.fitSize(viewWidth, viewHeight);
        }
        return sizeCache;
    }

    /**
     * The base is the edit width with a height from the ratio, using the parent project when there
     * is one: edit width 1080 with ratioHeight 16 and ratioWidth 9 gives 1920, using integer
     * arithmetic. In full-show mode the parent's fitted size replaces it.
     */
    public final float[] computeScale(int width, int height, int fitWidth, int fitHeight, boolean autoSize) {
        VideoProject videoproject = (VideoProject) model;
        float editWidth = videoproject.editWidth;
        int baseWidth = (int) editWidth;
        int baseHeight = videoproject.getRatioHeight() * (int) editWidth / ((VideoProject) model).getRatioWidth();
        if (((VideoProject) model).getParentProject() != null) {
            baseWidth = (int) ((VideoProject) model).getParentProject().editWidth;
            int linkedWidth = (int) ((VideoProject) model).getParentProject().editWidth;
            baseHeight = ((VideoProject) model).getParentProject().getRatioHeight() * linkedWidth
                    / ((VideoProject) model).getParentProject().getRatioWidth();
        }
        int[] base = {baseWidth, baseHeight};
        VideoProject project = (VideoProject) model;
        if (project.fullShow) {
            VideoProject linked = project.getParentProject();
            getContext();
            base = linked.fitSize(fitWidth, fitHeight);
        }
        float defaultScale = 1.0F;
        // autoSize derives the height from the base shape: base 1080 by 1920 and width 540 give
        // 960. Both ratios are then 0.5, and a zero base side yields a ratio of 1.
        if (autoSize) {
            int h = base[1];
            height = (int) (width / (h != 0 ? (float) base[0] / h : 1.0F));
        }
        int w = base[0];
        float ratioX = w != 0 ? (float) width / w : 1.0F;
        int h = base[1];
        return new float[]{ratioX, h != 0 ? (float) height / h : defaultScale, height};
    }

    /**
     * Direct lookup first, then a depth-first search of nested canvases; the first match wins, and
     * null means no view has this id.
     */
    public final EffectRelativeLayout findElement(String s) {
        EffectRelativeLayout vew = (EffectRelativeLayout) layouts.get(s);
        if (vew == null) {
            for (EffectRelativeLayout layout : (Collection<EffectRelativeLayout>) layouts.values()) {
                if (layout instanceof VideoView) {
                    vew = ((VideoView) layout).findElement(s);
                    if (vew != null) {
                        return vew;
                    }
                }
            }
            return vew;
        }
        return vew;
    }

    /**
     * Has side effects: each video view gets a fresh action queue for its element, ordered by
     * absolute offset, and preloads the first clip. Preloading needs both surfaces, so a view
     * expecting surfaces with either missing, an auto-start camera without a device, or an unready
     * nested canvas reports false.
     */
    public final boolean isReady() {
        for (View view : (Collection<View>) layouts.values()) {
            if (view instanceof VideoElementView) {
                HashMap hashMap = new HashMap<>();
                collectVideoFiles((VideoProject) model, hashMap);
                VideoElementView videoElementView = (VideoElementView) view;
                TreeMap treeMap = (TreeMap) hashMap.get(videoElementView.getElement().text);
                ArrayList<VideoAction> videoActionList = new ArrayList<>();
                if (treeMap != null) {
                    videoActionList.addAll(treeMap.values());
                }
                videoElementView.actionQueue = videoActionList;
                boolean ready = true;
                if ((videoElementView.preloadSurfaces || videoElementView.firstSurface != null || videoElementView.secondSurface != null)
                        && !videoActionList.isEmpty()) {
                    if (videoElementView.firstSurface != null && videoElementView.secondSurface != null) {
                        videoElementView.loadNextAction();
                    } else {
                        ready = false;
                    }
                }
                if (!ready) {
                    return false;
                }
                continue;
            }
            if (view instanceof CameraElementView) {
                CameraElementView cameraelementview = (CameraElementView) view;
                if (cameraelementview.autoStart && cameraelementview.cameraDevice == null) {
                    return false;
                }
                continue;
            }
            if (view instanceof VideoView && !((VideoView) view).isReady()) {
                return false;
            }
        }
        return true;
    }

    /**
     * true sets video and camera textures to GONE, false shows them; nested canvases follow.
     */
    public final void setElementsHidden(boolean flag) {
        for (EffectRelativeLayout view : (Collection<EffectRelativeLayout>) layouts.values()) {
            if (view instanceof VideoElementView) {
                ((VideoElementView) view).firstTexture.setVisibility(flag ? View.GONE : View.VISIBLE);
                ((VideoElementView) view).secondTexture.setVisibility(flag ? View.GONE : View.VISIBLE);
                continue;
            }
            if (view instanceof CameraElementView) {
                ((CameraElementView) view).textureView.setVisibility(flag ? View.GONE : View.VISIBLE);
                continue;
            }
            if (view instanceof VideoView) {
                ((VideoView) view).setElementsHidden(flag);
            }
        }
    }

    /**
     * The background goes in before any element so it sits at the bottom. Its bitmap is set
     * whenever the project names a file, and the full element content loads only while editing.
     */
    public void initBackground() {
        backgroundView = new ImageElementView(getContext(), 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        addElementView(backgroundView, params);
        String background = ((VideoProject) model).backgroundFile;
        if (background != null && !background.trim().isEmpty()) {
            VideoProject project = (VideoProject) model;
            Bitmap bg = project.loadImage("", project.backgroundFile);
            backgroundView.setBackgroundBitmap(bg, ((VideoProject) model).backgroundFile);
            if (editable && !previewMode) {
                VideoProject project2 = (VideoProject) model;
                backgroundView.loadElement(project2, project2.backgroundFile);
            }
        }
    }

    /**
     * Shorthand for bindModel with preview off and forced clickability on.
     */
    public final void bind(VideoProject videoproject, boolean stopRender, boolean borderMode, boolean editable) {
        bindModel(videoproject, stopRender, borderMode, editable, false, true);
    }

    public VideoView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        ColorReplaceCheckListener listener = new ColorReplaceCheckListener(this);
        sizeListeners.add(listener);
        handler = new VideoMessageHandler(this);
    }

    public VideoView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        ColorReplaceCheckListener listener = new ColorReplaceCheckListener(this);
        sizeListeners.add(listener);
        handler = new VideoMessageHandler(this);
    }

    /**
     * Colour string handed to the background view when clearElements resets it.
     */
    public static String getDefaultBgColor() {
        return "#00000000";
    }

    /**
     * Carries the Mp3 action so that onRecordEnd can report the right node finished.
     */
    public class AudioLoadTask extends AudioRecorder {
        public Mp3Element action;

        public AudioLoadTask(Mp3Element mp3element) {
            action = mp3element;
        }
    }

    /**
     * Called from setSelected with the newly selected view, which may be null.
     */
    public interface OnSelectElementListener {
        void onElementSelected(EffectRelativeLayout p0);
    }

    // Plays a style animation and, when repeated, alternates with its reverse.
    public final class StyleAnimationListener implements Animator.AnimatorListener {
        /**
         * Passes left to run, counting forward and reverse passes; current is the style now
         * animating and reverse its computed inverse.
         */
        public int remaining = 1;
        public ViewPropertyAnimator animator;
        public ActionArgs args;
        public StyleElement style;
        public StyleElement current;
        public StyleElement reverse;

        /**
         * The reverse style is built from the view's state at construction time. Every component
         * is made relative and locked (raw pixels): relative moves are negated, and absolute ones
         * become the current value minus the target, so X 50, ratio 2 and paddingLeft 100 give
         * -150.
         */
        public StyleAnimationListener(ViewPropertyAnimator animator, ActionArgs args, StyleElement style) {
            this.animator = animator;
            this.args = args;
            this.style = style;
            current = style;
            View target = args.target;
            float targetScaleX = target.getScaleX() * VideoView.this.scaleX;
            float targetScaleY = this.args.target.getScaleY() * VideoView.this.scaleY;
            StyleElement back = (StyleElement) style.duplicate();
            back.locked = true;
            back.enabled3 = true;
            back.visibleBorder = true;
            back.shadow = true;
            back.italic = true;
            back.underline = true;
            back.strikethrough = true;
            back.wrap = true;
            if (style.enabled3) {
                back.paddingLeft = -style.paddingLeft;
            } else {
                back.paddingLeft = (int) (target.getX() - targetScaleX * style.paddingLeft);
            }
            if (style.visibleBorder) {
                back.paddingTop = -style.paddingTop;
            } else {
                back.paddingTop = (int) (target.getY() - targetScaleY * style.paddingTop);
            }
            if (style.shadow) {
                back.marginLeft = -style.marginLeft;
            } else {
                back.marginLeft = (int) (target.getRotation() - style.marginLeft);
            }
            if (style.italic) {
                back.marginTop = -style.marginTop;
            } else {
                back.marginTop = (int) (target.getRotationX() - style.marginTop);
            }
            if (style.underline) {
                back.rotation = -style.rotation;
            } else {
                back.rotation = (int) (target.getRotationY() - style.rotation);
            }
            // A relative scale s reverses as 1/s, so 2 becomes 0.5. A zero scale makes the reverse
            // start from a layout size of 1 and scale up to the current size, so a width of 300
            // gives 300.
            if (style.strikethrough) {
                float startScale = style.scaleX;
                if (startScale == 0.0F) {
                    back.startX = 1.0F;
                    back.scaleX = target.getWidth() / back.startX;
                } else {
                    back.scaleX = 1.0F / startScale;
                }
            } else if (style.scaleX == 0.0F) {
                back.startX = 1.0F;
                back.scaleX = target.getWidth() / back.startX;
            } else {
                back.scaleX = target.getWidth() / style.scaleX;
            }
            if (style.wrap) {
                float startScale = style.scaleY;
                if (startScale == 0.0F) {
                    back.startY = 1.0F;
                    back.scaleY = target.getHeight() / back.startY;
                } else {
                    back.scaleY = 1.0F / startScale;
                }
            } else if (style.scaleY == 0.0F) {
                back.startY = 1.0F;
                back.scaleY = target.getHeight() / back.startY;
            } else {
                back.scaleY = target.getHeight() / style.scaleY;
            }
            back.alpha2 = target.getAlpha();
            reverse = back;
            // Pass count from the unit: unit 2 without reverse gives 3 passes (forward, back,
            // forward) and ends transformed; with reverse it gives 4 and ends back where it
            // started.
            StyleElement source = this.style;
            if (source.reverse) {
                remaining = source.getUnit() * 2;
            } else {
                remaining = source.getUnit() * 2 - 1;
            }
        }

        /**
         * A cancel ends the action at once and does not apply the hidden flag.
         */
        @Override
        public final void onAnimationCancel(Animator animator) {
            remaining = 0;
            onActionFinished(args.action, args.callback);
        }

        /**
         * Between passes it switches styles and posts the next pass to the target, so it starts
         * after this end callback has returned.
         */
        @Override
        public final void onAnimationEnd(Animator animator) {
            if (--remaining <= 0) {
                if (style.hidden) {
                    args.target.setShown(false);
                }
                onActionFinished(args.action, args.callback);
            } else {
                if (current == style) {
                    current = reverse;
                } else {
                    current = style;
                }
                args.target.post(new Runnable() {
                    @Override
                    public final void run() {
                        applyAnimation(StyleAnimationListener.this.animator, args.target, current);
                    }
                });
            }
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
        }

        @Override
        public final void onAnimationStart(Animator animator) {
        }
    }

    /**
     * Replays a nested action getUnit() times, one round at a time: each round plays a fresh
     * kind-0 copy and blocks on uiLock until that round's completion sets roundDone. The start
     * offset is waited here, so unlike the single-run path the copy's offsets are not shifted.
     */
    public abstract class LoopActionThread extends Thread {
        public Object uiLock = new Object();
        public Object waitLock = new Object();
        public boolean stopped = false;
        public boolean roundDone = false;
        public StringElement action;
        public VideoView videoView;
        public OnCompleteListener callback;
        public boolean useUi;

        public LoopActionThread(StringElement stringElement, VideoView videoView, OnCompleteListener onCompleteListener, boolean flag) {
            action = stringElement;
            this.videoView = videoView;
            callback = onCompleteListener;
            useUi = flag;
        }

        /**
         * Wakes both the offset wait and the round wait so the thread can exit promptly.
         */
        public final void cancel() {
            stopped = true;
            synchronized (waitLock) {
                waitLock.notifyAll();
            }
            synchronized (uiLock) {
                uiLock.notifyAll();
            }
        }

        @Override
        public final void run() {
            try {
                if (action.offset > 0) {
                    synchronized (waitLock) {
                        waitLock.wait(action.offset);
                    }
                }
                // A thread stopped during the offset wait unregisters without reporting the node
                // finished.
                if (stopped) {
                    onFinished(this);
                    return;
                }
                int i = 0;
                while (i < action.getUnit() && !stopped) {
                    ElementNode node = videoView.getModel().findActionById(action.label2).duplicate();
                    node.kind = 0;
                    // Cleared before the round starts, so an earlier round's completion is not
                    // counted.
                    synchronized (uiLock) {
                        roundDone = false;
                    }
                    if (useUi) {
                        VideoView.this.post(new Runnable() {
                            @Override
                            public final void run() {
                                videoView.playAction(node, new OnCompleteListener() {
                                    @Override
                                    public final void onComplete() {
                                        synchronized (uiLock) {
                                            roundDone = true;
                                            uiLock.notifyAll();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        videoView.playAction(node, new OnCompleteListener() {
                            @Override
                            public final void onComplete() {
                                synchronized (uiLock) {
                                    roundDone = true;
                                    uiLock.notifyAll();
                                }
                            }
                        });
                    }
                    synchronized (uiLock) {
                        while (!roundDone && !stopped) {
                            uiLock.wait();
                        }
                        i++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After the rounds end or are cancelled, a hidden action sends the nested view to the
            // handler, and the node is then reported finished.
            if (action.hidden) {
                Message message = new Message();
                message.obj = videoView;
                message.arg1 = 117;
                handler.sendMessage(message);
            }
            onActionFinished(action, callback);
            onFinished(this);
        }

        public abstract void onFinished(LoopActionThread p0);
    }

    /**
     * Waits the node's offset, interruptible by cancel, then sends its message unless cancelled;
     * it never reports the node finished.
     */
    public abstract class MessageThread extends Thread {
        public boolean stopped = false;
        public Object lock = new Object();
        public Message message;
        public ElementNode element;

        public MessageThread(Message message1, ElementNode node) {
            message = message1;
            element = node;
        }

        public final void cancel() {
            stopped = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public final void run() {
            if (element.offset > 0) {
                synchronized (lock) {
                    try {
                        lock.wait(element.offset);
                    } catch (Exception ignored) {
                    }
                }
            }
            if (stopped) {
                onFinished(this);
                return;
            }
            handler.sendMessage(message);
            onFinished(this);
        }

        public abstract void onFinished(MessageThread p0);
    }

    public abstract class PlaceholderThread extends Thread {
        @Override
        public final void run() {
            throw null;
        }
    }

    /**
     * Streams transform frames for a spacer action to the handler, for getUnit() passes, each
     * forward and, when flipped, also backward.
     */
    public abstract class AnimationThread extends Thread {
        public Object lock = new Object();
        public boolean stopped = false;
        public SpacerElement element;
        public EffectRelativeLayout view;

        public AnimationThread(SpacerElement spacerElement, EffectRelativeLayout effectRelativeLayout) {
            element = spacerElement;
            view = effectRelativeLayout;
        }

        // Sends one pass of transform frames, forward or backward.
        public final void animateFrame(ActionArgs actionargs, boolean forward) throws InterruptedException {
            // Progress is elapsed over length, capped at 1 and mirrored when going backward:
            // length 500 at 250 ms gives 0.5, so paddingLeft 80 gives 40. Length 0 gives progress
            // 1 and a single frame.
            long start = System.currentTimeMillis();
            while (!stopped) {
                long elapsed = System.currentTimeMillis() - start;
                SpacerElement current = element;
                int duration = current.length;
                long limit = duration;
                if (elapsed > limit) {
                    elapsed = limit;
                }
                float f = duration == 0 ? 1.0F : (float) elapsed / duration;
                if (!forward) {
                    f = 1.0F - f;
                }
                // Frame layout: x and y offset, x and y scale from AppHelpers.interpolate, and
                // rotation from paddingRight.
                float[] af = new float[5];
                af[0] = current.paddingLeft * f;
                af[1] = current.paddingTop * f;
                af[2] = androidx.appcompat.app.AppHelpers.interpolate(current.scaleX, 1.0F, f, 1.0F);
                af[3] = androidx.appcompat.app.AppHelpers.interpolate(current.scaleY, 1.0F, f, 1.0F);
                int rotation = current.paddingRight;
                af[4] = rotation == 0 ? 0.0F : rotation * f;
                actionargs.data = af;
                Message message = new Message();
                message.arg1 = 119;
                message.obj = actionargs;
                handler.sendMessage(message);
                // The loop ends right after sending the frame for the full length, then sleeps
                // about 10 ms between frames.
                if (stopped || elapsed == element.length) {
                    break;
                }
                synchronized (lock) {
                    lock.wait(10L);
                }
                if (stopped) {
                    break;
                }
            }
        }

        public final void cancel() {
            stopped = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public final void run() {
            try {
                if (element.offset > 0) {
                    synchronized (lock) {
                        lock.wait(element.offset);
                    }
                }
                if (stopped) {
                    onFinished(this);
                    return;
                }
                ActionArgs actionargs = new ActionArgs();
                actionargs.target = view;
                actionargs.action = element;
                for (int i = 0; i < element.getUnit() && !stopped; i++) {
                    animateFrame(actionargs, true);
                    if (element.flipped) {
                        animateFrame(actionargs, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A hidden action sends its view to the handler before unregistering.
            if (element.hidden) {
                Message message = new Message();
                message.obj = view;
                message.arg1 = 117;
                handler.sendMessage(message);
            }
            onFinished(this);
        }

        public abstract void onFinished(AnimationThread p0);
    }

    /**
     * Cycles through an action's image names, loading each bitmap on this thread and sending it to
     * the handler.
     */
    public abstract class ImageLoopThread extends Thread {
        public Object lock = new Object();
        public boolean stopped = false;
        public ElementNode element;
        public EffectRelativeLayout view;

        public ImageLoopThread(ElementNode node, EffectRelativeLayout effectRelativeLayout) {
            element = node;
            view = effectRelativeLayout;
        }

        public final void cancel() {
            stopped = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public final void run() {
            try {
                if (element.offset > 0) {
                    synchronized (lock) {
                        lock.wait(element.offset);
                    }
                }
                if (stopped) {
                    onFinished(this);
                    return;
                }
                ElementNode node = element;
                ArrayList arraylist = ((MultiValueElement) node).values;
                // The length is spread over the images: 1000 ms and 4 images give 250 ms each. An
                // empty list sends nothing, and an interval of 0 sends without waiting.
                int interval = node.length;
                if (!arraylist.isEmpty()) {
                    interval /= arraylist.size();
                }
                ActionArgs actionargs = new ActionArgs();
                actionargs.target = view;
                actionargs.action = element;
                for (int i = 0; i < element.getUnit() && !stopped; i++) {
                    for (int l = 0; l < arraylist.size(); l++) {
                        String name = (String) arraylist.get(l);
                        Bitmap bitmap = ((VideoProject) model).loadImage(element.uuid, name);
                        actionargs.text = name;
                        actionargs.data = bitmap;
                        Message message = new Message();
                        message.arg1 = 110;
                        message.obj = actionargs;
                        handler.sendMessage(message);
                        if (stopped) {
                            break;
                        }
                        if (interval > 0) {
                            synchronized (lock) {
                                lock.wait(interval);
                            }
                        }
                        if (stopped) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (element.hidden) {
                Message message1 = new Message();
                message1.obj = view;
                message1.arg1 = 117;
                handler.sendMessage(message1);
            }
            onFinished(this);
        }

        public abstract void onFinished(ImageLoopThread p0);
    }

    /**
     * Waits the offset, then sends the path action with its model element to the handler.
     */
    public abstract class VideoCtlThread extends Thread {
        public Object lock = new Object();
        public boolean stopped = false;
        public PathAction element;
        public EffectRelativeLayout view;

        public VideoCtlThread(PathAction pathAction, EffectRelativeLayout effectRelativeLayout) {
            element = pathAction;
            view = effectRelativeLayout;
        }

        public final void cancel() {
            stopped = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public final void run() {
            try {
                if (element.offset > 0) {
                    synchronized (lock) {
                        lock.wait(element.offset);
                    }
                }
                if (stopped) {
                    onFinished(this);
                    return;
                }
                ActionArgs actionargs = new ActionArgs();
                actionargs.target = view;
                actionargs.element = ((VideoProject) model).findElement(element.resourceKey);
                actionargs.action = element;
                Message message = new Message();
                message.obj = actionargs;
                message.arg1 = 115;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onFinished(this);
        }

        public abstract void onFinished(VideoCtlThread p0);
    }

    /**
     * Same delay-then-send pattern as MessageThread, with an interruption caught around the whole
     * run.
     */
    public abstract class DelayedSendThread extends Thread {
        public boolean stopped = false;
        public Object lock = new Object();
        public Message message;
        public ElementNode element;

        public DelayedSendThread(Message message1, ElementNode node) {
            message = message1;
            element = node;
        }

        public final void cancel() {
            stopped = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public final void run() {
            try {
                if (element.offset > 0) {
                    synchronized (lock) {
                        lock.wait(element.offset);
                    }
                }
                if (stopped) {
                    onFinished(this);
                    return;
                }
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onFinished(this);
        }

        public abstract void onFinished(DelayedSendThread p0);
    }

    /**
     * Types text into a text element view: an empty string is sent first, then growing prefixes,
     * repeated getUnit() times.
     */
    public abstract class TextTypingThread extends Thread {
        public Object lock = new Object();
        public boolean stopped = false;
        public TextAction element;
        public EffectRelativeLayout view;

        public TextTypingThread(TextAction textAction, EffectRelativeLayout effectRelativeLayout) {
            element = textAction;
            view = effectRelativeLayout;
        }

        public final void cancel() {
            stopped = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public final void run() {
            try {
                if (element.offset > 0) {
                    synchronized (lock) {
                        lock.wait(element.offset);
                    }
                }
                if (stopped) {
                    onFinished(this);
                    return;
                }
                ActionArgs actionargs = new ActionArgs();
                actionargs.target = view;
                actionargs.action = element;
                actionargs.data = "";
                Message message = new Message();
                message.obj = actionargs;
                message.arg1 = 111;
                handler.sendMessage(message);
                // Applies the text style on the view's thread when the action's underline flag is
                // set.
                view.post(new Runnable() {
                    @Override
                    public final void run() {
                        TextElementView textElementView = (TextElementView) view;
                        TextAction action = element;
                        if (action.underline) {
                            ActivityAddText.applyTextStyle(textElementView.textView, action.toTextElement(), action.text, action.textSize, false);
                        }
                    }
                });
                int i = 0;
                while (true) {
                    TextAction action = element;
                    if (i >= action.getUnit()) {
                        break;
                    }
                    // A positive length is split across the characters, so "Hello" over 1000 ms
                    // sends 1 to 5 letters 200 ms apart. A length shorter than the text rounds to
                    // 0 and sends all prefixes without waiting; empty text sends none.
                    int interval = action.length;
                    if (interval > 0) {
                        if (action.text.length() > 0) {
                            interval /= element.text.length();
                        }
                        for (int k = 1; k <= element.text.length() && !stopped; k++) {
                            // Each prefix gets its own ActionArgs, so queued messages do not
                            // overwrite one another.
                            ActionArgs typed = new ActionArgs();
                            typed.target = view;
                            TextAction current = element;
                            typed.action = current;
                            typed.data = current.text.substring(0, k);
                            Message typedMessage = new Message();
                            typedMessage.obj = typed;
                            typedMessage.arg1 = 111;
                            handler.sendMessage(typedMessage);
                            if (interval > 0) {
                                synchronized (lock) {
                                    lock.wait(interval);
                                }
                            }
                        }
                    } else {
                        // A length of 0 or less shows the whole text at once.
                        ActionArgs whole = new ActionArgs();
                        whole.target = view;
                        whole.action = action;
                        whole.data = action.text;
                        Message wholeMessage = new Message();
                        wholeMessage.obj = whole;
                        wholeMessage.arg1 = 111;
                        handler.sendMessage(wholeMessage);
                    }
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (element.hidden) {
                Message message1 = new Message();
                message1.obj = view;
                message1.arg1 = 117;
                handler.sendMessage(message1);
            }
            onFinished(this);
        }

        public abstract void onFinished(TextTypingThread p0);
    }

    /**
     * Applies a clip control to a video element's current player, then logs the resulting state
     * when something changed.
     */
    public abstract class MediaControlThread extends Thread {
        public Object lock = new Object();
        public boolean stopped = false;
        public VideoElementView videoView;
        public VideoClipAction element;

        public MediaControlThread(VideoClipAction videoclipaction, VideoElementView videoelementview) {
            videoView = videoelementview;
            element = videoclipaction;
        }

        public final void cancel() {
            stopped = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public final void run() {
            if (element.offset > 0) {
                synchronized (lock) {
                    try {
                        lock.wait(element.offset);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                if (stopped) {
                    onFinished(this);
                    return;
                }
            }
            VideoClipAction videoclipaction = element;
            boolean changed;
            // keepAudio pauses a playing player; otherwise volume and speed are applied, and
            // changed is set when either differs from the view's values or a stopped player is
            // started.
            if (videoclipaction.keepAudio) {
                VideoElementView view = videoView;
                MediaPlayer player = view.currentPlayer;
                if (player == null || !player.isPlaying()) {
                    changed = false;
                } else {
                    view.currentPlayer.pause();
                    changed = true;
                }
            } else {
                VideoElementView view = videoView;
                Float speed = videoclipaction.speed;
                Float volume = videoclipaction.volume;
                boolean wasPlaying = view.currentPlayer != null && view.currentPlayer.isPlaying();
                if (view.currentPlayer != null) {
                    if (volume != null) {
                        if (view.volume != volume.floatValue()) {
                            view.volume = volume;
                            changed = true;
                        } else {
                            changed = false;
                        }
                        view.currentPlayer.setVolume(volume.floatValue(), volume.floatValue());
                    } else {
                        changed = false;
                    }
                    // The speed goes through PlaybackParams, so the player's other playback
                    // parameters are kept.
                    if (speed != null) {
                        if (view.speed != speed.floatValue()) {
                            view.speed = speed;
                            changed = true;
                        }
                        MediaPlayer mediaplayer = view.currentPlayer;
                        float f = speed;
                        PlaybackParams playbackparams = mediaplayer.getPlaybackParams();
                        playbackparams.setSpeed(f);
                        mediaplayer.setPlaybackParams(playbackparams);
                    }
                } else {
                    changed = false;
                }
                MediaPlayer player = view.currentPlayer;
                if (player != null && !wasPlaying) {
                    player.start();
                    view.visibleTexture.post(new ShowViewRunnable(view));
                    changed = true;
                }
            }
            // Snapshots are stored under the current video action's uuid, keyed by time since
            // startTime. The latest earlier snapshot gets its endTime set to the new start
            // position: one at 2000 followed by one at 5000 ends at 5000.
            if (changed) {
                ElementNode currentAction = videoView.getCurrentAction();
                if (currentAction != null) {
                    synchronized (ctlActions) {
                        TreeMap treemap = (TreeMap) ctlActions.get(currentAction.uuid);
                        if (treemap == null) {
                            treemap = new TreeMap<>();
                            ctlActions.put(currentAction.uuid, treemap);
                        }
                        VideoClipAction previous = null;
                        if (!treemap.isEmpty()) {
                            previous = ((VideoClipAction[]) treemap.values().toArray(new VideoClipAction[0]))[treemap.size() - 1];
                        }
                        VideoClipAction snapshot = (VideoClipAction) element.duplicate();
                        snapshot.speed = videoView.getSpeed();
                        snapshot.volume = videoView.getVolume();
                        snapshot.startTime = videoView.getActionPosition();
                        treemap.put(System.currentTimeMillis() - startTime, snapshot);
                        if (previous != null) {
                            previous.endTime = snapshot.startTime;
                        }
                    }
                }
            }
            onFinished(this);
        }

        public abstract void onFinished(MediaControlThread p0);
    }

    /**
     * Same delay-then-send pattern, used for video actions.
     */
    public abstract class DelayedMessageThread extends Thread {
        public Object lock = new Object();
        public boolean stopped = false;
        public Message message;
        public VideoAction element;

        public DelayedMessageThread(Message message1, VideoAction videoaction) {
            message = message1;
            element = videoaction;
        }

        public final void cancel() {
            stopped = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public final void run() {
            if (element.offset > 0) {
                synchronized (lock) {
                    try {
                        lock.wait(element.offset);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                if (stopped) {
                    onFinished(this);
                    return;
                }
            }
            handler.sendMessage(message);
            onFinished(this);
        }

        public abstract void onFinished(DelayedMessageThread p0);
    }

    /**
     * Plays an audio file getUnit() times after the offset, with speed taken from widthRatio and
     * volume from heightRatio.
     */
    public abstract class WavPlayThread extends AudioPlayer {
        public Object waitLock = new Object();
        public boolean stopped = false;
        public AudioAction element;

        public WavPlayThread(Context context, AudioAction wavElement, String localPath) {
            super(context, localPath, null);
            element = wavElement;
            speed = wavElement.widthRatio;
            volume = wavElement.heightRatio;
        }

        /**
         * Sets the flag and wakes the offset wait before stopping the player, so no further rounds
         * start.
         */
        @Override
        public final void stopPlayback() {
            stopped = true;
            synchronized (waitLock) {
                waitLock.notifyAll();
            }
            super.stopPlayback();
        }

        @Override
        public final void run() {
            if (element.offset > 0) {
                synchronized (waitLock) {
                    try {
                        waitLock.wait(element.offset);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            if (stopped) {
                onPlayFinished(this);
                return;
            }
            // Each super.run() is one playback, skipped once stopped; onPlayFinished runs in
            // either case.
            for (int i = 0; i < element.getUnit(); i++) {
                if (!stopped) {
                    super.run();
                }
            }
            onPlayFinished(this);
        }

        public abstract void onPlayFinished(WavPlayThread p0);
    }

    /**
     * Payload carried in Message.obj: action, target view, model element, per-message data (frame
     * array, bitmap or text), a text value and the completion listener.
     */
    public final class ActionArgs {
        public ElementNode action;
        public EffectRelativeLayout target;
        public ElementItem element;
        public Object data;
        public String text;
        public OnCompleteListener callback;
    }

    /**
     * Notified by updatePivot after the selected view's pivot changes.
     */
    public interface OnElementUpdateListener {
        void onElementUpdated(ElementItem p0);
    }

    /**
     * Receives the fitted size array from getLayoutSize.
     */
    public interface OnSizeChangeListener {
        void onSizeChanged(int[] p0);
    }
}
