/*
 * extension gives a file's name after its last dot, or an empty string when the name has no dot.
 */
package unnamed;

import java.io.File;

import kotlin.io.FilesKt;

public abstract class FileExtensions {
    public static String extension(File file) {
        return FilesKt.getExtension(file);
    }
}
