/*
 * Accepts only paths that exist as normal files, rejecting directories.
 */
package app.ble.callback;

import java.io.File;
import java.io.FileFilter;

public final class FileOnlyFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return pathname.isFile();
    }
}
