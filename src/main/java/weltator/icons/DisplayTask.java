/*
 * Runs on the UI thread through the loader's handler and puts a finished icon into its ImageView,
 * unless that view now belongs to another package.
 */
package weltator.icons;

import android.graphics.Bitmap;

import weltator.everything.R;

/**
 * 
 *Displays the image on the UI Thread
 */
class DisplayTask implements Runnable{
	final ImageLoader loader;
    Bitmap bitmap;
    PhotoToLoad photoToLoad;
    public DisplayTask(ImageLoader loader,Bitmap bitmap, PhotoToLoad photoToLoad){
    	this.loader=loader;
        this.bitmap=bitmap;
        this.photoToLoad=photoToLoad;
    }
    @Override
    public void run() 
    {
        if(loader.imageViewReused(photoToLoad)) //Check if slot was reused
            return;
        // The bitmap is null when getBitmap failed, so the star placeholder is shown instead.
        if(bitmap!=null)
            photoToLoad.imageView.setImageBitmap(bitmap);
        else
            photoToLoad.imageView.setImageResource(R.drawable.star);
        
    }
}
