/*
 * Builds a full-screen black dialog around one ImageView and decodes the image at uri into it
 * once, in the constructor. A tap on the image or outside it closes the dialog.
 */
package i3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnelor.android.obdetia.R;

import java.io.InputStream;

/**
 * Shows a picked gif or webp in the middle of the screen, animated where the system can; a tap
 * closes it.
 */
public class MediaPreviewDialog extends Dialog {
    public final ImageView imageView;

    public MediaPreviewDialog(Activity activity, Uri uri) {
        super(activity, R.style.Theme_dialog);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Sets the dialog's window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            // From API 28, ImageDecoder can return an AnimatedImageDrawable for an animated gif or
            // webp, which only moves once started.
            if (Build.VERSION.SDK_INT >= 28) {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(activity.getContentResolver(), uri));
                imageView.setImageDrawable(drawable);
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
            } else {
                // Before API 28, BitmapFactory decodes a single still frame.
                InputStream in = activity.getContentResolver().openInputStream(uri);
                try {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                } finally {
                    if (in != null) in.close();
                }
            }
        } catch (Exception e) {
            // A failed decode is only logged; the dialog still opens black and empty, and a tap
            // still closes it.
            e.printStackTrace();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setCanceledOnTouchOutside(true);
    }
}
