package app.util;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Text helpers shared by the editors and the project file: times in milliseconds split and
 * written as "hh:mm:ss.mmm" (the form ffmpeg takes for -ss and -t), file sizes, "#aarrggbb" colour
 * strings and ";"-separated colour lists, and the number and "1"/"0" flag values of the project
 * XML, where a missing or broken value falls back to a default.
 */
public class TimeFormat {

    /**
     * Splits a time in milliseconds into {hh, mm, ss, mmm}, zero-padded to 2, 2, 2 and 3
     * digits. For example 3723004 gives {"01", "02", "03", "004"}. Hours are not wrapped at 24.
     */
    public static String[] splitTime(int ms) {
        if (ms < 0) {
            ms = 0;
        }
        int hours = ms / 3600000;
        int minutes = ms / 60000 % 60;
        int seconds = ms / 1000 % 60;
        int millis = ms % 1000;
        return new String[]{
                String.format(Locale.US, "%02d", hours),
                String.format(Locale.US, "%02d", minutes),
                String.format(Locale.US, "%02d", seconds),
                String.format(Locale.US, "%03d", millis)};
    }

    /**
     * A duration in milliseconds as "hh:mm:ss.mmm", e.g. 61500 gives "00:01:01.500".
     */
    public static String formatDuration(int ms) {
        String[] parts = splitTime(ms);
        return parts[0] + ":" + parts[1] + ":" + parts[2] + "." + parts[3];
    }

    /**
     * A byte count in B, KB, MB or GB (1024 steps) with up to two decimals, e.g. 1572864 gives
     * "1.5MB".
     */
    public static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        String text = String.format(Locale.US, "%.2f", size);
        // Trailing zeros are dropped: "1.50" becomes "1.5", "2.00" becomes "2".
        text = text.replaceAll("\\.?0+$", "");
        return text + units[unit];
    }

    /**
     * A colour as "#aarrggbb" in lower case, which Color.parseColor reads back.
     */
    public static String colorToString(int color) {
        return String.format(Locale.US, "#%08x", color);
    }

    /**
     * Throws IllegalArgumentException when the text is not a colour that Color.parseColor takes.
     */
    public static void checkColor(String text) {
        Color.parseColor(text);
    }

    /**
     * The colour of a "#rrggbb" or "#aarrggbb" string (or a colour name Color.parseColor
     * knows), 0 (transparent) when the text is missing or not a colour.
     */
    public static int parseColor(String text) {
        try {
            return Color.parseColor(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The colours of a ";"-separated list such as "#ffff0000;#ff0000ff". Empty or unparseable
     * entries are skipped, so ";#ff0000" gives one colour and a missing text an empty array.
     */
    public static int[] parseColors(String text) {
        ArrayList<Integer> colors = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(";")) {
                try {
                    colors.add(Color.parseColor(part.trim()));
                } catch (Exception e) {
                }
            }
        }
        int[] result = new int[colors.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = colors.get(i);
        }
        return result;
    }

    /**
     * The int in the text, 0 when it is missing or not a number.
     */
    public static int parseInt(String text) {
        return parseIntOr(0, text);
    }

    /**
     * The int in the text, def when it is missing or not a number.
     */
    public static int parseIntOr(int def, String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The float in the text, 0 when it is missing or not a number.
     */
    public static float parseFloat(String text) {
        return parseFloatOr(text, 0.0f);
    }

    /**
     * The float in the text, def when it is missing or not a number.
     */
    public static float parseFloatOr(String text, float def) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * A project flag: true only for "1" (flags are saved as "1" or "0").
     */
    public static boolean parseBool(String text) {
        return "1".equals(text);
    }

    /**
     * A project flag that may be absent: def when the text is missing or empty, otherwise true
     * only for "1".
     */
    public static boolean parseBoolOr(String text, boolean def) {
        if (text == null || text.isEmpty()) {
            return def;
        }
        return "1".equals(text);
    }
}
