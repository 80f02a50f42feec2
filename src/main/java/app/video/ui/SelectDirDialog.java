/*
 * Confirmation dialog for placing the main screen's selected items into a target directory. show
 * fades the owning activity's window to half alpha and dim, and cancel sets both back to 1. On OK
 * the dialog closes, the selection is read and select mode is left. Each selected project then
 * gets duplicate with a running number and the target's file name. For a selected directory, each
 * of its clips gets the same, unless the target name is empty; then the directory is renumbered
 * instead. Errors end the loop with a toast, and the current folder reloads if anything was
 * selected.
 */
package app.video.ui;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.MainActivity;
import com.ixnelor.android.obdetia.R;

public abstract class SelectDirDialog
   extends Dialog
   implements View.OnClickListener
{
    public TextView cancelButton;
    public TextView okButton;
    public VideoDirectory dir;
    public Activity activity;

    public SelectDirDialog(MainActivity activity, VideoDirectory imagedir) {
        super(activity, R.style.Theme_dialog);
        this.activity = activity;
        dir = imagedir;
        setContentView(R.layout.dialog_selectdir);
        Window window = getWindow();
        WindowManager.LayoutParams layoutparams = window.getAttributes();
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        // Width is a fraction of the screen width, e.g. a ratio of 0.8 on a 1080 px wide screen
        // gives 864 px; height follows the content.
        layoutparams.width = (int)(DisplayUtils.getDialogWidthRatio(activity) * (float)displaymetrics.widthPixels);
        layoutparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutparams.gravity = 17;
        window.setAttributes(layoutparams);
        getWindow().setBackgroundDrawableResource(0x106000d);
        findViewById(R.id.xialabutton).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.dirnametext)).setText(imagedir.title);
        // Tapping the directory row hands off to a FolderPickerClickListener that holds this
        // dialog.
        findViewById(R.id.selectdirview).setOnClickListener(new FolderPickerClickListener(this));
        okButton = (TextView)findViewById(R.id.okbutton);
        okButton.setText(activity.getResources().getString(R.string.queding));
        okButton.setOnClickListener(this);
        cancelButton = (TextView)findViewById(R.id.cancelbutton);
        cancelButton.setText(activity.getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(this);
        androidx.appcompat.app.AppHelpers.addPressFade(okButton);
        View view = cancelButton;
        view.setOnTouchListener(new TouchFadeListener(view));
        // Back presses and outside touches cannot close the dialog, so the buttons, which call
        // cancel, are its own way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public final void cancel()
    {
        super.cancel();
        // Without this the activity would stay faded after the dialog closes through cancel.
        android.view.WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        layoutparams.dimAmount = 1.0F;
        activity.getWindow().setAttributes(layoutparams);
    }

    @Override
    public final void onClick(View view)
    {
        // Both buttons close the dialog first, and only OK then does any work.
        cancel();
        if (view.getId() == R.id.okbutton) {
            VideoDirectory imagedirectory = dir;
            String s = imagedirectory.getFileName();
            MainActivity mainActivity = (MainActivity) activity;
            // The selection is taken before select mode is left.
            ThumbnailSource aimagesource1[] = mainActivity.adapter.getSelectedItems();
            mainActivity.exitSelectMode();
            try {
                // i runs across all selected items. E.g. with a non-empty target name, a project
                // followed by a directory of 3 clips gives the project 1 and the clips 2 to 4.
                // With an empty name, renumber gets i + 1 and its return value becomes the new i.
                int i = 0;
                for (int l = 0; l < aimagesource1.length; l++) {
                    ThumbnailSource imagesource1 = aimagesource1[l];
                    if (imagesource1 instanceof VideoProject)
                    {
                        VideoProject imageproject1 = (VideoProject)imagesource1;
                        i++;
                        imageproject1.duplicate(i, s);
                    } else
                    if (s.isEmpty())
                        i = ((VideoDirectory)imagesource1).renumber(i + 1);
                    else
                        for (VideoProject imageproject : ((VideoDirectory)imagesource1).getClips())
                        {
                            i++;
                            imageproject.duplicate(i, s);
                        }
                }
            } catch (Exception exception) {
                // Any failure ends the loop, and the exception's text shows in a long toast.
                exception.printStackTrace();
                Toast.makeText(activity, String.valueOf(exception), Toast.LENGTH_LONG).show();
            } finally {
                // Runs after a failure too, so the folder view shows whatever was done before it.
                if (aimagesource1.length != 0)
                    mainActivity.showFolder(mainActivity.currentDir);
            }
        } else
        {
            if (view.getId() == R.id.cancelbutton);
        }
    }

    @Override
    public final void show()
    {
        super.show();
        android.view.WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
        layoutparams.alpha = 0.5F;
        layoutparams.dimAmount = 0.5F;
        activity.getWindow().setAttributes(layoutparams);
    }
}
