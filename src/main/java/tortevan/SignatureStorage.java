package tortevan;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The signatures the user has saved: image files in the app's "signatures" folder, newest first.
 */
public final class SignatureStorage {
    public static final String FOLDER = "signatures";

    public static final class Store {
        public static final SignatureStorage INSTANCE = new SignatureStorage();
    }

    /** The last signature used without being saved to the presets. */
    public String path;

    public File getFolder(Context context) {
        return new File(context.getFilesDir(), FOLDER);
    }

    /** The stored signature files, most recently modified first; empty when there are none. */
    public File[] getFiles(Context context) {
        File[] files = getFolder(context).listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }

    /** The picture to show for a stored signature: the file itself, or null once it is gone. */
    public File resolveFile(Context context, File file) {
        return file != null && file.isFile() ? file : null;
    }
}
