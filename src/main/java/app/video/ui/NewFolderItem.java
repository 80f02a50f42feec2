/*
 * Directory entry with an empty folder name, whose file name is built anew by
 * MainApplication.appendTimestamp("") on each getFileName call.
 */
package app.video.ui;

import app.core.MainApplication;

public final class NewFolderItem extends VideoDirectory {
    public NewFolderItem(String displayName) {
        super("", displayName);
    }

    @Override
    public String getFileName() {
        return MainApplication.appendTimestamp("");
    }
}
