package weltator.icons;

import android.widget.ImageView;

/**
 *Holds a package name and the ImageView its icon should be shown in
 *
 */

class PhotoToLoad 
{
    /**
     * This key is compared against the view's latest key in the loader's map.
     */
    public String packageName;
    public ImageView imageView;
    final ImageLoader loader;
    
    public PhotoToLoad(ImageLoader loader,String packageName, ImageView imageView)
    {
    	this.loader=loader;
        this.packageName=packageName;
        this.imageView=imageView;
    }
}
