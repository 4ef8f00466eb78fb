// Stand-in for Umeng share's image content (com.umeng.socialize.media.UMImage; not served).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    @Override
    public String toString() {
        return "image " + source;
    }
}
