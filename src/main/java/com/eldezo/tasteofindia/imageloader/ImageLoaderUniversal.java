package com.eldezo.tasteofindia.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.eldezo.tasteofindia.Volley.AppController;

/**
 * Shows an image from a URL in an ImageView, through the application's Volley image loader.
 */
public class ImageLoaderUniversal {

    private final ImageLoader imageLoader;

    public ImageLoaderUniversal(Context context) {
        imageLoader = ((AppController) context.getApplicationContext()).getImageLoader();
    }

    public void DisplayImage(String url, ImageView imageView) {
        imageLoader.get(url, ImageLoader.getImageListener(imageView, 0, 0));
    }
}
