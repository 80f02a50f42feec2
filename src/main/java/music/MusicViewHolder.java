/*
 * Holds a music row's views and the file name and id last bound to it.
 */
package music;

import android.widget.RadioButton;
import android.widget.TextView;

public final class MusicViewHolder {
    public String fileName;
    public TextView infoView;
    public TextView nameView;
    public RadioButton radioButton;
    public Long fileId;
}
