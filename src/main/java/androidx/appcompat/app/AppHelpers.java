package androidx.appcompat.app;

import android.view.View;
import android.widget.TextView;

import app.dialog.TouchFadeListener;

/**
 * The app's own small helpers that a code shrinker merged into one class and placed in this
 * library package (not part of AndroidX): string building, an interpolation step, the
 * empty-field test of the editors and the press feedback of dialog buttons.
 */
public final class AppHelpers {

    /**
     * (x - y) * t + w: with y = w it moves from w towards x as t goes from 0 to 1, e.g.
     * interpolate(scale, 1, f, 1) scales from 1 to scale.
     */
    public static float interpolate(float x, float y, float t, float w) {
        return (x - y) * t + w;
    }

    /** first + second. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Appends first and second to the builder and returns the whole text. */
    public static String append(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** A builder that starts with the text. */
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    /** A builder that starts with first followed by second. */
    public static StringBuilder builder(String first, String second) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        return builder;
    }

    /** Gives the button the press feedback of the app's dialogs: it fades while pressed. */
    public static void addPressFade(View view) {
        view.setOnTouchListener(new TouchFadeListener(view));
    }

    /** True when the field holds no text other than spaces. */
    public static boolean isBlank(TextView view) {
        return view.getText().toString().trim().isEmpty();
    }
}
