package unnamed;

import java.io.File;

/* Stand-in for a renamed file-backed base absent from the tree (FileBackedStore builds it with its file). */
public abstract class FileStoreBase {
    public final File file;

    public FileStoreBase(File file) {
        this.file = file;
    }
}
