/*
 * Holds a grid cell's views and its current font, stored as the view's tag.
 */
package obdetia.font;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class FontViewHolder {
    
    public ImageView imageView;
    public TextView textView;
    public View rootView;
    public FontItem font;

}
