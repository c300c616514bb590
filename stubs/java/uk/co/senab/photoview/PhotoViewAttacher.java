// Stand-in for PhotoView's attacher, written for this app: it holds the ImageView and adds no zooming.
package uk.co.senab.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher {
    private final ImageView imageView;

    public PhotoViewAttacher(ImageView imageView) { this.imageView = imageView; }

    public ImageView getImageView() { return imageView; }
}
