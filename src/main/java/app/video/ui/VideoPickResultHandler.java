/*
 * Handles the result of a video pick. It gathers the chosen URIs from the intent's ClipData or,
 * when there is none, from its data URI, then imports them according to mode. Mode 2 shows a
 * GridImportTask dialog. Mode 3 runs a worker thread that builds one locked, canvas-fitted element
 * from the first video and a single chain of actions covering the picked videos, then attaches
 * both and closes the loading dialog on the UI thread. A null intent or an empty selection closes
 * the activity.
 */
package app.video.ui;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.actiontree.ElementNode;
import app.actiontree.PathAction;
import app.actiontree.VideoAction;
import app.dialog.LoadingDialog;
import app.dialog.VideoThumbnails;

import java.util.ArrayList;
import java.util.UUID;

public final class VideoPickResultHandler implements ImagePickCallback {
    public final ActivityVideo video;
    /**
     * mode selects the import: 2 for a grid of elements, and 3 for one element backed by a chain
     * of actions.
     */
    public final int mode;

    public VideoPickResultHandler(ActivityVideo video, int mode) {
        this.video = video;
        this.mode = mode;
    }

    @Override
    public void onImagePicked(Bitmap bitmap, String fileName, int videoTime, Uri uri) { }

    @Override
    public void onCode(int code) {
        // The video picker never returns a colour code.
    }

    @Override
    public void onPickedIntent(Intent intent) {
        // With no project the result is ignored and the activity stays open, while a null intent
        // closes the activity.
        if (this.video.project == null) return;
        if (intent == null) {
            this.video.finish();
            return;
        }

        final ArrayList uris = new ArrayList();
        // When ClipData is present, which is how multiple selections arrive, the intent's data URI
        // is not consulted.
        if (intent.getClipData() != null) {
            ClipData clipData = intent.getClipData();
            int itemCount = clipData.getItemCount();
            if (itemCount > 0) {
                for (int i = 0; i < itemCount; ++i) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    uris.add(uri);
                }
            }
        } else {
            Uri singleUri = intent.getData();
            if (singleUri != null) {
                uris.add(singleUri);
            }
        }

        if (!uris.isEmpty()) {
            this.video.returnToEditor = false;
            final LoadingDialog dialog = new LoadingDialog(this.video);
            dialog.setMessage(this.video.getResources().getString(R.string.wenjianchulizhong));
            dialog.show();

            // times is read by index alongside uris, so it needs an entry for each picked URI.
            // times[0] also supplies the main element's video time.
            final int[] times = intent.getIntArrayExtra("time");

            if (this.mode == 2) {
                // The grid path ends here. The dialog keeps the URIs, times and loading dialog for
                // the layout that follows.
                new GridImportTask(this, this.video, uris, times, dialog).show();
                return;
            }

            if (this.mode == 3) {
                // The worker extracts frames, copies files and caches bitmaps away from the UI
                // thread.
                Thread worker = new Thread() {
                    @Override
                    public void run() {
                        final Intent mainElement = new Intent();
                        int canvasWidth = (int) VideoPickResultHandler.this.video.project.editWidth;
                        int canvasHeight = (int) VideoPickResultHandler.this.video.project.getEditHeight();
                        mainElement.putExtra("videotime", times[0]);
                        mainElement.putExtra("customtime", 0);
                        mainElement.putExtra("needaction", false);
                        mainElement.putExtra("isyuanshibili", false);
                        mainElement.putExtra("locked", true);

                        String cacheKey = UUID.randomUUID().toString();
                        mainElement.putExtra("id", cacheKey);
                        // 1080x1080 is kept as the size when the first video's frame cannot be
                        // read, and the chain below compares sizes against it.
                        Size fittedSize = new Size(1080, 1080);

                        try {
                            Bitmap bitmap = VideoThumbnails.getVideoFrame(VideoPickResultHandler.this.video, (Uri) uris.get(0), 0, 921600, false);
                            String sourcePath = VideoLibrary.saveSourceImage((Uri) uris.get(0), null, ".elemp4");
                            mainElement.putExtra("file", sourcePath);
                            fittedSize = ActivityVideo.fitSize(canvasWidth, canvasHeight, bitmap.getWidth(), bitmap.getHeight());
                            // The element is centred on the canvas. If fitSize gives 1080x608 on a
                            // 1080x1920 canvas, x is 0 and y is (1920-608)/2 = 656.
                            int posX = (canvasWidth - fittedSize.getWidth()) / 2;
                            int posY = (canvasHeight - fittedSize.getHeight()) / 2;
                            mainElement.putExtra("x", posX);
                            mainElement.putExtra("y", posY);
                            mainElement.putExtra("width", fittedSize.getWidth());
                            mainElement.putExtra("height", fittedSize.getHeight());
                            mainElement.putExtra("normalwidth", bitmap.getWidth());
                            mainElement.putExtra("normalheight", bitmap.getHeight());
                            VideoPickResultHandler.this.video.project.cacheBitmap(cacheKey, sourcePath, bitmap);
                        } catch (Exception e) {
                            // On failure the main element is still delivered, but it has no file,
                            // position or size extras.
                            e.printStackTrace();
                        }

                        // Each new node becomes the child of the previous one, so the videos form
                        // a single chain rather than siblings.
                        // The chain is built detached here and attached to the shared tree on the
                        // UI thread.
                        ElementNode currentParent = null;
                        // A one-slot array lets the Runnable posted below read a head that is
                        // assigned inside the loop, because captured locals must be effectively
                        // final.
                        final ElementNode[] chainHead = new ElementNode[1];
                        // The current layer size starts at the first video's fitted size, so the
                        // first video normally gets no PathAction before it.
                        int currentMainWidth = fittedSize.getWidth();
                        int currentMainHeight = fittedSize.getHeight();

                        for (int index = 0; index < uris.size(); ++index) {
                            try {
                                Bitmap frame = VideoThumbnails.getVideoFrame(VideoPickResultHandler.this.video,
                                        (Uri) uris.get(index), 0, 921600, false);
                                Size fitSize = ActivityVideo.fitSize(canvasWidth, canvasHeight,
                                        frame.getWidth(), frame.getHeight());
                                // A PathAction is inserted only where the fitted size differs from
                                // the previous one, and it stores the centred x, y, width and
                                // height in fillColor, strokeColor, shadowColor and glowColor.
                                // With fitted sizes A, A, B the chain is video 1, video 2, a
                                // PathAction for B, then video 3.
                                if (currentMainWidth != fitSize.getWidth() || currentMainHeight != fitSize.getHeight()) {
                                    currentMainWidth = fitSize.getWidth();
                                    currentMainHeight = fitSize.getHeight();
                                    int layerX = (canvasWidth - fitSize.getWidth()) / 2;
                                    int layerY = (canvasHeight - fitSize.getHeight()) / 2;
                                    PathAction pathAction = new PathAction(VideoPickResultHandler.this.video.project);
                                    pathAction.fillColor = layerX;
                                    pathAction.strokeColor = layerY;
                                    pathAction.shadowColor = fitSize.getWidth();
                                    pathAction.glowColor = fitSize.getHeight();
                                    pathAction.uuid = UUID.randomUUID().toString();
                                    // Both node kinds point at the main element by setting
                                    // resourceKey to that element's id.
                                    pathAction.resourceKey = cacheKey;
                                    if (currentParent == null) chainHead[0] = pathAction; else currentParent.addChild(pathAction);
                                    currentParent = pathAction;
                                }

                                // Each video becomes a VideoAction whose length is its entry in
                                // times and whose path is its own copied source file.
                                VideoAction videoAction = new VideoAction(VideoPickResultHandler.this.video.project);
                                videoAction.length = times[index];
                                videoAction.kind = 0;
                                videoAction.setScale(1);
                                videoAction.hidden = false;
                                videoAction.uuid = UUID.randomUUID().toString();
                                String frameKey = VideoLibrary.saveSourceImage((Uri) uris.get(index), null, ".elemp4");
                                // The cached thumbnail is the frame passed through
                                // scaleBitmapToArea with 40000, stored under the action's uuid.
                                Bitmap thumb = VideoThumbnails.scaleBitmapToArea(40000, frame, true);
                                VideoPickResultHandler.this.video.project.cacheBitmap(videoAction.uuid, frameKey, thumb);
                                videoAction.path = frameKey;
                                videoAction.resourceKey = cacheKey;
                                if (currentParent == null) chainHead[0] = videoAction; else currentParent.addChild(videoAction);
                                currentParent = videoAction;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        VideoPickResultHandler.this.video.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The chain is attached under actionManager first, and only if any
                                // node was built. The main element is then delivered through
                                // onActivityResult with request code 2012 and result code -1
                                // (RESULT_OK).
                                if (chainHead[0] != null) VideoPickResultHandler.this.video.project.actionManager.addChild(chainHead[0]);
                                VideoPickResultHandler.this.video.onActivityResult(2012, -1, mainElement);
                                VideoPickResultHandler.this.video.actionAdapter.expandGroup(VideoPickResultHandler.this.video.project.actionManager, true);
                                VideoPickResultHandler.this.video.actionAdapter.notifyDataSetChanged();
                                VideoPickResultHandler.this.video.updateActionListWidth();
                                // The loading dialog shown before the worker started is closed
                                // last.
                                dialog.cancel();
                            }
                        });
                    }
                };
                worker.start();
            }
        } else {
            // A result intent that carries no URI closes the activity.
            this.video.finish();
        }
    }
}
