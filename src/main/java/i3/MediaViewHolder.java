package i3;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.tools.MyCheckBox;

/**
 * The views of one cell of the media picker and the item it shows now.
 */
public final class MediaViewHolder {
    public MediaItem item;
    public MyCheckBox checkBox;
    public ImageView imageView;
    public TextView timeView;
}
