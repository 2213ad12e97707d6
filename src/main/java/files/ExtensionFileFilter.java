/*
 * Accepts readable directories and any file whose lowercased name ends with one of the suffixes in
 * the options object's p field. When p is null, a one-element fallback array is used instead.
 */
package files;

import R0.h_2;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * used to filter files based on extensions
 */
public final class ExtensionFileFilter implements FileFilter {
    public final h_2 options;
    public final String[] extensions;

    public ExtensionFileFilter(h_2 fileUtilsOptions) {
        // The cast throws ClassCastException if p holds anything other than a String array.
        String[] extensions = (String[]) fileUtilsOptions.p;
        if (extensions != null) {
            this.extensions = extensions;
        } else {
            this.extensions = new String[1];
            this.extensions[0] = "";
        }
        this.options = fileUtilsOptions;
    }

    @Override
    public boolean accept(File file) {
        // A directory that cannot be read is not accepted here; it falls through to the suffix
        // check like a plain file.
        if (file.isDirectory() && file.canRead()) {
            return true;
        }

        /**
         * Final filter. Now check the extension if exist
         */
        String path = file.getName().toLowerCase(Locale.getDefault());
        // Only the name is lowercased, not the suffixes, so "Photo.PNG" becomes "photo.png" and
        // matches ".png" but never ".PNG".
        for (String extension : this.extensions) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
