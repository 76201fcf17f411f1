package weltator.icons;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * This class uses a cache in the form of a local folder ( or sd card) 
 *
 */

public class DiskCache {

	/**
	 * Directory that holds one cached file per key.
	 */
	private File cacheDir;
	/**
	 * Uses an "Everything" folder on external storage when it is mounted,
	 * otherwise the app's cache directory, and creates it if needed
	 * @param context Java context
	 */
	public DiskCache(Context context){
		// External storage is used only while it is mounted for writing; otherwise the cache lives
		// in the app's private cache directory.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir=new File(Environment.getExternalStorageDirectory(),"Everything");
		else
			cacheDir=context.getCacheDir();
		if(!cacheDir.exists())
			cacheDir.mkdirs();
	}
	/**
	 * 
	 * @param key The key to look up
	 * @return The file in the directory, named after the key's hash code
	 */
	public File getFile(String key){
		// Keys with equal hash codes share a file. For example, "a" maps to a file named "97", and
		// negative hashes give names such as "-123".
		String filename=String.valueOf(key.hashCode());
		return new File(cacheDir, filename);

	}

}
