/*
 * Wraps a function that produces a file and checks the file's extension on every invoke. The
 * absolute file is returned only when the extension is exactly preferences_pb.
 */
package unnamed;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class PreferencesFileSupplier
        extends Lambda<File>
        implements Function0<File> {
    final Function0<File> produceFile;

    public PreferencesFileSupplier(Function0<? extends File> produceFile) {
        super(0);
        //noinspection unchecked
        this.produceFile = (Function0<File>)produceFile;
    }

    @Override
    @NotNull
    public final File invoke() {
        File file = this.produceFile.invoke();
        String extension = FileExtensions.extension(file);
        if (extension.equals("preferences_pb")) {
            return file.getAbsoluteFile();
        }
        // For any other extension, e.g. data.json, the failure helper receives the file and both
        // message parts; null is returned only if that helper returns.
        Preconditions.fail(file,
                "File extension for file: ",
                " does not match required extension for Preferences " +
                        "file: " + "preferences_pb");
        return null;
    }
}
