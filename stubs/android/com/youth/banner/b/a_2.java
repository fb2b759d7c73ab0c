// Stand-in for Banner's ImageLoader (com.youth.banner.loader.ImageLoader, obfuscated name b.a_2):
// makes the view of each banner page and loads its image into it.
package com.youth.banner.b;

import android.content.Context;
import android.widget.ImageView;

public abstract class a_2 {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
