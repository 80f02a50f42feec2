/*
 * Node of the video library tree: a folder holding child folders and video projects, each kept in
 * a TreeMap keyed by string. As a ThumbnailSource, the folder takes its timestamp and thumbnail
 * from its clips when it has any. The array getters return entries in descending key order because
 * each entry is inserted at the front of a list. renumber copies every clip into a newly created
 * folder and numbers the copies consecutively.
 */
package app.video.ui;

import android.graphics.Bitmap;

import com.ixnelor.android.obdetia.tools.file.SAFFile;

import app.core.MainApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class VideoDirectory implements ThumbnailSource {
    public VideoDirectory parent;
    public TreeMap<String, VideoProject> clips;
    public String name;
    public TreeMap<String, VideoDirectory> subdirectories;
    public String title;

    public VideoDirectory(String folderName, String displayName) {
        subdirectories = new TreeMap();
        clips = new TreeMap();
        name = folderName;
        title = displayName;
    }

    @Override
    public String getFileName() {
        return this.name;
    }

    @Override
    public final long getTimestamp() {
        SAFFile folder = new SAFFile(getFullPath());
        // The folder's lastModified is the result only when there are no clips, though it is read
        // in every case.
        long latest = folder.lastModified();
        if (!this.clips.isEmpty()) {
            // with clips present only their timestamps count
            latest = 0L;
            Iterator iterator = this.clips.values().iterator();
            while (iterator.hasNext()) {
                long ts = ((VideoProject) iterator.next()).getTimestamp();
                if (ts > latest) latest = ts;
            }
        }
        return latest;
    }

    @Override
    public final Bitmap getThumbnail() {
        if (!this.clips.isEmpty()) {
            // getClips is in descending key order, so the thumbnail comes from the clip with the
            // greatest key.
            return getClips()[0].getBitmap(false);
        }
        return null;
    }

    public final int renumber(int startNumber) {
        // The start number is zero-padded to three digits, so 7 gives "-007" before
        // MainApplication.appendTimestamp builds the folder name.
        String folderName = MainApplication.appendTimestamp("-" + String.format("%03d",
                new Object[]{Integer.valueOf(startNumber)}));
        VideoLibrary.getOrCreateFolder(folderName);
        VideoProject[] projects = getClips();
        int count = startNumber;
        // Clips are duplicated in descending key order with consecutive numbers. Starting at 5
        // with three clips uses 5, 6 and 7 and returns 8, the next number.
        for (VideoProject project : projects) {
            project.duplicate(count, folderName);
            count++;
        }
        return count;
    }

    /**
     * The result mixes clips and subdirectories in one key order. A subdirectory whose key matches
     * a clip's replaces that clip, because it is put second.
     */
    public final ThumbnailSource[] getSubdirectories() {
        TreeMap<String, ThumbnailSource> combined = new TreeMap<String, ThumbnailSource>();
        for (Map.Entry<String, VideoProject> entry : this.clips.entrySet()) {
            combined.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, VideoDirectory> entry : this.subdirectories.entrySet()) {
            combined.put(entry.getKey(), entry.getValue());
        }
        ArrayList reversedList = new ArrayList();
        for (ThumbnailSource item : combined.values()) {
            reversedList.add(0, item);
        }
        return (ThumbnailSource[]) reversedList.toArray(new ThumbnailSource[0]);
    }

    @Override
    public final int getIndex() {
        return -1;
    }

    public final String getFullPath() {
        // The video directory path and the folder name are joined with no separator added.
        return VideoLibrary.getVideoDir() + this.name;
    }

    public final VideoProject[] getClips() {
        ArrayList reversedList = new ArrayList();
        for (VideoProject project : this.clips.values()) {
            reversedList.add(0, project);
        }
        return (VideoProject[]) reversedList.toArray(new VideoProject[0]);
    }
}
