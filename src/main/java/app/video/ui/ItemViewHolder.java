package app.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.tools.MyCheckBox;

/**
 * Views of one media list row, cached with the ThumbnailSource currently bound to it.
 */
public final class ItemViewHolder {
    public ThumbnailSource item;
    public View rootView;
    public ImageView rootColorView;
    public TextView fileNameText;
    public View dirImagesView;
    public TextView timeText;
    public TextView lastTimeText;
    public MyCheckBox checkBox;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
}
