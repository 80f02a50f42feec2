/*
 * Keeps the in-memory library of video projects and the media files they use, read from the app's
 * video directory and its first level of subfolders. ensureLoaded fills the static maps once, on
 * demand, and the other methods read and change them, so they assume the library is loaded or load
 * it first. Media names have the form "key#name", where the key is the Base64 of a source URI or
 * path and the name is a file in the source directory; nameMap and fullNameMap link the two parts.
 * importArchive unpacks an exported archive, renames its projects so they cannot clash, and
 * registers them. deleteVideos and deleteMediaIfUnused remove projects and any media that no
 * project still uses.
 */
package app.video.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

import app.actiontree.ElementNode;
import app.actiontree.StringElement;
import app.core.MainApplication;
import app.dialog.FileUtils;
import app.dialog.ZipUtils;
import app.element.edit.ElementItem;
import app.io.FileSink;

import java.io.File;

import lombok.SneakyThrows;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public final class VideoLibrary {
    
    
    /**
     * Holds the projects stored directly in the video directory; subfolders hang from it through
     * subdirectories.
     */
    public static VideoDirectory rootFolder;
    public static float maxWidth = 3840f;
    /**
     * Subfolder name to VideoDirectory; the root has no entry, so a lookup with an empty name
     * gives null.
     */
    public static TreeMap foldersByName;
    /**
     * Every loaded project keyed by its .video file name, across all folders; a name seen twice
     * keeps only the project registered last.
     */
    public static TreeMap<String, VideoProject> videosByName;
    /**
     * nameMap maps the key part of a media name to its file-name part, and fullNameMap maps that
     * file name back to the whole "key#name" string.
     */
    public static HashMap nameMap;
    public static HashMap fullNameMap;

    
    /**
     * Does nothing once the maps exist unless forceReload is true; a reload replaces every map and
     * the root, so objects held from before are no longer the registered ones.
     */
    public static void ensureLoaded(boolean forceReload) {
        if (videosByName == null || forceReload) {
            rootFolder = new VideoDirectory("", MainApplication.instance.getResources().getString(R.string.genmulu));

            foldersByName = new TreeMap();
            videosByName = new TreeMap();
            nameMap = new HashMap();
            fullNameMap = new HashMap();

            // Only the video directory and its immediate subfolders are read; deeper folders are
            // not scanned.
            SAFFile treeRoot = new SAFFile(VideoLibrary.getVideoDir());

            loadVideosFrom(rootFolder, treeRoot);

            File[] subFolders = treeRoot.listFiles();
            if (subFolders != null) {
                for (File subFolder : subFolders) {
                    if (subFolder.isDirectory()) {
                        VideoDirectory folder = new VideoDirectory(subFolder.getName(), subFolder.getName()); {
                            folder.parent = rootFolder;
                            rootFolder.subdirectories.put(folder.name, folder);
                        }

                        foldersByName.put(subFolder.getName(), folder);

                        loadVideosFrom(folder, subFolder);
                    }
                }
            }

            // The cleanup pass runs once every folder has been read, over all projects in name
            // order.
            for (VideoProject video : (Collection<VideoProject>) videosByName.values()) {

                // drop embedded projects whose source project no longer exists
                for (ElementItem element : video.getElements()) {
                    if (element instanceof VideoProject) {
                        VideoProject subPrj = (VideoProject) element;
                        // An embedded project whose getParentProject gives null is removed from
                        // the project that holds it, by its text.
                        if (subPrj.getParentProject() == null) {
                            video.removeElement(element.text);
                        }
                    }
                }

                // drop actions that point to elements missing from the project
                ElementNode[] actions = video.actionManager.getDescendants();
                for (ElementNode action : actions) {
                    if (action instanceof StringElement) {
                        String electId = action.resourceKey;
                        // Only a StringElement action with a non-blank resourceKey is checked; one
                        // whose key names no element of its project is detached from its parent
                        // and its resources are released.
                        if (electId != null && electId.trim().length() != 0) {
                            ElementItem e = video.findElement(electId);
                            if (e == null) {
                                ElementNode parent = action.parent;
                                if (parent != null) {
                                    parent.removeChild(action);
                                }

                                action.removeResourcesRecursive();
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * An empty name gives the root. Otherwise the folder is looked up and, when absent, its
     * directory is made and it is registered under the root and in foldersByName. Unlike addVideo,
     * this does not call ensureLoaded first, so foldersByName must already exist.
     */
    public static VideoDirectory getOrCreateFolder(String folderName) {
        if (!folderName.isEmpty()) {
            VideoDirectory folder = (VideoDirectory) foldersByName.get(folderName); {
                if (folder == null) {
                    folder = new VideoDirectory(folderName, folderName); {
                        new SAFFile(folder.getFullPath()).mkdir();
                        folder.parent = rootFolder;
                        rootFolder.subdirectories.put(folder.name, folder);
                    }

                    foldersByName.put(folderName, folder);

                }
            }

            return folder;
        }
        return rootFolder;
    }

    /**
     * The registered folder of that name, or null when there is none (the root has no name here).
     */
    public static VideoDirectory getVideoFolder(String folderName) {
        return (VideoDirectory) foldersByName.get(folderName);
    }

    /**
     * Reads every file ending in ".video" directly in dir; subdirectories are skipped. A file that
     * fails to load is logged and skipped, so one bad project does not stop the rest.
     */
    public static void loadVideosFrom(VideoDirectory folder, File dir) {
        File[] video_files = dir.listFiles();

        if (video_files != null) {
            for (File videoFile : video_files) {
                if (videoFile.isFile() && videoFile.getName().endsWith(".video")) {
                    
                    try {
                        VideoProject video = VideoProject.loadProject(videoFile); {
                            video.folder = folder;
                            folder.clips.put(video.fileName, video);
                        }
                        // Registered by the file's name on disk, which is the key getVideo and
                        // deleteVideos use.
                        videosByName.put(videoFile.getName(), video);

                        // Each element colour and each action resource path is split as "key#name"
                        // to fill nameMap and fullNameMap; a value without '#' maps to itself,
                        // e.g. "x.elejpg" gives nameMap "x.elejpg" to "x.elejpg".
                        for (ElementItem element : video.getElements()) {
                            if (element.color != null) {
                                String[] names0 = splitKeyValue(element.color);
                                nameMap.put(names0[0], names0[1]);
                                fullNameMap.put(names0[1], element.color);
                            }
                        }

                        ElementNode[] actions = video.getActions();
                        for (ElementNode node : actions) {
                            for (String path : node.getResourcePaths()) {
                                if (path != null) {
                                    String[] names1 = splitKeyValue(path);
                                    nameMap.put(names1[0], names1[1]);
                                    fullNameMap.put(names1[1], path);
                                }
                            }
                        }

                    } 
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Registers an already loaded project in the named folder (the root for an empty name),
     * creating and registering the folder when it is new. The project file is not written here.
     */
    public static VideoDirectory addVideo(String dirName, VideoProject vp) {
        ensureLoaded(false);

        VideoDirectory dir = null;

        if (dirName.isEmpty()) { 
            dir = rootFolder;
        } else {
            dir = (VideoDirectory) foldersByName.get(dirName);

            if (dir == null) {
                dir = new VideoDirectory(dirName, dirName); {
                    new SAFFile(dir.getFullPath()).mkdir();
                    dir.parent = rootFolder;
                    rootFolder.subdirectories.put(dir.name, dir);
                }
                foldersByName.put(dirName, dir);

            }
        }

        vp.folder = dir; {
            dir.clips.put(vp.fileName, vp);
        }
        videosByName.put(vp.fileName, vp);
        return dir;
    }

    /**
     * Makes an empty project of size[0] by size[1] in the named folder, creating the folder as
     * addVideo does. size must have at least two entries.
     */
    public static VideoProject createVideo(String dirName, int[] size) {
        ensureLoaded(false);

        VideoDirectory dir = null;

        if (dirName.isEmpty()) { 
            dir = rootFolder;
        } else {
            dir = (VideoDirectory) foldersByName.get(dirName);

            if (dir == null) {
                dir = new VideoDirectory(dirName, dirName); {
                    new SAFFile(dir.getFullPath()).mkdir();
                    dir.parent = rootFolder;
                    rootFolder.subdirectories.put(dir.name, dir);
                }

                foldersByName.put(dirName, dir);

            }
        }

        VideoProject vp = new VideoProject(null);

        vp.videoWidth = size[0];
        vp.videoHeight = size[1];

        SAFFile videoFile2;
        { 
            SAFFile vdir = new SAFFile(VideoLibrary.getVideoDir());
            {
                if (!vdir.exists()) {
                    vdir.mkdirs();
                }
            }

            // The file name comes from MainApplication.appendTimestamp(".video") and lands in the
            // folder given by dir.getFileName() under the video directory.
            videoFile2 = new SAFFile(VideoLibrary.getVideoDir() + dir.getFileName() + "/" + MainApplication.appendTimestamp(".video"));

            // The project is put in its folder's clips before the file is created and saved; if
            // createNewFile or saveTo throws, the folder keeps the entry but videosByName does not
            // get it.
            vp.fileName = videoFile2.getName(); {
                vp.folder = dir;
                dir.clips.put(vp.fileName, vp);
            } {
                videoFile2.createNewFile();
                vp.saveTo(videoFile2);
            }
        }
        videosByName.put(vp.fileName, vp);
        return vp;
    }

    /**
     * Copies the .imgbuffer or .imgsize file that belongs to a renamed project. Its name with the
     * extension swapped to ".video" is looked up in renameMap, e.g. "a.imgbuffer" to "a.video" to
     * "D-001.video", and it is written as "D-001.imgbuffer" in the folder dirNameMap gives for
     * that project. Files of other types, or of projects not renamed, are left alone.
     */
    @SneakyThrows
    public static void copySidecar(File srcFile, TreeMap renameMap, HashMap dirNameMap) {
        if (srcFile.getName().endsWith(".imgbuffer")) {
            String dst = (String) renameMap.get(srcFile.getName().replace(".imgbuffer", ".video"));

            if (dst != null) {
                String dn = (String) dirNameMap.get(dst);

                // A project with no folder entry is treated as lying in the root, so the path
                // becomes video dir + "/" + name.
                if (dn == null) {
                    dn = "";
                }
                SAFFile targetFile = new SAFFile(VideoLibrary.getVideoDir() + dn + "/" + dst.replace(".video", ".imgbuffer"));

                FileUtils.copyFile(new SAFFile(srcFile.getAbsolutePath()), targetFile);
            }
        }

        if (srcFile.getName().endsWith(".imgsize")) {
            String dst = (String) renameMap.get(srcFile.getName().replace(".imgsize", ".video"));

            if (dst != null) {
                String dn = (String) dirNameMap.get(dst);

                if (dn == null) {
                    dn = "";
                }
                SAFFile targetFile = new SAFFile(VideoLibrary.getVideoDir() + dn + "/" + dst.replace(".video", ".imgsize"));

                FileUtils.copyFile(new SAFFile(srcFile.getAbsolutePath()), targetFile);
            }
        }
    }

    /**
     * Names the copy dayStr + "-" + index padded to three digits, e.g. index 7 gives "D-007.video"
     * for a dayStr of D. The temp file is deleted once copied, and renameMap records old name to
     * new name while dirNameMap records new name to folder; copySidecar and importArchive read
     * both maps later.
     */
    @SneakyThrows
    public static String moveVideoFile(String dayStr, int index, File srcFile, TreeMap renameMap, HashMap dirNameMap, String subDirName) {
        String filename = dayStr + "-" + String.format("%03d", index) + ".video";

        SAFFile targetFile = new SAFFile(VideoLibrary.getVideoDir() + subDirName + "/" + filename);

        FileUtils.copyFile(new SAFFile(srcFile.getAbsolutePath()), targetFile);

        renameMap.put(srcFile.getName(), targetFile.getName());

        srcFile.delete();

        dirNameMap.put(targetFile.getName(), subDirName);
        return targetFile.getName();
    }

    /**
     * Imports an exported archive in passes: move and rename the projects, then copy their sidecar
     * files, then load and register the projects and fix embedded project names, then copy source
     * and thumbnail files. The sidecar and fix-up passes read renameMap, so they must follow the
     * rename pass. Any failure is rethrown unchecked after the temp directory is cleared.
     */
    public static VideoDirectory importArchive(File archiveFile) {
        try {
            String tempDir = MainApplication.getTempDir() + "import"; 
            // Clears leftovers of an earlier import so only this archive's files are processed.
            FileUtils.clearDirectory(tempDir, null, true); {
                SAFFile tempDirFile = new SAFFile(tempDir);
                try {
                    tempDirFile.mkdirs();

                    // An archive without the marker entry ZipUtils looks for is refused before
                    // anything is unpacked.
                    if (!ZipUtils.hasMarkerEntry(archiveFile)) {
                        throw new Exception(""); 
                    }

                    ZipUtils.unzipFile(archiveFile, tempDirFile);

                    File videosDir = new SAFFile(tempDir + "/video");
                    File sourceDir = new SAFFile(tempDir + "/source");
                    File minimageDir = new SAFFile(tempDir + "/minimage");

                    TreeMap renameMap = new TreeMap();
                    HashSet newFiles = new HashSet();
                    HashMap dirNameMap = new HashMap();
                    

                    File[] entries = videosDir.listFiles();

                    // Stays the root when the archive holds no projects; otherwise it becomes the
                    // folder of a registered project.
                    VideoDirectory finalDir = getRootFolder();

                    if (entries != null) {
                        // Sorting the entries by name makes the numbering follow name order rather
                        // than the file system's listing order.
                        TreeMap zipEntries = new TreeMap(); 
                        for (File entry : entries) {
                            zipEntries.put(entry.getName(), entry);
                        }
                        entries = (File[]) zipEntries.values().toArray(new File[0]);

                        String dayStr = MainApplication.timestampFormat.format(new Date());

                        // One counter runs over the top level and all subfolders, so every
                        // imported project of this import gets a distinct number.
                        int index = 0;
                        for (File entry : entries) {
                            if (entry.isFile()) {
                                if (entry.getName().endsWith(".video")) {
                                    index++;

                                    String filename = moveVideoFile(dayStr, index, entry, renameMap, dirNameMap, "");

                                    newFiles.add(filename);
                                }
                            } else if (entry.isDirectory()) {
                                File[] subEntries = entry.listFiles();
                                TreeMap zipEntries2 = new TreeMap(); {
                                    for (File entry2 : subEntries) {
                                        zipEntries2.put(entry2.getName(), entry2);
                                    }
                                }
                                subEntries = (File[]) zipEntries2.values().toArray(new File[0]);

                                String subDirName = null; 
                                if (subEntries != null) {
                                    for (File sub : subEntries) {
                                        if (sub.isFile()) {
                                            if (sub.getName().endsWith(".video")) {
                                                index++;
                                                // Each archive subfolder becomes a new library
                                                // folder named after the number of its first
                                                // project, e.g. when that project is the third
                                                // overall the folder is "D-003" and its projects are
                                                // "D-003-003.video", "D-003-004.video" and so on. A
                                                // subfolder with no project makes no folder.
                                                if (subDirName == null) {
                                                    
                                                    subDirName = dayStr + "-" + String.format("%03d", index);

                                                    File dn = new File(VideoLibrary.getVideoDir() + subDirName);
                                                    dn.mkdir();

                                                }

                                                String filename = moveVideoFile(dayStr, index, sub, renameMap, dirNameMap, subDirName);

                                                newFiles.add(filename);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Sidecars are copied only after every project has its new name, since
                        // copySidecar finds the target through renameMap.
                        for (File entry : entries) {
                            if (entry.isFile()) {
                                copySidecar(entry, renameMap, dirNameMap);
                            } else if (entry.isDirectory()) {
                                File[] subEntries = entry.listFiles();

                                if (subEntries != null) {
                                    for (File sub : subEntries) {
                                        if (sub.isFile()) {
                                            copySidecar(sub, renameMap, dirNameMap);
                                        }
                                    }
                                }
                            }
                        }

                        // newFiles is a HashSet, so the projects are registered in no fixed order
                        // and finalDir ends as the folder of whichever is handled last.
                        for (String newFile : (HashSet<String>) newFiles) {
                            String dirName = (String) dirNameMap.get(newFile);
                            String fp = VideoLibrary.getVideoDir() + dirName + "/" + newFile;
                            File videoFile3 = new SAFFile(fp);

                            VideoProject vp = VideoProject.loadProject(videoFile3);

                            finalDir = addVideo(dirName, vp);

                            boolean changed = false;

                            // point embedded projects at their renamed files
                            for (ElementItem element : vp.getElements()) {
                                if (element instanceof VideoProject) {
                                    // For an embedded project the colour holds a .video file name,
                                    // which isMediaName rejects, so resolveSourcePath returns it
                                    // unchanged and it can be looked up in renameMap directly.
                                    String aPath = resolveSourcePath(element.color, true);

                                    if (aPath != null) {
                                        if (renameMap.containsKey(aPath)) {
                                            element.color = (String) renameMap.get(aPath);
                                            changed = true;
                                        }
                                    }
                                }
                            }

                            if (changed) {
                                vp.save();
                            }
                        }
                    }
                    // Source media and thumbnails go to the shared library directories under their
                    // own names, with no renaming.
                    entries = sourceDir.listFiles();

                    if (entries != null) {
                        for (File entry : entries) {
                            SAFFile targetFile = new SAFFile(VideoLibrary.getSourceDir() + entry.getName());

                            FileUtils.copyFile(new SAFFile(entry.getAbsolutePath()), targetFile);
                            entry.delete();
                        }
                    }

                    entries = minimageDir.listFiles();

                    if (entries != null) {
                        for (File entry : entries) {
                            SAFFile targetFile = new SAFFile(VideoLibrary.getMiniImageDir() + entry.getName());

                            FileUtils.copyFile(new SAFFile(entry.getAbsolutePath()), targetFile);
                            entry.delete();
                        }
                    }

                    return finalDir;
                } 
                finally {
                    // Runs on success and on failure, so no unpacked files stay in the temp
                    // directory.
                    FileUtils.clearDirectory(tempDirFile.getAbsolutePath(), null, true);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Counts how often mediaName is referenced by every registered project: backgrounds, element
     * colours and action resource paths. With no reference, or with unreferencedOnly and exactly
     * one (the caller's own), the file is deleted, its name mapping removed and
     * referencesSource.deleteMedia called, giving true. A still-used .elemp4 only has deleteMedia
     * called and gives false. Names that are not media names give false at once.
     */
    public static boolean deleteMediaIfUnused(VideoProject referencesSource, String folderPath, String mediaName,
                                              boolean unreferencedOnly) {
        if (mediaName == null) {
            return false;
        }
        if (isMediaName(mediaName)) {
            HashMap counts = new HashMap();
            
            for (VideoProject video : (Collection<VideoProject>) videosByName.values()) {
                countReference(counts, video.backgroundFile);
                
                for (ElementItem elem : video.getElements()) {
                    countReference(counts, elem.color);
                }
                
                for (ElementNode node : video.getActions()) {
                    for (String path : node.getResourcePaths()) {
                        countReference(counts, path);
                    }
                }
            }

            Integer count = (Integer) counts.get(mediaName);
            if (count == null || (unreferencedOnly && count.intValue() == 1)) {
                String resolvedPath = resolveSourcePath(mediaName, false);
                SAFFile file = new SAFFile(resolvedPath);
                
                // The file is deleted only when its canonical path lies inside the source
                // directory and it exists; a path resolved outside it is left on disk, though the
                // reference is still dropped.
                if (isInSourceDir(resolvedPath) && file.exists()) {
                    file.delete();
                    String[] keyValue = splitKeyValue(mediaName);
                    String linked = (String) nameMap.remove(keyValue[0]);
                    if (linked != null) {
                        
                        fullNameMap.remove(linked);
                    }
                }
                referencesSource.deleteMedia(folderPath, mediaName);
                return true;
            }
            if (mediaName.endsWith(".elemp4")) {
                referencesSource.deleteMedia(folderPath, mediaName);
            }
        }
        return false;
    }
    
    
    private static boolean isInSourceDir(String path) {
        try {
            // Canonical paths resolve ".." and links before the prefix test, and the added
            // separator keeps a sibling directory whose name starts with "source" from matching.
            String base = new File(getSourceDir()).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Adds one to the count of a media name and ignores anything else, e.g. a second call with the
     * same name stores 2.
     */
    public static void countReference(HashMap counts, String mediaName) {
        if (isMediaName(mediaName)) {
            Integer count = (Integer) counts.get(mediaName);

            if (count == null) {
                count = Integer.valueOf(0);
            }

            count = Integer.valueOf(count.intValue() + 1);
            counts.put(mediaName, count);
        }
    }

    /**
     * Removes each project from both maps before its media are checked, so deleteMediaIfUnused no
     * longer counts the deleted project's own references. Then the project file, its buffer and
     * size files and its bitmaps go, then unused element media, then the resources of its actions.
     */
    public static void deleteVideos(VideoProject... videos) {
        ensureLoaded(false);

        for (VideoProject video : videos) {
            videosByName.remove(video.fileName); { 
                video.folder.clips.remove(video.fileName);
                
            } { 
                new SAFFile(video.getProjectPath()).delete();

                // Each bitmap is recycled at most once and set to null, so later code sees it as
                // gone.
                if (video.previewBitmap != null && !video.previewBitmap.isRecycled()) {
                    video.previewBitmap.recycle();
                    video.previewBitmap = null;
                }

                if (video.tempBitmap != null && !video.tempBitmap.isRecycled()) {
                    video.tempBitmap.recycle(); 
                    video.tempBitmap = null;
                }

                if (video.smallPreviewBitmap != null && !video.smallPreviewBitmap.isRecycled()) {
                    video.smallPreviewBitmap.recycle();
                    video.smallPreviewBitmap = null;
                }

                new SAFFile(video.getBufferPath()).delete();

                new SAFFile(video.getSizePath()).delete();
            } 

            for (ElementItem e : video.getElements()) {
                deleteMediaIfUnused(e.source, e.text, e.color, false); 

            }

            ElementNode[] acts = video.getActions();
            for (ElementNode a : acts) {
                a.removeResourcesRecursive();
            }
        }
    }

    
    // splits "key#name"; without '#' both parts are the whole string
    public static String[] splitKeyValue(String mediaName) {
        // Only the first '#' splits, e.g. "k#a#b" gives "k" and "a#b".
        int pos = mediaName.indexOf("#");

        if (pos >= 0) {
            return new String[] {
                mediaName.substring(0, pos), mediaName.substring(pos + 1)
            };
        } else {
            return new String[] {
                mediaName, mediaName
            };
        }
    }

    /**
     * A media name is non-blank and ends in ".elejpg", ".elemp4" or ".elemp3"; project file names
     * and other strings are not.
     */
    public static boolean isMediaName(String mediaName) {
        return mediaName != null && !mediaName.trim().isEmpty() && 
               (mediaName.endsWith(".elejpg") || mediaName.endsWith(".elemp4") || mediaName.endsWith(".elemp3"));
    }
    
    public static VideoDirectory getRootFolder() {
        ensureLoaded(false);

        return rootFolder;
    }

    public static VideoProject getVideo(String fileName) {
        ensureLoaded(false);

        if (fileName == null) {
            return null;
        }
        return (VideoProject) videosByName.get(fileName);
    }

    /**
     * Groups every StringElement action of every loaded project by label2 and returns the group
     * whose label2 equals node.uuid, or null when there is none. The grouping is rebuilt on each
     * call.
     */
    public static Set<StringElement> getLinkedElements(ElementNode node) {
        ensureLoaded(false);
        
        HashMap map = new HashMap();
        
        for (Iterator<VideoProject> it = videosByName.values().iterator(); it.hasNext(); ) {
            VideoProject video = it.next();
            for (ElementNode action : video.getActions()) {
                if (action instanceof StringElement) {
                    StringElement elem = (StringElement)action;
                    Set<StringElement> set = (Set<StringElement>)map.get(elem.label2);
                    if (set == null) {
                        set = new HashSet<StringElement>();
                        map.put(elem.label2, set);
                    }
                    set.add(elem);
                }
            }
        }
        
        return (Set<StringElement>)map.get(node.uuid);
    }
    
    
    /**
     * True when searchVp embeds vp by its file name, directly or through the parent project of any
     * embedded project, searched depth first.
     */
    public static boolean isReferenced(VideoProject vp, VideoProject searchVp) {
        for (ElementItem item : searchVp.getElements()) {
            if (item instanceof VideoProject) {
                VideoProject itemVp = (VideoProject)item;
                if (item.color.equals(vp.fileName)) {
                    return true;
                }
                else {
                    if (itemVp.getParentProject() != null && isReferenced(vp, itemVp.getParentProject())) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * Each directory path ends with "/", so callers append file names directly.
     */
    public static String getVideoDir() {
        return MainApplication.getObdetiaDir() + "video/";
    }

    public static String getSourceDir() {
        return MainApplication.getObdetiaDir() + "source/";
    }

    public static String getMiniImageDir() {
        return MainApplication.getObdetiaDir() + "minimage/";
    }

    
    
    /**
     * For a media name whose file exists in the source directory, returns that path. Otherwise,
     * with requireAbsolute, rebuilds the path from the key and the file's extension and returns it
     * if that file exists. Any other case, including names that are not media names, returns
     * mediaName unchanged; null gives null.
     */
    public static String resolveSourcePath(String mediaName, boolean requireAbsolute) {
        if (mediaName == null) {
            return null;
        }
        
        String[] arr = splitKeyValue(mediaName);

        if (isMediaName(arr[1])) {
            
            int pos = arr[1].lastIndexOf(".");
            if (pos != -1) {
                String base64Name = arr[0];
                String fileName = arr[1];

                
                String source_path = getSourceDir() + fileName;
                if (new SAFFile(source_path).exists()) {
                    
                    return source_path;
                }

                if (requireAbsolute) {
                    try {
                        // the key is the Base64 of the original path
                        String path = new String(Base64.decode(base64Name, Base64.DEFAULT)) + fileName.substring(pos);

                        if (new SAFFile(path).exists()) {
                            return path;
                        }

                    } 
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        
        return mediaName;
    }

    
    
    /**
     * The key is the Base64 of the URI text. A URI seen before reuses its linked file name from
     * nameMap; a new one gets a random UUID plus ext, so "key#uuid.elejpg" for ext ".elejpg".
     */
    public static String uriToName(Uri uri2, String ext) {
        
        String base64Name = Base64.encodeToString(uri2.toString().getBytes(), Base64.DEFAULT);
        
        String linked = (String) nameMap.get(base64Name);

        String fileName = base64Name + "#" + (linked == null ? (UUID.randomUUID().toString() + ext) : linked);
        return fileName;
    }

    
    public static String getSourceUriPath(Uri uri2) {
        String linked = uriToName(uri2, ".elejpg");
        // The Base64 alphabet has no '#', so the second part is always the file name.
        String[] splited = linked.split("#");

        String fn = splited[1];
        return getSourceDir() + fn;
    }
    
    
    
    
    /**
     * Writes the source file only when it does not exist yet: a null bitmap copies the URI's
     * bytes, otherwise the bitmap is saved as PNG at quality 100. The maps are updated only for a
     * newly written file, and the key is returned either way.
     */
    public static String saveSourceImage(Uri uri2, Bitmap bmp, String nameExt) {
        try {
            String key = uriToName(uri2, nameExt);

            String[] splited = splitKeyValue(key);

            String fn = splited[1];

            SAFFile file = new SAFFile(VideoLibrary.getSourceDir() + fn);

            if (!file.exists()) {
                try {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdir();
                    }

                    file.createNewFile();
                    if (bmp == null) {
                        FileUtils.copyStream(MainApplication.instance.getContentResolver().openInputStream(uri2), new FileSink(file));
                    } else {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, new FileSink(file));
                    }

                    nameMap.put(splited[0], splited[1]);
                    fullNameMap.put(splited[1], key);
                } catch (Exception ex) {
                    // A failed write deletes the partial file so a later call retries instead of
                    // finding a broken file, then rethrows.
                    file.delete();
                    ex.printStackTrace();
                    throw ex;
                }
            }

            
            return key;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    
    
    
    
    /**
     * Thumbnails are named after the media file, e.g. "x.elemp4" gives minimage/x.elemp4; for a
     * video with a non-empty folder name the folder is prefixed, as minimage/f_x.elemp4 for folder
     * f.
     */
    public static File getMiniImageFile(String folderName, String mediaName) {
        if (mediaName == null) {
            return null;
        }
        
        String[] arr = splitKeyValue(mediaName);
        File miniImageFile = new File(VideoLibrary.getMiniImageDir() + arr[1]);
        if (mediaName.endsWith(".elemp4")) {
            if (folderName != null && folderName.length() != 0) {
                miniImageFile = new File(VideoLibrary.getMiniImageDir() + folderName + "_" + arr[1]);
            }
        }
        return miniImageFile;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call sites T is inferred as RuntimeException, so the compiler accepts a checked
        // throwable; the cast is erased and the original throwable is thrown as it is, and "throw
        // sneakyThrow(t)" tells the compiler the call never returns.
        throw (T) thrown;
    }
}
