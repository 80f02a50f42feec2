package app.actiontree;

import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnelor.android.obdetia.element.ImageElementView;

/**
 * Row views cached in the view tag. `name` is the item the row last showed.
 */
public class ElementViewHolder {
		ImageElementView imageView;
		TextView titleView;
		String name;
		CheckBox checkBox;
	}
