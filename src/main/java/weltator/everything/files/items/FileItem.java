/*
 * Holds a File beside the Launchable fields; nothing here reads or checks the file.
 */
package weltator.everything.files.items;

import java.io.File;

import weltator.everything.SearchProvider;
import weltator.everything.Launchable;

/**
 * A result that stands for one file.
 */
public class FileItem extends Launchable {
    private final File file;

    public FileItem(SearchProvider p, int id, String title, File file) {
        super(p, id, title);
        this.file = file;
    }

    public File getFile() {
        return file;
    }

}
