/*
 * Static helpers for getting a file name's extension and a file's uri.
 */
package weltator.Utils;

import android.net.Uri;

import java.io.File;

public class FileNames {

	/**
	 * The extension with its dot, e.g. "song.mp3" gives ".mp3"; a name without a dot gives "".
	 */
	public static String getExtension(String name) {
		if (name == null) {
			return "";
		}
		// The last dot is used, so "a.tar.gz" gives ".gz", and a name like ".nomedia" returns the
		// whole name.
		int dot = name.lastIndexOf(".");
		if (dot >= 0) {
			return name.substring(dot);
		}
		return "";
	}

	public static Uri getUri(File file) {
		// Builds a file-scheme uri from the file's path.
		return Uri.fromFile(file);
	}
}
