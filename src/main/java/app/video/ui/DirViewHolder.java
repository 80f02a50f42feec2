/*
 * Row view cache for VideoDirAdapter that holds a row's label, its thumbnail and the directory
 * bound to it.
 */
package app.video.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class DirViewHolder {
    public TextView nameLabel;
    public VideoDirectory dir;
    public ImageView thumbnail;
}
