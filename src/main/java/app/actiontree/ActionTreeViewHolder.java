/*
 * Holds the views of one action tree row, looked up once when the row is inflated, plus the node
 * the row shows now. ActionTreeAdapter keeps it as the row's tag and binds it again on reuse.
 */
package app.actiontree;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelor.android.obdetia.action.ViewActionTreeItemLine;
import com.ixnelor.android.obdetia.element.ImageElementView;
import com.ixnelor.android.obdetia.tools.MyCheckBox2;

public final class ActionTreeViewHolder {
    public LinearLayout infoRoot;
    public TextView timeView;
    public TextView totalTimeView;
    public MyCheckBox2 stateButton;
    public ImageView cateImage;
    public TextView layerNameView;
    public ImageView image;
    public TextView text;
    public ImageElementView image1;
    public ImageElementView image2;
    public TextView actionText;
    public ImageView wavPlayView;
    public ElementNode action;
    public LinearLayout imageRoot;
    public ViewActionTreeItemLine line;
}
