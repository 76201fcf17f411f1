/*
 * Worker task that builds one package's icon, stores it in the loader's memory cache even when it
 * is null, and posts a DisplayTask to the UI thread.
 */
package weltator.icons;

import android.graphics.Bitmap;

/***
 * Loads the photos in the queue
 * 
 */

class PhotosLoader implements Runnable {
	final ImageLoader loader;
    PhotoToLoad photoToLoad;
    
    PhotosLoader(ImageLoader loader,PhotoToLoad photoToLoad)
    {
    	this.loader=loader;
        this.photoToLoad=photoToLoad;
    }
    
    @Override
    public void run() 
    {
    	// Any Throwable is printed, and the view then gets no update from this task.
    	try
    	{
        if(loader.imageViewReused(photoToLoad)) //The view now wants another image
            return;
        Bitmap bmp= loader.getBitmap(photoToLoad.packageName);
        loader.memoryCache.put(photoToLoad.packageName, bmp);
        
        if(loader.imageViewReused(photoToLoad)) //Reused while loading
            return;
        loader.handler.post(new DisplayTask(loader,bmp,photoToLoad));
        }catch(Throwable  e)
        {
        e.printStackTrace();
        }

    }

    
}
