/* Stand-in for youth Banner 1.4.x (image carousel widget): the loader that puts one picture into one page's ImageView. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
