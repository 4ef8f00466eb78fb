/*
 * Each public overload builds a Glide request from a URL or a resource id and hands it to into,
 * which adds the placeholder and applies the options. The round-rect variants pass a centre-crop
 * then rounded-corner transformation; the plain ones pass null and get fresh default options.
 */
package com.prinetix.lib.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/**
 * Glide shortcuts: load a URL or drawable resource into an ImageView, with a placeholder (0 = none)
 * shown while loading and on error; the round-rect variants crop to the view and round the corners
 * by radius pixels.
 */
public class GlideImageLoader {

    public static void loadImage(String url, int placeholder, ImageView imageView) {
        // Glide is tied to the view's own context here.
        loadImage(imageView.getContext(), url, placeholder, imageView);
    }

    public static void loadImage(int resId, int placeholder, ImageView imageView) {
        into(Glide.with(imageView.getContext()).load(resId), placeholder, null, imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        into(Glide.with(context).load(url), placeholder, null, imageView);
    }

    public static void loadRoundRectImage(String url, int radius, int placeholder, ImageView imageView) {
        into(Glide.with(imageView.getContext()).load(url), placeholder, roundRect(radius), imageView);
    }

    public static void loadRoundRectImage(int resId, int radius, int placeholder, ImageView imageView) {
        into(Glide.with(imageView.getContext()).load(resId), placeholder, roundRect(radius), imageView);
    }

    private static RequestOptions roundRect(int radius) {
        // The image is cropped to the view first and its corners rounded after. The radius is kept
        // at 1 pixel or more, so 0 or -5 becomes 1.
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius)));
    }

    private static void into(RequestBuilder<Drawable> request, int placeholder, RequestOptions options, ImageView imageView) {
        // Null options means a plain load with fresh default options.
        RequestOptions o = options != null ? options : new RequestOptions();
        // Placeholder 0 means none. Otherwise the same drawable is shown while loading and on
        // failure.
        if (placeholder != 0) o = o.placeholder(placeholder).error(placeholder);
        request.apply(o).into(imageView);
    }
}
