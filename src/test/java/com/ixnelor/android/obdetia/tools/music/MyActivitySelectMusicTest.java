/*
 * Tests the music picker against an in-memory audio library. A fake content provider is registered
 * under the "media" authority, so the picker's MediaStore queries read four fixed rows from it.
 * The test types into the search box, taps a filtered row, confirms, and then checks the result
 * code, the song's content URI and its display name in the intent returned to the caller.
 */
package com.ixnelor.android.obdetia.tools.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a song from the phone's audio, with the search box. */
@RunWith(RobolectricTestRunner.class)
public class MyActivitySelectMusicTest {

    /** The phone's audio library as MediaStore would answer it. */
    public static class Songs extends ContentProvider {
        /**
         * Returns true so the provider counts as started successfully.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, selection, arguments and sort order and returns the same four rows each
         * time. Only 'empty.mp3' has size 0; the other rows have size 1000.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes its columns from the caller's projection, and MatrixCursor's row
            // builder ignores any named value whose column is not in that projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[][] rows = {{11L, "Morning Rain.mp3"}, {12L, "Bells.mp3"}, {13L, "Rainbow.mp3"}, {14L, "empty.mp3"}};
            for (Object[] row : rows) {
                cursor.newRow().add(MediaStore.Audio.Media._ID, row[0]).add(MediaStore.Audio.Media.DISPLAY_NAME, row[1])
                        .add(MediaStore.Audio.Media.SIZE, row[1].equals("empty.mp3") ? 0L : 1000L)
                        .add(MediaStore.Audio.Media.DURATION, 3000).add(MediaStore.Audio.Media.DATE_MODIFIED, 1L);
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

    @Test
    public void aSongFoundBySearchIsReturnedWithItsName() {
        Robolectric.setupContentProvider(Songs.class, "media");
        MyActivitySelectMusic screen = Robolectric.buildActivity(MyActivitySelectMusic.class).setup().get();
        // Four rows come back, but only three are expected in the list; the zero-size 'empty.mp3'
        // is the one left out.
        assertEquals(3, screen.adapter.getCount());

        ((EditText) screen.findViewById(R.id.findedittext)).setText("rain");
        ListView list = screen.listView;
        // The filter is expected to apply at once: 'rain' matches 'Morning Rain.mp3' and
        // 'Rainbow.mp3', ignoring case, so two rows remain.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 of the filtered list is expected to be 'Rainbow.mp3'. Its row id, 13, should
        // become the last segment of the returned URI.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        screen.findViewById(R.id.okbutton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The URI is built from the external audio collection path plus the row's _ID, here 13.
        assertEquals(Uri.parse("content://media/external/audio/media/13"), shadowOf(screen).getResultIntent().getData());
        assertEquals("Rainbow.mp3", shadowOf(screen).getResultIntent().getStringExtra("name"));
    }
}
