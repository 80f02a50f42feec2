/*
 * Runs the media picker against a fake MediaStore provider registered under the media authority.
 * The picker queries it, groups the videos into folders by path and fills its grid, and the helper
 * waits for that grid. One test narrows the grid through the folder dialog. The other picks a
 * video and checks the returned uri, name, length and size, with width and height swapped for the
 * rotated clip.
 */
package com.ixnelor.android.obdetia.tools.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Picking a video from the phone's videos: the grid lists them and OK returns the picked one. */
@RunWith(RobolectricTestRunner.class)
public class MyActivitySelectMediaTest {

    /** The phone's videos as MediaStore would answer them. */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query gets the same two rows whatever the uri, selection or order, so any sorting
         * or filtering seen on screen comes from the picker itself.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and add by column name skips columns that
            // were not asked for, so one row builder serves any projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Each row is id, path, width, height, orientation and duration in ms. The two files
            // sit in different folders, Camera and Movies, and the second is turned 90 degrees.
            Object[][] rows = {{21L, "/sdcard/DCIM/Camera/a.mp4", 640, 360, 0, 5000}, {22L, "/sdcard/Movies/b.mp4", 1920, 1080, 90, 8000}};
            for (Object[] row : rows) {
                // The display name is the path after its last slash: a.mp4 and b.mp4.
                String name = ((String) row[1]).substring(((String) row[1]).lastIndexOf('/') + 1);
                cursor.newRow().add(MediaStore.Video.Media._ID, row[0]).add(MediaStore.Video.Media.DATA, row[1])
                        .add(MediaStore.Video.Media.SIZE, 1000L).add(MediaStore.Video.Media.WIDTH, row[2])
                        .add(MediaStore.Video.Media.HEIGHT, row[3]).add(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                        .add(MediaStore.Video.Media.DATE_MODIFIED, 1L).add(MediaStore.Video.Media.DISPLAY_NAME, name)
                        .add(MediaStore.Video.Media.DURATION, row[5]).add(MediaStore.Video.Media.ORIENTATION, row[4]);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static MyActivitySelectMedia openOnVideos() throws Exception {
        // The storage permission is granted before the screen starts, so it does not have to be
        // asked for during the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Videos.class, "media");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyActivitySelectMedia.class);
        intent.putExtra("mimetype", 4);
        MyActivitySelectMedia screen = Robolectric.buildActivity(MyActivitySelectMedia.class, intent).setup().get();
        // The grid fills only after the query runs. The helper sleeps 20 ms and idles 50 ms of
        // main-looper time, up to 100 rounds, until the adapter has items; it does not fail on
        // timeout.
        for (int i = 0; i < 100 && screen.adapter.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return screen;
    }

    @Test
    public void theFolderListShowsOneFoldersVideos() throws Exception {
        MyActivitySelectMedia screen = openOnVideos();
        screen.findViewById(R.id.selectdirview).performClick();
        ListView folders = ShadowDialog.getLatestDialog().findViewById(R.id.dirlist);
        // "all" first, then the folders in name order
        assertEquals(3, folders.getAdapter().getCount());
        // Position 2 is Movies, after all at 0 and Camera at 1 in name order. Choosing it sets the
        // title and leaves only b.mp4 in the grid.
        folders.performItemClick(folders.getAdapter().getView(2, null, folders), 2, 2);

        assertEquals("Movies", ((TextView) screen.findViewById(R.id.titletext)).getText().toString());
        assertEquals(1, screen.adapter.getCount());
        assertEquals("b.mp4", ((i3.MediaItem) screen.adapter.items.get(0)).name);
    }

    @Test
    public void thePickedVideoIsReturnedWithItsSizeAndLength() throws Exception {
        MyActivitySelectMedia screen = openOnVideos();
        assertEquals(2, screen.adapter.getCount());

        GridView grid = screen.mediaGrid;
        // Position 1 in the unfiltered grid is b.mp4, the row with id 22.
        grid.performItemClick(screen.adapter.getView(1, null, grid), 1, 1);
        screen.findViewById(R.id.okbutton).performClick();

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned uri is the external video content uri with the row's id 22 appended.
        assertEquals(Uri.parse("content://media/external/video/media/22"), result.getData());
        assertEquals("b.mp4", result.getStringExtra("name"));
        // The time extra is the row's duration, 8000 ms.
        assertEquals(8000, result.getIntExtra("time", 0));
        // turned a quarter, so the picture is as wide as the stored height
        assertEquals(1080, result.getIntExtra("width", 0));
        assertEquals(1920, result.getIntExtra("height", 0));
    }
}
