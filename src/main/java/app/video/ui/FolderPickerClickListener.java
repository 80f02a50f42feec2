/*
 * Handles a click by showing a MediaDirDialog on the picker's activity. The chosen VideoDirectory
 * is stored back into the picker, and the picker's dirnametext label then shows that directory's
 * title.
 */
package app.video.ui;

import android.view.View;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

public final class FolderPickerClickListener implements View.OnClickListener {
    public final SelectDirDialog picker;

    public FolderPickerClickListener(SelectDirDialog picker) {
        this.picker = picker;
    }   
    
    
    @Override
    public final void onClick(View v) {
        MediaDirDialog mediaDirDialog = new MediaDirDialog(picker.activity) {

            @Override
            public final void onDirSelected(VideoDirectory d) {
                // Assigned first so the label below reads the title of the newly chosen directory.
                picker.dir = d;
                ((TextView)picker.findViewById(R.id.dirnametext)).setText(picker.dir.title);
            }
        };
        mediaDirDialog.show();
    }
}
