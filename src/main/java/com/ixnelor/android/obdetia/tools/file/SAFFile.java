/*
 * Lets code written against java.io.File work inside a Storage Access Framework tree the user
 * granted, by resolving each path to a DocumentFile below a shared root. Static state ties it
 * together: initExtenalDirs must set the path prefixes before any path is resolved, and
 * requestExtenalDir, checkDirPermission or setTreeDirPermission set the root. The constructor
 * walks the path segment by segment through a shared cache keyed by root-relative paths. The
 * overridden File methods then consult the resolved document. Before a root exists, or for paths
 * in the app's own cache and files directories, every method falls back to plain File behaviour.
 */
package com.ixnelor.android.obdetia.tools.file;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.ixnelor.android.obdetia.R;

import app.dialog.OkDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import app.video.ui.VideoLibrary;

import app.core.MainApplication;

import lombok.SneakyThrows;

public class SAFFile extends File {

    /**
     * Set by requestExtenalDir and checkDirPermission; setTreeDirPermission relies on it already
     * being set when it takes the persistable grant.
     */
    public static ContentResolver sContentResolver;

    public static DocumentFile sRootFile;

    /**
     * Request code for the tree picker; the caller's onActivityResult should match it and pass the
     * result to setTreeDirPermission.
     */
    public static final int SAF_REQUEST_ID = 12346;

    /**
     * Decided once, at construction: an instance made before the root was set stays a plain File
     * even after a root appears.
     */
    private boolean mIsNotCacheFile = true;

    private DocumentFile mDocumentFile;

    /**
     * Maps root-relative keys such as "/Movies/a.mp4" to DocumentFiles, shared by the constructor
     * and getOrCreateDocumentFile.
     */
    public static HashMap documentCache = new HashMap();

    public static String pathPrefix;

    public static String pathPrefixAlt;

    public static String rootNameSuffix;

    public SAFFile(String path) {
        super(path);
        if (sRootFile == null) {
            mIsNotCacheFile = false;
            return;
        }
        // A colon marks a URI string, which is opened directly as a tree URI without walking the
        // cache.
        if (path.contains(":")) {
            mDocumentFile = DocumentFile.fromTreeUri(MainApplication.instance, Uri.parse(path));
            return;
        }
        //过滤缓存目录
        if (path.startsWith(MainApplication.instance.getCacheDir().getAbsolutePath())
                || path.startsWith(MainApplication.instance.getExternalCacheDir().getAbsolutePath())
                || path.startsWith(MainApplication.instance.getFilesDir().getAbsolutePath())) {
            mIsNotCacheFile = false;
        }
        if (sRootFile == null || !mIsNotCacheFile) {
            return;
        }

        // The prefix to strip is chosen by whether the root's display name ends with
        // rootNameSuffix. For example, with prefix "/storage/emulated/0/", the path
        // "/storage/emulated/0/Movies/a.mp4" becomes "Movies/a.mp4" and splits into ["Movies",
        // "a.mp4"].
        String newPath = path.replace(sRootFile.getName().endsWith(rootNameSuffix) ? pathPrefixAlt : pathPrefix, "");

        newPath = newPath.replaceAll("\\\\", "/");
        String[] split = newPath.split("/");
        DocumentFile parent = sRootFile;
        //排除空数组, 例如/的情况
        if (split.length != 0) {
            String key = "/" + split[0];
            DocumentFile cachedDocumentFile = getCachedDocumentFile(key);
            if (cachedDocumentFile == null) {
                // The first segment is looked up directly under the root and cached under "/" plus
                // its name, e.g. "/Movies".
                parent = sRootFile.findFile(split[0]);
                if (parent != null) {
                    documentCache.put(key, parent);
                }
            } else {
                parent = cachedDocumentFile;
            }
            //从前往后逐级查找文件是否存在, 并缓存
            for (int i = 1; i < split.length; i++) {
                // A missing segment leaves parent null, which ends the walk and leaves
                // mDocumentFile null, so exists() then reports false.
                if (parent == null) {
                    break;
                }
                String name = split[i];
                // Empty segments from doubled slashes are skipped without changing the key.
                if (!name.trim().isEmpty()) {
                    String childKey = key + "/" + name;
                    DocumentFile documentFile = getCachedDocumentFile(childKey);
                    if (documentFile == null) {
                        // On a cache miss the whole parent is listed and every child is cached, so
                        // later lookups of sibling files hit the cache instead of listing again.
                        DocumentFile[] files = parent.listFiles();
                        if (files != null) {
                            HashMap map = new HashMap();
                            for (DocumentFile file : files) {
                                map.put(file.getName(), file);
                                documentCache.put(key + "/" + file.getName(), file);
                            }
                            parent = (DocumentFile) map.get(name);
                        }
                    } else {
                        parent = documentFile;
                    }
                    key = childKey;
                }
            }
        }
        mDocumentFile = parent;
    }

    public SAFFile(DocumentFile documentFile) {
        super("");
        mIsNotCacheFile = true;
        mDocumentFile = documentFile;
    }

    public static DocumentFile getOrCreateDocumentFile(String newpath) {
        String newPath = newpath.replace(sRootFile.getName().endsWith(rootNameSuffix) ? pathPrefixAlt : pathPrefix, "");

        newPath = newPath.replaceAll("\\\\", "/");
        String[] split = newPath.split("/");
        DocumentFile parent = sRootFile;
        StringBuilder pathBuilder = new StringBuilder();
        String key = "/" + split[0];
        if (split.length > 1) {
            pathBuilder.append("/");
            pathBuilder.append(split[0]);
            DocumentFile cachedDocumentFile = getCachedDocumentFile(key);
            if (cachedDocumentFile == null) {
                parent = sRootFile.findFile(split[0]);
                if (parent == null) {
                    parent = sRootFile.createDirectory(split[0]);
                }
                documentCache.put(key, parent);
            } else {
                parent = cachedDocumentFile;
            }
            // Stops before the last segment, because the branch below creates that one as either a
            // file or a directory.
            for (int i = 1; i < split.length - 1; i++) {
                if (split[i].trim().isEmpty()) {
                    continue;
                }
                pathBuilder.append("/").append(split[i]);
                key = pathBuilder.toString();
                DocumentFile documentFile = getCachedDocumentFile(key);
                if (documentFile == null) {
                    DocumentFile file = parent.findFile(split[i]);
                    if (file == null) {
                        file = parent.createDirectory(split[i]);
                    }
                    parent = file;
                    documentCache.put(key, parent);
                } else {
                    parent = documentFile;
                }
            }
        }

        DocumentFile childDir;
        // Only a trailing slash marks the target as a directory; mkdir adds that slash.
        if (!newPath.endsWith("/")) {
            DocumentFile file = parent.findFile(split[split.length - 1]);
            if (file == null) {
                file = parent.createFile("*/*", split[split.length - 1]);
            }
            pathBuilder.append("/").append(split[split.length - 1]);
            key = pathBuilder.toString();
            documentCache.put(key, file);
            childDir = file;
        } else {
            DocumentFile file = parent.findFile(split[split.length - 1]);
            if (file == null) {
                file = parent.createDirectory(split[split.length - 1]);
            }
            pathBuilder.append("/").append(split[split.length - 1]);
            key = pathBuilder.toString();
            documentCache.put(key, file);
            childDir = file;
        }
        return childDir;
    }

    public static DocumentFile getCachedDocumentFile(String key) {
        DocumentFile documentFile = (DocumentFile) documentCache.get(key);
        // Entries whose document no longer exists are evicted, so deletions made outside this
        // class are not served from the cache.
        if (documentFile != null && !documentFile.exists()) {
            documentCache.remove(key);
            documentFile = null;
        }
        return documentFile;
    }

    /**
     * Only the first root that has a non-null name is kept; later calls are ignored. Accepting the
     * root then calls VideoLibrary.ensureLoaded(true).
     */
    public static void setRootFile(DocumentFile rootFile) {
        if (sRootFile == null && rootFile.getName() != null) {
            sRootFile = rootFile;
            VideoLibrary.ensureLoaded(true);
        }
    }

    /**
     * Restores a grant saved by setTreeDirPermission: it re-takes the persistable read and write
     * permission, then proves it can write by creating and deleting a file with a random UUID
     * name. It returns null on API 29 or below, when no URI is saved, or when any step fails.
     */
    public static DocumentFile checkDirPermission(Context context) {
        //仅支持29以上
        if (Build.VERSION.SDK_INT <= 29) {
            return null;
        }
        sContentResolver = context.getContentResolver();
        SharedPreferences sp = context.getSharedPreferences("DirPermission", Context.MODE_PRIVATE);
        String uriTree = sp.getString("uriTree", "");
        if (TextUtils.isEmpty(uriTree)) {
            return null;
        }
        DocumentFile tree;
        try {
            Uri uri = Uri.parse(uriTree);
            sContentResolver.takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            tree = DocumentFile.fromTreeUri(context, uri);
        } catch (SecurityException e) {
            return null;
        }
        //创建临时文件检查写权限
        try {
            DocumentFile documentFile = tree.createFile("*/*", UUID.randomUUID().toString());
            if (documentFile == null) {
                return null;
            }
            documentFile.delete();
        } catch (Throwable e) {
            return null;
        }
        try {
            setRootFile(tree);
            return tree;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * SneakyThrows lets the IOException from super.createNewFile propagate without a throws
     * clause.
     */
    @SneakyThrows
    @Override
    public boolean createNewFile() {
        if (isExtenalFile()) {
            if (mDocumentFile == null) {
                // Reports true once the document is resolved or created; the whole missing
                // directory chain is created as well.
                mDocumentFile = getOrCreateDocumentFile(getAbsolutePath());
            }
            return true;
        }
        return super.createNewFile();
    }

    @Override
    public boolean delete() {
        if (isExtenalFile()) {
            if (mDocumentFile == null) {
                return false;
            }
            boolean delete = mDocumentFile.delete();
            // Clearing the reference makes later exists() calls return false, and lets
            // createNewFile or mkdir resolve the path again.
            mDocumentFile = null;
            return delete;
        }
        return super.delete();
    }

    @Override
    public boolean exists() {
        if (isExtenalFile()) {
            if (mDocumentFile == null) {
                return false;
            }
            return mDocumentFile.exists();
        }
        return super.exists();
    }

    @Override
    public String getAbsolutePath() {
        if (isExtenalFile()) {
            if (mDocumentFile != null) {
                mDocumentFile.getUri();
            }
            // Always returns the File path, never the document URI.
            return super.getAbsolutePath();
        }
        return super.getAbsolutePath();
    }

    public DocumentFile getDocumentFile() {
        return mDocumentFile;
    }

    @Override
    public String getName() {
        if (isExtenalFile()) {
            return mDocumentFile == null ? super.getName() : mDocumentFile.getName();
        }
        return super.getName();
    }

    @Override
    public File getParentFile() {
        if (isExtenalFile()) {
            // The parent path gets a trailing slash and goes through the path constructor, so it
            // is resolved against the cache like any other path.
            File parentFile = new File(getAbsolutePath()).getParentFile();
            // The root has no parent, as for java.io.File.
            return parentFile == null ? null : new SAFFile(parentFile.getAbsolutePath() + "/");
        }
        return super.getParentFile();
    }

    public Uri getUri() {
        if (isExtenalFile()) {
            if (mDocumentFile != null) {
                return mDocumentFile.getUri();
            }
            // When no document was resolved, a FileProvider URI for the plain path is returned
            // instead.
            return getReadUriFile(this);
        }
        return getReadUriFile(this);
    }

    @Override
    public boolean isDirectory() {
        if (isExtenalFile()) {
            return mDocumentFile == null ? false : mDocumentFile.isDirectory();
        }
        return super.isDirectory();
    }

    /**
     * True only while a root is set and this instance was not marked as a plain file at
     * construction.
     */
    public boolean isExtenalFile() {
        return sRootFile != null && mIsNotCacheFile;
    }

    @Override
    public boolean isFile() {
        if (isExtenalFile()) {
            return mDocumentFile == null ? false : mDocumentFile.isFile();
        }
        return super.isFile();
    }

    @Override
    public long lastModified() {
        if (isExtenalFile()) {
            return mDocumentFile == null ? super.lastModified() : mDocumentFile.lastModified();
        }
        return super.lastModified();
    }

    @Override
    public long length() {
        if (isExtenalFile()) {
            return mDocumentFile == null ? super.length() : mDocumentFile.length();
        }
        return super.length();
    }

    @Override
    public String[] list() {
        if (isExtenalFile()) {
            ArrayList fileList = new ArrayList();
            if (mDocumentFile != null) {
                DocumentFile[] files = mDocumentFile.listFiles();
                if (files != null) {
                    for (DocumentFile file : files) {
                        fileList.add(file.getName());
                    }
                    return (String[]) fileList.toArray(new String[0]);
                }
            }
            // Returns null, not an empty array, when there is no document or the listing fails,
            // matching File.list.
            return null;
        }
        return super.list();
    }

    @Override
    public File[] listFiles() {
        if (isExtenalFile()) {
            if (mDocumentFile == null) {
                return null;
            }
            ArrayList fileList = new ArrayList();
            DocumentFile[] files = mDocumentFile.listFiles();
            if (files != null) {
                for (DocumentFile file : files) {
                    SAFFile saf = new SAFFile(file);
                    fileList.add(saf);
                }
                return (File[]) fileList.toArray(new File[0]);
            }
            return null;
        }
        // Plain children are also rewrapped through the path constructor, so a child can resolve
        // as external once a root exists.
        ArrayList<SAFFile> fileList = new ArrayList();
        File[] files = super.listFiles();
        if (files != null) {
            for (File file : files) {
                SAFFile saf = new SAFFile(file.getAbsolutePath());
                fileList.add(saf);
            }
            return (File[]) fileList.toArray(new File[0]);
        }
        return null;
    }

    @Override
    public boolean mkdir() {
        if (isExtenalFile()) {
            if (mDocumentFile == null) {
                // The trailing slash makes getOrCreateDocumentFile create a directory, not a file.
                mDocumentFile = getOrCreateDocumentFile(getAbsolutePath() + "/");
            }
            return true;
        }
        return super.mkdir();
    }

    @Override
    public boolean mkdirs() {
        if (isExtenalFile()) {
            // mkdir already creates every missing parent directory, so mkdirs needs nothing more.
            return mkdir();
        }
        return super.mkdirs();
    }

    public Uri getUri(Intent intent) {
        if (isExtenalFile()) {
            if (mDocumentFile != null) {
                Uri uri = mDocumentFile.getUri();
                if (intent != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                return uri;
            }
            return getReadUriFile(this, intent);
        }
        return getReadUriFile(this, intent);
    }

    public static Uri getReadUriFile(File file, Intent intent) {
        Uri fileUri;
        try {
            fileUri = FileProvider.getUriForFile(MainApplication.instance,
                    MainApplication.instance.getPackageName() + ".appfileprovider",
                    file);
        } catch (Exception e) {
            fileUri = Uri.fromFile(file);
        }
        // When an intent is given, the URI is attached as EXTRA_STREAM with a read grant so the
        // receiving app can open it.
        if (intent != null) {
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return fileUri;
    }

    public static Uri getReadUriFile(File file) {
        return getReadUriFile(file, null);
    }

    /**
     * Must run before any path-based constructor or getOrCreateDocumentFile call, since both strip
     * these prefixes.
     */
    public static void initExtenalDirs(String prefix, String bakPrefix, String suffix) {
        pathPrefix = prefix;
        pathPrefixAlt = bakPrefix;
        rootNameSuffix = suffix;
    }

    /**
     * Returns true only when storage is usable right away. On API 29 or below no picker is needed.
     * With createFile set, the picker opens at once; otherwise the saved grant is tried first, and
     * if it fails a dialog is shown whose OK button opens the picker. When it returns false, the
     * result arrives in onActivityResult.
     */
    public static boolean requestExtenalDir(Activity activity, boolean createFile) {
        if (Build.VERSION.SDK_INT <= 29) {
            VideoLibrary.ensureLoaded(true);
            return true;
        }
        sContentResolver = activity.getContentResolver();

        if (createFile) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            activity.startActivityForResult(intent, SAF_REQUEST_ID);
            return false;
        } else {
            DocumentFile file = SAFFile.checkDirPermission(activity);
            if (file != null && file.getName() != null) {
                SAFFile.setRootFile(file);
                return true;
            }
            new OkDialog(activity, activity.getResources().getString(R.string.cunshutishi)) {
                @Override
                public final void onOk() {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    activity.startActivityForResult(intent, SAF_REQUEST_ID);
                }
            }.show();
            return false;
        }
    }


    public static DocumentFile setTreeDirPermission(Activity activity, Intent resultData) {
        DocumentFile tree;
        try {
            if (Build.VERSION.SDK_INT <= 29) {
                return null;
            }
            Uri treeUri = null;
            if (resultData != null) {
                treeUri = resultData.getData();
            }
            if (treeUri == null) {
                return null;
            }
            // Only the read and write grant bits that the picker actually returned are kept for
            // the persistable permission.
            int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            sContentResolver.takePersistableUriPermission(treeUri, takeFlags);
            SharedPreferences sp = activity.getSharedPreferences("DirPermission", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // Saved under the same preference name and key that checkDirPermission reads on later
            // launches.
            edit.putString("uriTree", treeUri.toString());
            edit.commit();
            tree = DocumentFile.fromTreeUri(activity, treeUri);
        } catch (Exception e) {
            return null;
        }
        //创建临时文件检查写权限
        try {
            // Write access is probed the same way as in checkDirPermission, and any failure
            // returns null.
            DocumentFile documentFile = tree.createFile("*/*", UUID.randomUUID().toString());
            if (documentFile == null) {
                return null;
            }
            documentFile.delete();
        } catch (Throwable e) {
            return null;
        }
        try {
            setRootFile(tree);
            return tree;
        } catch (Exception e) {
            return null;
        }
    }
}
