package com.pritanix.gov.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pritanix.commonlibrary.widget.RoundImageView;
import com.pritanix.gov.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner loader that shows images in a RoundImageView. R.drawable.error_img is passed to both the
 * placeholder and error options.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

       RequestOptions options =new RequestOptions()
                .placeholder(R.drawable.error_img)
                .error(R.drawable.error_img);
        Glide.with(context).load(path).apply(options).into(imageView);
    }

    //提供createImageView 方法，如果不用可以不重写这个方法，主要是方便自定义ImageView的创建
    @Override
    public RoundImageView createImageView(Context context) {

        //使用RoundImageView 控件 优化圆角
        RoundImageView imageView = new RoundImageView(context);
        // CENTER_CROP fills the rounded view and crops any image whose aspect ratio differs from
        // the view.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
