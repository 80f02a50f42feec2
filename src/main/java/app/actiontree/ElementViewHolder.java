package app.actiontree;

import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnelor.android.obdetia.element.ImageElementView;

/**
 * Holds the views of one list row, cached in the view tag. Every field starts null; `name` is
 * the item the row last showed.
 */
public final class ElementViewHolder {
    public String name;
    public TextView titleView;
    public CheckBox checkBox;
    public ImageElementView imageView;
}
