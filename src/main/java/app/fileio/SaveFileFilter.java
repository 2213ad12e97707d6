/*
 * Accepts names ending in .rage or .rage2, case-sensitively, without looking at the directory.
 */
package app.fileio;

import java.io.File;
import java.io.FilenameFilter;

public final class SaveFileFilter implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public final boolean accept(File dir, String filename) {
        return filename.endsWith(".rage") || filename.endsWith(".rage2");
    }
}
