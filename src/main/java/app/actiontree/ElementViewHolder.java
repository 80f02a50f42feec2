package app.actiontree;

import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnelor.android.obdetia.element.ImageElementView;

/**
 * Holds the views of one list row. Every field starts null.
 */
public final class ElementViewHolder {
    public String name;
    public TextView titleView;
    public CheckBox checkBox;
    public ImageElementView imageView;
}
