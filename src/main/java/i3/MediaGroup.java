package i3;

import java.util.ArrayList;

/**
 * The media of one folder ("" holds all of them), newest first.
 */
public final class MediaGroup {
    public final String title;
    public final ArrayList<MediaItem> items = new ArrayList<MediaItem>();

    public MediaGroup(String title) {
        this.title = title;
    }
}
