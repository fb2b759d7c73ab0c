package com.pritanix.gov.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.f.h;
import com.pritanix.commonlibrary.widget.RoundImageView;
import com.pritanix.gov.R;
import com.youth.banner.b.a_2;

/**
 * Banner loader that shows images in a RoundImageView. R.drawable.error_img is passed to both the
 * a and c options.
 */
public class GlideImageLoader extends a_2 {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

       h options =new h()
                .a(R.drawable.error_img)
                .c(R.drawable.error_img);
        b_2.c(context).b(path).a(options).a(imageView);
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
