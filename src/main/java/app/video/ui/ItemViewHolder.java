package app.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.tools.MyCheckBox;

/**
 * Views of one media list row, cached with the MediaItem currently bound to it.
 */
public final class ItemViewHolder {
    public MediaItem item;
    public View topLayout;
    public ImageView thumbnail;
    public TextView nameText;
    public View bottomLayout;
    public TextView durationText;
    public TextView sizeText;
    public MyCheckBox checkBox;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView flagIcon;
    public ImageView lockIcon;
}
