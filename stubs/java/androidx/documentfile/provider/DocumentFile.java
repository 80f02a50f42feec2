// Stand-in for androidx.documentfile's DocumentFile (androidx.documentfile:documentfile), which no registry
// here serves (Google's Maven is not reachable). A file or folder either inside a Storage Access Framework
// tree (a tree Uri, through DocumentsContract and the ContentResolver) or, for a "file:" Uri, on a plain
// java.io.File, with the members SAFFile calls.
package androidx.documentfile.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public abstract class DocumentFile {

    /**
     * The document at the root of the tree that the user granted. A "file:" Uri gives a DocumentFile
     * over that folder of the file system.
     */
    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        // androidx throws IllegalArgumentException for a file: Uri here, because getTreeDocumentId
        // rejects a Uri that has no tree segment. This stub instead wraps the folder directly.
        if (ContentResolver.SCHEME_FILE.equals(treeUri.getScheme())) {
            return new RawDocumentFile(new File(treeUri.getPath()));
        }
        String documentId = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri)
                : DocumentsContract.getTreeDocumentId(treeUri);
        return new TreeDocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public abstract Uri getUri();

    public abstract String getName();

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    public abstract long lastModified();

    public abstract long length();

    public abstract boolean exists();

    public abstract boolean delete();

    public abstract DocumentFile[] listFiles();

    /** A new child file; null when it cannot be made. */
    public abstract DocumentFile createFile(String mimeType, String displayName);

    /** A new child folder; null when it cannot be made. */
    public abstract DocumentFile createDirectory(String displayName);

    /** The first child with this display name, or null. */
    public DocumentFile findFile(String displayName) {
        for (DocumentFile file : listFiles()) {
            if (displayName.equals(file.getName())) {
                return file;
            }
        }
        return null;
    }

    /** A document of a SAF tree, read and changed through its provider. */
    private static final class TreeDocumentFile extends DocumentFile {

        private final Context context;
        private final Uri uri;

        TreeDocumentFile(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        private String queryString(String column) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
                if (c != null && c.moveToFirst() && !c.isNull(0)) {
                    return c.getString(0);
                }
            } catch (Exception e) {
                // a document that is gone or no longer granted has no value
            }
            return null;
        }

        private long queryLong(String column) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
                if (c != null && c.moveToFirst() && !c.isNull(0)) {
                    return c.getLong(0);
                }
            } catch (Exception e) {
                // a document that is gone or no longer granted has no value
            }
            return 0;
        }

        @Override
        public String getName() {
            return queryString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
        }

        private String getType() {
            return queryString(DocumentsContract.Document.COLUMN_MIME_TYPE);
        }

        @Override
        public boolean isDirectory() {
            return DocumentsContract.Document.MIME_TYPE_DIR.equals(getType());
        }

        @Override
        public boolean isFile() {
            String type = getType();
            return type != null && !type.isEmpty() && !DocumentsContract.Document.MIME_TYPE_DIR.equals(type);
        }

        @Override
        public long lastModified() {
            return queryLong(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
        }

        @Override
        public long length() {
            return queryLong(DocumentsContract.Document.COLUMN_SIZE);
        }

        @Override
        public boolean exists() {
            try (Cursor c = context.getContentResolver().query(uri,
                    new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
                return c != null && c.getCount() > 0;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean delete() {
            try {
                return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public DocumentFile[] listFiles() {
            ArrayList<DocumentFile> children = new ArrayList<>();
            Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
            try (Cursor c = context.getContentResolver().query(childrenUri,
                    new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
                while (c != null && c.moveToNext()) {
                    children.add(new TreeDocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0))));
                }
            } catch (Exception e) {
                // an unreadable folder lists what was read so far
            }
            return children.toArray(new DocumentFile[0]);
        }

        private DocumentFile create(String mimeType, String displayName) {
            try {
                Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
                return created == null ? null : new TreeDocumentFile(context, created);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public DocumentFile createFile(String mimeType, String displayName) {
            return create(mimeType, displayName);
        }

        @Override
        public DocumentFile createDirectory(String displayName) {
            return create(DocumentsContract.Document.MIME_TYPE_DIR, displayName);
        }
    }

    /** A file or folder of the file system. */
    private static final class RawDocumentFile extends DocumentFile {

        private final File file;

        RawDocumentFile(File file) {
            this.file = file;
        }

        @Override
        public Uri getUri() {
            return Uri.fromFile(file);
        }

        @Override
        public String getName() {
            return file.getName();
        }

        @Override
        public boolean isDirectory() {
            return file.isDirectory();
        }

        @Override
        public boolean isFile() {
            return file.isFile();
        }

        @Override
        public long lastModified() {
            return file.lastModified();
        }

        @Override
        public long length() {
            return file.length();
        }

        @Override
        public boolean exists() {
            return file.exists();
        }

        /** Deletes a folder with everything in it. */
        @Override
        public boolean delete() {
            deleteContents(file);
            return file.delete();
        }

        private static void deleteContents(File dir) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteContents(f);
                    f.delete();
                }
            }
        }

        @Override
        public DocumentFile[] listFiles() {
            ArrayList<DocumentFile> children = new ArrayList<>();
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    children.add(new RawDocumentFile(f));
                }
            }
            return children.toArray(new DocumentFile[0]);
        }

        @Override
        public DocumentFile createFile(String mimeType, String displayName) {
            // The mimeType argument is ignored here, so the name is used as given, while androidx
            // appends the extension that MimeTypeMap gives for that type.
            File target = new File(file, displayName);
            try {
                target.createNewFile();
                return new RawDocumentFile(target);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public DocumentFile createDirectory(String displayName) {
            File target = new File(file, displayName);
            return target.isDirectory() || target.mkdir() ? new RawDocumentFile(target) : null;
        }
    }
}
