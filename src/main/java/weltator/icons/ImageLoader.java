package weltator.icons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import weltator.everything.R;

/**
 * Loads application icons in the background, caching them
 * in memory and on disk
 *
 */
public class ImageLoader {

	MemoryCache memoryCache=new MemoryCache();
	DiskCache diskCache;
	/**
	 * Weak keys let recycled views be collected. The map is synchronized because the loader
	 * threads read it.
	 */
	private Map imageViews=Collections.synchronizedMap(new WeakHashMap());
	ExecutorService executor; 
	/**
	 * The handler is bound to the thread that constructs the loader, so the loader must be created
	 * on the UI thread.
	 */
	Handler handler = new Handler();//handler to display images in UI thread
	private PackageManager packageManager;
	final int placeholderRes=R.drawable.star;
	/** 
	 * Sets up the disk cache and a pool of five loader threads
	 * 
	 * @param context Java context for this
	 */
	public ImageLoader(Context context){
		diskCache=new DiskCache(context);
		// At most five icons load at once; further requests wait in the queue.
		executor=Executors.newFixedThreadPool(5);
	}

	/**
	 * Decodes the file into something that can be drawn 
	 * @param f Java file object
	 * @return bitmap
	 */
	private Bitmap decodeFile(File f){
		try {
			//decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the image dimensions, so no pixels are allocated.
			o.inJustDecodeBounds = true;
			FileInputStream stream1=new FileInputStream(f);
			BitmapFactory.decodeStream(stream1,null,o);
			stream1.close();

			//Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE=70;
			int width_tmp=o.outWidth, height_tmp=o.outHeight;
			int scale=1;
			// Halves the size while both halves stay at least 70. For a 200x300 image: 100x150
			// passes, then 50 fails, so scale is 2.
			while(true){
				if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
					break;
				width_tmp/=2;
				height_tmp/=2;
				scale*=2;
			}

			//decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize=scale;
			FileInputStream stream2=new FileInputStream(f);
			Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null when the file is missing or unreadable.
		return null;
	}

	/**
	 * Loads the icon of an installed application, writes it to the disk cache
	 * and decodes it back at a reduced size
	 * @param packageName Package name of the application
	 * @return BitMap image returned, or null on failure
	 */

	Bitmap getBitmap(String packageName) 
	{
		File f=diskCache.getFile(packageName);

		Bitmap b = null;
		try{
			// Relies on displayImage having set packageManager first.
			b= weltator.Utils.AppUtils.drawableToBitmap(packageManager.getApplicationIcon(packageName)); 
			ByteArrayOutputStream stream=new ByteArrayOutputStream();
		    // PNG keeps the alpha channel, so transparent areas of the icon stay transparent.
		    b.compress(Bitmap.CompressFormat.PNG, 100, stream);
		    byte[] byteArray = stream.toByteArray();
		     OutputStream os = new FileOutputStream(f);
		    try {
		    	os.write(byteArray);
		    } finally {
		    	os.close();
		    }
		    // Reading the icon back from the file lets decodeFile downscale it.
		    b=decodeFile(f);
		}
		catch(Throwable e)
		{
			b=null;
			e.printStackTrace();
			// On OutOfMemoryError, the memory cache is emptied to free space for later loads.
			if(e instanceof OutOfMemoryError)
				memoryCache.clear();
			
		}
		return b;
	}

	/**
	 * Submits the photo to the loader threads
	 * @param packageName
	 * @param imageView
	 */
	private void queuePhoto(String packageName, ImageView imageView)
	{
		executor.submit(new PhotosLoader(this, new PhotoToLoad(this, packageName, imageView)));
	}

	/**
	 * Displays the image in the given location
	 * @param packageName Package name of the application
	 * @param imageView Where the image will be rendered into
	 * @param packageManager Used to look up the application icon
	 */
	public void displayImage(String packageName, ImageView imageView,PackageManager packageManager)
	{
		// The most recent manager is the one used by every queued load.
		this.packageManager=packageManager;
		// Records the latest key for this view so that loads started for an earlier key are
		// dropped.
		imageViews.put(imageView, packageName);
		Bitmap bitmap=memoryCache.get(packageName);
		if(bitmap!=null)
			imageView.setImageBitmap(bitmap);
		else
		{
			queuePhoto(packageName, imageView);
			// Clears the stale image while the new one loads.
			imageView.setImageDrawable(null);
		}	
	}

	/**
	 * Determines whether the image view was reused for another image
	 * @param photoToLoad Photo in left queue
	 * @return Whether the image view is now showing a different image
	 */
	boolean imageViewReused(PhotoToLoad photoToLoad){
		String tag=(String) imageViews.get(photoToLoad.imageView);
		// A view that is no longer tracked also counts as reused.
		if(tag==null || !tag.equals(photoToLoad.packageName))
			return true;
		return false;
	}


}
