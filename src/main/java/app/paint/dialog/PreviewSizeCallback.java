/*
 * Works out a content size when the event fires and opens an ApplyPaintSettingsTask for it. With a
 * video project the canvas size is used as is; otherwise, when the canvas matches the root view in
 * width or height, the other canvas side is recomputed from the ratio type that
 * VideoSettingsDialog reports. The result is stored in contentSize and passed to the task along
 * with the source size.
 */
package app.paint.dialog;

import android.util.Size;
import android.view.View;

import app.settings.AdEvent;
import app.video.edit.VideoSettingsDialog;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class PreviewSizeCallback implements AdEvent {
    public final PaintDialogCallbackHolder holder;
  public PreviewSizeCallback(PaintDialogCallbackHolder holder) {
    this.holder=holder;
  }
  @Override
  public void onEvent() {
    int[] getinternalsize = null;
        Size size = null;
        ActivityPaintEdit editor=holder.edit;
        // The root view size is consulted only when there is no video project. Otherwise the
        // canvas size is used unchanged.
        if (editor.project == null) {
          View glSurfaceView = editor.rootView;
          size = new Size(glSurfaceView.getWidth(), glSurfaceView.getHeight());
        }
        if (size == null) {
            getinternalsize = new int[]{editor.canvasSize.getWidth(), editor.canvasSize.getHeight()};
        } else {
            int width = size.getWidth();
            int height = size.getHeight();
            int width2 = editor.canvasSize.getWidth();
            int height2 = editor.canvasSize.getHeight();
            int ratioType = VideoSettingsDialog.findRatioType(new int[]{width2, height2});
            // Width is checked first, so a canvas that matches on both sides only has its height
            // recomputed, and a ratio type outside 1 to 4 changes nothing. Integer division rounds
            // down: width 1000 with type 2 gives 9000 / 16 = 562.
            if (width2 == width) {
                if (ratioType == 1) {
                    height2 = (width2 * 16) / 9;
                } else if (ratioType == 2) {
                    height2 = (width2 * 9) / 16;
                } else if (ratioType == 3) {
                    height2 = width2;
                } else if (ratioType == 4) {
                    height2 = (width2 * 3) / 4;
                }
            } else if (height2 == height) {
                if (ratioType == 1) {
                    width2 = (height2 * 9) / 16;
                } else if (ratioType == 2) {
                    width2 = (height2 * 16) / 9;
                } else if (ratioType == 3) {
                    width2 = height2;
                } else if (ratioType == 4) {
                    width2 = (height2 * 4) / 3;
                }
            }
            getinternalsize = new int[]{width2, height2};
        }
        // contentSize is set before the settings task is built and shown.
        editor.contentSize=new Size(getinternalsize[0], getinternalsize[1]);
      editor.applyTask=new ApplyPaintSettingsTask(editor, editor, editor.rootPngView, editor.videoView, getinternalsize, editor.sourceSize.getWidth(), editor.sourceSize.getHeight());
      editor.applyTask.show();
  }
}
