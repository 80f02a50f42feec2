// Stand-in for the base class (shrunk name task.ErrorCode, in no file of the tree) of the GIF frame task that
// android-gif-drawable's copy in element/GifFrameTask extends: a task made with a code, that refreshes a frame
// and can be cancelled.
package task;

public abstract class ErrorCode {
    public final int code;

    public ErrorCode(int code) {
        this.code = code;
    }

    public abstract void refreshFrame();

    public abstract void onCancel();
}
