package app.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows a saved file in another app: an ACTION_VIEW intent on the Uri with a read grant, so a
 * content or FileProvider Uri can be read by the viewer.
 */
public class FileOpener {

    /**
     * Opens the Uri with the type the content resolver reports for it ("*&#47;*" when unknown).
     */
    public static void open(Activity activity, Uri uri) {
        String type = activity.getContentResolver().getType(uri);
        start(activity, viewIntent(uri, type == null ? "*/*" : type));
    }

    public static void openImage(Activity activity, Uri uri) {
        start(activity, viewIntent(uri, "image/*"));
    }

    public static void openVideo(Activity activity, Uri uri) {
        start(activity, viewIntent(uri, "video/*"));
    }

    /**
     * Opens the image through the system chooser, so the user picks the viewer each time.
     */
    public static void openImageWithChooser(Activity activity, Uri uri) {
        Intent chooser = Intent.createChooser(viewIntent(uri, "image/*"), null);
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, chooser);
    }

    private static Intent viewIntent(Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * With no app that can view the file nothing is shown; the file stays saved.
     */
    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
