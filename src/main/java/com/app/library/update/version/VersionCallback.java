package com.app.library.update.version;

/**
 * The result of a version check: whether the server's version is newer, and the dialog that
 * offers it.
 */
public interface VersionCallback {
    void callBack(boolean hasNewVersion, VersionDialog versionDialog);
}
