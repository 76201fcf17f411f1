package weltator.everything.files.items;

import java.io.File;

import weltator.everything.SearchProvider;
import weltator.everything.SearchResult2;

/**
 * A result that stands for one file.
 */
public class FileItem extends SearchResult2 {
    private final File file;

    public FileItem(SearchProvider p, int id, String title, File file) {
        super(p, id, title);
        this.file = file;
    }

    public File getFile() {
        return file;
    }

}
