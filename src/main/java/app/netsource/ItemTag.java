package app.netsource;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one cell of the network material grid and the node it shows.
 */
public final class ItemTag {
    public DirectoryNode node;
    public View rootView;
    public ImageView imageView;
    public TextView textView;
}
