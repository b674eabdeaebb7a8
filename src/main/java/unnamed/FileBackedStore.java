/*
 * Abstract base that only forwards the file it is built with to FileStoreBase.
 */
package unnamed;

import java.io.File;

public abstract class FileBackedStore extends FileStoreBase {
    public FileBackedStore(File file) {
        super(file);
    }
}
