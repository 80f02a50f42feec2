/*
 * Edits one video project: onCreate loads it from the "filename" extra, chooses a portrait or
 * landscape layout, and wires three panels that showPanel switches between: the canvas (videoView
 * inside two scroll views), the element list and the action tree. A floating property panel shows
 * the selected element's rotation, pivot, camera distance and alpha in paired text fields and seek
 * bars. The shared listenersEnabled flag stops each control's update from echoing back through its
 * partner. Child editor activities started with fixed request codes return extras that
 * onActivityResult turns into elements or actions, inserts, saves and displays. finish() stores a
 * canvas snapshot as the project cover.
 */
package com.ixnelor.android.obdetia.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.actiontree.ActionTreeViewHolder;
import app.actiontree.AudioAction;
import app.actiontree.ElementNode;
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
import app.actiontree.WebLinkElement;

import app.element.edit.ElementListAdapter;
import app.element.edit.ColorElement;
import app.element.edit.ElementItem;
import app.element.edit.ElementViewHolder;
import app.element.edit.PictureElement;
import app.element.edit.TextElement;
import app.element.edit.ToggleElement;
import app.element.edit.WebElement;

import app.core.MainApplication;
import app.dialog.ActivityLauncher;
import app.dialog.ConfirmDialog;
import app.dialog.FileUtils;
import app.dialog.ThrottledItemClickListener;
import app.dialog.TouchFadeListener;
import app.dialog.VideoThumbnails;
import app.video.ui.ActivityStartClickListener;
import app.video.ui.ActivityStopClickListener;
import app.video.ui.ActivityVideoClickListener;
import app.video.ui.VideoWActionListener;
import app.video.ui.VideoUActionListener;
import app.video.ui.AddCameraElementClickListener;
import app.video.ui.VideoTActionListener;
import app.video.ui.VideoSActionListener;
import app.video.ui.AddImageElementClickListener;
import app.video.ui.AddRoleClickListener;
import app.video.ui.VideoRActionListener;
import app.video.ui.AddTextClickListener;
import app.video.ui.AddTextClickListener2;
import app.video.ui.VideoVActionListener;
import app.video.ui.AddVideoElementClickListener;
import app.video.ui.AddWebClickListener;
import app.video.ui.BackgroundButtonClickListener;
import app.video.ui.ConsumeTouchListener;
import app.video.ui.ConsumeTouchListener2;
import app.video.ui.ConsumeTouchListener3;
import app.video.ui.DeleteElementsClickListener;
import app.video.ui.DeleteSelectedClickListener;
import app.video.ui.DragTouchListener;
import app.video.ui.DuplicateClickListener;
import app.video.ui.DuplicateElementsClickListener;
import app.video.ui.LayoutResizer;
import app.video.ui.MoveDownClickListener;
import app.video.ui.MoveSelectedUpClickListener;
import app.video.ui.MoveUpClickListener;
import app.video.ui.NoOpTouchListener;
import app.video.ui.PasteClickListener;
import app.video.ui.RemoveSelectedClickListener;
import app.video.ui.CopyActionsClickListener;
import app.video.ui.SelectAllElementsClickListener;
import app.video.ui.SelectionConfirmListener;
import app.video.ui.SingleVideoCallback;
import app.video.ui.SyncScrollTouchListener;
import app.video.ui.VideoBarClickListener;
import app.video.ui.VideoDeleteListener;
import app.video.ui.VideoExtraClickListener;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoMenuClickListener;
import app.video.ui.VideoPickResultHandler;
import app.video.ui.VideoProject;
import app.video.ui.VideoToolClickListener;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.action.ActivityAddAnimationAction;
import com.ixnelor.android.obdetia.action.ActivityAddAudioAction;
import com.ixnelor.android.obdetia.action.ActivityAddClipAnimationAction;
import com.ixnelor.android.obdetia.action.ActivityAddElementSetAction;
import com.ixnelor.android.obdetia.action.ActivityAddGifAction;
import com.ixnelor.android.obdetia.action.ActivityAddImageAction;
import com.ixnelor.android.obdetia.action.ActivityAddMicAction;
import com.ixnelor.android.obdetia.action.ActivityAddRoleAction;
import com.ixnelor.android.obdetia.action.ActivityAddTextAction;
import com.ixnelor.android.obdetia.action.ActivityAddVideoAction;
import com.ixnelor.android.obdetia.action.ActivityAddVideoCtlAction;
import com.ixnelor.android.obdetia.action.ActivityAddWebAction;
import com.ixnelor.android.obdetia.ad.MyAdActivity;
import com.ixnelor.android.obdetia.element.ActivityAddCamera;
import com.ixnelor.android.obdetia.element.ActivityAddImage;
import com.ixnelor.android.obdetia.element.ActivityAddRole;
import com.ixnelor.android.obdetia.element.ActivityAddText;
import com.ixnelor.android.obdetia.element.ActivityAddVideoEle;
import com.ixnelor.android.obdetia.element.ActivityAddWeb;
import com.ixnelor.android.obdetia.element.EffectRelativeLayout;
import com.ixnelor.android.editor.paint.LayoutTransparentBg;
import com.ixnelor.android.editor.paint.ShaderType;
import com.ixnelor.android.obdetia.tools.MyCheckBox;
import com.ixnelor.android.obdetia.tools.MyHSeekBar;
import com.ixnelor.android.obdetia.tools.MyVSeekBar;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.tools.media.MyActivitySelectMedia;

import app.file.FileOpener;

import app.util.DisplayUtils;

import app.util.TimeFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Inherits pickMediaForColor, multiple and resultListener from ActivitySelectColorImage. The
 * delayed media pick at the end of onCreate sets those inherited fields before starting the
 * picker, and request codes that onActivityResult does not match are handed back to that
 * superclass.
 */
public class ActivityVideo extends ActivitySelectColorImage {
    /**
     * Equals the default read for the "cuttype" intent extra. A cut type of 0 means onCreate
     * starts no media pick and finish() keeps the project instead of deleting its videos.
     */
    public static final int CUT_NONE = 0;
    public LinearLayout actionRootPanel;
    public LinearLayout elementRootPanel;
    public EditText rotationText;
    public EditText rotationYText;
    public EditText rotationXText;
    public EditText pivotXText;
    public EditText pivotYText;
    public EditText cameraDistanceText;
    public EditText alphaText;
    public TextView titleText;
    public MyHSeekBar hScrollBar;
    public MyVSeekBar vScrollBar;
    public SeekBar rotationSeekBar;
    public SeekBar rotationYSeekBar;
    public SeekBar rotationXSeekBar;
    public SeekBar pivotXSeekBar;
    public SeekBar pivotYSeekBar;
    public SeekBar cameraDistanceSeekBar;
    public SeekBar alphaSeekBar;
    public View propertyPanel;
    public TextView layoutRootButton;
    public TextView elementRootButton;
    public TextView actionRootButton;
    public TextView pointInfoText;
    public TextView sizeInfoText;
    public TextView screenSizeText;
    public LayoutTransparentBg canvasBackground;
    public MyHScrollView hScrollView;
    public MyVScrollView vScrollView;
    /**
     * Filled by updateCanvasSize, first inside the runnable posted after layout. buildEditIntent
     * reads its width and height, so element editors can only be opened once that runnable has
     * run.
     */
    public Size canvasSize;
    public TextView selectInfoView;
    public LinearLayout elementTopBar;
    public LinearLayout elementBottomBar;
    public TextView actionSelectInfoView;
    public LinearLayout actionTopBar;
    public LinearLayout actionBottomBar;
    public TextView selectButton;
    public VideoView videoView;
    /**
     * Loaded in onCreate. finish() sets it to null when a cut-type session discards its videos,
     * which is why onDestroy and the delayed media pick test it for null.
     */
    public VideoProject project;
    public ListView elementList;
    public ListView actionList;
    public ElementListAdapter elementAdapter;
    public ActionAdapterImpl actionAdapter;
    public RelativeLayout layoutRootView;
    public ArrayList selectedItems = new ArrayList<>();
    public boolean changed = false;
    // set by the action menu's cut, cleared by copy: a paste then moves the clipboard nodes instead of copying them
    public boolean cutMode = false;
    /**
     * finish() calls project.save() only when this is true; otherwise it relies on the saves
     * already made after each edit.
     */
    public boolean saveOnFinish = false;
    /**
     * Window width in pixels from getMetrics, read once in onCreate. updateActionListWidth adds
     * one and a half times this value to the largest node offset.
     */
    public int screenWidth = 0;
    // guards against feedback loops between the text fields, seek bars and scroll views
    public boolean listenersEnabled = true;
    /**
     * When true, finish() puts the project's file name into the result intent under "filename".
     */
    public boolean returnFileName = false;
    /**
     * Read from the "hengping" extra. The landscape layout is used only when this is set and the
     * project's ratio is also wider than tall.
     */
    public boolean landscape = false;
    /**
     * Consulted only when a nonzero "cuttype" started the screen. True makes finish() delete the
     * project's videos and drop the project; false keeps it and returns "refresh" = true instead.
     */
    public boolean returnToEditor = true;

    /**
     * Opens the video-control action editor with request 2021, whose result onActivityResult turns
     * into a VideoClipAction. Like every start*Editor helper here, it sends the target index name
     * from buildIndexName and the project file, so it needs actionAdapter to exist.
     */
    public static void startVideoCtlActionEditor(ActivityVideo video) {
        Intent intent = new Intent(video, ActivityAddVideoCtlAction.class);
        intent.putExtra("indexname", video.buildIndexName());
        intent.putExtra("filename", video.project.fileName);
        ActivityLauncher.startActivityForResultThrottled(video, intent, 2021);
    }

    /**
     * Request 2017 comes back as a WebLinkElement built from the "url" extra, with a length of
     * 10000 when "time" is missing.
     */
    public static void startWebActionEditor(ActivityVideo video) {
        Intent intent = new Intent(video, ActivityAddWebAction.class);
        intent.putExtra("indexname", video.buildIndexName());
        intent.putExtra("filename", video.project.fileName);
        ActivityLauncher.startActivityForResultThrottled(video, intent, 2017);
    }

    // Collects the actions bound to the element; an element without actions is removed and the views are refreshed.
    public static Set collectElementActions(ActivityVideo video, ElementItem element) {
        VideoProject videoProject = video.project;
        // The element's id is kept in its text field, and actions point at their element through
        // resourceKey, so matching the two finds the element's actions.
        String elementId = element.text;
        HashMap map = new HashMap<>();
        // Every node that is not a GroupAction goes into a set under its resourceKey. The map
        // holds all keys, though only this element's set is read; a node whose resourceKey is null
        // lands under the null key, which HashMap allows.
        for (ElementNode node : videoProject.actionManager.getDescendants()) {
            if (!(node instanceof GroupAction)) {
                Set set = (Set) map.get(node.resourceKey);
                if (set == null) {
                    set = new HashSet<>();
                    map.put(node.resourceKey, set);
                }
                set.add(node);
            }
        }
        Set set = (Set) map.get(elementId);
        if (set != null) {
            // The set is copied to an array before the loop because linked elements are added to
            // that same set inside it; adding to a HashSet while iterating it would throw
            // ConcurrentModificationException. A linked node already present is not added twice.
            ElementNode[] nodes = (ElementNode[]) set.toArray(new ElementNode[0]);
            for (ElementNode node : nodes) {
                Set<StringElement> roleActions = VideoLibrary.getLinkedElements(node);
                if (roleActions != null) {
                    for (StringElement roleAction : roleActions) {
                        set.add(roleAction);
                    }
                }
            }
        }
        // No action refers to this element. It is removed and the project saved; the element list,
        // action tree and canvas are rebuilt, and any element multi-select is left. The caller
        // then gets null.
        if (set == null) {
            videoProject.removeElement(elementId);
            video.project.save();
            video.elementAdapter.setItems(video.project.getElements());
            video.elementAdapter.notifyDataSetChanged();
            video.actionAdapter.expandGroup(video.project.actionManager, true);
            video.actionAdapter.notifyDataSetChanged();
            video.hideElementPanel();
            video.videoView.bind(video.project, true, true, true);
        }
        return set;
    }

    /**
     * Computes the usable area from the real display size, which includes the system bars, minus
     * the status bar. The navigation bar is subtracted as well only when MainApplication.debugFlag
     * is set. getIdentifier returns 0 for a missing resource, which leaves that bar's height at 0.
     */
    public static Size getContentSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
        int i = 0;
        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int dimensionPixelSize = identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : 0;
        if (MainApplication.debugFlag) {
            Resources resources = activity.getResources();
            int identifier2 = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (identifier2 > 0) {
                i = resources.getDimensionPixelSize(identifier2);
            }
        }
        // The bars come off the width in landscape and off the height otherwise. For example, a
        // portrait 1080x2400 display with an 80 px status bar and debugFlag off gives 1080x2320.
        if (DisplayUtils.isLandscape(activity)) {
            return new Size((displayMetrics.widthPixels - dimensionPixelSize) - i, displayMetrics.heightPixels);
        }
        return new Size(displayMetrics.widthPixels, (displayMetrics.heightPixels - dimensionPixelSize) - i);
    }

    /**
     * Returns the largest size with aspect ratio i3:i4 that fits inside an i by i2 box. It first
     * keeps the full width and derives the height; if that height overflows, it keeps the full
     * height and derives the width instead.
     */
    public static Size fitSize(int i, int i2, int i3, int i4) {
        // For example, a 1080x1920 box with ratio 16:9 gives 1080*9/16 = 607 after truncation,
        // which fits, so the result is 1080x607.
        int i5 = (int) ((float) (i * i4) / i3);
        if (i5 > i2) {
            // For example, a 1080x1500 box with ratio 9:16 first gives a height of 1920 > 1500, so
            // the width becomes 9*1500/16 = 843 and the result is 843x1500.
            i = (int) ((float) (i3 * i2) / i4);
        } else {
            i2 = i5;
        }
        return new Size(i, i2);
    }

    /**
     * Opens the editor activity that matches the element's class and passes the element id as
     * "eleid". Each request code matches the onActivityResult branch that rebuilds an element of
     * the same class; an element of any other class opens nothing.
     */
    public static void openElementEditor(ActivityVideo activityVideo, ElementItem appElement) {
        if (appElement instanceof TextElement) {
            //跳转文本编辑
            ActivityLauncher.startActivityForResultThrottled(activityVideo, activityVideo.buildEditIntent(ActivityAddText.class, appElement.text), 2008);
        } else if (appElement instanceof PictureElement) {
            //跳转图片编辑
            ActivityLauncher.startActivityForResultThrottled(activityVideo, activityVideo.buildEditIntent(ActivityAddImage.class, appElement.text), 2011);
        } else if (appElement instanceof ColorElement) {
            //跳转视频编辑
            ActivityLauncher.startActivityForResultThrottled(activityVideo, activityVideo.buildEditIntent(ActivityAddVideoEle.class, appElement.text), 2012);
        } else if (appElement instanceof VideoProject) {
            //跳转角色
            ActivityLauncher.startActivityForResultThrottled(activityVideo, activityVideo.buildEditIntent(ActivityAddRole.class, appElement.text), 2007);
        } else if (appElement instanceof WebElement) {
            //跳转网页
            ActivityLauncher.startActivityForResultThrottled(activityVideo, activityVideo.buildEditIntent(ActivityAddWeb.class, appElement.text), 2016);
        } else if (appElement instanceof ToggleElement) {
            //跳转视频流
            ActivityLauncher.startActivityForResultThrottled(activityVideo, activityVideo.buildEditIntent(ActivityAddCamera.class, appElement.text), 2019);
        }
    }

    /**
     * Request 2004 returns a StringElement whose label2 comes from the "subactionid" extra.
     */
    public static void startRoleActionEditor(ActivityVideo video) {
        Intent intent = new Intent(video, ActivityAddRoleAction.class);
        intent.putExtra("indexname", video.buildIndexName());
        intent.putExtra("filename", video.project.fileName);
        ActivityLauncher.startActivityForResultThrottled(video, intent, 2004);
    }

    /**
     * Request 2001 returns the text style extras that onActivityResult copies into a TextAction.
     */
    public static void startTextActionEditor(ActivityVideo video) {
        Intent intent = new Intent(video, ActivityAddTextAction.class);
        intent.putExtra("indexname", video.buildIndexName());
        intent.putExtra("filename", video.project.fileName);
        ActivityLauncher.startActivityForResultThrottled(video, intent, 2001);
    }

    /**
     * Request 2002 returns an "images" string list that becomes the values of a MultiValueElement.
     */
    public static void startImageActionEditor(ActivityVideo video) {
        Intent intent = new Intent(video, ActivityAddImageAction.class);
        intent.putExtra("indexname", video.buildIndexName());
        intent.putExtra("filename", video.project.fileName);
        ActivityLauncher.startActivityForResultThrottled(video, intent, 2002);
    }

    /**
     * Request 2009 returns a file and a speed, stored in an ImageElement's source and ratio.
     */
    public static void startGifActionEditor(ActivityVideo video) {
        Intent intent = new Intent(video, ActivityAddGifAction.class);
        intent.putExtra("indexname", video.buildIndexName());
        intent.putExtra("filename", video.project.fileName);
        ActivityLauncher.startActivityForResultThrottled(video, intent, 2009);
    }

    /**
     * Request 2005 returns "file", "speed" and "volume", stored in an AudioAction's path,
     * widthRatio and heightRatio.
     */
    public static void startAudioActionEditor(ActivityVideo video) {
        Intent intent = new Intent(video, ActivityAddAudioAction.class);
        intent.putExtra("indexname", video.buildIndexName());
        intent.putExtra("filename", video.project.fileName);
        ActivityLauncher.startActivityForResultThrottled(video, intent, 2005);
    }

    /**
     * Request 2013 uses the same three extras as the audio editor but builds a VideoAction.
     */
    public static void startVideoActionEditor(ActivityVideo video) {
        Intent intent = new Intent(video, ActivityAddVideoAction.class);
        intent.putExtra("indexname", video.buildIndexName());
        intent.putExtra("filename", video.project.fileName);
        ActivityLauncher.startActivityForResultThrottled(video, intent, 2013);
    }

    /**
     * Request 2006 returns movement, rotation, scale and alpha extras plus per-axis flags, which
     * fill a StyleElement.
     */
    public static void startAnimationActionEditor(ActivityVideo video) {
        Intent intent = new Intent(video, ActivityAddAnimationAction.class);
        intent.putExtra("indexname", video.buildIndexName());
        intent.putExtra("filename", video.project.fileName);
        ActivityLauncher.startActivityForResultThrottled(video, intent, 2006);
    }

    /**
     * Request 2018 returns move, rotation and scale extras that fill a SpacerElement.
     */
    public static void startClipAnimationActionEditor(ActivityVideo video) {
        Intent intent = new Intent(video, ActivityAddClipAnimationAction.class);
        intent.putExtra("indexname", video.buildIndexName());
        intent.putExtra("filename", video.project.fileName);
        ActivityLauncher.startActivityForResultThrottled(video, intent, 2018);
    }

    /**
     * Request 2020 returns volume and voice settings that fill an Mp3Element, with a length of
     * 5000 when "time" is missing.
     */
    public static void startMicActionEditor(ActivityVideo video) {
        Intent intent = new Intent(video, ActivityAddMicAction.class);
        intent.putExtra("indexname", video.buildIndexName());
        intent.putExtra("filename", video.project.fileName);
        ActivityLauncher.startActivityForResultThrottled(video, intent, 2020);
    }

    /**
     * Request 2014 returns optional string extras that fill a PathAction. Unlike the other
     * actions, missing values stay null there.
     */
    public static void startElementSetActionEditor(ActivityVideo video) {
        Intent intent = new Intent(video, ActivityAddElementSetAction.class);
        intent.putExtra("indexname", video.buildIndexName());
        intent.putExtra("filename", video.project.fileName);
        ActivityLauncher.startActivityForResultThrottled(video, intent, 2014);
    }

    /**
     * Enables the copy, clone, cut, up, down and delete buttons only when every selected node has
     * a parent and all of them share exactly one parent, so those operations act inside one group.
     * An empty selection yields zero parents and disables them; selecting the root, whose parent
     * is null, disables them too.
     */
    public final void updateActionToolbar() {
        HashSet hashSet = new HashSet();
        boolean enabled = true;
        for (ElementNode node : (ArrayList<ElementNode>) this.actionAdapter.selectedItems) {
            if (node.parent != null) {
                hashSet.add(node.parent);
            } else {
                enabled = false;
            }
        }
        // For example, two siblings of one group give one parent and keep the buttons enabled,
        // while one node from each of two groups gives two parents and disables them.
        if (hashSet.size() != 1) {
            enabled = false;
        }
        TextView textView = (TextView) findViewById(R.id.actioncopyitemview);
        TextView textView2 = (TextView) findViewById(R.id.actioncloneitemview);
        TextView textView3 = (TextView) findViewById(R.id.actioncutitemview);
        TextView textView4 = (TextView) findViewById(R.id.actionupitemview);
        TextView textView5 = (TextView) findViewById(R.id.actiondownitemview);
        TextView textView6 = (TextView) findViewById(R.id.actiondelitemview);
        textView3.setEnabled(enabled);
        textView.setEnabled(enabled);
        textView2.setEnabled(enabled);
        textView4.setEnabled(enabled);
        textView5.setEnabled(enabled);
        textView6.setEnabled(enabled);
        // Enabled buttons get -1, the same int as the Color.WHITE used for the delete button;
        // disabled ones get -7829368.
        textView.setTextColor(enabled ? -1 : -7829368);
        textView2.setTextColor(enabled ? -1 : -7829368);
        textView3.setTextColor(enabled ? -1 : -7829368);
        textView4.setTextColor(enabled ? -1 : -7829368);
        textView5.setTextColor(enabled ? -1 : -7829368);
        textView6.setTextColor(enabled ? Color.WHITE : -7829368);
    }

    /**
     * Names the slot a new action would take. The base is the selected node, or the root action
     * manager when nothing is selected, followed by "_" and its current child count. For example,
     * a node whose getPath() is P and which has 3 children yields P_3.
     */
    public final String buildIndexName() {
        ElementNode selected = actionAdapter.getSelected();
        if (selected == null) {
            selected = this.project.actionManager;
        }
        return androidx.appcompat.app.AppHelpers.builder(selected.getPath() + "_").append(selected.getChildren().length).toString();
    }

    /**
     * Needs layoutRootView to have been measured, so onCreate calls it from a posted runnable. It
     * fits the project's ratio into that view with fitSize, resizes the canvas background and
     * shows the size as WxH. It also hands the size to videoView.viewWidth and viewHeight, which
     * the scroll and size listeners subtract from the content size.
     */
    public final Size updateCanvasSize() {
        this.canvasSize = fitSize(this.layoutRootView.getWidth(), this.layoutRootView.getHeight(), this.project.getRatioWidth(), this.project.getRatioHeight());
        ViewGroup.LayoutParams layoutParams = this.canvasBackground.getLayoutParams();
        layoutParams.width = this.canvasSize.getWidth();
        layoutParams.height = this.canvasSize.getHeight();
        this.canvasBackground.setLayoutParams(layoutParams);
        this.screenSizeText.setText(this.canvasSize.getWidth() + "x" + this.canvasSize.getHeight());
        VideoView appVideoView = this.videoView;
        int width = this.canvasSize.getWidth();
        int height = this.canvasSize.getHeight();
        appVideoView.viewWidth = width;
        appVideoView.viewHeight = height;
        return this.canvasSize;
    }

    /**
     * Shows one of three panels: 0 the canvas, 1 the element list, 2 the action tree; any other
     * value changes nothing. The matching root button gets the color -65536 and the others -1.
     * Hidden panels are set INVISIBLE, not GONE, because the button handlers and onKeyDown test
     * for INVISIBLE.
     */
    public final void showPanel(int i) {
        if (i == 0) {
            this.layoutRootButton.setTextColor(-65536);
            this.layoutRootView.setVisibility(View.VISIBLE);
            this.actionRootPanel.setVisibility(View.INVISIBLE);
            this.elementRootPanel.setVisibility(View.INVISIBLE);
            this.elementRootButton.setTextColor(-1);
            this.actionRootButton.setTextColor(-1);
        } else if (i == 1) {
            this.elementRootButton.setTextColor(-65536);
            this.elementRootPanel.setVisibility(View.VISIBLE);
            this.actionRootPanel.setVisibility(View.INVISIBLE);
            this.layoutRootView.setVisibility(View.INVISIBLE);
            this.layoutRootButton.setTextColor(-1);
            this.actionRootButton.setTextColor(-1);
        } else if (i == 2) {
            this.actionRootButton.setTextColor(-65536);
            this.actionRootPanel.setVisibility(View.VISIBLE);
            this.elementRootPanel.setVisibility(View.INVISIBLE);
            this.layoutRootView.setVisibility(View.INVISIBLE);
            this.layoutRootButton.setTextColor(-1);
            this.elementRootButton.setTextColor(-1);
        }
    }

    /**
     * Builds the intent for an element editor with the project file and the current canvas size.
     * "eleid" is added only for a non-null id, so a caller passing null sends no element id.
     */
    public final Intent buildEditIntent(Class<?> clsArr, String str) {
        Intent intent = new Intent(this, clsArr);
        intent.putExtra("filename", this.project.fileName);
        intent.putExtra("width", this.canvasSize.getWidth());
        intent.putExtra("height", this.canvasSize.getHeight());
        if (str != null) {
            intent.putExtra("eleid", str);
        }
        return intent;
    }

    /**
     * After the action menu changed the tree (clone, paste): the project is saved and the list
     * width follows the widest node, as after an editor's result.
     */
    public final void onActionsChanged() {
        project.save();
        updateActionListWidth();
    }

    /**
     * Widens the action list to the largest getZ() among all descendants plus 1.5 times the screen
     * width, for example 200 + 1.5*1080 = 1820. An empty tree, or one whose values are all zero or
     * below, gives just 1620 on that screen. The layout params are reassigned only when the width
     * actually changes.
     */
    public final void updateActionListWidth() {
        ViewGroup.LayoutParams layoutParams = this.actionList.getLayoutParams();
        int width = 0;
        for (ElementNode node : this.project.actionManager.getDescendants()) {
            if (node.getZ() > width) {
                width = node.getZ();
            }
        }
        int width2 = width + (int) (this.screenWidth * 1.5);
        if (layoutParams.width != width2) {
            layoutParams.width = width2;
            this.actionList.setLayoutParams(layoutParams);
        }
    }

    /**
     * Leaves multi-select only if the action tool bar is showing. When a node is selected, every
     * checked row except the one holding that node is unchecked, the checked list is cleared and
     * the node is selected again, so one selection survives. With no selection the check marks are
     * left as they are.
     */
    public final void hideActionPanel() {
        if (this.actionTopBar.getVisibility() == View.VISIBLE) {
            this.actionAdapter.multiSelect = false;
            this.actionAdapter.notifyDataSetChanged();
            this.actionTopBar.setVisibility(View.INVISIBLE);
            this.actionBottomBar.setVisibility(View.INVISIBLE);
            ElementNode selected = this.actionAdapter.getSelected();
            if (selected != null) {
                // Iterates over an array copy of checkedItems, which is cleared right after the
                // loop.
                for (ActionTreeViewHolder holder : (ActionTreeViewHolder[]) this.actionAdapter.checkedItems.toArray(new ActionTreeViewHolder[0])) {
                    if (holder.action != selected) {
                        this.actionAdapter.setItemChecked(holder, false);
                    }
                }
                this.actionAdapter.checkedItems.clear();
                this.actionAdapter.selectItem(selected);
            }
        }
    }

    /**
     * Does nothing unless the element tool bar is showing. Otherwise it hides the check boxes,
     * unchecks every row and hides both tool bars.
     */
    public final void hideElementPanel() {
        if (this.elementTopBar.getVisibility() == View.VISIBLE) {
            //去掉元素右侧勾选框
            elementAdapter.showCheckBox = false;
            elementAdapter.checkAll(false);
            elementAdapter.notifyDataSetChanged();
            this.elementTopBar.setVisibility(View.INVISIBLE);
            this.elementBottomBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the count between two string resources, e.g. prefix + 3 + suffix.
     */
    public final void updateSelectedCount(int i) {
        this.selectInfoView.setText(getResources().getString(R.string.yixuanze) + i + getResources().getString(R.string.xiang));
    }

    // Adds elements that were queued on the project but are not shown in the view yet.
    public final void syncPendingElements() {
        ArrayList<ElementItem> extraList = project.extraList;
        // The queue is copied and cleared before any view is created, so each queued element is
        // handled once. An element whose id already has a view on the canvas is simply dropped.
        ElementItem[] arr = extraList.toArray(new ElementItem[0]);
        extraList.clear();
        boolean update = false;
        for (ElementItem ele : arr) {
            if (videoView.findElement(ele.text) == null) {
                videoView.createElements(true, true, ele);
                elementAdapter.setItems(project.getElements());
                update = true;
            }
        }
        // The list refresh and getLayoutSize run once after the loop, and only if at least one
        // element was added.
        if (update) {
            videoView.getLayoutSize();
            elementAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null view hides the panel. Otherwise each control is filled from the element while
     * listenersEnabled is false, so the seek bar listeners and text watchers neither write the
     * values back nor save the project.
     */
    public final void showElementProperties(EffectRelativeLayout eSelectElement) {
        if (eSelectElement != null) {
            ElementItem element = eSelectElement.getElement();
            this.titleText.setText(ElementItem.getLabel(element.type, this));
            listenersEnabled = false;
            propertyPanel.setVisibility(View.VISIBLE);
            // Angles are kept on the bar in tenths of a degree, with 1800 as zero, wrapped into
            // 0..3599, so the text always reads from -180.0 to 179.9. For example, rotation 200
            // gives 2000+1800 = 3800, wrapped to 200 and shown as -160.0. Rotation 12.37 truncates
            // to 123 tenths and shows as 12.3.
            int xuanzhuan = (int) (element.rotation * 10) + 1800;
            xuanzhuan %= 3600;
            if (xuanzhuan < 0) {
                xuanzhuan += 3600;
            }
            rotationSeekBar.setProgress(xuanzhuan);
            // The text is derived from the bar's progress, not from the element, so it shows the
            // wrapped and truncated angle.
            rotationText.setText(String.valueOf((rotationSeekBar.getProgress() - 1800) / 10f));
            // The rotationY controls show element.translateX and the rotationX controls show
            // element.translateY, the same pairing their edit listeners write back.
            int zuoyou = (int) (element.translateX * 10) + 1800;
            zuoyou %= 3600;
            if (zuoyou < 0) {
                zuoyou += 3600;
            }
            rotationYSeekBar.setProgress(zuoyou);
            rotationYText.setText(String.valueOf((rotationYSeekBar.getProgress() - 1800) / 10f));
            int shangxia = (int) (element.translateY * 10) + 1800;
            shangxia %= 3600;
            if (shangxia < 0) {
                shangxia += 3600;
            }
            rotationXSeekBar.setProgress(shangxia);
            rotationXText.setText(String.valueOf((rotationXSeekBar.getProgress() - 1800) / 10f));
            // offsetX and offsetY are pivot percentages of the view's size, 0..100 on the bars.
            pivotXSeekBar.setProgress(element.offsetX);
            pivotXText.setText(String.valueOf(pivotXSeekBar.getProgress()));
            pivotYSeekBar.setProgress(element.offsetY);
            pivotYText.setText(String.valueOf(pivotYSeekBar.getProgress()));
            // Inverse of the listeners' scale = progress/50 + 1: a scale of 1 gives 0 and a scale
            // of 1.5 gives 25; the bar maximum of 99 corresponds to a scale of 2.98.
            int cameraDist = (int) ((element.scale - 1) * 50);
            cameraDistanceSeekBar.setProgress(cameraDist);
            cameraDistanceText.setText(String.valueOf(cameraDistanceSeekBar.getProgress()));
            // Alpha 0..1 maps to 0..100 on the bar, for example 0.5 gives 50; the text shows the
            // raw alpha.
            alphaSeekBar.setProgress((int) (element.alpha * 100));
            alphaText.setText(String.valueOf(element.alpha));
            ((MyCheckBox) findViewById(R.id.showbutton)).setChecked(element.selectable);
            ((MyCheckBox) findViewById(R.id.lockbutton)).setChecked(element.locked);
            listenersEnabled = true;
        } else {
            this.propertyPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs when the screen closes. In a cut-type session with returnToEditor set, the project's
     * videos are deleted and project becomes null, so no cover is made and only an empty result is
     * returned. RESULT_OK is set in every case.
     */
    @Override
    public final void finish() {
        Intent intent = new Intent();
        if (getIntent().getIntExtra("cuttype", 0) != 0) {
            if (returnToEditor) {
                VideoLibrary.deleteVideos(project);
                project = null;
            } else {
                intent.putExtra("refresh", true);
            }
        }
        // Scroll, element borders and camera are reset before drawing, so the snapshot shows the
        // top-left of the canvas without selection borders.
        if (project != null) {
            vScrollView.setScrollY(0);
            hScrollView.setScrollX(0);
            for (EffectRelativeLayout appView : (Collection<EffectRelativeLayout>) videoView.layouts.values()) {
                appView.setBorderState(0);
            }
            videoView.resetCamera();
            View view = findViewById(R.id.vscrollview);
            Canvas canvas = new Canvas();
            // The scroll view must have a nonzero size here, since Bitmap.createBitmap rejects a
            // zero width or height.
            Bitmap p = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(p);
            view.draw(canvas);
            // store the snapshot as the project's cover
            VideoProject videoProject = project;
            if (p != null && !p.isRecycled()) {
                try {
                    // The snapshot is scaled by VideoThumbnails.scaleBitmapToArea with the area
                    // 921600. The previous cover is recycled only after the new one exists. The
                    // cover's width and height then go to the size file as two lines, and the
                    // bitmap goes to the buffer path.
                    Bitmap cover = VideoThumbnails.scaleBitmapToArea(921600, p, true);
                    Bitmap oldCover = videoProject.tempBitmap;
                    if (oldCover != null && !oldCover.isRecycled()) {
                        videoProject.tempBitmap.recycle();
                    }
                    videoProject.tempBitmap = cover;
                    String[] coverSize = {String.valueOf(cover.getWidth()), String.valueOf(videoProject.tempBitmap.getHeight())};
                    FileUtils.writeLines(new SAFFile(videoProject.getSizePath()), coverSize);
                    FileUtils.saveBitmap(videoProject.tempBitmap, videoProject.getBufferPath());
                    // Both preview bitmaps are recycled before setPreviewBitmaps derives new ones
                    // from the cover. Any exception in this block is only printed, and finishing
                    // continues.
                    Bitmap preview = videoProject.previewBitmap;
                    if (preview != null && !preview.isRecycled()) {
                        videoProject.previewBitmap.recycle();
                    }
                    Bitmap thumbnail = videoProject.smallPreviewBitmap;
                    if (thumbnail != null && !thumbnail.isRecycled()) {
                        videoProject.smallPreviewBitmap.recycle();
                    }
                    videoProject.setPreviewBitmaps(videoProject.tempBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (returnFileName) {
                intent.putExtra("filename", project.fileName);
            }
            if (saveOnFinish) {
                project.save();
            }
            // The project leaves preview mode before the result is set, as onCreate also does on
            // entry.
            project.setPreviewMode(false);
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Dispatches on the request code. Element editors (2007, 2008, 2011, 2012, 2016, 2019) rebuild
     * an element, the action editors build an action node, 3008 opens a returned Uri, and
     * everything else goes to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 44001 is the play screen started by the play button; the canvas scroll resets on return
        // whatever the result code, before the RESULT_OK check.
        if (requestCode == 44001) {
            vScrollView.setScrollY(0);
            hScrollView.setScrollX(0);
        }
        // A cancelled or failed editor changes nothing here; the superclass still sees the result.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        if (requestCode == 2007 || requestCode == 2011 || requestCode == 2008 || requestCode == 2016 || requestCode == 2019 || requestCode == 2012) {
            // A new element of the edited type is built from scratch and filled entirely from the
            // extras, so any value the editor does not return falls back to the default read
            // below.
            ElementItem extraEle = null;
            boolean updateui = intent.getBooleanExtra("updateui", true);
            if (requestCode == 2007) {//修改角色属性
                extraEle = new VideoProject(project);
            } else if (requestCode == 2011) {//修改图片属性
                extraEle = new PictureElement(project);
            } else if (requestCode == 2008) {//修改文本属性
                extraEle = new TextElement(project);
            } else if (requestCode == 2012) {//修改视频属性
                extraEle = new ColorElement(project);
            } else if (requestCode == 2016) {//修改网页属性
                extraEle = new WebElement(project);
            } else if (requestCode == 2019) {//修改视频流属性
                extraEle = new ToggleElement(project);
            }
            // Keys and fields pair as written, not by name: "x" and "y" go to width and height,
            // "width" and "height" to pivotX and pivotY, "visible" to selectable and
            // "isyuanshibili" to visible. Likewise "zrotation" goes to rotation, "xrotation" to
            // translateY and "yrotation" to translateX. The canvas border listener accordingly
            // shows width,height as the position and pivotX x pivotY as the size.
            String id = intent.getStringExtra("id");
            boolean clip = intent.getBooleanExtra("clipout", false);
            boolean close = intent.getBooleanExtra("alloutline", false);
            int type = intent.getIntExtra("pathtype", 0);
            int x = intent.getIntExtra("x", 0);
            int y = intent.getIntExtra("y", 0);
            int width = intent.getIntExtra("width", 300);
            int height = intent.getIntExtra("height", 100);
            float alpha = intent.getFloatExtra("alpha", 1f);
            float rotatecz = intent.getFloatExtra("cameradistance", 1f);
            int pivotx = intent.getIntExtra("pivotx", 50);
            int pivoty = intent.getIntExtra("pivoty", 50);
            float rotatez = intent.getFloatExtra("zrotation", 0);
            float rotatex = intent.getFloatExtra("xrotation", 0);
            float rotatey = intent.getFloatExtra("yrotation", 0);
            boolean visible = intent.getBooleanExtra("visible", true);
            boolean locked = intent.getBooleanExtra("locked", false);
            int normalwidth = intent.getIntExtra("normalwidth", 500);
            int normalheight = intent.getIntExtra("normalheight", 500);
            boolean isyuanshibili = intent.getBooleanExtra("isyuanshibili", false);
            int pathwidth = intent.getIntExtra("pathwidth", 1080);
            int pathheight = intent.getIntExtra("pathheight", 1080);
            // The shape points arrive through MainApplication.instance.pointLists rather than the
            // intent. They are cleared right after use so a later result cannot pick up the same
            // points.
            extraEle.setShapePoints(type, pathwidth, pathheight, MainApplication.instance.pointLists, true);
            MainApplication.instance.pointLists = null;
            extraEle.clipInside = clip;
            extraEle.closedPath = close;
            extraEle.width = x;
            extraEle.height = y;
            extraEle.pivotX = width;
            extraEle.pivotY = height;
            extraEle.text = id;
            extraEle.selectable = visible;
            extraEle.locked = locked;
            extraEle.alpha = alpha;
            extraEle.offsetX = pivotx;
            extraEle.offsetY = pivoty;
            extraEle.scale = rotatecz;
            extraEle.rotation = rotatez;
            extraEle.translateY = rotatex;
            extraEle.translateX = rotatey;
            extraEle.visible = isyuanshibili;
            extraEle.displayWidth = normalwidth;
            extraEle.displayHeight = normalheight;
            // Type-specific extras follow. The role and picture editors return their file in
            // "file", stored in color; the video editor also returns "customtime" and "videotime",
            // kept in offsetX2 and offsetY2.
            if (requestCode == 2007) {
                String color = intent.getStringExtra("file");
                boolean fullshow = intent.getBooleanExtra("fullshow", false);
                extraEle.color = color;
                ((VideoProject) extraEle).fullShow = fullshow;
            } else if (requestCode == 2011) {//图片
                String color = intent.getStringExtra("file");
                boolean playgif = intent.getBooleanExtra("playgif", true);
                ((PictureElement) extraEle).reversed = playgif;
                extraEle.color = color;
            } else if (requestCode == 2012) {
                extraEle.color = intent.getStringExtra("file");
                ((ColorElement) extraEle).offsetX2 = intent.getIntExtra("customtime", 0);
                ((ColorElement) extraEle).offsetY2 = intent.getIntExtra("videotime", 0);
            } else if (requestCode == 2008) {
                // The text style keys also cross over their names: "shadow" sets italic, "shader"
                // sets bold, "mohu" sets underline and "mohutype" sets letterSpacing. The text
                // action branch below reads the same keys into its own fields.
                String txt = intent.getStringExtra("text");
                int back = intent.getIntExtra("color", Color.BLACK);
                float size = intent.getFloatExtra("size", 13);
                int align = intent.getIntExtra("gravity", Gravity.NO_GRAVITY);
                boolean shadow = intent.getBooleanExtra("cuti", false);
                boolean italic = intent.getBooleanExtra("xieti", false);
                boolean underline = intent.getBooleanExtra("xiahuaxian", false);
                boolean strike = intent.getBooleanExtra("zhonghuaxian", false);
                String ttf = intent.getStringExtra("ttf");
                boolean bold = intent.getBooleanExtra("shadow", false);
                boolean has3d = intent.getBooleanExtra("shader", false);
                int padding = intent.getIntExtra("sdox", 0);
                int margin = intent.getIntExtra("sdoy", 0);
                int lineSpacing = intent.getIntExtra("sdor", 0);
                int color2 = intent.getIntExtra("sdocolor", Color.TRANSPARENT);
                int[] colors = intent.getIntArrayExtra("sdecolors");
                int shader = intent.getIntExtra("sdetype", ShaderType.wu.type());
                boolean blur = intent.getBooleanExtra("mohu", false);
                int maxLines = intent.getIntExtra("mohutype", 1);
                int align2 = intent.getIntExtra("mohur", 10);
                ((TextElement) extraEle).text2 = txt;
                ((TextElement) extraEle).textColor = back;
                ((TextElement) extraEle).textSize = size;
                ((TextElement) extraEle).fontIndex = align;
                ((TextElement) extraEle).shadowEnabled = shadow;
                ((TextElement) extraEle).gradientEnabled = italic;
                ((TextElement) extraEle).outlineEnabled = underline;
                ((TextElement) extraEle).alignRight = strike;
                ((TextElement) extraEle).fontName = ttf;
                ((TextElement) extraEle).italic = bold;
                ((TextElement) extraEle).bold = has3d;
                ((TextElement) extraEle).strokeWidth = padding;
                ((TextElement) extraEle).shadowWidth = margin;
                ((TextElement) extraEle).shadowRadius = lineSpacing;
                ((TextElement) extraEle).strokeColor = color2;
                ((TextElement) extraEle).gradientColors = colors;
                ((TextElement) extraEle).shaderType = ShaderType.getType(shader);
                ((TextElement) extraEle).underline = blur;
                ((TextElement) extraEle).letterSpacing = maxLines;
                ((TextElement) extraEle).lineSpacing = align2;
            } else if (requestCode == 2016) {
                String url = intent.getStringExtra("url");
                ((WebElement) extraEle).url = url;
                ((WebElement) extraEle).openInApp = intent.getBooleanExtra("autoload", true);
            } else if (requestCode == 2019) {
                boolean enabled = intent.getBooleanExtra("front", true);
                ((ToggleElement) extraEle).enabled = enabled;
            }
            // When insertElement returns true, the element's existing canvas view is fetched by id
            // and its effects are rebuilt. When it returns false, a new view is created and the
            // element list reloaded.
            boolean b1 = project.insertElement(extraEle);
            if (b1) {
                EffectRelativeLayout vv = videoView.applyElement(extraEle.text);
                vv.rebuildEffects(vv.element, false);
            } else {
                videoView.createElements(true, true, extraEle);
                elementAdapter.setItems(project.getElements());
            }
            // "updateui" defaults to true; when false, the element is not selected on the canvas
            // and the list is not refreshed.
            if (updateui) {
                videoView.selectElement(extraEle);
                videoView.getLayoutSize();
                elementAdapter.notifyDataSetChanged();
            }
            // Set when a branch below saves the project itself or leaves the save to a dialog, so
            // the save at the end does not also run.
            boolean nevermind = false;
            // With "needaction", a video element keeps one VideoAction of its own: the first found
            // for its id is updated, or a new one is created at the root.
            if (extraEle instanceof ColorElement) {
                boolean isyijian = intent.getBooleanExtra("needaction", false);
                if (!isyijian) {
                    actionAdapter.notifyDataSetChanged();
                } else {
                    // 设置初始动作，动作关联到视频素材
                    final VideoAction existing = (VideoAction) project.findFirstActionOfTypes(extraEle.text, VideoAction.class.getSimpleName());
                    if (existing == null) {
                        // The new action plays the element's file for "videotime" (offsetY2), gets
                        // a random UUID and targets the element through resourceKey. Its thumbnail
                        // is loaded uncached and cached under the UUID, scaled to an area of
                        // 200*200 pixels.
                        VideoAction action = new VideoAction(project);
                        action.length = ((ColorElement) extraEle).offsetY2;
                        action.kind = 0;
                        action.setScale(1);
                        action.path = extraEle.color;
                        action.uuid = UUID.randomUUID().toString();
                        action.resourceKey = extraEle.text;
                        //缓存Bitmap
                        Bitmap p = project.loadBitmapUncached(action.resourceKey, action.path);
                        if (p != null) {
                            project.cacheBitmap(action.uuid, action.path, VideoThumbnails.scaleBitmapToArea(200 * 200, p, false));
                        }
                        ElementNode realRoot = project.actionManager;
                        realRoot.addChild(action);
                        project.save();
                        actionAdapter.expandGroup(project.actionManager, true);
                        if (updateui) {
                            actionAdapter.notifyDataSetChanged();
                        }
                    } else {
                        //修改video-action的播放时长
                        existing.length = ((ColorElement) extraEle).offsetY2;
                        // The length is updated at once, but a changed file is applied only after
                        // confirmation. On cancel the action keeps its old file and only the new
                        // length is saved.
                        if (!(extraEle.color.equals(existing.path))) {
                            // 素材已更换，确认后同步到动作
                            final ElementItem finalV = extraEle;
                            new ConfirmDialog(ActivityVideo.this, getResources().getString(R.string.synvideoaction)) {
                                @Override
                                public void onCancel() {
                                    project.save();
                                    actionAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onOk() {
                                    // On confirmation the old media goes to deleteMediaIfUnused
                                    // with the action's UUID and first resource path. The action
                                    // then switches to the new file, and its thumbnail is
                                    // re-cached the same way as on creation.
                                    VideoLibrary.deleteMediaIfUnused(project, existing.uuid, existing.getResourcePaths()[0], true);
                                    existing.path = finalV.color;
                                    Bitmap p = project.loadBitmapUncached(finalV.text, existing.path);
                                    if (p != null) {
                                        project.cacheBitmap(existing.uuid, existing.path, VideoThumbnails.scaleBitmapToArea(200 * 200, p, false));
                                    }
                                    project.save();
                                    actionAdapter.expandGroup(project.actionManager, true);
                                    actionAdapter.notifyDataSetChanged();
                                }
                            }.show();
                        } else {
                            project.save();
                            actionAdapter.notifyDataSetChanged();
                        }
                    }
                    nevermind = true;
                }
            } else if (extraEle instanceof PictureElement) {//图片
                // Pictures follow the same pattern with an ImageElement action: length from
                // "time", the file in source, and no thumbnail caching. The action tree is
                // refreshed even when updateui is false.
                boolean isyijian = intent.getBooleanExtra("needaction", false);
                if (!isyijian) {
                    actionAdapter.notifyDataSetChanged();
                } else {
                    final ImageElement existing = (ImageElement) project.findFirstActionOfTypes(extraEle.text, ImageElement.class.getSimpleName());
                    if (existing == null) {
                        ImageElement action = new ImageElement(project);
                        action.length = intent.getIntExtra("time", 0);
                        action.kind = 0;
                        action.setScale(1);
                        action.source = extraEle.color;
                        action.uuid = UUID.randomUUID().toString();
                        action.resourceKey = extraEle.text;
                        ElementNode realRoot = project.actionManager;
                        realRoot.addChild(action);
                        project.save();
                        actionAdapter.expandGroup(project.actionManager, true);
                        actionAdapter.notifyDataSetChanged();
                    } else {
                        existing.length = intent.getIntExtra("time", 0);
                        if (!(extraEle.color.equals(existing.source))) {
                            // 素材已更换，确认后同步到动作
                            final ElementItem finalV = extraEle;
                            new ConfirmDialog(ActivityVideo.this, getResources().getString(R.string.syngifaction)) {
                                @Override
                                public void onCancel() {
                                    project.save();
                                    actionAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onOk() {
                                    // Confirming hands the previous file to deleteMediaIfUnused
                                    // before the action switches to the new source.
                                    VideoLibrary.deleteMediaIfUnused(project, existing.uuid, existing.getResourcePaths()[0], true);
                                    existing.source = finalV.color;
                                    project.save();
                                    actionAdapter.expandGroup(project.actionManager, true);
                                    actionAdapter.notifyDataSetChanged();
                                }
                            }.show();
                        } else {
                            project.save();
                            actionAdapter.notifyDataSetChanged();
                        }
                    }
                    nevermind = true;
                }
            }
            // Only branches that did not save, or defer the save to a dialog, reach this save.
            if (nevermind == false) {
                project.save();
            }
        } else if (requestCode == 2001 || requestCode == 2002 || requestCode == 2009 || requestCode == 2005 || requestCode == 2004 || requestCode == 2006 || requestCode == 2018 || requestCode == 2020
                || requestCode == 2013 || requestCode == 2014 || requestCode == 2015 || requestCode == 2017 || requestCode == 2021) {
            // Action editors read the shared extras first, under local names that differ from the
            // keys; the keys decide. "actionid" becomes the node's uuid, "elementid" its
            // resourceKey, "delay" offset, "num" scale and "time" length. "endhide" becomes
            // hidden, "effect" label, "effectspeed" alpha and "state" kind.
            String len = intent.getStringExtra("actionid");
            String ele = intent.getStringExtra("elementid");
            int offset = intent.getIntExtra("delay", 0);
            int isPath2 = intent.getIntExtra("num", 1);
            int len2 = intent.getIntExtra("time", 0);
            boolean lockPosition = intent.getBooleanExtra("endhide", false);
            String name = intent.getStringExtra("effect");
            float alpha = intent.getFloatExtra("effectspeed", 1);
            int kind = intent.getIntExtra("state", 0);
            ElementNode action = null;
            if (requestCode == 2001) {
                String txt = intent.getStringExtra("text");
                int back = intent.getIntExtra("color", Color.BLACK);
                float size = intent.getFloatExtra("size", 13);
                int align = intent.getIntExtra("gravity", Gravity.NO_GRAVITY);
                boolean shadow = intent.getBooleanExtra("cuti", false);
                boolean italic = intent.getBooleanExtra("xieti", false);
                boolean underline = intent.getBooleanExtra("xiahuaxian", false);
                boolean strike = intent.getBooleanExtra("zhonghuaxian", false);
                String ttf = intent.getStringExtra("ttf");
                boolean bold = intent.getBooleanExtra("shadow", false);
                boolean has3d = intent.getBooleanExtra("shader", false);
                int padding = intent.getIntExtra("sdox", 0);
                int margin = intent.getIntExtra("sdoy", 0);
                int lineSpacing = intent.getIntExtra("sdor", 0);
                int color2 = intent.getIntExtra("sdocolor", Color.TRANSPARENT);
                boolean expand = intent.getBooleanExtra("expand", false);
                int[] colors = intent.getIntArrayExtra("sdecolors");
                int shader = intent.getIntExtra("sdetype", ShaderType.wu.type());
                boolean blur = intent.getBooleanExtra("mohu", false);
                int maxLines = intent.getIntExtra("mohutype", 1);
                int align2 = intent.getIntExtra("mohur", 10);
                TextAction v = new TextAction(project);
                // TextAction fields are filled from the same crossed keys as the text element,
                // plus "expand", which sets underline.
                v.italic = bold;
                v.bold = has3d;
                v.text = txt;
                v.backColor = back;
                v.textSize = size;
                v.align = align;
                v.hasShadow = shadow;
                v.hasGlow = italic;
                v.hasOutline = underline;
                v.hasBorder = strike;
                v.fontName = ttf;
                v.padding = padding;
                v.margin = margin;
                v.lineSpacing = lineSpacing;
                v.color = color2;
                v.colors = colors;
                v.shader = ShaderType.getType(shader);
                v.strike = blur;
                v.lineCount = maxLines;
                v.maxLines = align2;
                v.underline = expand;
                action = v;
            } else if (requestCode == 2002) {
                MultiValueElement v = new MultiValueElement(project);
                ArrayList<String> aa = intent.getStringArrayListExtra("images");
                // The "images" list is required, because addAll receives it exactly as
                // getStringArrayListExtra returns it.
                v.values.addAll(aa);
                action = v;
            } else if (requestCode == 2009) {//gif
                ImageElement v = new ImageElement(project);
                v.source = intent.getStringExtra("file");
                v.ratio = intent.getFloatExtra("speed", 1);
                action = v;
            } else if (requestCode == 2005) {//音频
                AudioAction v = new AudioAction(project);
                v.path = intent.getStringExtra("file");
                v.widthRatio = intent.getFloatExtra("speed", 1);
                v.heightRatio = intent.getFloatExtra("volume", 1);
                action = v;
            } else if (requestCode == 2013) {//添加视频播放
                VideoAction v = new VideoAction(project);
                v.path = intent.getStringExtra("file");
                v.widthRatio = intent.getFloatExtra("speed", 1);
                v.heightRatio = intent.getFloatExtra("volume", 1);
                action = v;
            } else if (requestCode == 2004) {//添加角色
                StringElement v = new StringElement(project);
                v.label2 = intent.getStringExtra("subactionid");
                action = v;
            } else if (requestCode == 2014) {
                PathAction v = new PathAction(project);
                // Here "locked" sets visible and "visible" sets enabled2, while "clipout" and
                // "alloutline" become flipX and flipY.
                v.visible = intent.getBooleanExtra("locked", true);
                v.enabled2 = intent.getBooleanExtra("visible", true);
                boolean flipX = intent.getBooleanExtra("clipout", false);
                boolean flipY = intent.getBooleanExtra("alloutline", false);
                String type = intent.getStringExtra("pathtype");
                // Each remaining extra is a string that may be absent. Null leaves the field null;
                // otherwise TimeFormat.parseIntOr or parseFloatOr converts it, given the literal
                // shown beside it. Keys again differ from fields, e.g. "x" fills fillColor and
                // "alpha" fills speed.
                Integer path2 = (type == null) ? null : Integer.valueOf(TimeFormat.parseIntOr(0, type));
                v.flipX = flipX;
                v.flipY = flipY;
                // Shape points come from MainApplication.instance.pointLists and are cleared after
                // use, as in the element branch.
                v.setPoints(path2, intent.getIntExtra("pathwidth", 1080), intent.getIntExtra("pathheight", 1080), MainApplication.instance.pointLists);
                MainApplication.instance.pointLists = null;
                String x = intent.getStringExtra("x");
                v.fillColor = (x == null) ? null : Integer.valueOf(TimeFormat.parseIntOr(0, x));
                String y = intent.getStringExtra("y");
                v.strokeColor = (y == null) ? null : Integer.valueOf(TimeFormat.parseIntOr(0, y));
                String width2 = intent.getStringExtra("width");
                v.shadowColor = (width2 == null) ? null : Integer.valueOf(TimeFormat.parseIntOr(0, width2));
                String height2 = intent.getStringExtra("height");
                v.glowColor = (height2 == null) ? null : Integer.valueOf(TimeFormat.parseIntOr(0, height2));
                String scale2 = intent.getStringExtra("cameradistance");
                v.strokeWidth = (scale2 == null) ? null : Float.valueOf(TimeFormat.parseFloatOr(scale2, 1));
                String rotatez2 = intent.getStringExtra("pivotx");
                v.duration = (rotatez2 == null) ? null : Integer.valueOf(TimeFormat.parseIntOr(50, rotatez2));
                String rotatex2 = intent.getStringExtra("pivoty");
                v.delay = (rotatex2 == null) ? null : Integer.valueOf(TimeFormat.parseIntOr(50, rotatex2));
                String rotatey2 = intent.getStringExtra("zrotation");
                v.shadowRadius = (rotatey2 == null) ? null : Float.valueOf(TimeFormat.parseFloatOr(rotatey2, 0));
                String visible2 = intent.getStringExtra("xrotation");
                v.glowRadius = (visible2 == null) ? null : Float.valueOf(TimeFormat.parseFloatOr(visible2, 0));
                String locked2 = intent.getStringExtra("yrotation");
                v.opacity = (locked2 == null) ? null : Float.valueOf(TimeFormat.parseFloatOr(locked2, 0));
                String alpha2 = intent.getStringExtra("alpha");
                v.speed = (alpha2 == null) ? null : Float.valueOf(TimeFormat.parseFloatOr(alpha2, 1));
                action = v;
            } else if (requestCode == 2006) {//动画
                StyleElement v = new StyleElement(project);
                // StyleElement receives the "...by" flags and the move, rotation, scale and alpha
                // amounts; "alphastate" sets autoSize and "recover" sets reverse.
                v.gravity = intent.getIntExtra("movestyle", 0);
                v.enabled3 = intent.getBooleanExtra("movexby", true);
                v.visibleBorder = intent.getBooleanExtra("moveyby", true);
                v.shadow = intent.getBooleanExtra("zrotationby", true);
                v.italic = intent.getBooleanExtra("xrotationby", true);
                v.underline = intent.getBooleanExtra("yrotationby", true);
                v.strikethrough = intent.getBooleanExtra("xscaleby", true);
                v.wrap = intent.getBooleanExtra("yscaleby", true);
                v.paddingLeft = intent.getIntExtra("movex", 0);//移动x
                v.paddingTop = intent.getIntExtra("movey", 0);//移动y
                v.marginLeft = intent.getFloatExtra("zrotation", 0);
                v.marginTop = intent.getFloatExtra("xrotation", 0);
                v.rotation = intent.getFloatExtra("yrotation", 0);
                v.scaleX = intent.getFloatExtra("scalex", 1);//放缩x
                v.scaleY = intent.getFloatExtra("scaley", 1);//放缩y
                v.alpha2 = intent.getFloatExtra("alpha", 1);//透明度
                v.autoSize = intent.getBooleanExtra("alphastate", false);
                v.reverse = intent.getBooleanExtra("recover", false);
                action = v;
            } else if (requestCode == 2018) {//剪辑动画
                SpacerElement v = new SpacerElement(project);
                v.paddingLeft = intent.getIntExtra("movex", 0);//移动x
                v.paddingTop = intent.getIntExtra("movey", 0);//移动y
                v.paddingRight = intent.getIntExtra("rotation", 0);//旋转
                v.scaleX = intent.getFloatExtra("scalex", 1);//放缩x
                v.scaleY = intent.getFloatExtra("scaley", 1);//放缩y
                v.flipped = intent.getBooleanExtra("recover", false);
                action = v;
            } else if (requestCode == 2020) {//录音
                Mp3Element v = new Mp3Element(project);
                v.heightRatio = intent.getFloatExtra("volume", 1);
                v.speed = intent.getFloatExtra("yusu", 1);
                v.startOffset = intent.getFloatExtra("yudiao", 0);
                v.fadeTime = intent.getFloatExtra("jiepai", 1);
                v.length = intent.getIntExtra("time", 5000);
                action = v;
            } else if (requestCode == 2017) {//添加网页
                WebLinkElement v = new WebLinkElement(project);
                v.url = intent.getStringExtra("url");
                v.length = intent.getIntExtra("time", 10000);
                action = v;
            } else if (requestCode == 2021) {
                VideoClipAction action2 = new VideoClipAction(project);
                action2.keepAudio = intent.getBooleanExtra("ispause", true);
                // Unlike the PathAction parsing, a present "speed" or "volume" string goes
                // straight to Float.valueOf with no fallback value. An absent one leaves the field
                // null.
                action2.speed = intent.getStringExtra("speed") == null ? null : Float.valueOf(intent.getStringExtra("speed"));
                action2.volume = intent.getStringExtra("volume") == null ? null : Float.valueOf(intent.getStringExtra("volume"));
                action = action2;
            }
            if (action != null) {
                action.uuid = len;
                action.offset = offset;
                action.resourceKey = ele;
                action.kind = kind;
                action.length = len2;
                action.hidden = lockPosition;
                action.label = name;
                action.alpha = alpha;
                action.setScale(isPath2);
                // The new node goes under the selected node, or under the root when nothing is
                // selected.
                ElementNode root = actionAdapter.getSelected();
                if (root == null) {
                    root = project.actionManager;
                }
                // the edited action itself is selected: add the new one next to it
                if (root.uuid.equals(len)) {
                    root = root.parent;
                }
                root.addChild(action);
                project.save();
                actionAdapter.expandGroup(project.actionManager, true);
                actionAdapter.notifyDataSetChanged();
                // The tree may have gained a node with a larger offset, so the list width is
                // recomputed after the refresh.
                updateActionListWidth();
            }
        } else if (requestCode == 3008) {
            // Request 3008 opens the Uri returned in the intent's data with FileOpener.
            Uri uri = intent.getData();
            FileOpener.open(this, uri);
        } else {
            // Unmatched codes, including 998877321 from the media picker started in onCreate, are
            // handled by the superclass.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Order matters here. The project is loaded before the layout is chosen, views and listeners
     * are wired before the adapters are created, and work that needs measured sizes is posted to
     * run after layout.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.project = VideoLibrary.getVideo(getIntent().getStringExtra("filename"));
        // Preview mode is switched off on entry and again in finish().
        this.project.setPreviewMode(false);
        this.landscape = getIntent().getBooleanExtra("hengping", false);
        // The landscape layout needs both the "hengping" extra and a ratio wider than tall, such
        // as 16:9. A 9:16 project stays in portrait even when the extra is set.
        if (this.project.getRatioHeight() < this.project.getRatioWidth() && this.landscape) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_video_landscape);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_video);
        }
        if (this.project.hasCameraElement()) {
            // Camera permission is requested only when the project contains a camera element.
            MyAdActivity.requestCameraPermission(this);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.selectInfoView = (TextView) findViewById(R.id.selectinfoview);
        this.elementTopBar = (LinearLayout) findViewById(R.id.laytop);
        this.elementBottomBar = (LinearLayout) findViewById(R.id.laybottom);
        this.actionSelectInfoView = (TextView) findViewById(R.id.actionselectinfoview);
        this.actionTopBar = (LinearLayout) findViewById(R.id.actionlaytop);
        this.actionBottomBar = (LinearLayout) findViewById(R.id.actionlaybottom);
        TextView textView = (TextView) findViewById(R.id.canceltoolbutton);
        TextView textView2 = (TextView) findViewById(R.id.actioncanceltoolbutton);
        this.selectInfoView = (TextView) findViewById(R.id.selectinfoview);
        this.selectButton = (TextView) findViewById(R.id.selectbutton);
        // The tool bar buttons of both lists each get a listener object constructed with this
        // activity; each button's behavior lives in its listener class, and the view id decides
        // which button it serves.
        textView.setOnClickListener(new ActivityStartClickListener(this));
        textView2.setOnClickListener(new ActivityStopClickListener(this));
        this.selectButton.setOnClickListener(new SelectAllElementsClickListener(this));
        findViewById(R.id.delitemview).setOnClickListener(new VideoDeleteListener(this));
        findViewById(R.id.upitemview).setOnClickListener(new DeleteSelectedClickListener(this));
        findViewById(R.id.uptopitemview).setOnClickListener(new MoveSelectedUpClickListener(this));
        findViewById(R.id.downitemview).setOnClickListener(new RemoveSelectedClickListener(this));
        findViewById(R.id.downbottomitemview).setOnClickListener(new PasteClickListener(this));
        findViewById(R.id.cloneitemview).setOnClickListener(new DuplicateElementsClickListener(this));
        findViewById(R.id.actiondelitemview).setOnClickListener(new DeleteElementsClickListener(this));
        findViewById(R.id.actionupitemview).setOnClickListener(new MoveUpClickListener(this));
        findViewById(R.id.actiondownitemview).setOnClickListener(new MoveDownClickListener(this));
        findViewById(R.id.actioncopyitemview).setOnClickListener(new CopyActionsClickListener(this));
        findViewById(R.id.actioncloneitemview).setOnClickListener(new DuplicateClickListener(this));
        findViewById(R.id.actioncutitemview).setOnClickListener(new SelectionConfirmListener(this));
        this.pointInfoText = (TextView) findViewById(R.id.pointinfotext);
        this.sizeInfoText = (TextView) findViewById(R.id.sizeinfotext);
        this.screenSizeText = (TextView) findViewById(R.id.screensizetext);
        this.layoutRootView = (RelativeLayout) findViewById(R.id.layoutrootview);
        this.elementRootPanel = (LinearLayout) findViewById(R.id.elementrootview);
        this.actionRootPanel = (LinearLayout) findViewById(R.id.actionrootview);
        View findViewById = findViewById(R.id.toolview);
        ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
        // The tool bar spans the long side, and its thickness is the toolheight integer in dp.
        if (landscape && this.project.getRatioHeight() < this.project.getRatioWidth()) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = DisplayUtils.dpToPx(this, getResources().getInteger(R.integer.toolheight));
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DisplayUtils.dpToPx(this, getResources().getInteger(R.integer.toolheight));
        }
        findViewById.setLayoutParams(layoutParams);
        this.hScrollBar = (MyHSeekBar) findViewById(R.id.hscrollbar);
        // Dragging the custom horizontal bar scrolls the canvas. The flag is dropped during the
        // scroll so the scroll view's own listener does not set the bar back.
        this.hScrollBar.setOnSeekBarChangeListener(new MyVSeekBar.ProgressListener() {
            @Override
            public void onProgress(int i) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    hScrollView.setScrollX(i);
                    listenersEnabled = true;
                }
            }
        });
        this.vScrollBar = (MyVSeekBar) findViewById(R.id.vscrollbar);
        // Same link for the vertical bar and the vertical scroll view.
        this.vScrollBar.setOnSeekBarChangeListener(new MyVSeekBar.ProgressListener() {
            @Override
            public void onProgress(int i) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    vScrollView.setScrollY(i);
                    listenersEnabled = true;
                }
            }
        });
        this.canvasBackground = (LayoutTransparentBg) findViewById(R.id.rootcolorview);
        this.vScrollView = (MyVScrollView) findViewById(R.id.vscrollview);
        this.hScrollView = (MyHScrollView) findViewById(R.id.hscrollview);
        // Touches on the canvas area go to SyncScrollTouchListener, which holds both scroll views.
        this.layoutRootView.setOnTouchListener(new SyncScrollTouchListener(this.hScrollView, this.vScrollView));
        this.videoView = (VideoView) findViewById(R.id.modelview);
        // A new selection flags the vertical scroll view to bring the element into view, then the
        // property panel is refilled; a null selection hides the panel.
        this.videoView.setOnSelectElementListener(new VideoView.OnSelectElementListener() {
            @Override
            public void onElementSelected(EffectRelativeLayout effectRelativeLayout) {
                if (effectRelativeLayout != null) {
                    //滚动到元素
                    vScrollView.scrollToElement = true;
                }
                showElementProperties(effectRelativeLayout);
            }
        });
        // Shows width,height as the element's position and pivotX x pivotY as its size, matching
        // how onActivityResult fills those fields.
        this.videoView.borderListeners.add(new VideoView.OnElementUpdateListener() {
            @Override
            public void onElementUpdated(ElementItem element) {
                pointInfoText.setText(element.width + "," + element.height);
                sizeInfoText.setText(element.pivotX + "x" + element.pivotY);
            }
        });
        this.videoView.sizeListeners.add(new VideoView.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int[] sizes) {
                // sizes holds the content width and height. A content height above the viewport
                // shows the bar with the overflow as its maximum and keeps its progress;
                // setMaxValue and setProgress run with the flag off so they do not scroll the
                // view.
                int y = sizes[1];
                if (y - videoView.viewHeight > 0) {
                    vScrollBar.setVisibility(View.VISIBLE);
                    int progress = vScrollBar.getProgress();
                    listenersEnabled = false;
                    vScrollBar.setMaxValue(y - videoView.viewHeight);
                    vScrollBar.setProgress(progress);
                    listenersEnabled = true;
                } else {
                    vScrollBar.setVisibility(View.INVISIBLE);
                }
                // The scroll position is clamped to the new overflow. For example, content 2500
                // tall in an 1800 viewport allows 700, so a scrollY of 900 becomes 700. Content
                // shorter than the viewport makes the limit negative, so any position is reset to
                // 0.
                if (vScrollView.getScrollY() > y - videoView.viewHeight) {
                    if (y - videoView.viewHeight < 0) {
                        y = 0;
                    } else {
                        y = y - videoView.viewHeight;
                    }
                    vScrollView.setScrollY(y);
                }
                int x = sizes[0];
                // The horizontal axis repeats the same rules with the content width and viewWidth.
                if (x - videoView.viewWidth > 0) {
                    hScrollBar.setVisibility(View.VISIBLE);
                    int progress = hScrollBar.getProgress();
                    listenersEnabled = false;
                    hScrollBar.setMaxValue(x - videoView.viewWidth);
                    hScrollBar.setProgress(progress);
                    listenersEnabled = true;
                } else {
                    hScrollBar.setVisibility(View.INVISIBLE);
                }
                if (hScrollView.getScrollX() > x - videoView.viewWidth) {
                    if (x - videoView.viewWidth < 0) {
                        x = 0;
                    } else {
                        x = x - videoView.viewWidth;
                    }
                    hScrollView.setScrollX(x);
                }
            }
        });
        // Runs after the first layout pass, when layoutRootView has its size. With the "restart"
        // extra, the project takes the canvas width as its edit width and is saved; otherwise it
        // is resized to that width. Only then is the canvas bound and the grid background drawn.
        this.layoutRootView.post(new Runnable() {
            @Override
            public void run() {
                Size updateCanvasSize = updateCanvasSize();
                if (getIntent().getBooleanExtra("restart", false)) {
                    project.setEditWidth(updateCanvasSize.getWidth(), ActivityVideo.this);
                    project.save();
                } else {
                    project.resize(updateCanvasSize.getWidth(), ActivityVideo.this);
                }
                videoView.bind(project, true, true, true);
                canvasBackground.setGeziBg(true);
                canvasBackground.invalidate();
            }
        });
        this.vScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i2, int i3, int i4) {
                // Skipped while listenersEnabled is off, as when a seek bar drives the scroll.
                // Otherwise scrolling past the content overflow is pulled back to it, and the bar
                // follows the position.
                if (listenersEnabled) {
                    int height = videoView.getSizeInfo(false)[1] - videoView.viewHeight;
                    if (i2 > height) {
                        vScrollView.setScrollY(height);
                    }
                    vScrollBar.setProgress(vScrollView.getScrollY());
                }
            }
        });
        this.hScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i2, int i3, int i4) {
                if (listenersEnabled) {
                    int width = videoView.getSizeInfo(false)[0] - videoView.viewWidth;
                    if (i > width) {
                        hScrollView.setScrollX(width);
                    }
                    hScrollBar.setProgress(hScrollView.getScrollX());
                }
            }
        });
        this.layoutRootButton = (TextView) findViewById(R.id.layoutrootbutton);
        this.layoutRootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the canvas is hidden. Pending elements are added first, then the
                // canvas is shown and the element last tapped in the list is selected on it.
                if (layoutRootView.getVisibility() == View.INVISIBLE) {
                    syncPendingElements();
                    showPanel(0);
                    ElementViewHolder holder = elementAdapter.lastHolder;
                    if (holder != null)
                        videoView.selectElement(holder.element);
                }
            }
        });
        androidx.appcompat.app.AppHelpers.addPressFade(layoutRootButton);
        // The tool view and the property panel can both be dragged.
        findViewById(R.id.movetoolview).setOnTouchListener(new DragTouchListener(findViewById(R.id.movetoolview)));
        this.propertyPanel = findViewById(R.id.setrootview);
        this.propertyPanel.setOnTouchListener(new DragTouchListener(this.propertyPanel));
        this.propertyPanel.setVisibility(View.INVISIBLE);
        this.titleText = (TextView) findViewById(R.id.titletext);
        ((MyCheckBox) findViewById(R.id.showbutton)).setCheckStyle(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The field named selectable drives the view's visibility, and the change is saved
                // at once.
                EffectRelativeLayout selected = videoView.selectedView;
                if (selected != null) {
                    selected.getElement().selectable = isChecked;
                    project.save();
                    videoView.selectedView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }, R.drawable.checkbox_show, R.drawable.checkbox_hide);
        ((MyCheckBox) findViewById(R.id.lockbutton)).setCheckStyle(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Locking sets the element's locked flag, saves, and lets videoView apply the lock
                // to that element.
                EffectRelativeLayout selected = videoView.selectedView;
                if (selected != null) {
                    selected.getElement().locked = isChecked;
                    project.save();
                    videoView.setLocked(videoView.selectedView.getElement());
                }
            }
        }, R.drawable.locked_white, R.drawable.unlocked_white);
        MyCheckBox shouqibutton = (MyCheckBox) findViewById(R.id.shouqibutton);
        shouqibutton.setCheckStyle(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle posts a LayoutResizer with the new state, so the resize runs after
                // the current layout pass.
                propertyPanel.post(new LayoutResizer(ActivityVideo.this, isChecked));
            }
        }, R.drawable.zhankai2, R.drawable.heqi2);
        // The panel starts checked, and a resize for true is also posted directly.
        shouqibutton.setChecked(true);
        this.propertyPanel.post(new LayoutResizer(this, true));
        // Opens the full editor for the element selected on the canvas; nothing happens without a
        // selection.
        findViewById(R.id.gengduoshuxing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EffectRelativeLayout selected = videoView.selectedView;
                if (selected != null) {
                    ElementItem element = selected.getElement();
                    openElementEditor(ActivityVideo.this, element);
                }
            }
        });
        this.rotationText = (EditText) findViewById(R.id.xuanzhuantext);
        this.rotationYText = (EditText) findViewById(R.id.zuoyoutext);
        this.rotationXText = (EditText) findViewById(R.id.shangxiatext);
        this.pivotXText = (EditText) findViewById(R.id.pivotxtext);
        this.pivotYText = (EditText) findViewById(R.id.pivotytext);
        this.cameraDistanceText = (EditText) findViewById(R.id.cameradistancetext);
        this.alphaText = (EditText) findViewById(R.id.toumingtext);
        // The rotation fields accept minus and dot, the pivot and camera fields accept digits
        // only, and alpha accepts digits and dot.
        this.rotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.rotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        this.rotationYText.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.rotationYText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        this.rotationXText.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.rotationXText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        this.pivotXText.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.pivotXText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        this.pivotYText.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.pivotYText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        this.cameraDistanceText.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.cameraDistanceText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        this.alphaText.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.alphaText.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        // Typing in a field updates its bar, the selected view and the element, and saves on every
        // keystroke that parses.
        this.rotationText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    // Partial input such as "", "-" or "." fails to parse; the exception is
                    // swallowed, nothing changes, and the flag is restored below.
                    try {
                        float val = Float.valueOf(rotationText.getText().toString());
                        // Uses the same mapping as showElementProperties: "90" gives 900+1800 =
                        // 2700, and "-190" gives -100, wrapped to 3500. The view and element get
                        // the typed value itself, not the wrapped one.
                        int progress = (int) (val * 10) + 1800;
                        progress %= 3600;
                        if (progress < 0) {
                            progress += 3600;
                        }
                        rotationSeekBar.setProgress(progress);
                        if (videoView.selectedView != null) {
                            videoView.selectedView.setRotation(val);
                            videoView.selectedView.getElement().rotation = val;
                            project.save();
                        }
                    } catch (Exception e) {
                    }
                    listenersEnabled = true;
                }
            }
        });
        this.rotationYText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    try {
                        float val = Float.valueOf(rotationYText.getText().toString());
                        int progress = (int) (val * 10) + 1800;
                        progress %= 3600;
                        if (progress < 0) {
                            progress += 3600;
                        }
                        rotationYSeekBar.setProgress(progress);
                        if (videoView.selectedView != null) {
                            // The Y rotation is stored in the element's translateX.
                            videoView.selectedView.setRotationY(val);
                            videoView.selectedView.getElement().translateX = val;
                            project.save();
                        }
                    } catch (Exception e) {
                    }
                    listenersEnabled = true;
                }
            }
        });
        this.rotationXText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    try {
                        float val = Float.valueOf(rotationXText.getText().toString());
                        int progress = (int) (val * 10) + 1800;
                        progress %= 3600;
                        if (progress < 0) {
                            progress += 3600;
                        }
                        rotationXSeekBar.setProgress(progress);
                        if (videoView.selectedView != null) {
                            // The X rotation is stored in the element's translateY.
                            videoView.selectedView.setRotationX(val);
                            videoView.selectedView.getElement().translateY = val;
                            project.save();
                        }
                    } catch (Exception e) {
                    }
                    listenersEnabled = true;
                }
            }
        });
        this.pivotXText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    try {
                        int val = Integer.valueOf(pivotXText.getText().toString());
                        pivotXSeekBar.setProgress(val);
                        if (videoView.selectedView != null) {
                            // The percentage becomes pixels with integer math: 50 on a view 333
                            // wide gives 16650/100 = 166. A typed value above 100 is stored as is,
                            // while the bar stops at its maximum.
                            videoView.selectedView.setPivotX(videoView.selectedView.getWidth() * val / 100);
                            videoView.selectedView.getElement().offsetX = val;
                            project.save();
                        }
                    } catch (Exception e) {
                    }
                    listenersEnabled = true;
                }
            }
        });
        this.pivotYText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    try {
                        int val = Integer.valueOf(pivotYText.getText().toString());
                        pivotYSeekBar.setProgress(val);
                        if (videoView.selectedView != null) {
                            // Same for the vertical pivot, using the view's current height.
                            videoView.selectedView.setPivotY(videoView.selectedView.getHeight() * val / 100);
                            videoView.selectedView.getElement().offsetY = val;
                            project.save();
                        }
                    } catch (Exception e) {
                    }
                    listenersEnabled = true;
                }
            }
        });
        this.cameraDistanceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    try {
                        int val = Integer.valueOf(cameraDistanceText.getText().toString());
                        cameraDistanceSeekBar.setProgress(val);
                        if (videoView.selectedView != null) {
                            // For example, 25 gives 25/50 + 1 = 1.5, and the camera distance
                            // becomes VideoLibrary.maxWidth times that.
                            float scale = ((float) val / 50) + 1;
                            videoView.selectedView.setCameraDistance(VideoLibrary.maxWidth * scale);
                            videoView.selectedView.getElement().scale = scale;
                            project.save();
                        }
                    } catch (Exception e) {
                    }
                    listenersEnabled = true;
                }
            }
        });
        this.alphaText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    try {
                        float val = Float.valueOf(alphaText.getText().toString());
                        // For example, "0.5" puts the bar at 50 and sets the view's alpha to 0.5.
                        alphaSeekBar.setProgress((int) (val * 100));
                        if (videoView.selectedView != null) {
                            videoView.selectedView.setAlpha(val);
                            videoView.selectedView.getElement().alpha = val;
                            project.save();
                        }
                    } catch (Exception e) {
                    }
                    listenersEnabled = true;
                }
            }
        });

        this.rotationSeekBar = (SeekBar) findViewById(R.id.xuanzhuanseekbar);
        // The range is 3600 tenths of a degree with 1800 as zero: progress 0 is -180.0 and 3600 is
        // 180.0.
        this.rotationSeekBar.setMax(3600);
        // Dragging updates the view and element live, and the project is saved once, when the
        // touch ends. Progress changes made with the flag off, such as setProgress from the text
        // watcher, are ignored here.
        this.rotationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    float val = (float) (progress - 1800) / 10;
                    if (videoView.selectedView != null) {
                        videoView.selectedView.setRotation(val);
                        videoView.selectedView.getElement().rotation = val;
                    }
                    rotationText.setText(String.valueOf(val));
                    listenersEnabled = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                project.save();
            }
        });

        this.rotationYSeekBar = (SeekBar) findViewById(R.id.zuoyouseekbar);
        this.rotationYSeekBar.setMax(3600);
        this.rotationYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    // The Y bar writes translateX, the same field its text watcher uses.
                    float val = (float) (progress - 1800) / 10;
                    if (videoView.selectedView != null) {
                        videoView.selectedView.setRotationY(val);
                        videoView.selectedView.getElement().translateX = val;
                    }
                    rotationYText.setText(String.valueOf(val));
                    listenersEnabled = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                project.save();
            }
        });

        this.rotationXSeekBar = (SeekBar) findViewById(R.id.shangxiaseekbar);
        this.rotationXSeekBar.setMax(3600);
        this.rotationXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    // The X bar writes translateY.
                    float val = (float) (progress - 1800) / 10;
                    if (videoView.selectedView != null) {
                        videoView.selectedView.setRotationX(val);
                        videoView.selectedView.getElement().translateY = val;
                    }
                    rotationXText.setText(String.valueOf(val));
                    listenersEnabled = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                project.save();
            }
        });
        this.pivotXSeekBar = (SeekBar) findViewById(R.id.pivotxseekbar);
        // Pivot bars span 0..100 percent and start at 50.
        this.pivotXSeekBar.setMax(100);
        this.pivotXSeekBar.setProgress(50);
        this.pivotXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    // The view's pivot is set in pixels from its width, while the element keeps
                    // the percentage.
                    int val = (int) progress;
                    if (videoView.selectedView != null) {
                        videoView.selectedView.setPivotX(videoView.selectedView.getWidth() * val / 100);
                        videoView.selectedView.getElement().offsetX = val;
                    }
                    pivotXText.setText(String.valueOf(val));
                    listenersEnabled = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                project.save();
            }
        });

        this.pivotYSeekBar = (SeekBar) findViewById(R.id.pivotyseekbar);
        this.pivotYSeekBar.setMax(100);
        this.pivotYSeekBar.setProgress(50);
        this.pivotYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    int val = (int) progress;
                    if (videoView.selectedView != null) {
                        videoView.selectedView.setPivotY(videoView.selectedView.getHeight() * val / 100);
                        videoView.selectedView.getElement().offsetY = val;
                    }
                    pivotYText.setText(String.valueOf(val));
                    listenersEnabled = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                project.save();
            }
        });
        this.cameraDistanceSeekBar = (SeekBar) findViewById(R.id.cameradistancebar);
        // The bar maximum of 99 limits the scale to 1 + 99/50 = 2.98.
        this.cameraDistanceSeekBar.setMax(99);
        this.cameraDistanceSeekBar.setProgress(0);
        this.cameraDistanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    if (videoView.selectedView != null) {
                        float scale = ((float) progress / 50) + 1;
                        videoView.selectedView.setCameraDistance(VideoLibrary.maxWidth * scale);
                        videoView.selectedView.getElement().scale = scale;
                    }
                    cameraDistanceText.setText(String.valueOf(progress));
                    listenersEnabled = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                project.save();
            }
        });
        this.alphaSeekBar = (SeekBar) findViewById(R.id.toumingseekbar);
        this.alphaSeekBar.setMax(100);
        this.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listenersEnabled) {
                    listenersEnabled = false;
                    if (videoView.selectedView != null) {
                        // Progress 0..100 becomes alpha 0.0..1.0 on the view, the element and the
                        // text.
                        videoView.selectedView.setAlpha((float) progress / 100);
                        videoView.selectedView.getElement().alpha = (float) progress / 100;
                    }
                    alphaText.setText(String.valueOf((float) progress / 100));
                    listenersEnabled = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                project.save();
            }
        });
        this.elementRootButton = (TextView) findViewById(R.id.elementrootbutton);
        this.elementRootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the element panel first adds pending elements, then checks only the
                // element selected on the canvas so the list matches it.
                if (elementRootPanel.getVisibility() == View.INVISIBLE) {
                    syncPendingElements();
                    showPanel(1);
                    EffectRelativeLayout eSelectElement = videoView.selectedView;
                    if (eSelectElement != null) {
                        elementAdapter.checkOnly(eSelectElement.getElement());
                    }
                    elementAdapter.notifyDataSetChanged();
                }
            }
        });
        androidx.appcompat.app.AppHelpers.addPressFade(this.elementRootButton);
        this.actionRootButton = (TextView) findViewById(R.id.actionrootbutton);
        this.actionRootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action panel is only shown and its adapter refreshed.
                if (actionRootPanel.getVisibility() == View.INVISIBLE) {
                    showPanel(2);
                    actionAdapter.notifyDataSetChanged();
                }
            }
        });
        androidx.appcompat.app.AppHelpers.addPressFade(this.actionRootButton);
        // Several add buttons appear twice, under ids with and without a 2 suffix. Both copies get
        // the same listener class, except the text buttons, which use AddTextClickListener and
        // AddTextClickListener2; every button also gets a TouchFadeListener on the same view.
        View findViewById2 = findViewById(R.id.addtextbutton);
        findViewById2.setOnClickListener(new AddTextClickListener(this));
        findViewById2.setOnTouchListener(new TouchFadeListener(findViewById2));
        View findViewById1 = findViewById(R.id.addimagebutton);
        findViewById1.setOnClickListener(new AddImageElementClickListener(this));
        findViewById1.setOnTouchListener(new TouchFadeListener(findViewById1));
        View findViewById3 = findViewById(R.id.addvideobutton);
        findViewById3.setOnClickListener(new AddVideoElementClickListener(this));
        findViewById3.setOnTouchListener(new TouchFadeListener(findViewById3));
        View findViewById4 = findViewById(R.id.addwebbutton);
        findViewById4.setOnClickListener(new AddWebClickListener(this));
        findViewById4.setOnTouchListener(new TouchFadeListener(findViewById4));
        View findViewById5 = findViewById(R.id.addcamerabutton);
        findViewById5.setOnClickListener(new AddCameraElementClickListener(this));
        findViewById5.setOnTouchListener(new TouchFadeListener(findViewById5));
        View findViewById6 = findViewById(R.id.addtextbutton2);
        findViewById6.setOnClickListener(new AddTextClickListener2(this));
        findViewById6.setOnTouchListener(new TouchFadeListener(findViewById6));
        View findViewById7 = findViewById(R.id.addimagebutton2);
        findViewById7.setOnClickListener(new AddImageElementClickListener(this));
        findViewById7.setOnTouchListener(new TouchFadeListener(findViewById7));
        View findViewById8 = findViewById(R.id.addvideobutton2);
        findViewById8.setOnClickListener(new AddVideoElementClickListener(this));
        findViewById8.setOnTouchListener(new TouchFadeListener(findViewById8));
        View findViewById9 = findViewById(R.id.addcamerabutton2);
        findViewById9.setOnClickListener(new AddCameraElementClickListener(this));
        findViewById9.setOnTouchListener(new TouchFadeListener(findViewById9));
        View findViewById10 = findViewById(R.id.addrolebutton);
        findViewById10.setOnClickListener(new AddRoleClickListener(this));
        findViewById10.setOnTouchListener(new TouchFadeListener(findViewById10));
        View findViewById11 = findViewById(R.id.addrolebutton2);
        findViewById11.setOnClickListener(new AddRoleClickListener(this));
        findViewById11.setOnTouchListener(new TouchFadeListener(findViewById11));
        View findViewById12 = findViewById(R.id.bgimagebutton);
        findViewById12.setOnClickListener(new BackgroundButtonClickListener(this));
        findViewById12.setOnTouchListener(new TouchFadeListener(findViewById12));
        // The action add buttons are wired the same way, with one listener object per button.
        View findViewById13 = findViewById(R.id.addtextactionbutton);
        findViewById13.setOnClickListener(new VideoRActionListener(this));
        findViewById13.setOnTouchListener(new TouchFadeListener(findViewById13));
        View findViewById14 = findViewById(R.id.addimageactionbutton);
        findViewById14.setOnClickListener(new VideoSActionListener(this));
        findViewById14.setOnTouchListener(new TouchFadeListener(findViewById14));
        View findViewById15 = findViewById(R.id.addgifactionbutton);
        findViewById15.setOnClickListener(new VideoTActionListener(this));
        findViewById15.setOnTouchListener(new TouchFadeListener(findViewById15));
        View findViewById16 = findViewById(R.id.addwavactionbutton);
        findViewById16.setOnClickListener(new VideoUActionListener(this));
        findViewById16.setOnTouchListener(new TouchFadeListener(findViewById16));
        View findViewById17 = findViewById(R.id.addvideoactionbutton);
        findViewById17.setOnClickListener(new VideoVActionListener(this));
        findViewById17.setOnTouchListener(new TouchFadeListener(findViewById17));
        View findViewById18 = findViewById(R.id.addanimactionbutton);
        findViewById18.setOnClickListener(new VideoWActionListener(this));
        findViewById18.setOnTouchListener(new TouchFadeListener(findViewById18));
        View findViewById19 = findViewById(R.id.addclipanimactionbutton);
        findViewById19.setOnClickListener(new VideoBarClickListener(this));
        findViewById19.setOnTouchListener(new TouchFadeListener(findViewById19));
        View findViewById20 = findViewById(R.id.addmicactionbutton);
        findViewById20.setOnClickListener(new VideoMenuClickListener(this));
        findViewById20.setOnTouchListener(new TouchFadeListener(findViewById20));
        View findViewById21 = findViewById(R.id.elementsetbutton);
        findViewById21.setOnClickListener(new VideoToolClickListener(this));
        findViewById21.setOnTouchListener(new TouchFadeListener(findViewById21));
        View findViewById22 = findViewById(R.id.addvideoctlbutton);
        findViewById22.setOnClickListener(new VideoExtraClickListener(this));
        findViewById22.setOnTouchListener(new TouchFadeListener(findViewById22));

        View findViewById23 = findViewById(R.id.addwebactionbutton);
        findViewById23.setOnClickListener(new ActivityVideoClickListener(this));
        findViewById23.setOnTouchListener(new TouchFadeListener(findViewById23));
        showPanel(0);
        this.elementList = (ListView) findViewById(R.id.elementlist);
        this.elementList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
                // In multi-select mode a tap toggles the row's check box and highlight. Otherwise
                // the previous highlight is cleared and only this element is checked and
                // highlighted. It is kept as lastHolder for re-selection on the canvas, and its
                // editor opens.
                ElementViewHolder holder = (ElementViewHolder) view.getTag();
                if (elementAdapter.showCheckBox) {
                    holder.checkBox.setChecked(holder.checkBox.isChecked() ? false : true);
                    elementAdapter.setItemChecked(position, holder.checkBox.isChecked());
                    ElementListAdapter.setHighlight(holder, holder.checkBox.isChecked());
                    return;
                }
                // 取消上一个选中项的高亮
                if (elementAdapter.lastHolder != null) {
                    ElementListAdapter.setHighlight(elementAdapter.lastHolder, false);
                }
                elementAdapter.checkOnly(holder.element);
                // 设置当前选中项的高亮
                ElementListAdapter.setHighlight(holder, true);
                // 更新最后选中的holder
                elementAdapter.lastHolder = holder;
                openElementEditor(ActivityVideo.this, holder.element);
            }
        });
        this.elementList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press enters multi-select only when it is not already active. It shows
                // both tool bars, turns on check boxes, clears all checks, checks the pressed row
                // when its position is valid and shows the count.
                if (elementTopBar.getVisibility() == View.INVISIBLE) {
                    elementTopBar.setOnTouchListener(new ConsumeTouchListener());
                    elementBottomBar.setOnTouchListener(new NoOpTouchListener());
                    elementTopBar.setVisibility(View.VISIBLE);
                    elementBottomBar.setVisibility(View.VISIBLE);
                    elementAdapter.showCheckBox = true;
                    elementAdapter.checkAll(false);
                    if (position != -1) {
                        elementAdapter.setItemChecked(position, true);
                    }
                    ElementItem[] checkedItems = elementAdapter.getCheckedItems();
                    updateSelectedCount(checkedItems.length);
                    elementAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        // The adapters are created after their lists' listeners are set; the listeners read these
        // fields only when they fire.
        this.elementAdapter = new ElementAdapterImpl(this, this, project);
        this.elementAdapter.setItems(project.getElements());
        this.elementList.setAdapter(this.elementAdapter);
        this.elementAdapter.notifyDataSetChanged();
        this.actionList = (ListView) findViewById(R.id.actionlist);
        this.actionList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on the action tree clears every earlier check and selects and
                // checks only the pressed node. It then shows the selection count and re-evaluates
                // the tool bar.
                ActionTreeViewHolder holder = (ActionTreeViewHolder) view.getTag();
                if (actionTopBar.getVisibility() == View.INVISIBLE) {
                    actionAdapter.multiSelect = true;
                    actionTopBar.setOnTouchListener(new ConsumeTouchListener2());
                    actionBottomBar.setOnTouchListener(new ConsumeTouchListener3());
                    actionTopBar.setVisibility(View.VISIBLE);
                    actionBottomBar.setVisibility(View.VISIBLE);
                    for (ActionTreeViewHolder holder2 : (ArrayList<ActionTreeViewHolder>) actionAdapter.checkedItems) {
                        actionAdapter.setItemChecked(holder2, false);
                    }
                    actionAdapter.checkedItems.clear();
                    actionAdapter.selectItem(holder.action);
                    actionAdapter.setItemChecked(holder, true);
                    int checkCount = actionAdapter.selectedItems.size();
                    actionSelectInfoView.setText(getResources().getString(R.string.yixuanze) + checkCount
                            + getResources().getString(R.string.xiang));
                    actionAdapter.notifyDataSetChanged();
                    updateActionToolbar();
                }
                return true;
            }
        });
        this.actionList.setOnItemClickListener(new VideoItemClickListener(this));
        this.actionAdapter = new ActionAdapterImpl(this, this, project);
        // The root action manager is expanded before the adapter is attached, and the list width
        // is sized to the tree once at start.
        this.actionAdapter.expandGroup(project.actionManager, true);
        this.actionList.setAdapter(this.actionAdapter);
        updateActionListWidth();
        this.actionList.setSelection(0);
        showPanel(0);
        View findViewById24 = findViewById(R.id.playbutton);
        findViewById24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player gets the file and the same "hengping" flag; its request code 44001
                // resets the canvas scroll in onActivityResult.
                Intent intent = new Intent(ActivityVideo.this, ActivityPlay.class);
                intent.putExtra("filename", project.fileName);
                intent.putExtra("hengping", getIntent().getBooleanExtra("hengping", false));
                ActivityLauncher.startActivityForResultThrottled(ActivityVideo.this, intent, 44001);
            }
        });
        findViewById24.setOnTouchListener(new TouchFadeListener(findViewById24));
        // The role action button opens the role action editor directly; its touch fade is set on a
        // second lookup of the same view.
        findViewById(R.id.addroleactionbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRoleActionEditor(ActivityVideo.this);
            }
        });
        View findViewById25 = findViewById(R.id.addroleactionbutton);
        findViewById25.setOnTouchListener(new TouchFadeListener(findViewById25));
        // A nonzero "cuttype" starts a media pick half a second later on a background thread. Type
        // 1 picks through pickMediaForColor; types 2 and 3 open the multi-select media picker with
        // VideoPickResultHandler as the inherited result listener. The project check skips the
        // pick if finish() already dropped the project.
        int cuttype = getIntent().getIntExtra("cuttype", 0);
        if (cuttype != 0) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (project != null) {
                        if (cuttype == 1) {
                            pickMediaForColor(new SingleVideoCallback(ActivityVideo.this));
                        } else if (cuttype == 2 || cuttype == 3) {
                            VideoPickResultHandler handler = new VideoPickResultHandler(ActivityVideo.this, cuttype);
                            multiple = true;
                            resultListener = handler;
                            Intent intent = new Intent(ActivityVideo.this, MyActivitySelectMedia.class);
                            // "mimetype" 4 and "mult" are passed to the picker as is; its result
                            // arrives with request code 998877321 and goes to the superclass.
                            intent.putExtra("mimetype", 4);
                            intent.putExtra("mult", multiple);
                            ActivityLauncher.startActivityForResultThrottled(ActivityVideo.this, intent, 998877321);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * The canvas is torn down after the superclass, and bitmaps are released only if finish() did
     * not drop the project.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        videoView.destroy();
        if (project != null)
            project.releaseBitmaps();
    }

    /**
     * Back steps out one level at a time: first element multi-select, then action multi-select,
     * then from a list panel back to the canvas, re-selecting the last tapped element. Only on the
     * canvas with no multi-select does the key reach the default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (elementTopBar.getVisibility() == View.VISIBLE) {
                hideElementPanel();
                return true;
            }
            if (actionTopBar.getVisibility() == View.VISIBLE) {
                hideActionPanel();
                return true;
            }
            if (layoutRootView.getVisibility() != View.VISIBLE) {
                syncPendingElements();
                showPanel(0);
                ElementViewHolder holder = elementAdapter.lastHolder;
                if (holder != null)
                    videoView.selectElement(holder.element);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registers this screen as the current activity in MainApplication each time it comes to
        // the front.
        MainApplication.instance.setCurrentActivity(this);
    }

    @Override
    public final void onStart() {
        // Refreshes the property panel from the current canvas selection before the superclass's
        // onStart, so values changed elsewhere show on return; a null selection hides the panel.
        showElementProperties(videoView.selectedView);
        super.onStart();
    }

    @Override
    public final void onTextConverted(String s) {
    }
}
