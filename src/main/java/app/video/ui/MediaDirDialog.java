/*
 * Full-screen dialog listing video directories, which leaves the use of a chosen one to the
 * subclass's onDirSelected. Tapping a row cancels the dialog and then passes that row's directory
 * on. The close button, key code 4 or a touch outside only cancel it.
 */
package app.video.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnelor.android.obdetia.R;

public abstract class MediaDirDialog extends Dialog {

    public abstract void onDirSelected(VideoDirectory dir);

    public MediaDirDialog( Activity activity)
    {
        super(activity, R.style.Theme_dialog);
        setContentView(R.layout.dialog_mediadir);
        Window window = getWindow();
        WindowManager.LayoutParams layoutparams = window.getAttributes();
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        // Both dimensions fill the parent, so the dialog covers the whole window.
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutparams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutparams.gravity = 17;
        window.setAttributes(layoutparams);
        getWindow().setBackgroundDrawableResource(0x106000d);
        dirList = (ListView)findViewById(R.id.dirlist);
        final VideoDirAdapter adapter = new VideoDirAdapter(activity);
        dirList.setAdapter(adapter);
        dirList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            public final void onItemClick(AdapterView adapterview, View view, int i, long l)
            {
                // The row's tag must be a DirViewHolder; cancel runs before onDirSelected, so the
                // subclass acts with the dialog already closing.
                DirViewHolder dirviewholder = (DirViewHolder)view.getTag();
                cancel();
                onDirSelected(dirviewholder.dir);
            }
        });
        findViewById(R.id.closebutton).setOnClickListener(new android.view.View.OnClickListener() {


            public final void onClick(View view)
            {
                cancel();
            }
        });
        setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

            public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
            {
                if (i == 4)
                    cancel();
                // Returning false leaves the key event unconsumed, so the dialog's normal key
                // handling still runs after cancel.
                return false;
            }
        });
        // A touch outside or a back press can cancel the dialog, and onDirSelected is not called
        // in those cases.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public ListView dirList;

}
