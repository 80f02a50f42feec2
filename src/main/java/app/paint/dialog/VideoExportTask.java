package app.paint.dialog;

import android.net.Uri;
import android.os.Message;

import app.dialog.SelectionListener;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.video.ActivityPlay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

/**
 * Background export. With frame effects (useGifEncoder) it extracts the frames, encodes them with the effects and saves the result as an
 * mp4; otherwise it saves the image. The outcome is sent to the editor handler with arg1 202.
 */
public final class VideoExportTask extends Thread {
    public final ActivityPaintEdit editor;
    public final boolean autoOpen;
    public VideoExportTask(ActivityPaintEdit editor, boolean autoOpen) {
        this.editor = editor;
        this.autoOpen = autoOpen;
    }

    @Override
    public final void run() {
        Uri uriRet = null;
        try {
            ActivityPaintEdit editor = this.editor;
            {
                {
                    // A first arg1 201 message carries the status text before any work starts.
                    Message message = new Message();
                    message.obj = editor.getResources().getString(
                            R.string.wenjianchulizhong);
                    message.arg1 = 201;
                    editor.resultHandler.sendMessage(message);
                }

                ActivityPaintEdit e = this.editor;
                if (e.useGifEncoder) {
                    e.gifEncoder.loadVideo(e.tempVideoPath, new SelectionListener() {
                        @Override
                        public final void onSelected(int i) {
                            Message message = new Message();
                            // Extraction fills the first half of the shown progress: i is halved,
                            // so 60 shows "30%".
                            message.obj = (i / 2) + "%";
                            message.arg1 = 201;
                            editor.resultHandler.sendMessage(message);
                        }
                    });
                    {
                        // The temporary file is deleted after extraction; encode is then
                        // given the same path.
                        SAFFile file = new SAFFile(editor.tempVideoPath);
                        file.delete();
                    }

                    editor.gifEncoder.encode(editor.tempVideoPath,
                            new SelectionListener() {
                                @Override
                                public final void onSelected(int i) {
                                    Message message = new Message();
                                    // Encoding fills the second half. The int sum is formed before
                                    // the string is joined, so 60 shows "80%".
                                    message.obj = 50 + (i / 2) + "%";
                                    message.arg1 = 201;
                                    editor.resultHandler.sendMessage(message);
                                }
                            });

                    // 生成输出文件名
                    String fileName = "obdetia-"
                            + new SimpleDateFormat("yyyyMMdd-HHmmss")
                            .format(new Date())
                            + ".mp4";
                    // saveVideo fills this set, and it is then handed to cleanupTargets. Names
                    // have one-second resolution, so two exports in the same second share a name.
                    HashSet outTemp = new HashSet<>();

                    uriRet = ActivityPlay.saveVideo(editor, editor.tempVideoPath, fileName,
                            1, outTemp);
                    ActivityPlay.cleanupTargets(editor, outTemp);

                } else {
                    uriRet = ActivityPaintEdit.exportToAlbum(e);
                }

                Message message = new Message();
                message.obj = uriRet;
                message.arg1 = 202;
                message.arg2 = this.autoOpen ? 1 : 0;
                editor.resultHandler.sendMessage(message);

            }
        } catch (Throwable e) {
            {
                // Any Throwable still sends a 202 message, with a null obj, so the handler always
                // receives a final message carrying autoOpen.
                e.printStackTrace();
                Message message = new Message();
                message.arg1 = 202;
                message.arg2 = this.autoOpen ? 1 : 0;
                editor.resultHandler.sendMessage(message);

            }
        } finally {
            // The temp files (except redraw) are cleared on every path.
            ActivityPaintEdit.clearTempFiles(false);
        }
    }
}
