// Plain stand-in for the image-viewer library, used because no registry here serves it.
package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

/** Loads one image of the viewer's list into the view that shows it. */
public interface ImageLoader<T> {

    void loadImage(ImageView imageView, T image);
}
