/*
 * Caches the views of one element row, plus the element it currently shows, so the adapter can
 * rebind a recycled row without looking the views up again.
 */
package app.element.edit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.tools.MyCheckBox;

public final class ElementViewHolder {
    public TextView nameView;
    public ImageView thumb;
    public CheckBox checkBox;
    public TextView typeView;
    public TextView indexView;
    public MyCheckBox visibleBox;
    public MyCheckBox lockBox;
    public View rootView;

    public ElementItem element;
}
