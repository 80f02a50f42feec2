/*
 * Fills the video bar of an ActivityAddVideoEle from its videoPath. When the resolved path names
 * an existing file, it shows the video view, sets the bar's range from the element's offsets, and
 * loads the video on a background thread behind a loading dialog. When no such file exists, the
 * path is parsed as a color for the color view, and a null path shows the color view in black.
 */
package app.element.edit;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;

import app.dialog.LoadingDialog;
import app.video.ui.VideoLibrary;
import com.ixnelor.android.obdetia.element.ActivityAddVideoEle;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

public final class VideoPlayRunnable
        implements Runnable {
    public final ActivityAddVideoEle	element;

    public VideoPlayRunnable(ActivityAddVideoEle e) {
        element=e;
    }
    @Override
    public void run() {
        if(element.videoPath!=null){
            final SAFFile file;
            file = new SAFFile(VideoLibrary.resolveSourcePath(element.videoPath, true));

            if(file.exists()){
                element.videoBar.videoView.setVisibility(View.VISIBLE);


                // Assumes element.element is a ColorElement; offsetY2 is passed first and offsetX2
                // second, and offsetY2 is also passed to setVideo below.
                element.videoBar.setRange(((ColorElement)element.element).offsetY2,((ColorElement)element.element).offsetX2);
                final LoadingDialog loading = new LoadingDialog(element);
                loading.show();
                // setVideo runs off the calling thread; the dialog is cancelled from onPrepared
                // when the video is ready, or from the catch block when setVideo throws.
                new Thread(){
                    public void run() {
                        try {
                            element.videoBar.setVideo(file.getAbsolutePath(),((ColorElement)element.element).offsetY2, new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    loading.cancel();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            loading.cancel();
                        }
                    };
                }.start();
            }else{
                // An unparsable color string is caught and printed, and the color view is still
                // shown with its previous background.
                try{
                    element.videoBar.colorView.setBackgroundColor(Color.parseColor(element.videoPath));
                }catch(Exception e){
                    e.printStackTrace();
                }
                element.videoBar.colorView.setVisibility(View.VISIBLE);
            }

        }else{
            element.videoBar.colorView.setBackgroundColor(Color.BLACK);
            element.videoBar.colorView.setVisibility(View.VISIBLE);
        }
    };
}
