/*
 * Abstract list adapter that shows a project's action tree as flat rows. expandGroup rebuilds
 * visibleItems from a group and its descendants, and getView binds each visible node to a recycled
 * row: its icon, timing, resource preview, details and a three-state checkbox. Subclasses supply
 * refresh and onItemChanged, which row clicks call after they change a node. Selection is kept in
 * selectedItems as nodes, while checkedItems holds the row holders currently drawn grey. Audio
 * rows start playback through MediaItemClickListener, which stores the player and dialog back on
 * this adapter so cancelHandler can close the dialog.
 */
package app.actiontree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.action.ViewActionTreeItemLine;
import com.ixnelor.android.obdetia.element.ImageElementView;
import com.ixnelor.android.obdetia.tools.MyCheckBox2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import app.dialog.AudioPlayer;
import app.dialog.PlayDialog;
import app.dialog.TouchFadeListener;
import app.element.edit.ElementItem;
import app.element.edit.TextElement;
import app.video.ui.VideoProject;

public abstract class ActionTreeAdapter extends BaseAdapter {
    public VideoProject project;
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Rows in display order: the current group at index 0, then the descendants that are shown.
     * getItem, getCount and getView all index into this list.
     */
    public ArrayList visibleItems = new ArrayList();

    public abstract void refresh();

    /**
     * Created on the thread that runs the constructor. A message with arg1 equal to 1 cancels the
     * open play dialog, and any other message is ignored. Each AudioPlayer started from a row
     * receives this handler.
     */
    public Handler cancelHandler;
    public PlayDialog playDialog;
    public AudioPlayer audioPlayer;
    /**
     * When true, the state checkbox on every row is disabled.
     */
    public boolean readOnly;
    /**
     * The group last passed to expandGroup. The category icon click rebuilds the rows from it.
     */
    public GroupAction currentGroup;
    /**
     * Selected nodes. selectItem keeps at most one, and getSelected returns the first one or null
     * when the list is empty.
     */
    public ArrayList selectedItems = new ArrayList();
    /**
     * Holds row holders, not nodes, that are drawn checked. Holders are recycled, so an entry
     * follows whatever node its row shows now.
     */
    public ArrayList checkedItems = new ArrayList();
    /**
     * When false, checking a row first unchecks all others in checkedItems.
     */
    public boolean multiSelect = false;

    public ActionTreeAdapter(Activity a, VideoProject p, boolean r) {
        activity = a;
        project = p;
        readOnly = r;
        inflater = LayoutInflater.from(activity);
        cancelHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    if (playDialog != null) {
                        playDialog.cancel();
                    }
                }
            }
        };
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id changes whenever expandGroup reorders the rows.
        return i;
    }

    public ElementNode getSelected() {
        if (selectedItems.isEmpty()) {
            return null;
        }
        return (ElementNode) selectedItems.get(0);
    }

    /**
     * Rebuilds the visible rows for group g. The list object is replaced rather than cleared, so
     * code holding the old list keeps the old rows. notifyDataSetChanged must follow, as it does
     * in the category click. switched = true also drops the selection.
     */
    public void expandGroup(GroupAction g, boolean switched) {
        checkedItems.clear();
        currentGroup = g;
        visibleItems = new ArrayList();
        visibleItems.add(g);
        ArrayList descendants = new ArrayList(Arrays.asList(g.getDescendants()));
        Iterator it = descendants.iterator();
        while (it.hasNext()) {
            ElementNode a = (ElementNode) it.next();
            // A node is listed only when its parent's isEnabledRecursive() is true. A node whose
            // own isEnabledRecursive() is false therefore stays listed, but its children are left
            // out. The group itself is added above without this test.
            if (a.parent.isEnabledRecursive()) {
                visibleItems.add(a);
            }
        }
        if (switched) {
            selectedItems.clear();
        }
    }

    @Override
    public Object getItem(int i) {
        return visibleItems.get(i);
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    /**
     * Called by a row's state checkbox with the newly chosen state (not a position) and the row's
     * node. It runs before the checkbox is updated and before refresh.
     */
    public abstract void onItemChanged(int i, ElementNode elementNode);


    /**
     * Replaces any selection with the single node a. Rows draw it grey only once getView binds
     * them again.
     */
    public void selectItem(ElementNode a) {
        selectedItems.clear();
        selectedItems.add(a);
    }

    /**
     * Paints a row opaque light grey when checked or transparent when unchecked, and keeps
     * checkedItems in step. getView calls this on every bind, passing whether the row's node is
     * selected.
     */
    public void setItemChecked(ActionTreeViewHolder h, boolean check) {
        if (check) {
            if (!multiSelect) {
                checkedItems.clear();
            }
            checkedItems.add(h);
            h.line.setBackgroundColor(0xffcccccc);
        } else {
            h.line.setBackgroundColor(0);
            checkedItems.remove(h);
        }
    }

    @Override
    public View getView(int i, View v, ViewGroup p) {
        // Rows are recycled. A new row is inflated, its views are looked up once and the holder is
        // stored as the tag; a reused row takes its holder from the tag. Each binding below
        // therefore resets every view it may have set for a different node.
        final ActionTreeViewHolder holder;
        View rootView = v;
        if (v == null) {
            holder = new ActionTreeViewHolder();
            rootView = inflater.inflate(R.layout.item_action_tree, null);
            // The layout's root must be a ViewActionTreeItemLine, because the holder keeps it as
            // line.
            holder.line = (ViewActionTreeItemLine) rootView;
            holder.timeView = (TextView) rootView.findViewById(R.id.timeview);
            holder.infoRoot = (LinearLayout) rootView.findViewById(R.id.inforootview);
            holder.totalTimeView = (TextView) rootView.findViewById(R.id.totaltimeview);
            holder.cateImage = (ImageView) rootView.findViewById(R.id.cateimageview);
            holder.stateButton = (MyCheckBox2) rootView.findViewById(R.id.statebutton);
            holder.layerNameView = (TextView) rootView.findViewById(R.id.tucengnameview);
            holder.image = (ImageView) rootView.findViewById(R.id.imageview);
            holder.text = (TextView) rootView.findViewById(R.id.textview);
            holder.image1 = (ImageElementView) rootView.findViewById(R.id.imageview1);
            holder.image2 = (ImageElementView) rootView.findViewById(R.id.imageview2);
            holder.actionText = (TextView) rootView.findViewById(R.id.actiontextview);
            holder.imageRoot = (LinearLayout) rootView.findViewById(R.id.imageroot);
            holder.wavPlayView = (ImageView) rootView.findViewById(R.id.wavplayview);
            rootView.setTag(holder);
        } else {
            holder = (ActionTreeViewHolder) v.getTag();
        }
        // The holder's node is swapped on each bind. The listeners below read holder.action when
        // clicked, so they act on the node the row shows at that moment.
        holder.action = (ElementNode) visibleItems.get(i);
        View convertView = rootView;
        // Only nodes with children get this listener (a recycled leaf row drops it). A click sets enabled from the recursive
        // state and rebuilds the rows with switched = true, so the selection is cleared.
        if (holder.action.getChildren().length != 0) {
            holder.cateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p22) {
                    holder.action.enabled = !holder.action.isEnabledRecursive();
                    expandGroup(currentGroup, true);
                    notifyDataSetChanged();
                    refresh();
                }
            });
        } else {
            holder.cateImage.setOnClickListener(null);
        }
        // The listener and images are set again on every bind, because a recycled checkbox still
        // holds those of the node it showed before.
        holder.stateButton.setEnabled(!readOnly);
        MyCheckBox2 stateButton = holder.stateButton;
        MyCheckBox2.CheckClickListener listener = new MyCheckBox2.CheckClickListener() {
            @Override
            public void onStateChanged(int state) {
                // The subclass handles the new state first; after that the checkbox shows the
                // state and the list is refreshed.
                onItemChanged(state, holder.action);
                holder.stateButton.setCheckeState(state);
                refresh();
            }
        };
        int[] images = {R.drawable.checkbox_enabled, R.drawable.checkbox_disenabled, R.drawable.checkbox_tiaoguo};
        stateButton.listener = listener;
        stateButton.stateImages.clear();
        for (int image : images) {
            stateButton.stateImages.add(image);
        }
        stateButton.updateBackground();
        // The checkbox starts in the node's kind.
        holder.stateButton.setCheckeState(holder.action.kind);
        if (holder.action instanceof GroupAction) {
            // Group rows show their total length, getHeight() in ms divided by 1000, so 12500
            // shows as ≈12.5. Other rows hide this and show length and offset instead.
            holder.totalTimeView.setText(activity.getResources().getString(R.string.zongshichang) + "≈" + (((float) holder.action.getHeight()) / 1000.0f));
            holder.totalTimeView.setVisibility(View.VISIBLE);
            holder.infoRoot.setVisibility(View.INVISIBLE);
        } else {
            holder.totalTimeView.setVisibility(View.INVISIBLE);
            holder.infoRoot.setVisibility(View.VISIBLE);
            // measure() and offset are in ms and are shown as seconds. For example, a measure of
            // 1500 with offset 250 shows 1.5 and 0.25 after their labels.
            holder.timeView.setText(activity.getResources().getString(R.string.shichang) + (((float) holder.action.measure()) / 1000.0f) + activity.getResources().getString(R.string.yanshistring) + (((float) holder.action.offset) / 1000.0f));
        }
        ImageView imageView = holder.cateImage;
        // The first test that matches picks the icon. A node whose isEnabledRecursive() is false
        // always gets the same icon whatever its type. Otherwise types are tried in the order
        // below, so a type tested earlier wins over any supertype tested later, and a clip's icon
        // depends on keepAudio.
        ElementNode e = holder.action;
        // Exact class check, so subclasses such as VideoAction are not shown as audio
        imageView.setImageResource(!holder.action.isEnabledRecursive() ? R.drawable.zhankai : e instanceof MultiValueElement ? R.drawable.image :
                e instanceof Mp3Element ? R.drawable.mic2 : e instanceof VideoAction ? R.drawable.video :
                        e instanceof VideoClipAction ? (((VideoClipAction) e).keepAudio ? R.drawable.pause2 : R.drawable.video2) : e.getClass().equals(AudioAction.class) ? R.drawable.music :
                                e instanceof TextAction ? R.drawable.txt : e instanceof WebLinkElement ? R.drawable.web :
                                        e instanceof PathAction ? R.drawable.setaction : e instanceof ImageElement ? R.drawable.gifaction :
                                                e instanceof StyleElement ? R.drawable.animationaction : e instanceof SpacerElement ? R.drawable.mengban :
                                                        e instanceof GroupAction ? R.drawable.hebing : e instanceof StringElement ? R.drawable.lianjie : R.drawable.other);
        holder.layerNameView.setVisibility(View.VISIBLE);
        holder.layerNameView.setText(holder.action.getDisplayName(activity));
        // Clears the preview views left from a recycled row, before the resource lookup below
        // shows one of them.
        holder.image.setVisibility(View.INVISIBLE);
        holder.text.setVisibility(View.INVISIBLE);
        holder.image.setBackground(null);
        holder.image.setVisibility(View.INVISIBLE);
        holder.image.setImageBitmap(null);
        holder.image.setBackgroundColor(0);
        // A named node looks up its resource by resourceKey in its own context. A project shows
        // its parent project's bitmap, or none when it has no parent; a text element shows its
        // text; any other element is loaded as a bitmap.
        if (!holder.action.hasNoName()) {
            ElementItem element = holder.action.context.findElement(holder.action.resourceKey);
            if (element instanceof VideoProject) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageBitmap(((VideoProject) element).getParentProject() == null ? null : ((VideoProject) element).getParentProject().getBitmap(true));
            } else if (element instanceof TextElement) {
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(((TextElement) element).text2);
            } else if (element != null) {
                holder.image.setVisibility(View.VISIBLE);
                String color2 = element.color;
                // Loaded uncached on every bind, from the element's text and color values.
                Bitmap bitmap = project.loadBitmapUncached(element.text, color2);
                holder.image.setImageBitmap(bitmap);
                if (bitmap == null) {
                    // Without a bitmap the value is tried as a color
                    int cc = 0;
                    try {
                        cc = Color.parseColor(color2);
                    } catch (Exception e2) {
                    }
                    // If parsing throws, cc stays 0 and the background becomes transparent.
                    holder.image.setBackgroundColor(cc);
                }
            }
        } else {
            // Unnamed nodes hide the layer name.
            holder.layerNameView.setVisibility(View.INVISIBLE);
        }
        VideoProject lib = project;
        ElementNode node = holder.action;
        // The detail views start hidden. Each branch below shows only what its node type uses, and
        // the first type that matches wins.
        holder.actionText.setVisibility(View.INVISIBLE);
        holder.imageRoot.setVisibility(View.INVISIBLE);
        holder.wavPlayView.setVisibility(View.INVISIBLE);
        if (holder.action instanceof StringElement) {
            holder.actionText.setVisibility(View.VISIBLE);
            // A link row takes the project found under its resourceKey, then that project's
            // parent, finds the action whose id is label2 there and shows its path.
            VideoProject p2 = ((VideoProject) lib.findElement(((StringElement) holder.action).resourceKey)).getParentProject();
            ElementNode actionTree = p2.findActionById(((StringElement) holder.action).label2);
            holder.actionText.setText(actionTree.getPath());
        } else if (node instanceof StyleElement) {
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText("");
        } else if (node instanceof SpacerElement) {
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText("");
        } else if (node instanceof GroupAction) {
            // group rows show no action details
        } else if (node instanceof PathAction) {
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText("");
        } else if (node instanceof Mp3Element) {
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText("");
        } else if (node instanceof TextAction) {
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText(((TextAction) node).text);
        } else if (node instanceof WebLinkElement) {
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText(((WebLinkElement) node).url);
        } else if (node instanceof MultiValueElement) {
            holder.imageRoot.setVisibility(View.VISIBLE);
            ArrayList values = ((MultiValueElement) node).values;
            // At most the first two values are shown, as the two thumbnails. Each is loaded with
            // the node's uuid and the value as path, and a missing second value clears image2. A
            // null or empty list clears both.
            if (values != null && values.size() != 0) {
                try {
                    if (values.size() > 0) {
                        String path1 = (String) values.get(0);
                        Bitmap bitmap1 = project.loadBitmapUncached(node.uuid, path1);
                        holder.image1.setBackgroundBitmap(bitmap1, path1);
                    } else {
                        holder.image1.setBackgroundBitmap(null, null);
                    }
                    if (values.size() > 1) {
                        String path2 = (String) values.get(1);
                        holder.image2.setBackgroundBitmap(project.loadBitmapUncached(node.uuid, path2), path2);
                    } else {
                        holder.image2.setBackgroundBitmap(null, null);
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            } else {
                holder.image1.setBackgroundBitmap(null, null);
                holder.image2.setBackgroundBitmap(null, null);
            }
        } else if (node instanceof ImageElement) {
            holder.imageRoot.setVisibility(View.VISIBLE);
            // Image nodes use only the first thumbnail; the second is cleared.
            holder.image2.setBackgroundBitmap(null, null);
            String imageSource = ((ImageElement) node).source;
            if (imageSource != null && !imageSource.isEmpty()) {
                try {
                    holder.image1.setBackgroundBitmap(project.loadBitmapUncached(node.uuid, imageSource), imageSource);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            } else {
                holder.image1.setBackgroundBitmap(null, null);
            }
        } else if (node.getClass().equals(AudioAction.class)) {
            // Only rows of exactly AudioAction get the play button. The button gets a new click
            // listener carrying this node, and it stays hidden for every other type.
            holder.wavPlayView.setVisibility(View.VISIBLE);
            holder.wavPlayView.setOnTouchListener(new TouchFadeListener(holder.wavPlayView));
            holder.wavPlayView.setOnClickListener(new MediaItemClickListener(this, node));
        } else if (node instanceof VideoAction) {
            holder.imageRoot.setVisibility(View.VISIBLE);
            holder.image2.setBackgroundBitmap(null, null);
            String videoPath = ((VideoAction) node).path;
            if (videoPath != null && !videoPath.isEmpty()) {
                try {
                    // Unlike image thumbnails, video thumbnails pass a null path to the view.
                    holder.image1.setBackgroundBitmap(lib.loadBitmapUncached(node.uuid, videoPath), null);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else {
                holder.image1.setBackgroundBitmap(null, null);
            }
        }
        // Draws the row grey when its node is selected and records the holder in checkedItems. In
        // single-select mode this first empties checkedItems; an unselected row's holder is
        // removed.
        setItemChecked(holder, selectedItems.contains(holder.action));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.cateImage.getLayoutParams();
        // getZ() is used directly as the icon's left margin, so the row is indented by that many
        // pixels.
        lp.leftMargin = holder.action.getZ();
        holder.cateImage.setLayoutParams(lp);
        ViewActionTreeItemLine line = holder.line;
        line.treeNode = holder.action;
        // The line view gets the node and the icon width so it can recompute its drawing, and is
        // then invalidated so it redraws with them.
        line.indentWidth = holder.cateImage.getLayoutParams().width;
        line.recompute();
        line.invalidate();
        return convertView;
    }
}
